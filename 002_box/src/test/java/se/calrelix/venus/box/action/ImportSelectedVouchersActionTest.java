/*
 * Imports a box organisation with the background invoker, which opens a session. The test then
 * drives the voucher action by hand in its runtime order: setup once, performTaskForEntity for
 * each node, then done. The nodes come from series A of a fresh parse, renamed to D, so the chosen
 * series must be created first. A second pass with the choice dialog cancelled must leave both
 * series at two vouchers.
 */
package se.calrelix.venus.box.action;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.openide.NotifyDescriptor;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.box.AnsweringDialogDisplayer;
import se.calrelix.venus.box.BoxTests;
import se.calrelix.venus.box.importing.OrganisationImportInvoker;
import se.calrelix.venus.box.node.VoucherNode;
import se.calrelix.venus.core.service.ServiceProvider;
import se.digitman.lightxml.XmlNode;

/**
 * B8: the selected vouchers go into the chosen series of the open year, here their own series,
 * which is made first. A cancelled choice imports nothing.
 */
class ImportSelectedVouchersActionTest {

	@Test
	void importsTheSelectedVouchersIntoTheChosenSeries() throws Exception {
		ServiceProvider services = BoxTests.login();
		// The invoker is a worker, and await also waits for its done() on the event thread, so the
		// session is active afterwards.
		OrganisationImportInvoker organisationImport = new OrganisationImportInvoker(BoxTests.parse(BoxTests.box("Urvalsbolaget AB")).getChild("organisation"));
		organisationImport.start();
		BoxTests.await(organisationImport);
		Session session = HandlerFactory.getSessionHandler().getActiveSession();

		// A second parse keeps these nodes apart from the tree already imported. Its first voucher
		// series is A, with two vouchers.
		XmlNode series = BoxTests.parse(BoxTests.box("Urvalsbolaget AB")).getXmlNodeByPath("organisation/financial-years/year/vouchers/voucher-number-series");
		// Setting the number attribute again replaces A, so the vouchers claim a series the open
		// year does not have yet.
		series.addAttribute("number", "D");
		List<VoucherNode> selected = new ArrayList<VoucherNode>();
		for (XmlNode voucher : series.getChildren("voucher")) {
			selected.add(new VoucherNode(voucher));
		}
		ImportSelectedVouchersAction action = new ImportSelectedVouchersAction();
		action.setup(selected);
		for (VoucherNode node : selected) {
			action.performTaskForEntity(node);
		}
		// done() runs after the last entity, as when the action runs by itself.
		action.done();

		// Both selected vouchers end up in the newly made series D.
		assertEquals(2, services.getVoucherService().getVouchers(session.getOrganisation().getDatabaseName(), session.getFinancialYear().getId(), "D").size());

		// The answer is static and shared with every later test, so it is restored in finally even
		// if the loop throws.
		AnsweringDialogDisplayer.answer = NotifyDescriptor.CANCEL_OPTION;
		try {
			action.setup(selected);
			for (VoucherNode node : selected) {
				action.performTaskForEntity(node);
			}
		} finally {
			AnsweringDialogDisplayer.answer = NotifyDescriptor.YES_OPTION;
		}
		// A keeps the two vouchers from the box import and D keeps two. The cancelled pass
		// therefore added nothing anywhere.
		for (String number : List.of("A", "D")) {
			assertEquals(2, services.getVoucherService().getVouchers(session.getOrganisation().getDatabaseName(), session.getFinancialYear().getId(), number).size(), number);
		}
	}
}
