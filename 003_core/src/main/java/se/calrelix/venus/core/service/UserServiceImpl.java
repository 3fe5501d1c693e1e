/*
 * Exposes user operations by wrapping each call's arguments in one command object and handing it,
 * with the licence key, to the shared CommandExecutor. Lookups of users and of the current
 * financial year go through execute. Deletes, saves, organisation links, the financial year
 * setter, the default-user lookup and password generation go through executeInTransaction. The
 * class keeps no state beyond the injected executor.
 */
package se.calrelix.venus.core.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.command.CommandExecutor;
import se.calrelix.venus.core.service.command.user.AttachOrganisationToUserCommand;
import se.calrelix.venus.core.service.command.user.DeleteUserCommand;
import se.calrelix.venus.core.service.command.user.DetachOrganisationFromUserCommand;
import se.calrelix.venus.core.service.command.user.FindAllUsersCommand;
import se.calrelix.venus.core.service.command.user.FindAssociatedFinancialYearIdCommand;
import se.calrelix.venus.core.service.command.user.FindLocalDefaultUserCommand;
import se.calrelix.venus.core.service.command.user.FindUserByIdCommand;
import se.calrelix.venus.core.service.command.user.FindUserByNameCommand;
import se.calrelix.venus.core.service.command.user.FindUserByUsernameAndPasswordCommand;
import se.calrelix.venus.core.service.command.user.GenerateNewPasswordCommand;
import se.calrelix.venus.core.service.command.user.SaveUserCommand;
import se.calrelix.venus.core.service.command.user.SetAssociatedFinancialYearIdCommand;

@Service("userService")
public class UserServiceImpl implements UserService {

	/**
	 * Field injection leaves this null until Spring sets it, so an instance built with new throws
	 * NullPointerException from every method.
	 */
	@Autowired
	private CommandExecutor commandExecutor;

	@Override
	public VenusUser find(String licenceKey, Long id) {
		return this.commandExecutor.execute(new FindUserByIdCommand(id), licenceKey);
	}

	@Override
	public VenusUser findByName(String licenceKey, String name) {
		return this.commandExecutor.execute(new FindUserByNameCommand(name), licenceKey);
	}

	@Override
	public void delete(String licenceKey, VenusUser userToDelete, VenusUser executor) {
		// The command receives both the user being removed and the acting user.
		this.commandExecutor.executeInTransaction(new DeleteUserCommand(userToDelete, executor), licenceKey);
	}

	@Override
	public Long save(String licenceKey, VenusUser userToSave, VenusUser executor) {
		// The Long the command yields is passed straight back to the caller.
		return this.commandExecutor.executeInTransaction(new SaveUserCommand(userToSave, executor), licenceKey);
	}

	@Override
	public void attachOrganisation(String licenceKey, Long userId, Long organisationId) {
		// Attach and detach differ only in the command class, and both take the user id before the
		// organisation id.
		this.commandExecutor.executeInTransaction(new AttachOrganisationToUserCommand(userId, organisationId),
				licenceKey);
	}

	@Override
	public void detachOrganisation(String licenceKey, Long userId, Long organisationId) {
		this.commandExecutor.executeInTransaction(new DetachOrganisationFromUserCommand(userId, organisationId),
				licenceKey);
	}

	@Override
	public Long getCurrentFinancialYearId(String licenceKey, Long userId, Long organisationId) {
		// The getter and setter for the current financial year key on the same user and
		// organisation pair, but only the setter goes through executeInTransaction.
		return commandExecutor.execute(new FindAssociatedFinancialYearIdCommand(userId, organisationId), licenceKey);
	}

	@Override
	public void setCurrentFinancialYearId(String licenceKey, Long userId, Long organisationId, Long financialYearId) {
		commandExecutor.executeInTransaction(new SetAssociatedFinancialYearIdCommand(userId, organisationId,
				financialYearId), licenceKey);
	}

	@Override
	public VenusUser getDefaultUser(String licenceKey) {
		// Unlike the other lookups in this class, this one runs through executeInTransaction.
		return commandExecutor.executeInTransaction(new FindLocalDefaultUserCommand(), licenceKey);
	}

	@Override
	public List<VenusUser> getUsers(String licenceKey) {
		return commandExecutor.execute(new FindAllUsersCommand(), licenceKey);
	}

	@Override
	public VenusUser getUserByLoginAttempt(String licenceKey, String username, String password) {
		// Username and password reach the command exactly as given, and whatever user it returns
		// is passed back unchanged.
		return commandExecutor.execute(new FindUserByUsernameAndPasswordCommand(username, password), licenceKey);
	}

	@Override
	public void generateNewPassword(String licenceKey, String email) {
		// Only the email address identifies the target, and nothing is returned to the caller.
		commandExecutor.executeInTransaction(new GenerateNewPasswordCommand(email), licenceKey);
	}


}
