package se.calrelix.venus.core.nuke.removetryout;

import javax.persistence.NoResultException;
import javax.persistence.Query;

import se.calrelix.venus.core.service.command.AbstractServiceCommand;

public class RemoveTryoutPropertyCommand extends AbstractServiceCommand<Boolean> {
	@Override
	public Boolean execute() {

		// Checking the column first keeps the command repeatable: when the column is already gone,
		// getSingleResult throws NoResultException and nothing is dropped. Only the connection's own
		// database is looked at, so other schemas on the same server do not count.
		String sqlQuery = "SELECT * FROM `information_schema`.`COLUMNS` WHERE table_schema = DATABASE() AND table_name = 'LicenceKey' AND column_name = 'tryoutDeal'";
		Query checkExistenceQuery = getManager().createNativeQuery(sqlQuery);
		try {
			Object[] result = (Object[]) checkExistenceQuery.getSingleResult();
			if (notEmpty(result)) {
				checkExistenceQuery = getManager().createNativeQuery("alter table LicenceKey drop column `tryoutDeal`");
				checkExistenceQuery.executeUpdate();
			}
		} catch (NoResultException e) {
			/* Do nothing, task already performed */
		}

		return Boolean.TRUE;
	}

	/**
	 * True when at least one element is non-null; an empty array gives false.
	 */
	private boolean notEmpty(Object[] array) {
		boolean result = false;
		for (int i = 0; i < array.length; i++) {
		    if (array[i] != null) {
		    	result = true;
		    	break;
		    }
		}
		return result;
	}
}
