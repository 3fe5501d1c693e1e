/*
 * Names a customer node by joining its number and name attributes, e.g. number 17 and name Ab give
 * "17 - Ab", and sets the green user icon.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus customer node.
 */
public class CustomerNode extends AbstractBoxNode {

    public CustomerNode(XmlNode xmlNode) {
        super(xmlNode);
    }

    @Override
    protected void setup() {
        setName(
                getXmlNode().getAttribute("number")+" - "+
                getXmlNode().getAttribute("name")
                );
        setIcon("user_green");
    }

}
