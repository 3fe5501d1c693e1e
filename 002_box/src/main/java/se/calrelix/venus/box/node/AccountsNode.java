/*
 * Labels the chart-of-accounts node and flags an unsupported plan. An "accounting-plan-type" of
 * "bas96", in any letter case, gets the table_error icon and an HTML tooltip. A missing attribute
 * or any other value counts as accepted.
 */
package se.calrelix.venus.box.node;

import org.openide.util.HelpCtx;

import se.calrelix.venus.support.manual.ManualItem;
import se.digitman.lightxml.XmlNode;

public class AccountsNode extends AbstractBoxNode {

	public AccountsNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName("Kontoplan");
		setIcon(isAcceptedAccountingPlan() ? "table" : "table_error");
	}
	
	@Override
	public String getShortDescription() {
		// A null description means accepted plans show no tooltip.
		return !isAcceptedAccountingPlan() ?
				"<html>Kontoplanen är av den äldre typen \"BAS96\" och " +
				"programmet stöder inte den.<br/>Kontakta vår support om du " +
				"vill ha hjälp med konvertering.</html>"
				: null;
	}
	
	private boolean isAcceptedAccountingPlan() {
		return !getXmlNode().hasAttribute("accounting-plan-type") ||
				!getXmlNode().getAttribute("accounting-plan-type").equalsIgnoreCase("bas96");
	}

	@Override
	public HelpCtx getHelpCtx() {
		return new HelpCtx(ManualItem.Konton_vid_import.getId());
	}
	

}
