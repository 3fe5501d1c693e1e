package se.calrelix.venus.base.session;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * One session per organisation database name, made on first request; at most one of them is
 * active, the open organisation. Listeners hear when the active session changes and when a
 * financial year is added or replaced.
 */
public class SessionHandler {

	public static final String ACTIVE_SESSION = "activeSession";
	public static final String FINANCIAL_YEAR = "financialYear";

	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private Session activeSession;

	SessionHandler() {
	}

	/**
	 * @param databaseName the organisation's database name
	 */
	public synchronized Session getSession(String databaseName) {
		Session session = sessions.get(databaseName);
		if (session == null) {
			session = new Session(databaseName, HandlerFactory.getServiceProvider().getOrganisationService().findByFingerprintAndUserId(
					HandlerFactory.getLicenceHandler().getLicenceKey(), databaseName, HandlerFactory.getUserHandler().getCurrentUser().getId()));
			sessions.put(databaseName, session);
		}
		return session;
	}

	public synchronized Session getActiveSession() {
		return activeSession;
	}

	public void setActiveSession(String databaseName) {
		Session session = getSession(databaseName);
		synchronized (this) {
			activeSession = session;
		}
		changeSupport.firePropertyChange(ACTIVE_SESSION, null, session);
	}

	public void closeActiveSession() {
		Session session = getActiveSession();
		if (session != null) {
			closeSession(session.getOrganisation().getDatabaseName());
		}
	}

	/**
	 * Forgets the session of the database; the active one is closed too.
	 */
	public void closeSession(String databaseName) {
		synchronized (this) {
			Session session = sessions.remove(databaseName);
			if (session == null || session != activeSession) {
				return;
			}
			activeSession = null;
		}
		changeSupport.firePropertyChange(ACTIVE_SESSION, null, null);
	}

	public void fireFinancialYearChange(FinancialYearEvent event) {
		changeSupport.firePropertyChange(FINANCIAL_YEAR, null, event);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}
}
