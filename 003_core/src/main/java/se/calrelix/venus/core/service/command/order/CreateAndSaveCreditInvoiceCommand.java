/*
 * Builds a credit invoice and saves it, returning the stored invoice's id. First a default invoice
 * is created, carrying fees and a due date. Then the origin invoice's reference and order are
 * copied onto it and it is marked CREDIT. Finally it is passed to SaveInvoiceCommand together with
 * the origin.
 */
package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that creates and stores a credit invoice.
 *
 */
public class CreateAndSaveCreditInvoiceCommand extends AbstractServiceCommand<Long> {

	private final Invoice origin;
	private final Organisation organisation;

	public CreateAndSaveCreditInvoiceCommand(Invoice origin, Organisation organisation) {
		this.origin = origin;
		this.organisation = organisation;
	}

	@Override
	public Long execute() {
		// create the credit invoice
		Invoice creditInvoice = executeSubcommand(new CreateInvoiceWithDefaultSettingsCommand(false));
		// Only type, reference, order and message are overwritten, so shipping, service fee and
		// due date stay as the default-settings command set them.
		creditInvoice.setType(BusinessDocument.Type.CREDIT);
		creditInvoice.setReference(origin.getReference());
		creditInvoice.setOrder(origin.getOrder());
		creditInvoice.setMiscellaneousMessage("Kreditering av faktura nr " + origin.getNumber());
		// save the credit invoice
		Invoice newInvoice = executeSubcommand(new SaveInvoiceCommand(creditInvoice, origin, false));
		return newInvoice.getId();
	}

	@Override
	public Object getSynchronizationObject() {
		// Returns the origin's runtime class, so every command returning that same class shares
		// one synchronization object.
		return origin.getClass();
	}

}
