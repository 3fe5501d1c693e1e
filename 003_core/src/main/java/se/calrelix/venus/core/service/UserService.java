/*
 * Contract for user management scoped by a fingerprint: finding, saving and deleting users,
 * attaching them to organisations, tracking each user's current financial year per organisation,
 * checking a login attempt and generating a new password for an email address.
 */
package se.calrelix.venus.core.service;

import java.util.List;

import se.calrelix.venus.core.domain.meta.VenusUser;

public interface UserService {

	/**
	 * Interface fields are implicitly public, static and final, so implementers and callers share
	 * this one name for the default user.
	 */
	String DEFAULT_USER_NAME = "Lokal användare";

	void attachOrganisation(String fingerprint, Long userId, Long organisationId) ;

	void detachOrganisation(String fingerprint, Long userId, Long organisationId);

	VenusUser find(String fingerprint, Long userId);

	VenusUser findByName(String fingerprint, String userName) ;

	Long getCurrentFinancialYearId(String fingerprint, Long userId, Long organisationId) ;

	VenusUser getDefaultUser(String fingerprint) ;

	List<VenusUser> getUsers(String fingerprint) ;

	Long save(String fingerprint, VenusUser userToSave, VenusUser currentUser) ;

	void delete(String fingerprint, VenusUser userToDelete, VenusUser currentUser);

	void setCurrentFinancialYearId(String fingerprint, Long userId, Long organisationId, Long currentFinancialYearId);

	VenusUser getUserByLoginAttempt(String fingerprint, String userNameAttr, String passwordAttr);

	void generateNewPassword(String fingerprint, String email);

}
