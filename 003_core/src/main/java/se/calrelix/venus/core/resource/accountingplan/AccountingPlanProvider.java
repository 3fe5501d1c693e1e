/*
 * Loads chart-of-accounts XML resources into AccountingPlan objects and finds them by label.
 * Callers with no organisation, or with a sole proprietorship, get every file in
 * accountingPlanFiles. Other organisations get all but the two at BAS_FORENKLAT and
 * LANTBRUK_FORENKLAT. getAvailableAccountingPlans picks one of two cached lists and fills it on
 * first use, and every label and name lookup goes through it.
 */
package se.calrelix.venus.core.resource.accountingplan;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.OrganisationType;
import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

/**
 * Access to a list of accounting plans as defined by BAS.
 * 
 */
public class AccountingPlanProvider {

	private List<AccountingPlan> accountingPlans = new ArrayList<AccountingPlan>();
	// The plans without the two simplified ones, for organisations other than sole proprietorships.
	private List<AccountingPlan> otherAccountingPlans = new ArrayList<AccountingPlan>();
	/**
	 * Resource base names, loaded in this order. The index constants below point into this array,
	 * so reordering it changes which files they mean.
	 */
	private String[] accountingPlanFiles = {
		"bas-f2013", "bas2013", "bygg", "fastighet", "golf", "hotell-restaurang",
		"ideella", "idrott", "kyrk", "lantbruk-f", "lantbruk", "taxi", "trav"
	};
	private static final int BAS_FORENKLAT = 0;
	/**
	 * getDefaultAccountingPlan takes the label at this index of the full list, which is the plan
	 * read from bas2013 when every file loads.
	 */
	private static final int BAS = 1;
	private static final int LANTBRUK_FORENKLAT = 9;

	/**
	 * Uses a null organisation, so it lists the full set of plans.
	 */
	public List<String> getLabels() {
		return getLabels(null);
	}
	
	public List<String> getLabels(Organisation organisation) {
		List<String> result = new ArrayList<String>();
		for (AccountingPlan accountingPlan : getAvailableAccountingPlans(organisation)) {
			result.add(accountingPlan.getName());
		}
		return result;
	}

	public AccountingPlan getAccountingPlan(String name) {
		return getAccountingPlan(name, null);
	}

	/**
	 * Returns the first plan whose label equals name, or null when no plan matches.
	 */
	public AccountingPlan getAccountingPlan(String name, Organisation organisation) {
		for (AccountingPlan accountingPlan : getAvailableAccountingPlans(organisation)) {
			if (accountingPlan.getName().equals(name)) {
				return accountingPlan;
			}
		}
		return null;
	}
	
	public AccountingPlan getDefaultAccountingPlan() {
		return getAccountingPlan(getLabels().get(BAS));
	}

	public List<AccountingPlan> getAvailableAccountingPlans(Organisation organisation) {
		// Each of the two lists loads only while it is empty. Later calls return it unchanged.
		List<AccountingPlan> plans = organisation == null || organisation.getOrganisationType() == OrganisationType.SOLE_PROPRIETORSHIP ? accountingPlans : otherAccountingPlans;
		if (plans.isEmpty()) {
			for (String accountingPlanFile : accountingPlanFiles) {
				// The sole-proprietorship test is repeated here because a non-null organisation
				// reaches this line for either list. For example, an organisation of another type
				// skips bas-f2013 and lantbruk-f, so its list holds 11 plans.
				if (organisation == null || (!accountingPlanFile.equals(accountingPlanFiles[BAS_FORENKLAT]) && !accountingPlanFile.equals(accountingPlanFiles[LANTBRUK_FORENKLAT])) || organisation.getOrganisationType() == OrganisationType.SOLE_PROPRIETORSHIP) {
					// Each file is looked up beside this class as its name plus .xml and read as
					// UTF-8. An IOException is logged and that plan is left out of the list.
					try (Reader reader = new InputStreamReader(getClass().getResourceAsStream(accountingPlanFile + ".xml"), "UTF-8")) {
						XmlNode root = new DocumentToXmlNodeParser(reader).parse();
						XmlDocument accountingPlanDoc = new XmlDocument(root);
						accountingPlanDoc.getRoot().addAttribute("type", "EUBAS97");
						plans.add(createAccountingPlan(accountingPlanDoc));
					} catch (IOException ex) {
						Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
					}
				}
			}
		}
		return plans;
	}
	
	private AccountingPlan createAccountingPlan(XmlDocument doc) {
		AccountingPlan accountingPlan = new AccountingPlan();
		accountingPlan.setName(doc.getRoot().getAttribute("label"));
		ArrayList<Account> accounts = new ArrayList<Account>();
		for (XmlNode classNode : doc.getRoot().getChildren("account-class")) {
			String classNumber = classNode.getAttribute("number");
			for (XmlNode groupNode : classNode.getChildren("account-group")) {
				String groupNumber = groupNode.getAttribute("number");
				for (XmlNode accountNode : groupNode.getChildren("account")) {
					// The account number joins the class, group and account numbers as text, so
					// class 1, group 9 and account 30 give 1930.
					Account account = new Account(classNumber + groupNumber + accountNode.getAttribute("number"), accountNode.getAttribute("label"));
					accounts.add(account);
				}
			}
		}
		accountingPlan.setAccounts(accounts);
		return accountingPlan;
	}
}
