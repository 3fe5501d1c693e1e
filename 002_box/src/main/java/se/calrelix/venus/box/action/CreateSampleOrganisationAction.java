/*
 * Creates the sample organisation from a box document supplied by the organisation service. Any
 * existing organisation with the sample name is deleted first. The document's organisation node is
 * then handed to an import invoker, which starts only if the licence allows another organisation.
 */
package se.calrelix.venus.box.action;

import java.util.List;

import se.calrelix.venus.base.action.DeleteOrganisationAction;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.box.BoxDocumentNode;
import se.calrelix.venus.box.importing.OrganisationImportInvoker;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.support.action.VenusAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlDocument;

public final class CreateSampleOrganisationAction extends VenusAction {

	public static final String SAMPLE_ORGANISATION_NAME = "Övningsföretaget AB";
	
	/**
	 * Loaded when the action is constructed; when it is null, performTask does nothing.
	 */
	private XmlDocument boxDoc = HandlerFactory.getLicenceHandler().getOrganisationService().getSampleBox();
	private OrganisationImportInvoker invoker;
	
	public CreateSampleOrganisationAction() {
		super(Bundle.CTL_CreateSampleOrganisationAction());
	}

	public void performTask(Object... params) {
		if (boxDoc != null) {
			List<Organisation> existingOrganisations = HandlerFactory.getLicenceHandler().getOrganisationService().findByName(
					CreateSampleOrganisationAction.SAMPLE_ORGANISATION_NAME); 
			// Only the first organisation found with the sample name is deleted.
			if (!existingOrganisations.isEmpty()) {
				// Om det existerar en organisation med detta namn raderas den innan en ny skapas
				new DeleteOrganisationAction(existingOrganisations.get(0).getDatabaseName()).performTask();
			}
			// The root's organisation child is the only part of the document passed to the import.
			invoker = new OrganisationImportInvoker(boxDoc.getRoot().getChild(BoxDocumentNode.ORGANISATION.getNodeName()));
			// When mayImport is false the user gets a licence-limit message and no import starts.
			if (invoker.mayImport()) {
				invoker.start();
			} else {
				VenusDialog.showMessageDialog("Du har redan de antal organisationer din licens tillåter.");
			}
		}
	}
}
