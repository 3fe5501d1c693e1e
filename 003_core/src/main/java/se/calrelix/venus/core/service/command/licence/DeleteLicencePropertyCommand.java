/*
 * Deletes a licence property name for an authenticated administrator: it loads the entity with the
 * name as primary key and passes that entity to the DAO's delete.
 */
package se.calrelix.venus.core.service.command.licence;

public class DeleteLicencePropertyCommand extends AbstractLicenceCommand<Void> {

	private final String username;
	private final String password;
	private final String propertyName;

	
	public DeleteLicencePropertyCommand(String propertyName, String username, String password) {
		this.propertyName = propertyName;
		this.username = username;
		this.password = password;
	}

	@Override
	public Void execute() {
		verifyAdministrator(username, password);

		getDaoFactory().getLicencePropertyNameDao().delete(getDaoFactory().getLicencePropertyNameDao().findByPrimaryKey(propertyName));
		return null;
	}
}
