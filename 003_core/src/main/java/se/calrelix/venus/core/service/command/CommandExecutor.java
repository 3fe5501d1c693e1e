package se.calrelix.venus.core.service.command;

import javax.persistence.EntityTransaction;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import se.calrelix.venus.core.service.support.EmHandler;
import se.calrelix.venus.core.service.support.PuHandlerFactory;

/**
 * Runs commands against the database their fingerprint selects. The manager of the current thread
 * is closed after each command.
 */
@Component
public class CommandExecutor {

	@Autowired
	private PuHandlerFactory puHandlerFactory = new PuHandlerFactory();

	public CommandExecutor() {
	}

	/**
	 * Runs the command without a transaction.
	 */
	public <T> T execute(ServiceCommand<T> command, String fingerprint) {
		EmHandler handler = prepare(command, fingerprint);
		try {
			return command.execute();
		} finally {
			handler.closeManager();
		}
	}

	/**
	 * Runs the command in one transaction, which is rolled back when the command throws.
	 */
	public <T> T executeInTransaction(ServiceCommand<T> command, String fingerprint) {
		EmHandler handler = prepare(command, fingerprint);
		EntityTransaction transaction = handler.getManager().getTransaction();
		transaction.begin();
		try {
			T result = command.execute();
			transaction.commit();
			return result;
		} catch (RuntimeException ex) {
			try {
				if (transaction.isActive()) {
					transaction.rollback();
				}
			} catch (Exception ex2) {
			}
			throw ex;
		} finally {
			try { handler.closeManager(); } catch (Exception ex) { }
		}
	}

	/**
	 * As executeInTransaction, but only one command at a time runs per synchronization object.
	 */
	public <T> T executeInSynchronizedTransaction(ServiceCommand<T> command, String fingerprint) {
		Object lock = command.getSynchronizationObject();
		synchronized (lock != null ? lock : this) {
			return executeInTransaction(command, fingerprint);
		}
	}

	private EmHandler prepare(ServiceCommand<?> command, String fingerprint) {
		command.setFingerprint(fingerprint);
		command.setPuHandlerFactory(puHandlerFactory);
		return puHandlerFactory.get(fingerprint);
	}
}
