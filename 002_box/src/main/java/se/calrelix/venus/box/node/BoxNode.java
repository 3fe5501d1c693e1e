package se.calrelix.venus.box.node;

import se.calrelix.venus.box.BoxLocale;
import se.calrelix.venus.box.action.ShowSourceFileAction;
import se.digitman.lightxml.XmlNode;

public class BoxNode extends AbstractBoxNode {

	public BoxNode(XmlNode xmlNode) {
		super(xmlNode);
	}
	
	@Override
	protected void setup() {
		setName(getXmlNode().hasAttribute("source-file") ? getXmlNode().getAttribute("source-file") : "");
		setIcon(isSieSource() ? "sie_document_diagonal" : "box");
		if(isSieSource() || isBoxSource()) {
			addAction(new ShowSourceFileAction(getXmlNode()));
		}
	}
	
	@Override
	public String getDisplayName() {
		return getXmlNode().hasAttribute("source-file") ? 
				"Import av " + getName() : "Import";
	}
	
	/**
	 * A SIE source ends in ".se" or ".si" after lowercasing with the box locale, so "DATA.SE"
	 * matches. Only an XmlNode named "box" qualifies.
	 */
	private boolean isSieSource() {
		return getXmlNode().getName().equals("box") && 
				getXmlNode().hasAttribute("source-file") && 
					(getXmlNode().getAttribute("source-file").toLowerCase(BoxLocale.getDefaultLocale()).endsWith(".se") ||
						getXmlNode().getAttribute("source-file").toLowerCase(BoxLocale.getDefaultLocale()).endsWith(".si"));
	}
	
	/**
	 * A ".box" or ".boxf" source also gets the show-source action but keeps the plain box icon.
	 */
	private boolean isBoxSource() {
		return getXmlNode().getName().equals("box") && 
				getXmlNode().hasAttribute("source-file") && 
					(getXmlNode().getAttribute("source-file").toLowerCase(BoxLocale.getDefaultLocale()).endsWith(".box") ||
							getXmlNode().getAttribute("source-file").toLowerCase(BoxLocale.getDefaultLocale()).endsWith(".boxf"));
	}

}
