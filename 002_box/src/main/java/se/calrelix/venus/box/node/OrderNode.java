package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus order node.
 *
 */
public class OrderNode extends AbstractBoxNode {

    public OrderNode(XmlNode xmlNode) {
        super(xmlNode);
    }

    @Override
    protected void setup() {
        setName("Order");
        setIcon("page");
    }

}
