package se.calrelix.venus.base.session;

import java.util.List;
import java.util.Observable;

import org.openide.util.Mutex;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.meta.VenusUser;
import se.calrelix.venus.core.service.OrganisationService;
import se.calrelix.venus.core.service.ServiceProvider;
import se.calrelix.venus.core.service.UserService;
import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlDocument;

/**
 * Holds the licence key. Its organisation and user services call the core services with that key,
 * and each call passes the service provider's licence check.
 */
public class LicenceHandler {

	private final ClientOrganisationService organisationService = new ClientOrganisationService();
	private final ClientUserService userService = new ClientUserService();
	private String licenceKey;

	LicenceHandler() {
	}

	public void setLicenceKey(String licenceKey) {
		this.licenceKey = licenceKey;
		HandlerFactory.getServiceProvider().setLicenceKey(licenceKey);
	}

	String getLicenceKey() {
		return licenceKey;
	}

	public ClientOrganisationService getOrganisationService() {
		return organisationService;
	}

	public ClientUserService getUserService() {
		return userService;
	}

	/**
	 * @return true when the organisation is stored already, or the licence allows one more
	 */
	public boolean isSaveable(Organisation organisation) {
		ServiceProvider serviceProvider = HandlerFactory.getServiceProvider();
		return organisation.getId() != null || serviceProvider.getOrganisationService().findAll(licenceKey).size()
				< serviceProvider.getLicenceService().getMaxNbrOfOrganisations(licenceKey);
	}

	/**
	 * The organisations of the licence. Observers hear of every save and delete, on the event
	 * thread.
	 */
	public class ClientOrganisationService extends Observable {

		private OrganisationService service() {
			return HandlerFactory.getServiceProvider().getOrganisationService();
		}

		public Organisation find(Long organisationId) {
			return service().find(licenceKey, organisationId);
		}

		public List<Organisation> findByName(String name) {
			return service().findByName(licenceKey, name);
		}

		public List<Organisation> findByUserId(Long userId) {
			return service().findByUserId(licenceKey, userId);
		}

		public Long save(Organisation organisation) {
			Long id = service().save(licenceKey, organisation);
			changed();
			return id;
		}

		public void delete(Long organisationId) {
			service().delete(licenceKey, organisationId);
			changed();
		}

		/**
		 * @return the sample organisation's box document, or null when there is none
		 */
		public XmlDocument getSampleBox() {
			String sampleBox = service().getSampleBox();
			return sampleBox == null ? null : new XmlDocument(new DocumentToXmlNodeParser(sampleBox).parse());
		}

		private void changed() {
			Mutex.EVENT.writeAccess(new Runnable() {
				@Override
				public void run() {
					setChanged();
					notifyObservers();
				}
			});
		}
	}

	/**
	 * The users of the licence.
	 */
	public class ClientUserService {

		private UserService service() {
			return HandlerFactory.getServiceProvider().getUserService();
		}

		public void attachOrganisation(Long userId, Long organisationId) {
			service().attachOrganisation(licenceKey, userId, organisationId);
		}

		public VenusUser getDefaultUser() {
			return service().getDefaultUser(licenceKey);
		}
	}
}
