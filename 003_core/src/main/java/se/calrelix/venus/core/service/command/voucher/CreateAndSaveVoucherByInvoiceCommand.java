/*
 * Builds an accounting voucher from an invoice's latest invoicing event and saves it. execute
 * calls init, which reloads the invoice and finds the financial years of the invoice date and of
 * the last event's date. createVoucher then builds either a voucher for the sent invoice or one
 * for a payment. A non-null result gets a number series from its date's open financial year, is
 * linked to the invoice and is saved through SaveVoucherCommand. Account numbers come from
 * organisation properties, falling back to defaults, and the private builders rely on the fields
 * that init fills, so init must run first.
 */
package se.calrelix.venus.core.service.command.voucher;

import javax.persistence.NoResultException;

import se.calrelix.venus.core.dao.DaoFactory;
import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.core.domain.Property;
import se.calrelix.venus.core.domain.VatRate;
import se.calrelix.venus.core.domain.Voucher;
import se.calrelix.venus.core.domain.VoucherNumberSeries;
import se.calrelix.venus.core.domain.ledger.InvoicingEvent;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.order.BusinessDocument;
import se.calrelix.venus.core.domain.order.Invoice;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.core.service.command.AbstractServiceCommand;
import se.calrelix.venus.core.service.exception.ServiceException;

public class CreateAndSaveVoucherByInvoiceCommand extends AbstractServiceCommand<Long> {

  private Invoice invoice;
  /**
   * Must be non-null, since it is unboxed in conditions. When true, nothing is booked at sending,
   * and a payment in the same financial year as the invoice date goes straight to sales and VAT.
   */
  private final Boolean cashAccountingMethod;
  /**
   * Set by init. It stays null when no financial year covers the invoice date, or when the
   * payment-year lookup already failed.
   */
  private FinancialYear sentYear = null;
  /**
   * Set by init. It stays null when no financial year covers the last event's date, and no payment
   * voucher is then built.
   */
  private FinancialYear paymentYear = null;
  private DaoFactory factory;

  public CreateAndSaveVoucherByInvoiceCommand(final Invoice invoice, final Boolean cashAccountingMethod, final Boolean simplifiedAnnualAccount) {
    this.invoice = invoice;
    this.cashAccountingMethod = cashAccountingMethod;
  }

  @Override
  public Object getSynchronizationObject() {
    return null;
  }

  @Override
  public Long execute() {
    init(getDaoFactory());
    Voucher voucherToSave = createVoucher();
    if (voucherToSave != null) {
      // Throws ServiceException when the voucher date has no financial year or the year is closed,
      // so the save below is never reached.
      setVoucherNumberSeries(voucherToSave);
      voucherToSave.setInvoice(invoice);
      executeSubcommand(new SaveVoucherCommand(voucherToSave));
      return voucherToSave.getId();
    }
    // Returned when there was nothing to book, for example a sent event under cash accounting.
    return 0l;
  }

  private Voucher createSentInvoiceVoucher() {
    // Under cash accounting the sale is booked only when paid, so this method yields null.
    if (!cashAccountingMethod) {
      // Debits receivables with the rounded total and credits sales with that total less VAT. For
      // example, a rounded total of 1250 with VAT 250 gives +1250 to receivables and -1000 to
      // sales, and the 25% VAT line below adds -250. Each VAT rate gets a line only when its
      // amount is nonzero.
      VoucherCreator creator = new VoucherCreator(invoice.getInvoiceDate(), getInvoiceText(invoice, false) + " " + invoice.getNumber() + " (" + invoice
        .getOrder().getCustomerData().getName() + ")").addTransaction(getCustomerReceivablesAccountNumber(), invoice.getRoundedTotalIncludingVat())
          .addTransaction(getSalesAccountNumber(), -invoice.getRoundedTotalIncludingVat() + invoice.getTotalVat());
      if (invoice.getVatAmount(VatRate.TWENTYFIVE).doubleValue() != 0.0) {
        creator.addTransaction(getVat25AccountNumber(), -invoice.getVatAmount(VatRate.TWENTYFIVE));
      }
      if (invoice.getVatAmount(VatRate.TWELVE).doubleValue() != 0.0) {
        creator.addTransaction(getVat12AccountNumber(), -invoice.getVatAmount(VatRate.TWELVE));
      }
      if (invoice.getVatAmount(VatRate.SIX).doubleValue() != 0.0) {
        creator.addTransaction(getVat6AccountNumber(), -invoice.getVatAmount(VatRate.SIX));
      }
      return creator.getResult();
    }
    return null;
  }

