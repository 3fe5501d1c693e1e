/*
 * Turns one account XML element into an Account by reading its attributes. The number is always
 * copied, while name, last-year number, opening balance and unit are set only when their
 * attributes are present.
 */
package se.calrelix.venus.box.importing;

import se.calrelix.venus.core.domain.Account;
import se.digitman.lightxml.XmlNode;

class AccountImporter implements Importer<Account> {

   private final XmlNode xmlNode;

   AccountImporter(XmlNode xmlNode) {
      this.xmlNode = xmlNode;
   }

   @Override
   public Account getDomainObject() {
      Account resultingAccount = new Account();
      resultingAccount.setNumber(xmlNode.getAttribute("number"));
      if (xmlNode.hasAttribute("number-previous-year")) {
         resultingAccount.setNumberLastYear(xmlNode.getAttribute("number-previous-year"));
      }
      if (xmlNode.hasAttribute("label")) {
         resultingAccount.setName(xmlNode.getAttribute("label"));
      }

      /* Balance sheet accounts should have an opening balance value,
       the opening balance is not set for the others */
      if (xmlNode.hasAttribute("opening-balance")
              && (xmlNode.getAttribute("number").startsWith("1")
              || xmlNode.getAttribute("number").startsWith("2"))) {
         // For example, number 1930 takes its opening balance while 3010 ignores it. The value is
         // parsed with Double.valueOf, so a comma decimal such as 100,50 throws
         // NumberFormatException.
         resultingAccount.setOpeningBalance(Double.valueOf(xmlNode.getAttribute("opening-balance")));
      }
      // Only the exact texts true and 1 block the account; TRUE, yes or an absent attribute leave
      // it unblocked.
      resultingAccount.setBlocked((xmlNode.hasAttribute("blocked")
              && (xmlNode.getAttribute("blocked").equals("true") || xmlNode.getAttribute("blocked").equals("1"))));
      if (xmlNode.hasAttribute("unit")) {
         resultingAccount.setUnit(xmlNode.getAttribute("unit"));
      }      
      return resultingAccount;
   }
}
