package se.calrelix.venus.core.io.vcard;

import java.util.ArrayList;
import java.util.List;

import se.calrelix.venus.core.domain.meta.Address;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

/**
 * Converts an {@link se.calrelix.venus.core.domain.meta.Organisation} and an
 * optional connected {@link se.calrelix.venus.core.domain.meta.VenusUser} into an
 * xCard vCard 4.0 formatted {@link se.digitman.lightxml.XmlDocument}.
 * 
 */
public class OrganisationToXcardConverter implements LegalEntityToXcardConverter
{
	private final Organisation organisation;
	private final VenusUser user;

	/**
	 * Creates a new {@link OrganisationToXcardConverter}.
	 * 
	 * @param organisation
	 *            the organisation to convert
	 * @param user
	 *            the user optionally connected to the organisation
	 */
	public OrganisationToXcardConverter(Organisation organisation,
			VenusUser user)
	{
		// The organisation is dereferenced without a null check in the org, address and url steps,
		// so it must not be null.
		this.organisation = organisation;
		// The user may be null; every use of it is guarded by a null check.
		this.user = user;
	}

	/**
	 * Converts the encapsulated information from the provided parameters to the
	 * xCard format.
	 * 
	 * @return an xCard vCard 4.0 formatted {@link se.digitman.lightxml.XmlDocument}
	 */
	@Override
	public XmlDocument parse()
	{
		// create the vcard document
		XmlDocument result = new XmlDocument(NodeFactory.createNode("vcards"));

		result.getHead().addAttribute("encoding", "UTF-8");
		result.getRoot().addAttribute("xmlns",
				"urn:ietf:params:xml:ns:vcard-4.0");

		// create the main vcard node
		XmlNode vcardNode = NodeFactory.createNode("vcard");

		// create the properties
		createNameNodes(vcardNode);
		// The calls fix the node order in the card: fn, n, org, adr, email, url.
		createOrganisationNode(vcardNode);
		createAddressNodes(vcardNode);
		createEmailNode(vcardNode);
		createUrlNode(vcardNode);

		// combine the document and return it
		result.getRoot().addChild(vcardNode);
		return result;
	}

	/**
	 * Creates any name- and format name nodes of the vcard.
	 * 
	 * @param vcardNode
	 *            the vcard to add the nodes to
	 */
	private void createNameNodes(XmlNode vcardNode)
	{
		// add the formatted name node
		XmlNode fnNode = NodeFactory.createNode("fn");
		String name;

		// A non-empty user name wins over the organisation name for fn. The org node still carries
		// the organisation name, so both names appear in the card.
		if (user != null && user.getName() != null
				&& !user.getName().equals(""))
			name = user.getName();

		else
			name = organisation.getName();

		fnNode.addChild(NodeFactory.createNode("text", name));
		vcardNode.addChild(fnNode);

		// if existing, add the name node
		if (user != null && user.getName() != null
				&& !user.getName().equals(""))
		{
			// the last word is taken as surname, the rest as given name
			int lastSpace = user.getName().lastIndexOf(" ");
			// With no space lastIndexOf gives -1, so the whole name becomes the surname and the
			// given name is empty. For example, a user name of "Anna Maria Berg" gives surname
			// "Berg" and given "Anna Maria".
			XmlNode nNode = NodeFactory.createNode("n");
			nNode.addChild(NodeFactory.createNode("surname", user.getName()
					.substring(lastSpace + 1)));
			nNode.addChild(NodeFactory.createNode("given", lastSpace >= 0 ? user
					.getName().substring(0, lastSpace) : ""));
			vcardNode.addChild(nNode);
		}
	}

	/**
	 * Creates an organisation name node of the vcard.
	 * 
	 * @param vcardNode
	 *            the vcard to add the nodes to
	 */
	private void createOrganisationNode(XmlNode vcardNode)
	{
		// add the organisation node
		XmlNode orgNode = NodeFactory.createNode("org");
		orgNode.addChild(NodeFactory.createNode("text", organisation.getName()));
		vcardNode.addChild(orgNode);
	}

