package se.calrelix.venus.core.dao;

/**
 * Exception that indicates some error in dao layer
 */
public class DaoException extends RuntimeException {

  /**
   * Constructor
   *
   * @param msg the msg
   * @param e throwable
   */
  public DaoException(String msg, Throwable e) {
    // Keeps the underlying failure as the cause. Unchecked, so DAO callers need no throws clause.
    super(msg, e);
  }
}
