/*
 * Maps each element of the box XML document to its element name and builds lightxml nodes with
 * that name, so code that writes and code that reads the format share one spelling for every tag.
 * Callers take a constant and either read its name with getNodeName to look up children or call
 * createNode to make an element.
 */
package se.calrelix.venus.box;

import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlNode;

public enum BoxDocumentNode { 

	ACCOUNT("account"),
	ACCOUNTS("accounts"),
	ADDRESS("address"),
	ADDRESS_LINE("address-line"),
	ARTICLE("article"),
	ARTICLE_DATA("article-data"),
	ARTICLE_LIST("article-list"),
	ARTICLES("articles"),
	BOX("box"),
	BUSINESS_DOCUMENT("business-document"),
	BUSINESS_DOCUMENTS("business-documents"),
	BUSINESS_EVENT("business-event"),
	CATEGORY("category"),
	CATEGORIES("categories"),
	CITY("city"),
	COMMENTS("comments"),
	CONTACT("contact"),
	CORPORATE_IDENTITY_NUMBER("corporate-identity-number"),
	COUNTRY("country"),
	CREDIT_LIMIT("credit-limit"),
	CUSTOMER("customer"),
	CUSTOMER_DATA("customer-data"),
	CUSTOMERS("customers"),
	DEPARTMENT("department"),
	DESCRIPTION("description"),
	DIMENSION("dimension"),
	DIMENSIONS("dimensions"),
	DOCUMENT_GROUP("document-group"),
	EMAIL_ADDRESS("email-address"),
	EVENT_LEDGER("event-ledger"),
	FINANCIAL_YEARS("financial-years"),
	GENERATED("generated"),
	HOMEPAGE("homepage"),
	IDENTIFIERS("identifiers"),
	LOGOTYPE("logotype"),
	NOTE("note"),
	NOTES("notes"),
	OBJECT("object"),
	ORDER("order"),
	ORDERS("orders"),
	ORGANISATION("organisation"),
	ORGANISATION_TYPE("organisation-type"),
	PHONE("phone"),
	PROGRAM("program"),
	PROPERTIES("properties"),
	PROPERTY("property"),
	REFERENCE("reference"),
	SEAT("seat"),
	SRU("sru"),
	SUBSTITUTED_VOUCHER("substituted-voucher"),
	TAX_ACCOUNTS("tax-accounts"),
	TAX_ACCOUNT("tax-account"),
	TERMS_OF_PAYMENT("terms-of-payment"),
	TRANSACTION("transaction"),
	VAT_RATE("vat-rate"),
	VOUCHER_NUMBER_SERIES("voucher-number-series"),
	VOUCHERS("vouchers"),
	VOUCHER("voucher"),
	YEAR("year"),
	ZIP("zip");
	
	/**
	 * Hyphenated lower-case element name, e.g. ADDRESS_LINE holds "address-line". It is set once
	 * by the constructor and never changed.
	 */
	private String nodeName;
	
    private BoxDocumentNode(String nodeName) {
        this.nodeName = nodeName;
    }
    
    public String getNodeName() {
    	return nodeName;
    }

    /**
     * Makes an element with this constant's name; children and attributes are added by the caller.
     */
    public XmlNode createNode() {
    	return NodeFactory.createNode(nodeName);
    }

    /**
     * Makes an element with this constant's name, passing the given text to NodeFactory along with
     * it.
     */
    public XmlNode createNode(String text) {
    	return NodeFactory.createNode(nodeName, text);
    }

}