	/**
	 * Creates any address nodes of the vcard.
	 * 
	 * @param vcardNode
	 *            the vcard to add the nodes to
	 */
	private void createAddressNodes(XmlNode vcardNode)
	{
		// an organisation may have both an invoice and a delivery address
		List<Address> addresses = new ArrayList<Address>();

		// The invoice address is added before the delivery address, so its adr node comes first.
		// Only null is checked, so if both getters return the same address it is written twice.
		if (organisation.getInvoiceAddress() != null)
			addresses.add(organisation.getInvoiceAddress());
		if (organisation.getDeliveryAddress() != null)
			addresses.add(organisation.getDeliveryAddress());

		// if there are any addresses, add the nodes
		if (!addresses.isEmpty())
		{
			for (Address address : addresses)
			{
				XmlNode addressNode = NodeFactory.createNode("adr");

				// set address parameters
				XmlNode paramsNode = NodeFactory.createNode("parameters");

				// Each address gets two type parameters: the fixed "work" and the address's own
				// label.
				XmlNode workTypeNode = NodeFactory.createNode("type");
				workTypeNode.addChild(NodeFactory.createNode("text", "work"));
				paramsNode.addChild(workTypeNode);

				XmlNode labelTypeNode = NodeFactory.createNode("type");
				labelTypeNode.addChild(NodeFactory.createNode("text", address
						.getLabel()));
				paramsNode.addChild(labelTypeNode);

				// The label text starts with the user name when there is one; otherwise it starts
				// with the newline in front of line 1. Example: line1 "Storgatan 1", line2 "Box
				// 5", zip "123 45", city "Stockholm", country "Sweden" gives "\nStorgatan 1, Box
				// 5\n123 45 Stockholm\nSweden".
				XmlNode labelNode = NodeFactory.createNode("label");
				labelNode.addChild(NodeFactory.createNode("text"));

				// if existing, set name
				if (user != null && user.getName() != null
						&& !user.getName().isEmpty())
					labelNode.getChild("text").addText(user.getName());

				// set the label
				if (address.getLine1() != null
						&& !address.getLine1().isEmpty())
					labelNode.getChild("text").addText("\n" + address.getLine1());

				if (address.getLine2() != null
						&& !address.getLine2().isEmpty())
					labelNode.getChild("text").addText(", " + address.getLine2());

				if (address.getZip() != null && !address.getZip().isEmpty())
					labelNode.getChild("text").addText("\n" + address.getZip());

				if (address.getCity() != null && !address.getCity().isEmpty())
					labelNode.getChild("text").addText(" " + address.getCity());

				if (address.getCountry() != null)
					labelNode.getChild("text").addText(
							"\n" + address.getCountry().getName());

				paramsNode.addChild(labelNode);

				addressNode.addChild(paramsNode);

				// set address
				addressNode.addChild(NodeFactory.createNode("pobox"));
				addressNode.addChild(NodeFactory.createNode("ext"));

				// create the address lines note
				String addressLines = address.getLine1() != null ? address
						.getLine1() : "";
				// Line 2 is appended only when non-empty. For example, "Storgatan 1" and "Box 5"
				// give "Storgatan 1, Box 5".
				addressLines += address.getLine2() != null
						&& !address.getLine2().isEmpty() ? ", "
						+ address.getLine2() : "";

				addressNode.addChild(NodeFactory.createNode("street",
						addressLines.trim()));
				// Null components become empty elements instead of being left out.
				addressNode.addChild(NodeFactory.createNode("locality",
						address.getCity() != null ? address.getCity() : ""));
				addressNode.addChild(NodeFactory.createNode("region"));
				addressNode.addChild(NodeFactory.createNode("code",
						address.getZip() != null ? address.getZip() : ""));

				addressNode.addChild(NodeFactory.createNode("country", address
						.getCountry() != null ? address.getCountry().getName()
						: ""));

				// put it all toghether
				vcardNode.addChild(addressNode);
			}
		}
	}

	/**
	 * Creates any email nodes of the vcard.
	 * 
	 * @param vcardNode
	 *            the vcard to add the nodes to
	 */
	private void createEmailNode(XmlNode vcardNode)
	{
		// do nothing if no email exists
		if (user != null && user.getEmail() != null
				&& !user.getEmail().isEmpty())
		{
			// The email comes only from the user, so an organisation without a user never gets an
			// email node.
			XmlNode emailNode = NodeFactory.createNode("email");

			// create the parameters
			XmlNode paramsNode = NodeFactory.createNode("parameters");

			XmlNode typeNode = NodeFactory.createNode("type");
			typeNode.addChild(NodeFactory.createNode("text", "work"));
			paramsNode.addChild(typeNode);
			emailNode.addChild(paramsNode);

			emailNode.addChild(NodeFactory.createNode("text", user.getEmail()));
			vcardNode.addChild(emailNode);
		}
	}

	/**
	 * Creates any home page (URL) nodes of the vcard.
	 * 
	 * @param vcardNode
	 *            the vcard to add the nodes to
	 */
	private void createUrlNode(XmlNode vcardNode)
	{
		// do nothing if no url exists
		if (organisation.getHomepage() != null
				&& !organisation.getHomepage().isEmpty())
		{
			XmlNode urlNode = NodeFactory.createNode("url");

			// create the parameters
			XmlNode paramsNode = NodeFactory.createNode("parameters");

			XmlNode typeNode = NodeFactory.createNode("type");
			typeNode.addChild(NodeFactory.createNode("text", "work"));
			paramsNode.addChild(typeNode);
			urlNode.addChild(paramsNode);

			urlNode.addChild(NodeFactory.createNode("uri",
					organisation.getHomepage()));
			vcardNode.addChild(urlNode);
		}
	}
}