  private String getInvoiceText(Invoice invoice, boolean toLowerCase) {
    // The invoice type's string starts the sent-voucher text, and it is lowercased where it
    // appears mid-sentence in the payment text.
    return toLowerCase ? invoice.getType().toString().toLowerCase() : invoice.getType().toString();
  }

  private Voucher createInvoicePaymentVoucher() {
    // The amount is always taken from the last event, even when createVoucher falls back to this
    // method for an earlier payment event.
    Double grossAmount = invoice.getLastEvent().getAmount();
    // A zero amount, or a payment date outside every known financial year, yields null.
    if (grossAmount.doubleValue() != 0.0 && paymentYear != null) {
      Double overpaidAmount = 0.0;
      // A payment beyond what is owed leaves a negative remainder on an invoice or a positive one
      // on a credit note. For example, paying 1100 with a remainder of -100 gives overpaid 100 and
      // gross 1000.
      if ((invoice.getType() == BusinessDocument.Type.INVOICE && invoice.getRemainingPayment() < 0) || (invoice.getType() == BusinessDocument.Type.CREDIT && invoice.getRemainingPayment() > 0)) {
        overpaidAmount = -invoice.getRemainingPayment();
        grossAmount = grossAmount - overpaidAmount;
      }
      // The cash account receives the full paid amount, gross plus overpaid, which is 1100 in the
      // example above.
      VoucherCreator creator = new VoucherCreator(invoice.getLastEvent().getDate(), "Inbetalning, " + getInvoiceText(invoice, true) + " " + invoice.getNumber() + " (" + invoice
        .getOrder().getCustomerData().getName() + ")").addTransaction(getCashAccountNumber(), grossAmount + overpaidAmount);

      // Under accrual, sales and VAT were already booked at sending, so the payment only clears
      // receivables. The same happens when the years differ or the sent year is unknown, because
      // equals then returns false.
      if (!cashAccountingMethod || !paymentYear.equals(sentYear)) {
        creator.addTransaction(getCustomerReceivablesAccountNumber(), -grossAmount);
      }
      else {
        // This is the share of the invoice this payment covers. For example, 625 paid on 1250
        // gives 0.5, so half of each VAT amount is booked.
        Double divisor = grossAmount / invoice.getRoundedTotalIncludingVat();

        Double totalVat = 0d;
        if (invoice.getVatAmount(VatRate.TWENTYFIVE) > 0) {
          Double partialVat = invoice.getVatAmount(VatRate.TWENTYFIVE) * divisor;
          totalVat += partialVat;
          creator.addTransaction(getVat25AccountNumber(), -partialVat);
        }
        if (invoice.getVatAmount(VatRate.TWELVE) > 0) {
          Double partialVat = invoice.getVatAmount(VatRate.TWELVE) * divisor;
          totalVat += partialVat;
          creator.addTransaction(getVat12AccountNumber(), -partialVat);
        }
        if (invoice.getVatAmount(VatRate.SIX) > 0) {
          Double partialVat = invoice.getVatAmount(VatRate.SIX) * divisor;
          totalVat += partialVat;
          creator.addTransaction(getVat6AccountNumber(), -partialVat);
        }
        // Crediting sales with gross less the VAT booked above makes the voucher's lines sum to
        // zero.
        creator.addTransaction(getSalesAccountNumber(), -grossAmount + totalVat);
      }

      // An overpaid amount gets its own line; on a credit note it is negative.
      if (overpaidAmount != 0) {
        creator.addTransaction(getOverpaidAmountAccountNumber(), -overpaidAmount);
      }

      return creator.getResult();
    }
    return null;
  }

  private String getVat12AccountNumber() {
    return getAccountNumber(InvoicingProperties.VAT_12_ACCOUNT);
  }

