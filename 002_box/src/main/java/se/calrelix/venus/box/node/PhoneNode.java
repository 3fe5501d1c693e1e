/*
 * Shows a phone element's text as a renamable name, picks an icon from its label, and displays the
 * label together with the number.
 */
package se.calrelix.venus.box.node;

import se.calrelix.venus.box.BoxLocale;
import se.calrelix.venus.box.action.RenameNodeAction;
import se.digitman.lightxml.XmlNode;

/**
 * BoxNode for representing a Venus phone node.
 */
public class PhoneNode extends AbstractBoxNode {

	public PhoneNode(XmlNode xmlNode) {
		super(xmlNode);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().getText());
		String label = getXmlNode().getAttribute("label").toLowerCase(BoxLocale.getDefaultLocale());
		String iconName = "telephone";
		// The checks run in order, so a label containing both fax and mobil gets the fax icon; a
		// label matching none keeps telephone.
		if (label.contains("fax")) {
			iconName = "fax";
		} else if (label.contains("mobil")) {
			iconName = "phone_Android";
		} else if (label.contains("skype")) {
			iconName = "skype";
		}
		setIcon(iconName);
		addAction(new RenameNodeAction(this));
	}

	@Override
	public void setName(String name) {
		// Renaming rewrites the element text before it sets the node name.
		setNodeText(name);
		super.setName(name);
	}

	public String getDisplayName() {
		return getXmlNode().getAttribute("label") + ": " + getName();
	}
	
	public boolean canRename() {
		return true;
	}
	
}
