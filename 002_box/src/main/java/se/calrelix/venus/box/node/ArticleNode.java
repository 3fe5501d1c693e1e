/*
 * Article node named by its name attribute, with a tooltip built from its description child.
 */
package se.calrelix.venus.box.node;

import se.digitman.lightxml.XmlNode;

public class ArticleNode extends AbstractBoxNode {

	public ArticleNode(XmlNode node) {
		super(node);
	}

	@Override
	protected void setup() {
		setName(getXmlNode().getAttribute("name"));
		setIcon("book");
	}
	
	@Override
	public String getShortDescription() {
		// Double brackets are removed and angle brackets escaped before newlines become <br/>, so
		// the added breaks stay as markup. Empty or missing text gives no tooltip.
		return getXmlNode().hasChildNamed("description") && 
					getXmlNode().getChild("description").getText() != null &&
						!getXmlNode().getChild("description").getText().equals("") ? 
								"<html>" + 
									getXmlNode().getChild("description").getText()
										.replaceAll("\\[\\[", "").replaceAll("\\]\\]", "").replaceAll("<", "&lt;").replaceAll(">", "&gt;")
											.replaceAll("\\n", "<br/>") +
								"</html>" : null;
	}

}
