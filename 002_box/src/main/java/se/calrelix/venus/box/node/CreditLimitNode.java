/*
 * Names a credit limit node "Kreditgräns: " plus the element text, then a space and the unit
 * attribute when there is one, and sets the money icon.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus creditlimit node.
 *
 */
public class CreditLimitNode extends AbstractBoxNode {

    public CreditLimitNode(XmlNode xmlNode) {
        super(xmlNode);
    }

    @Override
    protected void setup() {
        StringBuilder name = new StringBuilder("Kreditgräns: ");
        name.append(getXmlNode().getText());
        // Without a unit attribute the name ends at the text, e.g. text 5000 gives "Kreditgräns:
        // 5000".
        if (getXmlNode().hasAttribute("unit")) {
            name.append(" ");
            name.append(getXmlNode().getAttribute("unit"));
        }
        setName(name.toString());
        setIcon("money");
    }

}
