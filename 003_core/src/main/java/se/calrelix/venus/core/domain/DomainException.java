/*
 * Unchecked exception that carries a message and a cause.
 */
package se.calrelix.venus.core.domain;

public class DomainException extends RuntimeException {

  public DomainException(String message, Throwable cause) {
    super(message, cause);
  }
}
