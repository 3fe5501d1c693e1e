/*
 * Tests SieToBoxConverter on SIE text written to a temporary file in code page 437, as real files
 * are. One test converts a two-year file and checks organisation, address, years, accounts and
 * vouchers in the tree. The other checks that bad input is reported as SieXmlException.
 */
package se.calrelix.siexml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import se.digitman.lightxml.XmlNode;

class SieToBoxConverterTest {

	@TempDir
	Path dir;

	private File write(String sie) throws IOException {

		Path file = dir.resolve("test.se");
		Files.write(file, sie.getBytes(Charset.forName("IBM437")));
		return file.toFile();
	}

	@Test
	void convertsTwoYearsWithAccountsAndVouchers() throws IOException {

		// The #RAR lines come in reverse order, the second voucher has an empty series and number
		// and a 2023 date, and the first #TRANS carries an object list containing a space.
		XmlNode box = new SieToBoxConverter(write("""
			#FLAGGA 0
			#PROGRAM "Annat program" 1.0
			#FORMAT PC8
			#GEN 20240301 "Anna"
			#SIETYP 4
			#FTYP AB
			#ORGNR 556677-8899
			#ADRESS "Anna Ek" "Box 1" "211 20 Malmö" "040-123"
			#FNAMN "Ek och Söner AB"
			#RAR 0 20240101 20241231
			#RAR -1 20230101 20231231
			#KONTO 1930 "Företagskonto"
			#KONTO 3010 "Försäljning"
			#SRU 1930 7281
			#IB 0 1930 1000.00
			#IB -1 1930 500
			#VER A 7 20240115 "Sålt \\"mycket\\" idag" 20240116 "AB"
			{
			   #TRANS 1930 {1 "100"} 250.00 "" "Insättning på bank"
			   #TRANS 3010 {} -250.00
			}
			#VER "" "" 20230510 "Gammal"
			{
			#RTRANS 1930 {} 10.00
			#TRANS 1930 {} 10.00
			#TRANS 3010 {} -10.00
			#BTRANS 3010 {} -5.00
			}
			""")).parse().getRoot();

		assertEquals(SieToBoxConverter.DEFAULT_NAMESPACE.getValue(), box.getAttribute("xmlns"));
		assertEquals("Annat program", box.getXmlNodeByPath("identifiers/program").getAttribute("name"));
		assertEquals("2024-03-01", box.getXmlNodeByPath("identifiers/generated").getAttribute("date"));
		XmlNode organisation = box.getChild("organisation");
		assertEquals("Ek och Söner AB", organisation.getAttribute("name"));
		assertEquals("AB", organisation.getAttribute("organisation-type"));
		assertEquals("556677-8899", organisation.getChild("corporate-identity-number").getText());
		// The postal address "211 20 Malmö" is split into zip and city.
		assertEquals("211 20", organisation.getXmlNodeByPath("address/zip").getText());
		assertEquals("Malmö", organisation.getXmlNodeByPath("address/city").getText());

		List<XmlNode> years = organisation.getXmlNodeByPath("financial-years").getChildren("year");
		// The years come out sorted by start date even though #RAR 0 came before #RAR -1.
		assertEquals(List.of("2023-01-01", "2024-01-01"), years.stream().map(year -> year.getAttribute("begins")).toList());
		// "#IB -1 1930 500" comes out as "500.0" on year 2023's first account, 1930.
		assertEquals("500.0", years.get(0).getXmlNodeByPath("accounts/account").getAttribute("opening-balance"));
		XmlNode account = years.get(1).getXmlNodeByPath("accounts/account");
		assertEquals("Företagskonto", account.getAttribute("label"));
		assertEquals("1000.0", account.getAttribute("opening-balance"));
		assertEquals("7281", account.getChild("sru").getText());

		XmlNode voucher = years.get(1).getXmlNodeByPath("vouchers/voucher-number-series/voucher");
		assertEquals("7", voucher.getAttribute("number"));
		assertEquals("Sålt \"mycket\" idag", voucher.getAttribute("label"));
		assertEquals("2024-01-15", voucher.getAttribute("voucher-date"));
		assertEquals("2024-01-16", voucher.getAttribute("registration-date"));
		assertEquals("AB", voucher.getAttribute("signature"));
		XmlNode transaction = voucher.getChild("transaction");
		assertEquals("1", transaction.getAttribute("row"));
		// "250.00" is normalised to "250.0".
		assertEquals("250.0", transaction.getAttribute("balance"));
		assertEquals("Insättning på bank", transaction.getAttribute("label"));

		// An empty series and number are filled in; #RTRANS and #BTRANS add no rows.
		XmlNode series = years.get(0).getXmlNodeByPath("vouchers/voucher-number-series");
		assertEquals("A", series.getAttribute("number"));
		assertEquals("1", series.getChild("voucher").getAttribute("number"));
		// The voucher holds only its two #TRANS rows.
		assertEquals(2, series.getChild("voucher").getChildren("transaction").size());
	}

	@ParameterizedTest
	@ValueSource(strings = { "#FNAMN \"AB\"\n#VER A 1 20240115\n{\n#TRANS 1930 {} tio\n}", "#FNAMN \"AB\"\n#RAR 0 2024-01-01 2024-12-31",
		"<box><organisation name=\"AB\"/></box>" })
	void badInputGivesSieXmlException(String sie) throws IOException {

		File file = write(sie);
		assertThrows(SieXmlException.class, () -> new SieToBoxConverter(file).parse());
	}
}
