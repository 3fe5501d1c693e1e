package se.calrelix.venus.core.service;

import java.util.List;

import se.calrelix.venus.core.domain.meta.Organisation;

/**
 * Every method except getSampleBox takes the caller's fingerprint first. That fingerprint selects
 * the executor context.
 */
public interface OrganisationService {

	void delete(String fingerprint, Long organisationId) ;

	Organisation find(String fingerprint, Long organisationId) ;

	List<Organisation> findAll(String fingerprint) ;

	/**
	 * organisationFingerprint belongs to the organisation, which is distinct from the caller's
	 * fingerprint.
	 */
	Organisation findByFingerprintAndUserId(String fingerprint, String organisationFingerprint, Long userId);

	List<Organisation> findByName(String fingerprint, String organisationName) ;

	Boolean fingerprintExistsForUser(String fingerprint, String organisationFingerprint, Long userId);

	List<Organisation> findByUserId(String fingerprint, Long userId) ;
	
	Long save(String fingerprint, Organisation organisation) ;
	
	/**
	 * Returns a sample variant of all the data available for an organisation.
	 * 
	 * @return A sample organisation as a String.
	 */
	String getSampleBox();

}
