/*
 * Answers whether an organisation matches the fingerprint and is visible to the user. It runs the
 * lookup command as a subcommand and tests its result for null, so a failed fingerprint query also
 * gives false.
 */
package se.calrelix.venus.core.service.command.organisation;

import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class CheckIfFingerprintExistsForUserIdCommand extends AbstractServiceCommand<Boolean> {

    private final String organisationFingerprint;
    private final Long   userId;

    public CheckIfFingerprintExistsForUserIdCommand(String fingerprint, Long userId) {
        this.organisationFingerprint = fingerprint;
        this.userId = userId;
    }

    @Override
    public Boolean execute() {
        return this.executeSubcommand(new FindOrganisationByFingerprintAndUserIdCommand(this.organisationFingerprint, this.userId)) != null;
    }
}
