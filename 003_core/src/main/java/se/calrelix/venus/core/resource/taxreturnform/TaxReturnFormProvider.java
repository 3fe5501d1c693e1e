/*
 * For one named form in a year's tax-return XML resource, builds a map from each field code to the
 * accounts of the default accounting plan that belong to it. The constructor loads the plan and
 * fills the map through process. getAccounts and getCodes(Account) read the map, while getCodes()
 * reads the field nodes again. Each getFormNode call parses the year's whole document anew.
 */
package se.calrelix.venus.core.resource.taxreturnform;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.meta.OrganisationVatPeriod;
import se.calrelix.venus.core.resource.accountingplan.AccountingPlanProvider;
import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.ResourceStreamFactory;

/**
 * Provides access to a tax return form document.
 * 
 */
public class TaxReturnFormProvider {

	private final String form;
	private final int year;
	private static final int DEFAULT_YEAR = 2013;
	private static final String ENCODING = "UTF-8";
	private final OrganisationVatPeriod vatPeriod;
	private AccountingPlan accountingPlan;
	private Map<String, List<Account>> codeMap = new HashMap<String, List<Account>>();

	public TaxReturnFormProvider(String form) {
		this(form, DEFAULT_YEAR, OrganisationVatPeriod.THREE_MONTH_VAT);
	}

	/**
	 * codeMap is freshly created at this point, so process always runs. form and year must be set
	 * before it, because getFormNode reads them.
	 */
	public TaxReturnFormProvider(String form, int year, OrganisationVatPeriod vatPeriod) {
		this.form = form;
		this.year = year;
		this.vatPeriod = vatPeriod;
		accountingPlan = new AccountingPlanProvider().getDefaultAccountingPlan();
		if (codeMap.isEmpty()) {
			process();
		}
	}

	public static XmlDocument getDocument(int year) {
		return getDocument(String.valueOf(year));
	}

	public static XmlDocument getDocument(String year) {
		// Year 2013 reads "tax-return-forms-2013.xml", and the stream is closed after the parse.
		// Null is returned only on an unsupported encoding or a failing close.
		try (Reader reader = new InputStreamReader(new FormResourceFactory().getStream("tax-return-forms-" + year + ".xml"), ENCODING)) {
			return new XmlDocument(new DocumentToXmlNodeParser(reader).parse());
		} catch (IOException ex) {
			return null;
		}
	}

	private void process() {
		// An account joins a field when an accounts entry's number is a prefix of its number, no
		// excluded-accounts prefix matches, and its VAT flag fits the period. For example,
		// accounts 30 takes 3011, while excluded 3019 drops 3019.
		for (XmlNode fieldNode : getFormNode().getChildren("field")) {
			List<Account> accountList = new ArrayList<Account>();
			for (Account account : accountingPlan.getAccounts()) {
				for (XmlNode node : fieldNode.getChildren("accounts")) {
					if (String.valueOf(account.getNumber()).startsWith(node.getAttribute("number"))) {
						boolean addAccount = true;
						for (XmlNode removeNode : fieldNode.getChildren("excluded-accounts")) {
							if (String.valueOf(account.getNumber()).startsWith(removeNode.getAttribute("number"))) {
								addAccount = false;
								break;
							}
						}
						// Remove accounts that must be registered yearly on VAT period mismatch				
						if (node.hasAttribute("vat-decleared-yearly")) {
							// A TWELVE_MONTH_VAT period drops entries flagged false, and any other
							// period drops entries flagged true. Entries without the flag stay.
							if (vatPeriod == OrganisationVatPeriod.TWELVE_MONTH_VAT) {
								if (node.getAttribute("vat-decleared-yearly").equals("false")) {
									addAccount = false;
								}
							} else {
								if (node.getAttribute("vat-decleared-yearly").equals("true")) {
									addAccount = false;
								}
							}
						}
						if (addAccount) {
							accountList.add(account);
						}
					}
				}
			}
			// A field carries either code or income-code. A later field with the same code
			// replaces the earlier list in the map.
			String code = (fieldNode.getAttribute("code") == null) ? fieldNode.getAttribute("income-code") : fieldNode.getAttribute("code");
			codeMap.put(code, accountList);
		}
	}

	/**
	 * Returns null for a code the form does not have.
	 */
	public List<Account> getAccounts(String code) {
		return codeMap.get(code);
	}

	public List<String> getCodes() {
		List<String> codes = new ArrayList<String>();
		for (XmlNode node : getFormNode().getChildren("field")) {
			String code = (node.getAttribute("code") == null) ? node.getAttribute("income-code") : node.getAttribute("code");
			codes.add(code);
		}
		return codes;
	}
	
	/**
	 * Walks the map's keys, so the result follows HashMap order, not the form's order. The
	 * labelled break leaves only the inner loop, so each code is added once.
	 */
	public List<String> getCodes(Account account) {
		List<String> codes = new ArrayList<String>();
		for (String code : codeMap.keySet()) {
			loop:
			
			for (Account acc : getAccounts(code)) {
				if (account.getNumber().equals(acc.getNumber())) {
					codes.add(code);
					break loop;
				}					
			}
		}	
		return codes;
	}

	/**
	 * Returns the first form whose name attribute equals form, or null when none matches.
	 */
	private XmlNode getFormNode() {
		XmlNode rootNode = getDocument(year).getRoot();
		for (XmlNode node : rootNode.getChildren("form")) {
			if (node.getAttribute("name").equals(form)) {
				return node;
			}
		}
		return null;
	}

	private static class FormResourceFactory extends ResourceStreamFactory {
		
	}
}
