/*
 * Represents a renamable voucher whose name is its label attribute and whose display name adds the
 * number and dates. Renames go through the overridden setName, which writes the label back to the
 * element. Import, import-selected and rename actions are attached.
 */
package se.calrelix.venus.box.node;

import se.calrelix.venus.box.action.ImportSelectedVouchersAction;
import se.calrelix.venus.box.action.NodeImportAction;
import se.calrelix.venus.box.action.RenameNodeAction;
import se.calrelix.venus.support.action.ActionFactory;
import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus voucher node.
 */
public class VoucherNode extends AbstractBoxNode {

    public VoucherNode(XmlNode xmlNode) {
        super(xmlNode);
    }

    @Override
    protected void setup() {
        // super.setName is called so the initial label is not written back to the element; a
        // missing or blank label gives an empty name.
        super.setName(getXmlNode().hasAttribute("label")
                && !getXmlNode().getAttribute("label").trim().equals("")
                ? getXmlNode().getAttribute("label") : "");
        setIcon("application");
        addAction(new NodeImportAction(getXmlNode()));
        addAction(ActionFactory.get(ImportSelectedVouchersAction.class));
        addAction(new RenameNodeAction(this));
    }

    @Override
    public void setName(String name) {
        setAttribute("label", name);
        super.setName(name);
    }

    public String getDisplayName() {
        String name = getXmlNode().getAttribute("number");
        // An empty name is left out, but both dates are always appended.
        if (!getName().equals("")) {
            name += FIELD_SEPARATOR + getName();
        }
        name += FIELD_SEPARATOR + getXmlNode().getAttribute("voucher-date")
                + FIELD_SEPARATOR + getXmlNode().getAttribute("registration-date");
        return name;
    }

    public boolean canRename() {
        return true;
    }

}
