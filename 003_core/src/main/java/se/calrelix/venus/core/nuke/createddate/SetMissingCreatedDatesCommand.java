/*
 * Gives each licence key whose created date is null one fixed date, leaves keys that already have
 * a date untouched, and returns TRUE once every key has been checked.
 */
package se.calrelix.venus.core.nuke.createddate;

import java.util.List;

import se.calrelix.venus.core.domain.licence.LicenceKey;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.digitman.util.DateUtilities;

public class SetMissingCreatedDatesCommand extends AbstractServiceCommand<Boolean>  {
  @Override
  public Boolean execute() {
    List<LicenceKey> allLicenceKeys = getDaoFactory().getLicenceKeyDao().findAll();
    for (LicenceKey licenceKey : allLicenceKeys) {
      if (licenceKey.getCreated() == null) {
        // A new DateUtilities is built for each key that needs it, so every missing date gets the
        // same value.
        licenceKey.setCreated(new DateUtilities("2012-12-15").get());
      }
    }
    return Boolean.TRUE;
  }
}
