/*
 * Builds an AccountingPlan from an XML element, taking its type attribute and converting every
 * account child through AccountImporter.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.core.domain.Account;
import se.calrelix.venus.core.domain.AccountingPlan;
import se.digitman.lightxml.XmlNode;

class AccountingPlanImporter implements Importer<AccountingPlan>{

   private final XmlNode xmlNode;

   AccountingPlanImporter(XmlNode xmlNode) {
      this.xmlNode = xmlNode;
   }

   @Override
   public AccountingPlan getDomainObject() {      
      AccountingPlan resultingAccountingPlan = new AccountingPlan();
      if (xmlNode.hasAttribute("accounting-plan-type")
              && !xmlNode.getAttribute("accounting-plan-type").equals("")) {
         resultingAccountingPlan.setType(xmlNode.getAttribute("accounting-plan-type"));
      } else {
         // Used both when the attribute is missing and when it is an empty string.
         resultingAccountingPlan.setType("EUBAS97");
      }

      for (XmlNode accountNode : xmlNode.getChildren("account")) {
         Account account = new AccountImporter(accountNode).getDomainObject();
         // Links each account back to its plan before adding it, so the relation is set on both
         // sides.
         account.setAccountingPlan(resultingAccountingPlan);
         resultingAccountingPlan.addAccount(account);
      }
      
      return resultingAccountingPlan;
   }
   
}
