/*
 * Names a customer-data node after the element's name attribute and shows it with the user icon.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus customerdata node.
 */
public class CustomerDataNode extends AbstractBoxNode {

    public CustomerDataNode(XmlNode xmlNode) {
        super(xmlNode);
    }

    @Override
    protected void setup() {
        setName(getXmlNode().getAttribute("name"));
        setIcon("user");
    }
}
