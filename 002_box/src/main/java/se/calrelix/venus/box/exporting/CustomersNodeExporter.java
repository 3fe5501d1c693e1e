/*
 * Wraps a list of customers in one customers node, keeping list order. Each customer's stored
 * properties are looked up through the session's property service and appended after that
 * customer's own child nodes.
 */
package se.calrelix.venus.box.exporting;

import java.util.List;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.customer.Customer;
import se.digitman.lightxml.XmlNode;

class CustomersNodeExporter extends DefaultXmlNodeExporter {

	private final List<Customer> customers;
	private final Session        session;

	CustomersNodeExporter(List<Customer> customers) {
		// Falls back to the session from HandlerFactory, while OrganisationNodeExporter passes the
		// session of the organisation's own database through the other constructor.
		this(customers, HandlerFactory.getSession());
	}

	public CustomersNodeExporter(List<Customer> customers, Session session) {
		this.customers = customers;
		this.session = session;
	}

	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.CUSTOMERS.createNode();
		for (Customer customer : customers) {
			XmlNode customerNode = new CustomerNodeExporter(customer).getXmlNode();
			// Add properties.
			for (Property property : session.getPropertyService().findByEntity(customer))
				customerNode.addChild(new PropertyNodeExporter(property).getXmlNode());
			result.addChild(customerNode);
		}
		return result;
	}

}
