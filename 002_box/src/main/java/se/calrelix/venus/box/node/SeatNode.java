package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus seat node.
 * 
 */
public class SeatNode extends AbstractBoxNode {

    public SeatNode(XmlNode xmlNode) {
        super(xmlNode);
    }

    @Override
    protected void setup() {
        setName("Säte: " + getXmlNode().getText());
        setIcon("chair");
    }

}
