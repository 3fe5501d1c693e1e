/*
 * Exports one order. Number, service fee and shipping become attributes, followed by child nodes
 * for its customer data, its article rows and its business documents, in that order.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.article.ArticleData;
import se.calrelix.venus.core.domain.order.Order;
import se.digitman.lightxml.XmlNode;

class OrderNodeExporter extends DefaultXmlNodeExporter {

	private Order order;

	OrderNodeExporter(Order order) {
		this.order = order;
	}

	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.ORDER.createNode();
		result.addAttribute("number", order.getNumber());
		result.addAttribute("service-fee", String.valueOf(order.getServiceFee()));
		result.addAttribute("shipping", String.valueOf(order.getShipping()));
		result.addChild(new CustomerDataNodeExporter(order.getCustomerData()).getXmlNode());
		for (ArticleData articleData : order.getArticleDataSet()) {
			// Article rows whose name is the empty string are left out, and the rest follow the
			// set's iteration order.
			if (!articleData.getName().equals(""))
				result.addChild(new ArticleDataNodeExporter(articleData).getXmlNode());
		}
		result.addChild(new BusinessDocumentsNodeExporter(order.getBusinessDocuments()).getXmlNode());

		return result;
	}

}
