package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.command.ledger.SaveBusinessEventCommand;

/**
 * A command that deletes the given invoice.
 *
 */
public class DeleteInvoiceCommand extends AbstractServiceCommand<Void> {

	private final Invoice invoice;

	public DeleteInvoiceCommand(Invoice invoice) {
		this.invoice = invoice;
	}

	@Override
	public Void execute() {
		// Valid ordinary and credit invoices are kept and get an invalidation event with amount
		// zero; reminders, other types and already invalid invoices are deleted outright.
		if ((invoice.getType() == BusinessDocument.Type.INVOICE || invoice.getType() == BusinessDocument.Type.CREDIT) && invoice.getState() != Invoice.State.INVALID) {
			// invalidate the invoice
			executeSubcommand(new SaveBusinessEventCommand(new InvoicingEvent(invoice, InvoicingEvent.Type.INVALIDATED, 0d)));
		} else {
			// delete the entire invoice
			Invoice attachedInvoice = getDaoFactory().getInvoiceDao().findByPrimaryKey(invoice.getId());
			// Left in its order, the invoice would be saved again by the order's cascade.
			attachedInvoice.getOrder().removeBusinessDocument(attachedInvoice);
			getDaoFactory().getInvoiceDao().delete(attachedInvoice);
		}
		return null;
	}

}
