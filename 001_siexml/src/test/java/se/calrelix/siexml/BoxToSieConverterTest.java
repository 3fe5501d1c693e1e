/*
 * Tests BoxToSieConverter against one fixed box document. Each test parses the document, converts
 * it to one SieType and checks the lines of the resulting SIE text. HEAD and BALANCES are subsets
 * checked with containsAll, so other lines may also be present. Absent records are checked by
 * their label prefix through has.
 */
package se.calrelix.siexml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlDocument;

class BoxToSieConverterTest {

	/*
	 * Two years; in 2024 voucher A2 replaced a version with other amounts, so its rows are added
	 * and the old rows removed. The root carries the namespace attributes that must be removed.
	 */
	private static final String BOX = """
		<box xmlns="http://www.calrelix.se/box" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xsi:schemaLocation="http://www.calrelix.se/box box.xsd">
		<identifiers><program name="Prog" version="2"/><generated date="2024-03-01" by="Anna"/></identifiers>
		<organisation name="Test &amp; Co" organisation-type="AB">
		<corporate-identity-number>556677-8899</corporate-identity-number>
		<financial-years>
		<year begins="2023-01-01" ends="2023-12-31"><accounts accounting-plan-type="EUBAS97">
		<account number="1930" label="Bank" opening-balance="500.0"/>
		</accounts></year>
		<year begins="2024-01-01" ends="2024-12-31"><accounts accounting-plan-type="EUBAS97">
		<account number="1930" label="Företagskonto" opening-balance="1000.0"><sru>7281</sru></account>
		<account number="2440" label="Leverantörsskulder" opening-balance="-400.0"/>
		<account number="3010" label="Försäljning"/>
		<account number="6110" label="Kontorsmaterial"/>
		</accounts>
		<vouchers><voucher-number-series number="A" label="Huvudbok">
		<voucher number="1" label="Sålt &quot;mycket&quot;" voucher-date="2024-01-15" registration-date="2024-01-16" signature="AB">
		<transaction row="1" account-number="1930" balance="250.0" label="Kontant betalt"/>
		<transaction row="2" account-number="3010" balance="-250.0"/>
		</voucher>
		<voucher number="2" label="Papper" voucher-date="2024-02-10" registration-date="2024-02-12">
		<transaction row="1" account-number="6110" balance="100.0"/>
		<transaction row="2" account-number="1930" balance="-100.0"/>
		<substituted-voucher number="2" label="Papper" voucher-date="2024-02-10" registration-date="2024-02-10">
		<transaction row="1" account-number="6110" balance="80.0"/>
		<transaction row="2" account-number="1930" balance="-80.0"/>
		</substituted-voucher>
		</voucher>
		</voucher-number-series></vouchers>
		</year>
		</financial-years>
		</organisation>
		</box>
		""";

	/**
	 * The header lines expected for every type. #FNAMN carries the decoded "&" of the XML. 1930
	 * carries its 2024 label, not "Bank".
	 */
	private static final List<String> HEAD = List.of("#FLAGGA 0", "#PROGRAM \"Prog\" \"2\"", "#FORMAT PC8",
		"#GEN 20240301 \"Anna\"", "#FTYP AB", "#ORGNR 556677-8899", "#FNAMN \"Test & Co\"",
		"#RAR -1 20230101 20231231", "#RAR 0 20240101 20241231", "#KPTYP EUBAS97",
		"#KONTO 1930 \"Företagskonto\"", "#KONTO 6110 \"Kontorsmaterial\"", "#SRU 1930 7281");

	/**
	 * The expected year balances. 2024's #UB for 1930 is 1000 + 250 - 100 = 1150; it uses voucher
	 * A2's current 100, not the 80 of its substituted version. 2023 has no vouchers, so its #UB
	 * equals its #IB of 500.
	 */
	private static final List<String> BALANCES = List.of("#IB -1 1930 500.00", "#UB -1 1930 500.00",
		"#IB 0 1930 1000.00", "#IB 0 2440 -400.00", "#UB 0 1930 1150.00", "#UB 0 2440 -400.00",
		"#RES 0 3010 -250.00", "#RES 0 6110 100.00");

