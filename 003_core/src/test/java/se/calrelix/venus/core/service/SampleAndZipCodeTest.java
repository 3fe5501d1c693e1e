/*
 * Checks the sample organisation document that the organisation service returns, and the zip code
 * lookups for Sweden, Finland, Åland, Norway and Denmark. The sample test creates a tryout key and
 * sets it on a provider of its own before asking for the document, then parses the XML text with
 * lightxml into a node tree. The zip code test uses only static factories and resource maps, with
 * no provider.
 */
package se.calrelix.venus.core.service;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.List;

import org.junit.jupiter.api.Test;

import se.calrelix.venus.core.domain.support.Country;
import se.calrelix.venus.core.domain.support.ZipCode;
import se.calrelix.venus.core.domain.support.ZipCodeFactory;
import se.calrelix.venus.core.domain.support.resource.SupportResourceProvider;
import se.calrelix.venus.core.service.remote.RemoteServiceProvider;
import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlNode;

/**
 * C19: the sample organisation's box document and the zip codes of the Nordic countries.
 */
class SampleAndZipCodeTest {

	@Test
	void sampleBoxHoldsTheSampleOrganisation() {
		ServiceProvider provider = new RemoteServiceProvider("local");
		// The key must be set before getSampleBox is called.
		provider.setLicenceKey(provider.getLicenceService().createTryout("Exempelbolaget AB", "Per Ek", "Gatan 8", "888 88", "Gävle", "SE", "per@example.com", "026-8888"));
		// The document is returned as a string, so it is parsed here into a tree whose root holds
		// the organisation.
		XmlNode box = new DocumentToXmlNodeParser(new StringReader(provider.getOrganisationService().getSampleBox())).parse();

		XmlNode organisation = box.getChild("organisation");
		assertEquals("Övningsföretaget AB", organisation.getAttribute("name"));
		assertEquals(1, organisation.getChild("financial-years").getChildren("year").size());
		// The path runs from the organisation node through its first year to the voucher number
		// series.
		assertFalse(organisation.getXmlNodeByPath("financial-years/year/vouchers/voucher-number-series").getChildren("voucher").isEmpty());
		assertEquals(3, organisation.getChild("customers").getChildren("customer").size());
		assertEquals(3, organisation.getXmlNodeByPath("articles/article-list").getChildren("article").size());
	}

	@Test
	void zipCodesGiveTheirCityPerCountry() {
		// getByZip takes a Swedish code without its space.
		ZipCode stockholm = ZipCodeFactory.getByZip("11151");
		assertEquals("Stockholm", stockholm.getCity());
		// Formatting for SE puts a space after the third digit: 11151 gives "111 51".
		assertEquals("111 51", stockholm.getFormatedZip(Country.SE));
		// The lookup by country accepts the spaced form.
		assertEquals("Malmö", ZipCodeFactory.getByCountryZip(Country.SE, "211 21").getCity());
		assertEquals(List.of("Helsinki", "Mariehamn"), List.of(ZipCodeFactory.getByCountryZip(Country.FI, "00100").getCity(), ZipCodeFactory.getByCountryZip(Country.AX, "22100").getCity()));
		// Only a non-empty city is checked for NO and DK.
		assertFalse(ZipCodeFactory.getByCountryZip(Country.NO, "0150").getCity().isEmpty());
		assertFalse(ZipCodeFactory.getByCountryZip(Country.DK, "1050").getCity().isEmpty());
		// An unknown code gives an empty city, not null.
		assertEquals("", ZipCodeFactory.getByCountryZip(Country.SE, "999 99").getCity());
		// The Swedish map is keyed by the spaced form of the code.
		assertEquals("Umeå", SupportResourceProvider.ZIP_CODES_SE.getZipCodeMap().get("903 25"));
	}
}
