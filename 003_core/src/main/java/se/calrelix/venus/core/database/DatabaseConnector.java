/*
 * Declares what a database backend must provide: creating and dropping a database by name, plus
 * its driver class, URL, display name, Hibernate dialect and extra properties.
 */
package se.calrelix.venus.core.database;

import java.util.Map;

public abstract interface DatabaseConnector {

  void create(String name);

  void drop(String name);

  String getJdbcDriverClassName();

  String getDatabaseUrl(String databaseName);

  String getDisplayName();

  String getHibernateDialectClassName();

  Map getFlavoredProperties();
}
