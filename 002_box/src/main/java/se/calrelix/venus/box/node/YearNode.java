/*
 * Represents a financial year named by its begins and ends attributes, renamable as one string
 * holding both. The constructor collects and sorts the voucher-date of every voucher under
 * vouchers/voucher-number-series so the first and last dates can be read later. Import and rename
 * actions and a help topic are attached.
 */
package se.calrelix.venus.box.node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.Action;

import org.openide.util.HelpCtx;

import se.calrelix.venus.box.action.NodeImportAction;
import se.calrelix.venus.box.action.RenameNodeAction;
import se.calrelix.venus.support.manual.ManualItem;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

/**
 * BoxNode for representing a Venus year node.
 */
public class YearNode extends AbstractBoxNode {

	/**
	 * Only the constructor writes this list. It is sorted as strings, so first and last follow
	 * string order.
	 */
	private List<String> dateStrings = new ArrayList<String>();

	public YearNode(XmlNode xmlNode) {
		super(xmlNode);
		if (xmlNode.hasChildNamed("vouchers")) {
			for (XmlNode voucherNumberSeries : xmlNode.getChild("vouchers").getChildren("voucher-number-series")) {
				for (XmlNode voucherNode : voucherNumberSeries.getChildren("voucher")) {
					dateStrings.add(voucherNode.getAttribute("voucher-date"));
				}
			}
			Collections.sort(dateStrings);
		}
	}

	@Override
	protected void setup() {
		setName(getXmlNode().getAttribute("begins")+FIELD_SEPARATOR+getXmlNode().getAttribute("ends"));
		setIcon("calendar_view_month");
		addAction(new NodeImportAction(getXmlNode()));
		addAction(CONTEXT_DELIMITER);
		addAction(new RenameNodeAction(this));
	}

	@Override
	public void setName(String name) {
		// The name must contain the separator with two spaces on each side: part 0 goes to
		// "begins", part 1 goes to "ends". A name without both parts is rejected and changes nothing.
		if (name.split(FIELD_SEPARATOR).length < 2) {
			return;
		}
		// Only the first two parts are stored; any further parts are left out of the attributes
		// but stay in the node name.
		getXmlNode().addAttribute("begins", name.split(FIELD_SEPARATOR)[0]);
		getXmlNode().addAttribute("ends", name.split(FIELD_SEPARATOR)[1]);
		super.setName(name);
	}

	public Date getFirstExistingDate() {
		// At least one voucher date is required; with none, get(0) throws
		// IndexOutOfBoundsException.
		return new DateUtilities(dateStrings.get(0)).get();
	}

	public Date getLastExistingDate() {
		return new DateUtilities(dateStrings.get(dateStrings.size() - 1)).get();
	}
	
	@Override
	public boolean isImportEnabled() {
	    return getImportAction().isEnabled();
	}
	
	@Override
	public Action getImportAction() {
	    // Each call creates a new action, so isImportEnabled checks a fresh action for the current
	    // element.
	    return new NodeImportAction(getXmlNode());
	}
	
	@Override
	public HelpCtx getHelpCtx() {
	    return new HelpCtx(ManualItem.Importera_räkenskapsår_via_SIEfil.getId());
	}
	
}
