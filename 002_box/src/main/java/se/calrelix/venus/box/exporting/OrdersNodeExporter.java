/*
 * Collects one order node per order under a single orders node, keeping list order; an empty list
 * gives an empty orders node.
 */
package se.calrelix.venus.box.exporting;

import java.util.List;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.order.Order;
import se.digitman.lightxml.XmlNode;

class OrdersNodeExporter extends DefaultXmlNodeExporter {

	private final List<Order> orders;

	OrdersNodeExporter(List<Order> orders) {
		this.orders = orders;
	}

	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.ORDERS.createNode();
		for (Order order : orders) {
			XmlNode orderNode = new OrderNodeExporter(order).getXmlNode();
			result.addChild(orderNode);
		}
		return result;
	}

}
