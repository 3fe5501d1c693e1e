/*
 * Names a substituted-voucher node from its number followed by its label, voucher date and
 * registration date, each joined with FIELD_SEPARATOR.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus substituted-voucher node.
 *
 */
public class SubstitutedVoucherNode extends AbstractBoxNode {

    public SubstitutedVoucherNode(XmlNode xmlNode) {
        super(xmlNode);
    }

    @Override
    protected void setup() {
        setName(buildName());
        setIcon("application_cascade");
    }

    private String buildName() {
        StringBuilder nameBuilder = new StringBuilder(getXmlNode().getAttribute("number"));
        for (String attribute : "label,voucher-date,registration-date".split(",")) {
            // Attributes that are missing or blank after trimming are skipped, so no empty field
            // appears; values that are kept are appended untrimmed.
            if (getXmlNode().hasAttribute(attribute)
                    && !getXmlNode().getAttribute(attribute).trim().equals("")) {
                nameBuilder.append(FIELD_SEPARATOR).append(getXmlNode().getAttribute(attribute));
            }
        }
        return nameBuilder.toString();
    }

}
