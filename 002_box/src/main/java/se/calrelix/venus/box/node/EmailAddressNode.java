/*
 * Shows an email address element in the tree, with its text as the node name and the email icon.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus emailaddress node.
 */
public class EmailAddressNode extends AbstractBoxNode {

    public EmailAddressNode(XmlNode xmlNode) {
        super(xmlNode);
    }

    @Override
    protected void setup() {
        setName(getXmlNode().getText());
        setIcon("email");
    }

}
