/*
 * Builds the XML node for one customer. Number, name and country are always written as attributes,
 * and the passive flag only when it is set. Other data becomes child nodes when present.
 * CustomerAddressNodeExporter builds the invoice and delivery addresses, which are labelled here.
 * A null node from it means that address is left out.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.customer.Customer;
import se.digitman.lightxml.XmlNode;

class CustomerNodeExporter extends DefaultXmlNodeExporter {

	private final Customer customer;

	CustomerNodeExporter(Customer customer) {
		this.customer = customer;
	}

	public XmlNode getXmlNode() {
		XmlNode result = BoxDocumentNode.CUSTOMER.createNode();
		result.addAttribute("number", String.valueOf(customer.getNumber()));
		result.addAttribute("name", customer.getName());
		result.addAttribute("country", customer.getCountry().name());
		// Passive is only ever written as "true", so an active customer has no passive attribute
		// at all.
		if (customer.isPassive())
			result.addAttribute("passive", "true");
		if (customer.getCorporateIdentityNumber() != null && !customer.getCorporateIdentityNumber().equals(""))
			result.addChild(BoxDocumentNode.CORPORATE_IDENTITY_NUMBER.createNode(customer.getCorporateIdentityNumber()));
		XmlNode invoiceAddressNode = new CustomerAddressNodeExporter(customer.getInvoiceAddress()).getXmlNode();
		if (invoiceAddressNode != null) {
			invoiceAddressNode.addAttribute("label", "invoice");
			result.addChild(invoiceAddressNode);
		}
		XmlNode deliveryAddressNode = new CustomerAddressNodeExporter(customer.getDeliveryAddress()).getXmlNode();
		if (deliveryAddressNode != null) {
			deliveryAddressNode.addAttribute("label", "delivery");
			result.addChild(deliveryAddressNode);
		}
		if (customer.getEmailAddress() != null && !customer.getEmailAddress().equals(""))
			result.addChild(BoxDocumentNode.EMAIL_ADDRESS.createNode(customer.getEmailAddress()));
		if (customer.getHomepage() != null && !customer.getHomepage().equals(""))
			result.addChild(BoxDocumentNode.HOMEPAGE.createNode(customer.getHomepage()));
		// Terms of payment is checked only for null, unlike the text fields above, which also skip
		// empty strings.
		if (customer.getTermsOfPayment() != null)
			result.addChild(BoxDocumentNode.TERMS_OF_PAYMENT.createNode(String.valueOf(customer.getTermsOfPayment())));
		return result;
	}

}
