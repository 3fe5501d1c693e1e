/*
 * Labels a terms-of-payment node "Betalningsvillkor: " plus the element text and, when present, a
 * space and the unit attribute, and sets the credit icon.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus termsofpayment node.
 *
 */
public class TermsOfPaymentNode extends AbstractBoxNode {

    public TermsOfPaymentNode(XmlNode xmlNode) {
        super(xmlNode);
    }

    @Override
    protected void setup() {
        StringBuilder name = new StringBuilder("Betalningsvillkor: ");
        name.append(getXmlNode().getText());
        // For example, text 30 with unit dagar gives "Betalningsvillkor: 30 dagar".
        if (getXmlNode().hasAttribute("unit")) {
            name.append(" ");
            name.append(getXmlNode().getAttribute("unit"));
        }
        setName(name.toString());
        setIcon("credit");
    }

}
