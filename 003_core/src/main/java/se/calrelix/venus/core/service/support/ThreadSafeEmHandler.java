package se.calrelix.venus.core.service.support;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import se.calrelix.venus.core.database.ConnectorFactory;
import se.calrelix.venus.core.database.DatabaseConnector;

/**
 * Hands out one <tt>EntityManager</tt> per thread for one database. The persistence unit of the
 * type gives the entity classes; the connector gives the connection.
 */
class ThreadSafeEmHandler implements EmHandler {

	private final EntityManagerFactory factory;
	private final ThreadLocal<EntityManager> managers = new ThreadLocal<EntityManager>();

	ThreadSafeEmHandler(Type type, String databaseName) {
		DatabaseConnector connector = ConnectorFactory.getConnector();
		Map<Object, Object> properties = new HashMap<Object, Object>();
		properties.put("javax.persistence.jdbc.driver", connector.getJdbcDriverClassName());
		properties.put("javax.persistence.jdbc.url", connector.getDatabaseUrl(databaseName));
		properties.put("hibernate.dialect", connector.getHibernateDialectClassName());
		properties.putAll(connector.getFlavoredProperties());
		factory = Persistence.createEntityManagerFactory(type.getPersistenceUnitPrototypeName(), properties);
	}

	/**
	 * The same manager comes back on this thread until closeManager is called.
	 */
	@Override
	public EntityManager getManager() {
		EntityManager manager = managers.get();
		if (manager == null || !manager.isOpen()) {
			manager = factory.createEntityManager();
			managers.set(manager);
		}
		return manager;
	}

	@Override
	public void closeManager() {
		EntityManager manager = managers.get();
		managers.remove();
		if (manager != null && manager.isOpen()) {
			manager.close();
		}
	}

	@Override
	public void close() {
		closeManager();
		factory.close();
	}
}
