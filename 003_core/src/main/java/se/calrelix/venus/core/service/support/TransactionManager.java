package se.calrelix.venus.core.service.support;

import javax.persistence.EntityManager;

/**
 * Executes <tt>EntityManager</tt> operations within a single transaction. Note that each manager handler
 * instance represents just one operation. Instantiate each time an operation should be performed.
 *
 */
@Deprecated
public abstract class TransactionManager<T> {
	/**
	 * The result stays set after execute, so each instance serves one operation.
	 */
	private final T inputData;
	private final EmHandler emHandler;
	private T result = null;

	public TransactionManager(EmHandler emHandler, T inputData) {
		this.inputData = inputData;
		this.emHandler = emHandler;
	}

	/**
	 * Executes the stuff defined in the {@code executeImpl} method.
	 *
	 * @return the result set using {@link TransactionManager#setResult(java.lang.Object)}
	 */
	public T execute() {
		// Begin runs before the try, so rollback and closing cover only executeImpl and commit.
		getEntityManager().getTransaction().begin();

		try {
			executeImpl();
			getEntityManager().getTransaction().commit();
		} catch (RuntimeException ex) {
			// Rollback failures are swallowed so the caller sees the original exception.
			try {
				//Try rollback
				if (getEntityManager().getTransaction().isActive()) {
					getEntityManager().getTransaction().rollback();
				}
			} catch (Exception ex2) {
				//Do nothing
			}
			//Rethrow exception
			throw ex;
		} finally {
			// The manager is closed on success and failure alike. Close errors are ignored so they
			// cannot hide the result or the original exception.
			try { emHandler.closeManager(); } catch (Exception ex) { }
		}

		// This is null when executeImpl never calls setResult.
		return getResult();
	}

	/**
	 * This method should be called from within the {@code executeImpl} method to set the result (if
	 * the method returns a result).
	 * @param result the result to return from {@code execute}
	 */
	protected void setResult(T result) {
		this.result = result;
	}

	/**
	 * Place your database operations here.
	 */
	protected abstract void executeImpl();

	/**
	 * Returns the original input data defined when creating the handler.
	 * @return the original input data defined when creating the handler.
	 */
	protected T getInputData() {
		return inputData;
	}

	/**
	 * Returns the result set using {@link TransactionManager#setResult(java.lang.Object)}
	 * @return the result set using {@link TransactionManager#setResult(java.lang.Object)}
	 */
	protected T getResult() {
		return result;
	}

	/**
	 * Returns an entity manager.
	 * @return an entity manager.
	 */
	protected EntityManager getEntityManager() {
		// Begin, commit and rollback each call this, so they assume the same manager comes back
		// until closeManager.
		return this.emHandler.getManager();
	}
}