  private String getVat25AccountNumber() {
    return getAccountNumber(InvoicingProperties.VAT_25_ACCOUNT);
  }

  private String getVat6AccountNumber() {
    return getAccountNumber(InvoicingProperties.VAT_6_ACCOUNT);
  }

  private String getSalesAccountNumber() {
    return getAccountNumber(InvoicingProperties.SELLS_ACCOUNT);
  }

  private String getCashAccountNumber() {
    // The cash account is the one recorded on the last event, not an organisation property.
    return invoice.getLastEvent().getAccountNumber();
  }

  private String getCustomerReceivablesAccountNumber() {
    // Receivables are booked on the account stored under the OVERDUE_ACCOUNT property.
    return getAccountNumber(InvoicingProperties.OVERDUE_ACCOUNT);
  }

  private String getOverpaidAmountAccountNumber() {
    return getAccountNumber(InvoicingProperties.OVERPAID_ACCOUNT);
  }

  /**
   * Runs init and builds the voucher without setting a number series, linking the invoice or
   * saving. It returns null when there is nothing to book.
   */
  public Voucher createVoucher(DaoFactory factory) {
    init(factory);
    return createVoucher();
  }

  private Voucher createVoucher() {
    InvoicingEvent lastEvent = invoice.getLastEvent();
    Voucher voucherToSave = null;
    // The type of the last event chooses the builder. Other event types leave the voucher null.
    if (lastEvent.getType() == InvoicingEvent.Type.SENT) {
      voucherToSave = createSentInvoiceVoucher();
    }
    else if (lastEvent.getType() == InvoicingEvent.Type.PAYMENT) {
      voucherToSave = createInvoicePaymentVoucher();
    }
    // Under accrual, when the last event produced nothing, any payment event leads to a payment
    // voucher. Failing that, any sent event leads to a sent-invoice voucher.
    if (voucherToSave == null && !cashAccountingMethod) {
      // Create a payment voucher if any payment event exists
      for (InvoicingEvent event : invoice.getEvents()) {
        if (event.getType() == InvoicingEvent.Type.PAYMENT) {
          return createInvoicePaymentVoucher();
        }
      }

      // If we reach here, we have not created a payment voucher. So create a voucher for the sent invoice if it exists.
      for (InvoicingEvent event : invoice.getEvents()) {
        if (event.getType() == InvoicingEvent.Type.SENT) {
          return createSentInvoiceVoucher();
        }
      }
    }
    return voucherToSave;
  }

  public void init(DaoFactory factory) {
    this.factory = factory;
    // Reloading by id means the passed invoice only has to carry its id, and later reads see the
    // stored state.
    invoice = factory.getInvoiceDao().findByPrimaryKey(invoice.getId());
    try {
      // Both lookups share one try block. If the payment-year lookup throws, sentYear is not
      // looked up and stays null.
      paymentYear = factory.getFinancialYearDao().findByDate(invoice.getLastEvent().getDate());
      sentYear = factory.getFinancialYearDao().findByDate(invoice.getInvoiceDate());
    }
    catch (NoResultException ex) {
      // OK, may lack a year
    }
  }

  private String getAccountNumber(InvoicingProperties property) {
    // A property stored for the organisation under the key overrides the property's default value.
    Property organisationProperty = factory.getPropertyDao().findByKey(new Organisation(), property.getKey());
    return organisationProperty != null ? organisationProperty.getPropValue() : property.getDefaultValue();
  }

  private void setVoucherNumberSeries(Voucher voucherToSave) throws ServiceException {
    FinancialYear financialYear = factory.getFinancialYearDao().findByDate(voucherToSave.getDate());
    if (financialYear != null && !financialYear.getStatus().equals(FinancialYear.Status.CLOSED)) {
      // The voucher gets the first series in the year's list.
      final VoucherNumberSeries nbrSeries = financialYear.getVoucherNumberSeriesList().get(0);
      voucherToSave.setVoucherNumberSeries(nbrSeries);
    }
    else {
      throw new ServiceException("Räkenskapsåret saknas eller är stängt", null);
    }
  }

}
