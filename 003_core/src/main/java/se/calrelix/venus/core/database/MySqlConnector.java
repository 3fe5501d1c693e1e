package se.calrelix.venus.core.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import se.calrelix.venus.core.dao.DaoException;

/**
 * MySQL/MariaDB through MariaDB Connector/J. The server and account come from the system
 * properties venus.db.host, venus.db.port, venus.db.user and venus.db.password (defaults
 * localhost, 3306, venus, venus). A database is created on first connection to it.
 */
public class MySqlConnector implements DatabaseConnector {

  private String getServerUrl() {
    return "jdbc:mariadb://" + System.getProperty("venus.db.host", "localhost") + ":"
        + System.getProperty("venus.db.port", "3306") + "/";
  }

  private String getUser() {
    return System.getProperty("venus.db.user", "venus");
  }

  private String getPassword() {
    return System.getProperty("venus.db.password", "venus");
  }

  /**
   * Names such as "meta_K407#R20593-8" hold # and -, so they are quoted with backticks.
   */
  private String quote(String name) {
    return "`" + name.replace("`", "``") + "`";
  }

  private void executeOnServer(String sql) {
    try (Connection connection = DriverManager.getConnection(getServerUrl(), getUser(), getPassword());
        Statement statement = connection.createStatement()) {
      statement.executeUpdate(sql);
    } catch (SQLException ex) {
      throw new DaoException(ex.getMessage(), ex);
    }
  }

  @Override
  public void create(String name) {
    executeOnServer("CREATE DATABASE IF NOT EXISTS " + quote(name));
  }

  @Override
  public void drop(String name) {
    executeOnServer("DROP DATABASE IF EXISTS " + quote(name));
  }

  @Override
  public String getJdbcDriverClassName() {
    return "org.mariadb.jdbc.Driver";
  }

  /**
   * Connector/J takes the name as written, # and - included, and creates the database when it
   * does not exist.
   */
  @Override
  public String getDatabaseUrl(String databaseName) {
    return getServerUrl() + databaseName + "?createDatabaseIfNotExist=true";
  }

  @Override
  public String getDisplayName() {
    return "MySQL";
  }

  @Override
  public String getHibernateDialectClassName() {
    return "org.hibernate.dialect.MariaDB103Dialect";
  }

  @Override
  public Map getFlavoredProperties() {
    Map<String, String> properties = new HashMap<String, String>();
    properties.put("javax.persistence.jdbc.user", getUser());
    properties.put("javax.persistence.jdbc.password", getPassword());
    properties.put("hibernate.hbm2ddl.auto", "update");
    // Generated ids count per table (AUTO_INCREMENT), so the first user of a database has id 1.
    properties.put("hibernate.id.new_generator_mappings", "false");
    return properties;
  }
}
