/*
 * Hands every caller the same MySqlConnector, created once when the class loads.
 */
package se.calrelix.venus.core.database;

public class ConnectorFactory {

  private static final DatabaseConnector connector = new MySqlConnector();

  /**
   * @return A database connector
   */
  public static DatabaseConnector getConnector() {
    return connector;
  }
}
