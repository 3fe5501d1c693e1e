package se.calrelix.venus.core.service.command;

import javax.persistence.EntityManager;

import se.calrelix.venus.core.dao.DaoFactory;
import se.calrelix.venus.core.dao.JpaDaoFactory;
import se.calrelix.venus.core.service.support.PuHandlerFactory;

/**
 * Base of all commands. The fingerprint selects the database and the handler factory supplies the
 * current thread's manager for it; both are set by the CommandExecutor before execute runs.
 */
public abstract class AbstractServiceCommand<T> implements ServiceCommand<T> {

	private String fingerprint;
	private PuHandlerFactory puHandlerFactory;
	private DaoFactory daoFactory;

	@Override
	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

	@Override
	public void setPuHandlerFactory(PuHandlerFactory factory) {
		this.puHandlerFactory = factory;
	}

	/**
	 * No lock object of its own; the executor then uses its default lock.
	 */
	@Override
	public Object getSynchronizationObject() {
		return null;
	}

	protected String getFingerprint() {
		return fingerprint;
	}

	protected PuHandlerFactory getPuHandlerFactory() {
		return puHandlerFactory;
	}

	protected EntityManager getManager() {
		return getPuHandlerFactory().get(getFingerprint()).getManager();
	}

	/**
	 * Created on first use from the fingerprint and handler factory set so far.
	 */
	protected DaoFactory getDaoFactory() {
		if (daoFactory == null) {
			daoFactory = new JpaDaoFactory(getManager());
		}
		return daoFactory;
	}

	/**
	 * Runs the given command in this command's database, manager and transaction.
	 */
	protected <S> S executeSubcommand(ServiceCommand<S> command) {
		command.setFingerprint(getFingerprint());
		command.setPuHandlerFactory(getPuHandlerFactory());
		return command.execute();
	}
}
