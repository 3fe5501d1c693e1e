/*
 * Names an invoice node "<type> <number> - <invoice-date> - <due-date>" and shows it with the
 * page_white_text icon.
 */
package se.calrelix.venus.box.node;

import se.calrelix.venus.box.utils.BoxStringUtilities;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.digitman.lightxml.XmlNode;

public class BusinessDocumentNode extends AbstractBoxNode {

	public BusinessDocumentNode(XmlNode node) {
		super(node);
	}

	@Override
	protected void setup() {
		StringBuilder builder = new StringBuilder();
		// The label always has this fixed shape. No part is checked or dropped, unlike
		// ArticleDataNode, which leaves out an empty number.
		builder.append(getType());
		builder.append(" ");
		builder.append(getXmlNode().getAttribute("number"));
		builder.append(" - ");
		builder.append(getXmlNode().getAttribute("invoice-date"));
		builder.append(" - ");
		builder.append(getXmlNode().getAttribute("due-date"));
		setName(builder.toString());
		setIcon("page_white_text");
	}
	
	/**
	 * Compares the "type" attribute with each BusinessDocument.Type name passed through
	 * toXmlString; with no match, DEFAULT_TYPE is shown.
	 */
	private String getType() {
		for(BusinessDocument.Type type : BusinessDocument.Type.values()) {
			if(new BoxStringUtilities(type.name()).toXmlString().equals(
					getXmlNode().getAttribute("type"))) {
				// The match is made on the XML-style form of the constant's name, but the label
				// uses the constant's toString.
				return type.toString();
			}
		}
		return BusinessDocument.DEFAULT_TYPE.toString();
	}
}