	private static List<String> convert(SieType sieType) {

		XmlDocument box = new XmlDocument(new DocumentToXmlNodeParser(BOX).parse());
		// The text is split on "\n", so each list element is one line, compared without its line
		// end.
		return List.of(new BoxToSieConverter(box, sieType).parse().split("\n"));
	}

	private static boolean has(List<String> sie, String label) {

		// The trailing space matches the label as a whole, so a label that merely starts with the
		// same letters does not count.
		return sie.stream().anyMatch(line -> line.startsWith(label + " "));
	}

	@Test
	void sie1HasYearBalancesOnly() {

		List<String> sie = convert(SieType.SIE1);
		assertEquals("#FLAGGA 0", sie.get(0));
		assertTrue(sie.containsAll(HEAD), sie::toString);
		assertTrue(sie.containsAll(BALANCES), sie::toString);
		assertTrue(sie.contains("#SIETYP 1"));
		// SIE 1 carries only year balances: no period balances, no vouchers and no #OMFATTN.
		assertFalse(has(sie, "#PSALDO") || has(sie, "#VER") || has(sie, "#OMFATTN"), sie::toString);
	}

	@ParameterizedTest
	@EnumSource(names = { "SIE2", "SIE3" })
	void sie2And3AddTheChangeOfEachMonth(SieType sieType) {

		List<String> sie = convert(sieType);
		assertTrue(sie.containsAll(HEAD) && sie.containsAll(BALANCES), sie::toString);
		// The monthly changes in 2024: 1930 is +250 in January and -100 in February, 3010 is -250
		// in January and 6110 is +100 in February.
		assertTrue(sie.containsAll(List.of("#SIETYP " + sieType.getLabel(), "#OMFATTN 20240301",
			"#PSALDO 0 202401 1930 {} 250.00", "#PSALDO 0 202402 1930 {} -100.00",
			"#PSALDO 0 202401 3010 {} -250.00", "#PSALDO 0 202402 6110 {} 100.00")), sie::toString);
		// Exactly four #PSALDO lines, so none is written for 2440, which has no rows, or for 2023.
		assertEquals(4, sie.stream().filter(line -> line.startsWith("#PSALDO")).count(), sie::toString);
		assertFalse(has(sie, "#VER"));
	}

	@Test
	void sie4eHasBalancesAndVouchersWithTheirHistory() {

		List<String> sie = convert(SieType.SIE4E);
		assertTrue(sie.containsAll(HEAD) && sie.containsAll(BALANCES), sie::toString);
		assertTrue(sie.contains("#SIETYP 4"));
		assertFalse(has(sie, "#PSALDO"));
		// The sublist runs from the first #VER to the end of the output, so the expected block
		// must also be the last lines of the file.
		String vouchers = String.join("\n", sie.subList(sie.indexOf("#VER \"A\" 1 20240115 \"Sålt \\\"mycket\\\"\" 20240116 \"AB\""), sie.size()));
		// A1 has no history, so its rows are plain #TRANS; the "" fills the empty row date before
		// the text. A2 pairs each current row as #RTRANS then #TRANS, and ends with one #BTRANS
		// for each row of the substituted version.
		assertEquals("""
			#VER "A" 1 20240115 "Sålt \\"mycket\\"" 20240116 "AB"
			{
			#TRANS 1930 {} 250.00 "" "Kontant betalt"
			#TRANS 3010 {} -250.00
			}
			#VER "A" 2 20240210 "Papper" 20240212
			{
			#RTRANS 6110 {} 100.00
			#TRANS 6110 {} 100.00
			#RTRANS 1930 {} -100.00
			#TRANS 1930 {} -100.00
			#BTRANS 6110 {} 80.00
			#BTRANS 1930 {} -80.00
			}""", vouchers);
	}

	@Test
	void sie4iHasVouchersWithoutBalances() {

		List<String> sie = convert(SieType.SIE4I);
		assertTrue(sie.containsAll(HEAD), sie::toString);
		assertTrue(sie.contains("#SIETYP 4") && sie.contains("#TRANS 3010 {} -250.00"), sie::toString);
		// SIE 4I keeps the header and the vouchers but drops every balance record.
		assertFalse(has(sie, "#IB") || has(sie, "#UB") || has(sie, "#RES") || has(sie, "#PSALDO"), sie::toString);
	}
}
