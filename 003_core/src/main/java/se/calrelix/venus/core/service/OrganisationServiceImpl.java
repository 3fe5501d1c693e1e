/*
 * Serves organisation lookups and changes by wrapping each request in an organisation command and
 * handing it, together with the caller's fingerprint, to the shared CommandExecutor. Saves and
 * deletes run in a transaction through executeInTransaction, while reads run through execute. The
 * sample text comes from a static resource provider and needs neither fingerprint nor executor.
 * Spring injects the executor, so the bean must be container-managed before any other call.
 */
package se.calrelix.venus.core.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.resource.sample.SampleResourceProvider;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.organisation.CheckIfFingerprintExistsForUserIdCommand;
import se.calrelix.venus.core.service.command.organisation.DeleteOrganisationCommand;
import se.calrelix.venus.core.service.command.organisation.FindAllOrganisationsCommand;
import se.calrelix.venus.core.service.command.organisation.FindOrganisationByFingerprintAndUserIdCommand;
import se.calrelix.venus.core.service.command.organisation.FindOrganisationByIdCommand;
import se.calrelix.venus.core.service.command.organisation.FindOrganisationsByNameCommand;
import se.calrelix.venus.core.service.command.organisation.FindOrganisationsByUserIdCommand;
import se.calrelix.venus.core.service.command.organisation.SaveOrganisationCommand;

@Service("organisationService")
public class OrganisationServiceImpl implements OrganisationService {

	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public Organisation find(String fingerprint, Long organisationId) {
		return commandExecutor.execute(new FindOrganisationByIdCommand(organisationId), fingerprint);
	}

	@Override
	public void delete(String fingerprint, Long organisationId) {
		commandExecutor.executeInTransaction(new DeleteOrganisationCommand(organisationId), fingerprint);
	}

	/**
	 * Two fingerprints are in play: the first goes to the executor as the caller's context, while
	 * organisationFingerPrint is the value searched for and travels inside the command with the
	 * user id.
	 */
	@Override
	public Organisation findByFingerprintAndUserId(String fingerprint, String organisationFingerPrint, Long userId) {
		return commandExecutor.execute(new FindOrganisationByFingerprintAndUserIdCommand(organisationFingerPrint, userId), fingerprint);
	}

	@Override
	public List<Organisation> findAll(String fingerprint) {
		return commandExecutor.execute(new FindAllOrganisationsCommand(), fingerprint);
	}

	@Override
	public List<Organisation> findByUserId(String fingerprint, Long userId) {
		return commandExecutor.execute(new FindOrganisationsByUserIdCommand(userId), fingerprint);
	}

	@Override
	public List<Organisation> findByName(String fingerprint, String name) {
		return commandExecutor.execute(new FindOrganisationsByNameCommand(name), fingerprint);
	}

	/**
	 * Returns the Long that the save command produces inside the transaction.
	 */
	@Override
	public Long save(String fingerprint, Organisation organisationToSave) {
		return commandExecutor.executeInTransaction(new SaveOrganisationCommand(organisationToSave), fingerprint);
	}

	/**
	 * Splits the two fingerprints the same way as findByFingerprintAndUserId, but the command
	 * answers with a Boolean instead of the organisation.
	 */
	@Override
	public Boolean fingerprintExistsForUser(String fingerprint, String organisationFingerprint, Long userId) {
		return commandExecutor.execute(new CheckIfFingerprintExistsForUserIdCommand(organisationFingerprint, userId), fingerprint);
	}

	/**
	 * Does not touch the executor, so it works even when no fingerprint is known.
	 */
	@Override
	public String getSampleBox() {
		return SampleResourceProvider.getSampleOrganisation();
	}


}
