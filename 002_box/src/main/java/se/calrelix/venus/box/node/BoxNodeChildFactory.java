/*
 * Turns the non-CDATA children of one XmlNode into tree nodes. createKeys lists them as keys, and
 * createNodeForKey looks up each key's element name in a static table and builds the matching
 * AbstractBoxNode subclass through its XmlNode constructor. Each new non-leaf node makes its own
 * factory in its constructor, so the tree unfolds one level at a time from the root. The table is
 * filled once, during class initialization, and is only read afterwards.
 */
package se.calrelix.venus.box.node;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.BoxException;
import se.digitman.lightxml.XmlNode;

public class BoxNodeChildFactory extends ChildFactory<XmlNode> {
	
	/**
	 * The parent whose children become keys, fixed at construction.
	 */
	private final XmlNode node;
	
	/**
	 * Maps element names from BoxDocumentNode to node classes. An element whose name is not in
	 * this table cannot be shown and fails in createNodeForKey, so a new node class must be
	 * registered here to appear. Class initialization completes before any thread can read the
	 * map, so the background threads that build children see it fully filled.
	 */
	private static final Map<String, Class<? extends AbstractBoxNode>> 
		nodeMap = new HashMap<String, Class<? extends AbstractBoxNode>>();	
	
	static {
		// Each put maps one element name to its class. A repeated name would silently replace the
		// earlier entry.
		nodeMap.put(BoxDocumentNode.ACCOUNT.getNodeName(), AccountNode.class);
		nodeMap.put(BoxDocumentNode.ACCOUNTS.getNodeName(), AccountsNode.class);
		nodeMap.put(BoxDocumentNode.ADDRESS.getNodeName(), AddressNode.class);
		nodeMap.put(BoxDocumentNode.ADDRESS_LINE.getNodeName(), AddressLineNode.class);
		nodeMap.put(BoxDocumentNode.ARTICLE.getNodeName(), ArticleNode.class);
		nodeMap.put(BoxDocumentNode.ARTICLE_DATA.getNodeName(), ArticleDataNode.class);
		nodeMap.put(BoxDocumentNode.ARTICLE_LIST.getNodeName(), ArticleListNode.class);
		nodeMap.put(BoxDocumentNode.ARTICLES.getNodeName(), ArticlesNode.class);
		nodeMap.put(BoxDocumentNode.BOX.getNodeName(), BoxNode.class);
		nodeMap.put(BoxDocumentNode.BUSINESS_DOCUMENT.getNodeName(), BusinessDocumentNode.class);
		nodeMap.put(BoxDocumentNode.BUSINESS_DOCUMENTS.getNodeName(), BusinessDocumentsNode.class);
		nodeMap.put(BoxDocumentNode.BUSINESS_EVENT.getNodeName(), BusinessEventNode.class);
		nodeMap.put(BoxDocumentNode.CATEGORY.getNodeName(), CategoryNode.class);
		nodeMap.put(BoxDocumentNode.CATEGORIES.getNodeName(), CategoriesNode.class);
		nodeMap.put(BoxDocumentNode.CITY.getNodeName(), CityNode.class);
		nodeMap.put(BoxDocumentNode.COMMENTS.getNodeName(), CommentsNode.class);
		nodeMap.put(BoxDocumentNode.CONTACT.getNodeName(), ContactNode.class);
		nodeMap.put(BoxDocumentNode.CORPORATE_IDENTITY_NUMBER.getNodeName(), CorporateIdentityNumberNode.class);
		nodeMap.put(BoxDocumentNode.COUNTRY.getNodeName(), CountryNode.class);
		nodeMap.put(BoxDocumentNode.CREDIT_LIMIT.getNodeName(), CreditLimitNode.class);
		nodeMap.put(BoxDocumentNode.CUSTOMER.getNodeName(), CustomerNode.class);
		nodeMap.put(BoxDocumentNode.CUSTOMER_DATA.getNodeName(), CustomerDataNode.class);
		nodeMap.put(BoxDocumentNode.CUSTOMERS.getNodeName(), CustomersNode.class);
		nodeMap.put(BoxDocumentNode.DEPARTMENT.getNodeName(), DepartmentNode.class);
		nodeMap.put(BoxDocumentNode.DESCRIPTION.getNodeName(), DescriptionNode.class);
		nodeMap.put(BoxDocumentNode.DIMENSION.getNodeName(), DimensionNode.class);
		nodeMap.put(BoxDocumentNode.DIMENSIONS.getNodeName(), DimensionsNode.class);
		nodeMap.put(BoxDocumentNode.EMAIL_ADDRESS.getNodeName(), EmailAddressNode.class);
		nodeMap.put(BoxDocumentNode.EVENT_LEDGER.getNodeName(), EventLedgerNode.class);
		nodeMap.put(BoxDocumentNode.FINANCIAL_YEARS.getNodeName(), FinancialYearsNode.class);
		nodeMap.put(BoxDocumentNode.GENERATED.getNodeName(), GeneratedNode.class);
		nodeMap.put(BoxDocumentNode.HOMEPAGE.getNodeName(), HomepageNode.class);
		nodeMap.put(BoxDocumentNode.IDENTIFIERS.getNodeName(), IdentifiersNode.class);
		nodeMap.put(BoxDocumentNode.LOGOTYPE.getNodeName(), LogotypeNode.class);
		nodeMap.put(BoxDocumentNode.NOTES.getNodeName(), NotesNode.class);
		nodeMap.put(BoxDocumentNode.NOTE.getNodeName(), NoteNode.class);
		nodeMap.put(BoxDocumentNode.OBJECT.getNodeName(), ObjectNode.class);
		nodeMap.put(BoxDocumentNode.ORDER.getNodeName(), OrderNode.class);
		nodeMap.put(BoxDocumentNode.ORDERS.getNodeName(), OrdersNode.class);	
		nodeMap.put(BoxDocumentNode.ORGANISATION.getNodeName(), OrganisationNode.class);
		nodeMap.put(BoxDocumentNode.ORGANISATION_TYPE.getNodeName(), OrganisationTypeNode.class);
		nodeMap.put(BoxDocumentNode.PROPERTIES.getNodeName(), PropertiesNode.class);
		nodeMap.put(BoxDocumentNode.PROPERTY.getNodeName(), PropertyNode.class);
		nodeMap.put(BoxDocumentNode.PROGRAM.getNodeName(), ProgramNode.class);
		nodeMap.put(BoxDocumentNode.REFERENCE.getNodeName(), ReferenceNode.class);
		nodeMap.put(BoxDocumentNode.SEAT.getNodeName(), SeatNode.class);
		nodeMap.put(BoxDocumentNode.SRU.getNodeName(), SruNode.class);
		nodeMap.put(BoxDocumentNode.SUBSTITUTED_VOUCHER.getNodeName(), SubstitutedVoucherNode.class);
		nodeMap.put(BoxDocumentNode.TAX_ACCOUNT.getNodeName(), TaxAccountNode.class);
		nodeMap.put(BoxDocumentNode.TAX_ACCOUNTS.getNodeName(), TaxAccountsNode.class);
		nodeMap.put(BoxDocumentNode.PHONE.getNodeName(), PhoneNode.class);
		nodeMap.put(BoxDocumentNode.TERMS_OF_PAYMENT.getNodeName(), TermsOfPaymentNode.class);
		nodeMap.put(BoxDocumentNode.TRANSACTION.getNodeName(), TransactionNode.class);
		nodeMap.put(BoxDocumentNode.VOUCHER.getNodeName(), VoucherNode.class);
		nodeMap.put(BoxDocumentNode.VOUCHERS.getNodeName(), VouchersNode.class);
		nodeMap.put(BoxDocumentNode.VOUCHER_NUMBER_SERIES.getNodeName(), VoucherNumberSeriesNode.class);
		nodeMap.put(BoxDocumentNode.YEAR.getNodeName(), YearNode.class);
		nodeMap.put(BoxDocumentNode.ZIP.getNodeName(), ZipNode.class);

	}
	
	public BoxNodeChildFactory(XmlNode node) {
		this.node = node;
	}

	/**
	 * CDATA children are skipped to match AbstractBoxNode's leaf test, so text-only elements
	 * become leaves and not child nodes. Returning true tells ChildFactory the key list is
	 * complete after this single pass.
	 */
	protected boolean createKeys(List<XmlNode> list) {
		for(XmlNode child : node.getChildren()) {
			if(!child.isCdata()) {
				list.add(child);
			}
		}
		return true;
	}
	
	@Override
	protected Node createNodeForKey(XmlNode xmlNode) {
		// Every mapped class needs a public constructor taking one XmlNode. An unmapped name makes
		// get return null, and the resulting NullPointerException is caught together with
		// reflection errors and exceptions thrown by setup. All of them are rethrown as
		// BoxException naming the element.
		try {
			// For example, an element named by BoxDocumentNode.ZIP yields new ZipNode(xmlNode).
			return nodeMap.get(xmlNode.getName()).getConstructor(XmlNode.class).newInstance(xmlNode);
		} catch (Exception ex) {
			throw new BoxException("Ogiltig nodtyp: \"" + xmlNode.getName() + "\".", ex);
		}
	}
	
}
