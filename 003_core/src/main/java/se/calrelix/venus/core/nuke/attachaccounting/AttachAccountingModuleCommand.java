/*
 * Migration command that gives every licence key without module associations an association to the
 * accounting module. Subscription keys get an active association. Demo or unconfirmed keys that
 * have not yet expired get a demo association that ends when the key does. It returns TRUE once
 * all keys have been examined.
 */
package se.calrelix.venus.core.nuke.attachaccounting;

import java.util.Date;
import java.util.List;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.domain.licence.ModuleLicenceAssociation;
import se.calrelix.venus.core.domain.licence.OptionalModule;
import se.calrelix.venus.core.domain.licence.OptionalModuleStatus;
import se.calrelix.venus.core.domain.licence.SubscriptionStatus;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class AttachAccountingModuleCommand extends AbstractServiceCommand<Boolean> {

  @Override
  public Boolean execute() {
    List<LicenceKey> allLicenceKeys = this.getDaoFactory().getLicenceKeyDao().findAll();
    for (LicenceKey licenceKey : allLicenceKeys) {
      // Keys that already have any association are skipped, so running the command again leaves
      // them unchanged.
      if (licenceKey.getModuleAssociations().isEmpty()) {
        // The module is looked up by its id again for each key that needs it.
        OptionalModule module = this.getDaoFactory().getOptionalModuleDao().findByPrimaryKey("se.calrelix.venus.accounting");
        ModuleLicenceAssociation moduleLicenceAssociation = new ModuleLicenceAssociation(module, licenceKey);
        if (licenceKey.isSubscription()) {
          moduleLicenceAssociation.setStatus(OptionalModuleStatus.ACTIVE);
          licenceKey.addModuleAssociation(moduleLicenceAssociation);
        }
        // Expiry is checked against the current time, so a demo or unconfirmed key that has
        // already expired, and is not a subscription, gets no association.
        if ((SubscriptionStatus.DEMO.equals(licenceKey.getSubscriptionStatus()) || SubscriptionStatus.UNCONFIRMED.equals(licenceKey
            .getSubscriptionStatus())) && licenceKey.getExpires().getTime() > new Date().getTime()) {
          moduleLicenceAssociation.setStatus(OptionalModuleStatus.DEMO);
          moduleLicenceAssociation.setDemoExpires(licenceKey.getExpires());
          licenceKey.addModuleAssociation(moduleLicenceAssociation);
        }
      }
    }
    return Boolean.TRUE;
  }
}
