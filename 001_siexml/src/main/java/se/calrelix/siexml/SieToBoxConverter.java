/*
 * Turns a SIE file, read from code page 437, into a box-format XML tree. parse makes one pass over
 * the lines and splits each into fields. It gathers program, organisation, year, account, SRU,
 * opening-balance and voucher records into the instance fields, and attaches each #TRANS row to
 * the most recent #VER. Only after that pass does createBox build the tree: it puts vouchers into
 * years by their date and into series, sorts the years by start date, and gives every year the
 * full account list. Nothing is reset between calls, so a second parse on the same instance adds
 * the file's records again to the same nodes and lists.
 */
package se.calrelix.siexml;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.calrelix.siexml.util.SieEncodingParser;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

/**
 * SieToBoxConverter: Converts a SIE file (type 1 to 4, PC8) to a document in box-format.
 */
public class SieToBoxConverter {

	public static final Map.Entry<String, String> DEFAULT_NAMESPACE = Map.entry("xmlns", "http://www.calrelix.se/box");
	public static final Map.Entry<String, String> SCHEMA_NAMESPACE = Map.entry("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
	/**
	 * schemaLocation holds namespace and schema file as one space-separated pair, so this value
	 * reads "<box namespace> box.xsd".
	 */
	public static final Map.Entry<String, String> SCHEMA_LOCATION = Map.entry("xsi:schemaLocation", DEFAULT_NAMESPACE.getValue() + " box.xsd");

	/**
	 * Series of a voucher whose #VER leaves the series empty, as SIE 4I allows.
	 */
	private static final String DEFAULT_SERIES = "A";

	/**
	 * Postal number and town of an #ADRESS, e.g. "211 20 Malmö".
	 */
	private static final Pattern POSTAL_ADDRESS = Pattern.compile("(\\d{3} ?\\d{2})\\s+(.*)");

	private final File file;

	/**
	 * These two nodes are filled while lines are read and are put under the root only in
	 * createBox. The name attribute of organisationNode is also the test that the file had an
	 * #FNAMN.
	 */
	private final XmlNode identifiersNode = NodeFactory.createNode("identifiers");
	private final XmlNode organisationNode = NodeFactory.createNode("organisation");
	/** Years by their SIE year number ("0", "-1" ...). */
	private final Map<String, XmlNode> yearNodes = new LinkedHashMap<>();
	/**
	 * Stays null without #KPTYP, and then no accounting-plan-type attribute is written. With
	 * several #KPTYP lines the last one wins.
	 */
	private String accountingPlanType;
	/**
	 * Insertion order is the order of accounts in every year. A repeated #KONTO keeps its first
	 * position but takes the last label.
	 */
	private final Map<String, String> accountLabels = new LinkedHashMap<>();
	/**
	 * One account may carry several SRU codes, kept in file order.
	 */
	private final Map<String, List<String>> sruCodes = new HashMap<>();
	/**
	 * Keyed by the year node object, not by its SIE year number. The inner map goes from account
	 * number to the normalised amount string.
	 */
	private final Map<XmlNode, Map<String, String>> openingBalances = new IdentityHashMap<>();
	/**
	 * Kept in file order. Each voucher's series node and its final number are decided only in
	 * createBox, once all years are known.
	 */
	private final List<Voucher> vouchers = new ArrayList<>();

	/**
	 * Series and number are held apart from the node because the number attribute can only be set
	 * after the series is found.
	 */
	private record Voucher(String series, String number, XmlNode node) {}

	/**
	 * Constructor.
	 * 
	 * @param file
	 *            SIE file to convert.
	 */
	public SieToBoxConverter(File file) {

		this.file = file;
	}

	/**
	 * Reads the file and builds the box-document.
	 * 
	 * @return the document, its root carrying the box namespace and schema attributes.
	 * @throws SieXmlException
	 *             if the file cannot be read or is not valid SIE.
	 */
	public XmlDocument parse() {

		try {
			// The voucher that #TRANS rows join. A #TRANS before any #VER throws
			// NullPointerException on this null, and the catch below turns that into
			// SieXmlException.
			XmlNode voucherNode = null;

			// Splitting on "\r?\n" accepts both CR LF and bare LF line ends. The whole file is
			// decoded into memory first.
			for (String line : new SieEncodingParser(file).cp437ToUtf8().split("\r?\n")) {

				// The lines "{" and "}" around a voucher become one-field lists that fall into
				// default, so voucher membership is tracked only through voucherNode.
				List<String> fields = split(line);

				if (fields.isEmpty()) {
					continue;
				}
				// Unknown records, #RTRANS (the #TRANS after it carries the row) and #BTRANS are skipped.
				switch (fields.get(0)) {
				case "#PROGRAM" -> {
					XmlNode programNode = NodeFactory.createNode("program");
					programNode.addAttribute("name", field(fields, 1));
					programNode.addAttribute("version", field(fields, 2));
					identifiersNode.addChild(programNode);
				}
				case "#GEN" -> {
					XmlNode generatedNode = NodeFactory.createNode("generated");
					// date() needs YYYYMMDD; a missing or malformed date throws and aborts the
					// whole parse.
					generatedNode.addAttribute("date", date(field(fields, 1)));
					generatedNode.addAttribute("by", field(fields, 2));
					identifiersNode.addChild(generatedNode);
				}
				case "#FNAMN" -> organisationNode.addAttribute("name", field(fields, 1));
				case "#FTYP" -> organisationNode.addAttribute("organisation-type", field(fields, 1));
				case "#ORGNR" -> organisationNode.addChild(NodeFactory.createNode("corporate-identity-number", field(fields, 1)));
				case "#ADRESS" -> addAddress(fields);
				// The SIE year number ("0", "-1") is the key. A repeated number replaces the
				// earlier year node but keeps its position in the map.
				case "#RAR" -> {
					XmlNode yearNode = NodeFactory.createNode("year");
					yearNode.addAttribute("begins", date(field(fields, 2)));
					yearNode.addAttribute("ends", date(field(fields, 3)));
					yearNodes.put(field(fields, 1), yearNode);
				}
				case "#KPTYP" -> accountingPlanType = field(fields, 1);
				case "#KONTO" -> accountLabels.put(field(fields, 1), field(fields, 2));
				case "#SRU" -> sruCodes.computeIfAbsent(field(fields, 1), number -> new ArrayList<>()).add(field(fields, 2));
				// An #IB whose year number has no earlier #RAR is dropped, so #RAR must come
				// first. For example, "#IB -1 1930 500" stores "500.0" for account 1930 under year
				// -1.
				case "#IB" -> {
					if (yearNodes.containsKey(field(fields, 1))) {
						openingBalances.computeIfAbsent(yearNodes.get(field(fields, 1)), year -> new HashMap<>())
							.put(field(fields, 2), amount(field(fields, 3)));
					}
				}
				// #VER fields are series, number, date, label, registration date and signature.
				// The last two are optional and are left off when empty.
				case "#VER" -> {
					voucherNode = NodeFactory.createNode("voucher");
					voucherNode.addAttribute("label", field(fields, 4));
					voucherNode.addAttribute("voucher-date", date(field(fields, 3)));
					if (!field(fields, 5).isEmpty()) {
						voucherNode.addAttribute("registration-date", date(field(fields, 5)));
					}
					if (!field(fields, 6).isEmpty()) {
						voucherNode.addAttribute("signature", field(fields, 6));
					}
					// The number is stored as read, even if empty. createBox numbers it.
					vouchers.add(new Voucher(field(fields, 1).isEmpty() ? DEFAULT_SERIES : field(fields, 1), field(fields, 2), voucherNode));
				}
				case "#TRANS" -> {
					XmlNode transactionNode = NodeFactory.createNode("transaction");
					// The row is the count of #TRANS already on this voucher plus one, so rows run
					// 1, 2, ... #RTRANS and #BTRANS lines don't count, because they never reach
					// here.
					transactionNode.addAttribute("row", voucherNode.getChildren("transaction").size() + 1);
					transactionNode.addAttribute("account-number", field(fields, 1));
					// Field 2 is the object list, which is not carried over. Field 5 is the row
					// text.
					transactionNode.addAttribute("balance", amount(field(fields, 3)));
					if (!field(fields, 5).isEmpty()) {
						transactionNode.addAttribute("label", field(fields, 5));
					}
					voucherNode.addChild(transactionNode);
				}
				default -> {
				}
				}
			}
		} catch (IOException | RuntimeException ex) {

			// Catches read errors and every RuntimeException from the pass, such as a bad date, a
			// non-numeric amount or a #TRANS with no #VER. Each is reported as SieXmlException
			// with the cause's message.
			throw new SieXmlException("Filen " + file + " kunde inte läsas som SIE: " + ex.getMessage(), ex);
		}
		// Input that parses without error but has no #FNAMN, such as an XML file whose lines match
		// no record, is rejected here.
		if (!organisationNode.hasAttribute("name")) {
			throw new SieXmlException("Filen " + file + " saknar #FNAMN och är ingen SIE-fil.", null);
		}
		return new XmlDocument(createBox());
	}

	private XmlNode createBox() {

		XmlNode boxNode = NodeFactory.createNode("box");
		boxNode.addAttribute(DEFAULT_NAMESPACE.getKey(), DEFAULT_NAMESPACE.getValue());
		boxNode.addAttribute(SCHEMA_NAMESPACE.getKey(), SCHEMA_NAMESPACE.getValue());
		boxNode.addAttribute(SCHEMA_LOCATION.getKey(), SCHEMA_LOCATION.getValue());
		boxNode.addChild(identifiersNode);
		boxNode.addChild(organisationNode);

		// This is a copy, so getYear can add calendar years without touching yearNodes. These
		// added years are then sorted and written like the others.
		List<XmlNode> years = new ArrayList<>(yearNodes.values());
		// Year node to its vouchers element, created with the first voucher dated in that year.
		Map<XmlNode, XmlNode> vouchersNodes = new IdentityHashMap<>();

		for (Voucher voucher : vouchers) {

			XmlNode vouchersNode = vouchersNodes.computeIfAbsent(getYear(years, voucher.node().getAttribute("voucher-date")),
				year -> NodeFactory.createNode("vouchers"));
			XmlNode seriesNode = null;

			// Finds this voucher's series within the year. Series are created in the order their
			// first voucher appears.
			for (XmlNode node : vouchersNode.getChildren("voucher-number-series")) {
				if (node.getAttribute("number").equals(voucher.series())) {
					seriesNode = node;
				}
			}
			if (seriesNode == null) {
				seriesNode = NodeFactory.createNode("voucher-number-series");
				seriesNode.addAttribute("number", voucher.series());
				vouchersNode.addChild(seriesNode);
			}
			// SIE 4I may leave the number empty; the voucher then gets the next one in its series.
			voucher.node().addAttribute("number", voucher.number().isEmpty()
				? String.valueOf(seriesNode.getChildren("voucher").size() + 1) : voucher.number());
			// The number was set before the voucher joins the series, so the count above leaves it
			// out. For example, a series already holding voucher "7" gives an empty-numbered
			// voucher the number "2", since the count is 1. Explicit numbers are never checked
			// against the count.
			seriesNode.addChild(voucher.node());
		}

		XmlNode financialYearsNode = NodeFactory.createNode("financial-years");
		// Dates are ISO yyyy-MM-dd strings, so text order is date order; "2023-01-01" sorts before
		// "2024-01-01".
		years.sort(Comparator.comparing(year -> year.getAttribute("begins")));

		for (XmlNode yearNode : years) {

			// Every year lists every #KONTO account, whether or not the account has a balance or a
			// voucher row in that year.
			XmlNode accountsNode = NodeFactory.createNode("accounts");
			if (accountingPlanType != null) {
				accountsNode.addAttribute("accounting-plan-type", accountingPlanType);
			}
			for (Map.Entry<String, String> account : accountLabels.entrySet()) {

				XmlNode accountNode = NodeFactory.createNode("account");
				accountNode.addAttribute("number", account.getKey());
				accountNode.addAttribute("label", account.getValue());
				// A year with no #IB, including a calendar year added by getYear, finds an empty
				// map here, so its accounts get no opening-balance.
				String openingBalance = openingBalances.getOrDefault(yearNode, Map.of()).get(account.getKey());
				if (openingBalance != null) {
					accountNode.addAttribute("opening-balance", openingBalance);
				}
				for (String code : sruCodes.getOrDefault(account.getKey(), List.of())) {
					accountNode.addChild(NodeFactory.createNode("sru", code));
				}
				accountsNode.addChild(accountNode);
			}
			yearNode.addChild(accountsNode);
			// A year with no vouchers gets no vouchers element.
			if (vouchersNodes.containsKey(yearNode)) {
				yearNode.addChild(vouchersNodes.get(yearNode));
			}
			financialYearsNode.addChild(yearNode);
		}
		// Added last, so financial-years follows the identity number, address and phone children
		// that parse already put on the organisation.
		organisationNode.addChild(financialYearsNode);

		return boxNode;
	}

	/*
	 * The year that holds the date. A file without #RAR (allowed in SIE 4I) gets the calendar
	 * year of the date.
	 */
	private XmlNode getYear(List<XmlNode> years, String date) {

		// Plain string comparison works because both sides are ISO dates, and both ends are
		// inclusive. The first year in list order that contains the date wins.
		for (XmlNode yearNode : years) {
			if (yearNode.getAttribute("begins").compareTo(date) <= 0 && yearNode.getAttribute("ends").compareTo(date) >= 0) {
				return yearNode;
			}
		}
		// A date outside every year, for example "2023-05-10", gets a new year from "2023-01-01"
		// to "2023-12-31". That year is added to the list, so later vouchers from the same year
		// find it.
		XmlNode yearNode = NodeFactory.createNode("year");
		yearNode.addAttribute("begins", date.substring(0, 4) + "-01-01");
		yearNode.addAttribute("ends", date.substring(0, 4) + "-12-31");
		years.add(yearNode);
		return yearNode;
	}

	/*
	 * #ADRESS contact address-line postal-address phone.
	 */
	private void addAddress(List<String> fields) {

		XmlNode addressNode = NodeFactory.createNode("address");
		addressNode.addAttribute("label", "invoice");
		// "211 20 Malmö" gives zip "211 20" and city "Malmö", and "21120 Malmö" matches as well.
		// Text that does not match becomes the city alone, with no zip.
		Matcher postalAddress = POSTAL_ADDRESS.matcher(field(fields, 3));
		addText(addressNode, "contact", field(fields, 1));
		addText(addressNode, "address-line", field(fields, 2));
		addText(addressNode, "zip", postalAddress.matches() ? postalAddress.group(1) : "");
		addText(addressNode, "city", postalAddress.matches() ? postalAddress.group(2) : field(fields, 3));
		// When contact, address line and postal address are all empty, no address element is
		// added.
		if (!addressNode.getChildren().isEmpty()) {
			organisationNode.addChild(addressNode);
		}
		// The phone is a sibling of the address under the organisation, not a child of it.
		if (!field(fields, 4).isEmpty()) {
			XmlNode phoneNode = NodeFactory.createNode("phone", field(fields, 4));
			phoneNode.addAttribute("label", "phone");
			organisationNode.addChild(phoneNode);
		}
	}

	private static void addText(XmlNode node, String name, String text) {

		// Empty texts are skipped, so no empty elements are written.
		if (!text.isEmpty()) {
			node.addChild(NodeFactory.createNode(name, text));
		}
	}

	/*
	 * Splits a SIE line into its fields. A quoted field may hold spaces and \" for a quote; an
	 * object list {...} is one field.
	 */
	private static List<String> split(String line) {

		List<String> fields = new ArrayList<>();
		int i = 0;

		while (i < line.length()) {

			// Whitespace only separates fields; runs of it produce no empty fields.
			if (Character.isWhitespace(line.charAt(i))) {
				i++;
			} else if (line.charAt(i) == '"') {
				// A quoted field runs to the next quote that is not escaped. For \" the backslash
				// is dropped and the quote kept, so "Sålt \"mycket\"" reads as Sålt "mycket". Any
				// other backslash is kept as it is.
				StringBuilder field = new StringBuilder();
				for (i++; i < line.length() && line.charAt(i) != '"'; i++) {
					if (line.startsWith("\\\"", i)) {
						i++;
					}
					field.append(line.charAt(i));
				}
				fields.add(field.toString());
				// Steps past the closing quote. With no closing quote, the field is the rest of
				// the line and i is left past the end.
				i++;
			} else {
				// A field starting with '{' when a '}' follows is scanned from that '}' to the
				// next whitespace, so spaces inside the braces don't split it. {1 "100"} becomes
				// one field with its quotes kept, and {} becomes "{}". Any other field ends at the
				// next whitespace.
				int end = line.charAt(i) == '{' && line.indexOf('}', i) > 0 ? line.indexOf('}', i) : i;
				while (end < line.length() && !Character.isWhitespace(line.charAt(end))) {
					end++;
				}
				fields.add(line.substring(i, end));
				i = end;
			}
		}
		return fields;
	}

	private static String field(List<String> fields, int index) {

		// Absent trailing fields read as "", which is why optional fields are tested with isEmpty.
		// A missing required date reaches date("") and throws.
		return index < fields.size() ? fields.get(index) : "";
	}

	/*
	 * SIE date YYYYMMDD to the box date yyyy-MM-dd.
	 */
	private static String date(String sieDate) {

		// For example, "20240115" parses to 2024-01-15 and is written back as "2024-01-15". A
		// dashed input such as "2024-01-01" throws.
		return LocalDate.parse(sieDate, DateTimeFormatter.BASIC_ISO_DATE).toString();
	}

	private static String amount(String sieAmount) {

		// Normalises the amount text: "1000.00" becomes "1000.0" and "500" becomes "500.0".
		// Non-numeric text such as "tio" throws NumberFormatException.
		return Double.valueOf(sieAmount).toString();
	}
}
