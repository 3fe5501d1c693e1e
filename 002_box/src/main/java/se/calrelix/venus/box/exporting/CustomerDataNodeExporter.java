/*
 * Turns one order's customer data into a customer-data XML node. Only the fields that hold a value
 * are copied, as attributes, and up to two address children may be added.
 * CustomerAddressNodeExporter builds both addresses from loose fields rather than from an address
 * object. Each address is added only when it has at least one non-empty address line and a
 * non-empty zip.
 */
package se.calrelix.venus.box.exporting;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.core.domain.customer.CustomerData;
import se.digitman.lightxml.XmlNode;

class CustomerDataNodeExporter extends DefaultXmlNodeExporter {

	private final CustomerData customerData;

	CustomerDataNodeExporter(CustomerData customerData) {
		this.customerData = customerData;
	}

	public XmlNode getXmlNode() {
		// Text fields are skipped when null or empty, so a missing value and an empty one both
		// leave the attribute out. Terms of payment is checked only for null.
		XmlNode result = BoxDocumentNode.CUSTOMER_DATA.createNode();
		if (customerData.getName() != null && !customerData.getName().equals(""))
			result.addAttribute("name", customerData.getName());
		if (customerData.getCustomer() != null)
			result.addAttribute("customer-number", String.valueOf(customerData.getCustomer().getNumber()));
		if (customerData.getReference() != null && !customerData.getReference().equals(""))
			result.addAttribute("reference", customerData.getReference());
		if (customerData.getTermsOfPayment() != null)
			result.addAttribute("terms-of-payment", customerData.getTermsOfPayment());
		if (customerData.getDeliveryMethod() != null && !customerData.getDeliveryMethod().equals(""))
			result.addAttribute("delivery-method", customerData.getDeliveryMethod());
		if (customerData.getDeliveryTerms() != null && !customerData.getDeliveryTerms().equals(""))
			result.addAttribute("delivery-terms", customerData.getDeliveryTerms());
		// Invoice address. Only if at least one address field is filled and a
		// zip code.
		if (((customerData.getAddressLine1() != null && !customerData.getAddressLine1().equals("")) ||
			(customerData.getAddressLine2() != null && !customerData.getAddressLine2().equals("")) ||
			(customerData.getAddressLine3() != null && !customerData.getAddressLine3().equals(""))) && customerData.getZip() != null && !customerData.getZip().equals("")) {
			// Have an address.
			result.addChild(new CustomerAddressNodeExporter().createAddressNodeFromFields(customerData.getAddressLine1(), customerData.getAddressLine2(),
																							customerData.getAddressLine3(), customerData.getZip(),
																							customerData.getCity(), customerData.getCountry().name()));
		}
		// Delivery address. Only if at least one address field is filled and a
		// zip code.
		if (((customerData.getDeliveryAddressLine1() != null && !customerData.getDeliveryAddressLine1().equals("")) ||
			(customerData.getDeliveryAddressLine2() != null && !customerData.getDeliveryAddressLine2().equals("")) ||
			(customerData.getDeliveryAddressLine3() != null && !customerData.getDeliveryAddressLine3().equals(""))) && customerData.getDeliveryZip() != null &&
			!customerData.getDeliveryZip().equals("")) {
			// Have an address.
			XmlNode addressNode = new CustomerAddressNodeExporter().createAddressNodeFromFields(customerData.getDeliveryAddressLine1(), customerData.getDeliveryAddressLine2(),
				customerData.getDeliveryAddressLine3(), customerData.getDeliveryZip(), customerData.getDeliveryCity(), customerData.getDeliveryCountry().name());
			// Only the delivery node gets a label here, and the invoice node is added as built.
			// Example: lines "", "Box 12", "" with zip "12345" give a node, while the same lines
			// with an empty zip give none. City and country are passed through without a check.
			addressNode.addAttribute("label", "delivery");
			result.addChild(addressNode);
		}
		// Customer data with every field null yields a bare node with no attributes and no
		// children.
		return result;
	}

}
