package se.calrelix.venus.box.importing;

import se.calrelix.venus.box.BoxLocale;
import se.calrelix.venus.core.domain.meta.Address;
import se.calrelix.venus.core.domain.meta.EntityFactory;
import se.calrelix.venus.core.domain.support.Country;
import se.digitman.lightxml.XmlNode;

class AddressImporter implements Importer<Address> {

   private final XmlNode xmlNode;

   AddressImporter(XmlNode xmlNode) {
      this.xmlNode = xmlNode;
   }

   @Override
   public Address getDomainObject() {

      // Only child elements that are present are copied. Absent ones leave the fields as EntityFactory
      // created them.
      Address resultingAddress = EntityFactory.createAddress();

      if (xmlNode.hasChildNamed("contact")) {
         resultingAddress.setLine1(xmlNode.getChild("contact").getText());
      }

      if (xmlNode.hasChildNamed("address-line")) {
         resultingAddress.setLine2(xmlNode.getChild("address-line").getText());
      }

      if (xmlNode.hasChildNamed("zip")) {
         resultingAddress.setZip(xmlNode.getChild("zip").getText());
      }

      if (xmlNode.hasChildNamed("city")) {
         resultingAddress.setCity(xmlNode.getChild("city").getText());
      }

      if (xmlNode.hasChildNamed("country")) {
         // First try to interpret the country text as an ISO 3166 code, e.g. 'SE'.
         try {
            // The text is upper-cased with the box default locale, so for example 'se' matches as
            // 'SE'.
            resultingAddress.setCountry(Country.valueOf(
                    xmlNode.getChild("country").getText().toUpperCase(BoxLocale.getDefaultLocale())));
            // On a text that is no code, try it as a country name instead, e.g. 'Sverige'.
         } catch (NullPointerException | IllegalArgumentException ex) {
            try {
               resultingAddress.setCountry(Country.getByName(xmlNode.getChild("country").getText( )));
            } catch (NullPointerException npex) {
            }
            // A text that is neither a code nor a name still fails the import.
            if (resultingAddress.getCountry() == null) {
               throw ex;
            }
         }
      }

      return resultingAddress;
   }
}
