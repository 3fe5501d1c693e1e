package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus notes node.
 * 
 */
public class NotesNode extends AbstractBoxNode {

    public NotesNode(XmlNode xmlNode) {
        super(xmlNode);
    }

    @Override
    protected void setup() {
        // Fixed folder label.
        setName("Anteckningar");
        setIcon("folder_page");
    }

}
