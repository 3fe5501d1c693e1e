package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus orders node.
 *
 */
public class OrdersNode extends AbstractBoxNode {

    public OrdersNode(XmlNode xmlNode) {
        super(xmlNode);
    }

    @Override
    protected void setup() {
        setName("Ordrar");
        setIcon("folder_closed");
    }

}
