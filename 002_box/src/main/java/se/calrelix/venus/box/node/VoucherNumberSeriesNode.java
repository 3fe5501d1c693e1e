package se.calrelix.venus.box.node;

import se.calrelix.venus.box.action.MergeSeriesAction;
import se.calrelix.venus.box.action.NodeImportAction;
import se.calrelix.venus.box.action.RenameNodeAction;
import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus voucher-number-series node. The name is the series number,
 * which import matches against the labels of the open year's series.
 */
public class VoucherNumberSeriesNode extends AbstractBoxNode {

	public VoucherNumberSeriesNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().getAttribute("number"));
		setIcon("folder_page");
		addAction(new NodeImportAction(getXmlNode()));
		addAction(CONTEXT_DELIMITER);
		addAction(new MergeSeriesAction(this));
		addAction(new RenameNodeAction(this));
	}

	@Override
	public void setName(String name) {
		setAttribute("number", name);
		super.setName(name);
	}

	@Override
	public String getDisplayName() {
		return getXmlNode().hasAttribute("label") && !getXmlNode().getAttribute("label").trim().equals("")
				? "Serie " + getName() + FIELD_SEPARATOR + getXmlNode().getAttribute("label") : "Serie " + getName();
	}

	@Override
	public boolean canRename() {
		return true;
	}

}
