/*
 * Merges voucher series inside the parsed preview XML only, with no database involved. The second
 * series, B, is folded into the first, A. Its vouchers are renumbered after A's highest number, or
 * from 1 when A is empty, and B's element is removed. The first test also checks that the import
 * action is disabled for a series when no session is open.
 */
package se.calrelix.venus.box.action;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.box.BoxTests;
import se.calrelix.venus.box.node.VoucherNumberSeriesNode;
import se.digitman.lightxml.XmlNode;

/**
 * B9: series B is merged into series A of the preview, numbered after A's last voucher, or from 1
 * when A has none. With no open organisation the series menu still builds, its import disabled.
 */
class MergeSeriesActionTest {

	@Test
	void mergesTheSeriesIntoTheOtherOne() {
		XmlNode vouchers = BoxTests.parse(BoxTests.box("Sammanbolaget AB")).getXmlNodeByPath("organisation/financial-years/year/vouchers");
		// With no active session there is nowhere to import into, which the isEnabled check
		// expects.
		HandlerFactory.getSessionHandler().closeActiveSession();
		assertFalse(new NodeImportAction(vouchers.getChild("voucher-number-series")).isEnabled());
		// Index 1 is series B. Building the action on B makes A the target.
		new MergeSeriesAction(new VoucherNumberSeriesNode(vouchers.getChildren("voucher-number-series").get(1))).performTask();

		assertEquals(1, vouchers.getChildren("voucher-number-series").size());
		List<String> numbers = new ArrayList<String>();
		for (XmlNode voucher : vouchers.getChild("voucher-number-series").getChildren("voucher")) {
			numbers.add(voucher.getAttribute("number") + " " + voucher.getAttribute("label"));
		}
		// A's 1 and 2 keep their numbers, and B's only voucher becomes 3.
		assertEquals(List.of("1 Försäljning", "2 Kontorsmateriel", "3 Kontant"), numbers);
	}

	@Test
	void mergesIntoASeriesWithoutVouchers() {
		XmlNode vouchers = BoxTests.parse(BoxTests.box("Tomseriebolaget AB")).getXmlNodeByPath("organisation/financial-years/year/vouchers");
		XmlNode empty = vouchers.getChild("voucher-number-series");
		// A is emptied first, which forces the numbering to start over.
		for (XmlNode voucher : empty.getChildren("voucher")) {
			empty.removeChild(voucher);
		}
		new MergeSeriesAction(new VoucherNumberSeriesNode(vouchers.getChildren("voucher-number-series").get(1))).performTask();

		// With no earlier number in A, B's voucher is numbered 1.
		assertEquals("1 Kontant", empty.getChild("voucher").getAttribute("number") + " " + empty.getChild("voucher").getAttribute("label"));
	}
}
