package se.calrelix.venus.core.service.command.order;

import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;

/**
 * A command that looks up the wanted invoice and returns the result. If no invoice was found, the returned object will be null.
 *
 */
public class FindInvoiceByIdCommand extends AbstractServiceCommand<Invoice> {

	private final Long id;

	public FindInvoiceByIdCommand(Long id) {
		this.id = id;
	}

	/**
	 * An invoice found here can serve as origin for the credit and reminder commands, which copy
	 * its reference and order.
	 */
	@Override
	public Invoice execute() {
		return getDaoFactory().getInvoiceDao().findByPrimaryKey(id);
	}

}
