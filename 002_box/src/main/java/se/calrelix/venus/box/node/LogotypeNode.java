package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus logotype node.
 *
 */
public class LogotypeNode extends AbstractBoxNode {

    public LogotypeNode(XmlNode xmlNode) {
        super(xmlNode);
    }

    @Override
    protected void setup() {
        // Fixed label; the image data is not shown.
        setName("Logotyp");
        setIcon("image");
    }

}
