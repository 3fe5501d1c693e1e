/*
 * Builds a reminder invoice from a plain factory invoice and saves it with the origin through
 * SaveInvoiceCommand, returning the stored id. It copies the origin's reference and order and
 * takes the due date from the caller.
 */
package se.calrelix.venus.core.service.command.order;

import java.util.Date;

import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.order.OrderEntityFactory;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that creates and stores a reminder invoice.
 *
 */
public class CreateAndSaveReminderInvoiceCommand extends AbstractServiceCommand<Long> {

	private final Invoice origin;
	private final Date dueDate;

	public CreateAndSaveReminderInvoiceCommand(Invoice origin, Date dueDate) {
		this.origin = origin;
		this.dueDate = dueDate;
	}

	@Override
	public Long execute() {
		// The factory invoice is used directly, so the stored shipping, service-fee and terms
		// properties are not applied here.
		Invoice reminder = OrderEntityFactory.createInvoice();
		reminder.setType(BusinessDocument.Type.INVOICE_REMINDER);
		reminder.setReference(origin.getReference());
		reminder.setOrder(origin.getOrder());
		reminder.setDueDate(dueDate);
		reminder.setMiscellaneousMessage("Påminelse för faktura nr " + origin.getNumber());
		return executeSubcommand(new SaveInvoiceCommand(reminder, origin, false)).getId();
	}

	@Override
	public Object getSynchronizationObject() {
		// Same lock object as the credit command whenever the origin's class is the same.
		return origin.getClass();
	}

}
