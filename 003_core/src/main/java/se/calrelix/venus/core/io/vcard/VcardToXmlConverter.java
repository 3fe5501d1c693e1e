package se.calrelix.venus.core.io.vcard;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;

import se.calrelix.venus.core.service.remote.VenusRemoteException;
import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

/**
 * <p>
 * Responsible for converting vCard 2.1 and 4.0 formatted text to an xCard vCard
 * 4.0 formatted {@link se.digitman.lightxml.XmlDocument}. Sources that are
 * already xCard are repackaged as they are.
 * </p>
 * <p>
 * Instant messaging extension properties (<tt>X-</tt> followed by one of
 * {@link se.calrelix.venus.core.io.vcard.Constants#IM_EXTENSIONS}) are added as
 * nodes named after the lowercased property name.
 * </p>
 * <p>
 * <b>NOTICE:</b>The encoding of the source given in the constructor is assumed to be
 * UTF-8.
 * </p>
 * <p>
 * <b>NOTE:</b>The vCard group construct does not affect the parser in any way.
 * If you need group comprehension it would be recomended to select the correct
 * vcard before invoking the parser.
 * </p>
 * 
 */
public class VcardToXmlConverter
{
	// the source of the vcard in stream form
	private InputStream inputStream;

	// the main content
	private String version = "2.1";
	private String source;
	private boolean isXml = false;

	// name attribute values
	private static final int SURNAME = 0;
	private static final int GIVEN_NAME = 1;

	// adr attribute values
	private static final int ADDRESS_POST_BOX = 0;
	/**
	 * These indexes follow the vCard ADR component order: post box, extended, street, locality,
	 * region, postal code, country.
	 */
	private static final int ADDRESS_EXT = 1;
	private static final int ADDRESS_STREET = 2;
	private static final int ADDRESS_CITY = 3;
	private static final int ADDRESS_REGION = 4;
	private static final int ADDRESS_ZIP = 5;
	private static final int ADDRESS_COUNTRY = 6;

	/**
	 * Constructs a new {@link VcardToXmlConverter}.
	 * 
	 * @param inputStream
	 *            the stream to get content from
	 */
	public VcardToXmlConverter(InputStream inputStream)
	{
		super();

		try
		{
			this.inputStream = inputStream;
			// This is null when reading failed, and parse then returns a document with only the
			// empty vcards root.
			this.source = setupContent();
		}

		catch (MessagingException e)
		{

		}

	}

	/**
	 * Constructs a new {@link VcardToXmlConverter}.
	 * 
	 * @param file
	 *            the file to get content from
	 */
	public VcardToXmlConverter(File file)
	{
		super();

		try
		{
			this.inputStream = new FileInputStream(file);
			this.source = setupContent();
		}

		catch (MessagingException e)
		{

		}

		catch (FileNotFoundException e)
		{
			// A missing file is rethrown unchecked rather than leaving the source null.
			throw new VenusRemoteException(e);
		}
	}

	/**
	 * <p>
	 * Parses a vCard 2.1, vCard 4.0 or xCard 4.0 {@link java.io.InputStream} passed in
	 * the constructor and returns an xCard 4.0
	 * {@link se.digitman.lightxml.XmlDocument}.
	 * </p>
	 * 
	 * @return the created {@link se.digitman.lightxml.XmlDocument}
	 */

	public XmlDocument parse()
	{
		// create the document
		XmlDocument result = new XmlDocument(NodeFactory.createNode("vcards"));
		result.getHead().addAttribute("encoding", "UTF-8");
		result.getRoot().addAttribute("xmlns",
				"urn:ietf:params:xml:ns:vcard-4.0");

		if (source != null)
		{
			// the card that parsed properties are added to
			XmlNode currentCardNode = NodeFactory.createNode("vcard");

			// if source is already conformant to the
			// xcard schema just repackage it under the vcards root
			if (isXml)
			{
				// when parsing, replace any unecessary whitespace to avoid text
				// nodes
				result.getRoot()
						.addChildren(
								new DocumentToXmlNodeParser(source.replaceAll(
										"\\s{2,}", ""))
										.parse().getChildren("vcard"));
			}

			else
			{
				// remove all folded lines
				source = source.replaceAll("\n\\s+", "");
				// Any lines before the first BEGIN go to a card node that is never attached to the
				// root, so they are dropped.
				for (String currentLine : source.split("\n"))
				{
					// if a new vcard exist, create the node and add it to the
					// root
					if (isLineLabel(currentLine, "BEGIN"))
					{
						currentCardNode = NodeFactory.createNode("vcard");
						result.getRoot().addChild(currentCardNode);
					}

					// parse the lines
					if (isLineLabel(currentLine, "FN"))
						currentCardNode
								.addChild(createFormatedNameNode(currentLine));

					// Labels are matched up to ':' or ';', so "NOTE:" does not match "N" and a
					// line matches at most one property.
					if (isLineLabel(currentLine, "N"))
						currentCardNode.addChild(createNameNode(currentLine));

					if (isLineLabel(currentLine, "ORG"))
						currentCardNode
								.addChild(createOrganisationNode(currentLine));

					if (isLineLabel(currentLine, "TITLE"))
						currentCardNode.addChild(createTitleNode(currentLine));

					if (isLineLabel(currentLine, "TEL"))
						currentCardNode.addChild(createTelephoneNode(
								currentLine, version));

					if (isLineLabel(currentLine, "ADR"))
						currentCardNode.addChild(createAddressNode(currentLine,
								version));

					if (isLineLabel(currentLine, "EMAIL"))
						currentCardNode.addChild(createEmailNode(currentLine));

					if (isLineLabel(currentLine, "URL"))
						currentCardNode.addChild(createUrlNode(currentLine));

					for (String lineLabel : Constants.IM_EXTENSIONS)
						if (isLineLabel(currentLine, "X-" + lineLabel))
						{
							// The IM node is only added when createImExtensionNode returns a node
							// rather than null.
							XmlNode imNode = createImExtensionNode(currentLine);
							if (imNode != null)
								currentCardNode.addChild(imNode);
						}
				}
			}
		}
		return result;
	}

	/**
	 * Does some necessary set up before the source can be
	 * parsed.
	 * 
	 * @return the modified content String, or <tt>null</tt> if it could not be read
	 * @throws MessagingException if a quoted-printable value can not be decoded
	 */
	private String setupContent() throws MessagingException
	{
		// read the string from the source
		try
		{
			Reader reader = new InputStreamReader(inputStream, "UTF-8");

			BufferedReader bufferedReader = new BufferedReader(reader);
			StringBuilder sourceBuilder = new StringBuilder();
			String line;

			// The version is read once for the whole source and the last VERSION line wins, so all
			// cards are parsed with it; the default is "2.1".
			while ((line = bufferedReader.readLine()) != null)
			{
				// determine if source is indeed xml (must adhere to xcard)
				if (line.startsWith("<"))
					isXml = true;

				// Only a value that the card marks as quoted-printable (vCard 2.1) is decoded, after
				// its soft line breaks ('=' at the end of a line) have joined the next lines.
				if (line.indexOf(":") > 0 && line.substring(0, line.indexOf(":")).toUpperCase()
						.contains(Constants.QUOTED_PRINTABLE))
				{
					String nextLine;
					while (line.endsWith("=") && (nextLine = bufferedReader.readLine()) != null)
						line = line.substring(0, line.length() - 1) + nextLine;
					line = line.substring(0, line.indexOf(":") + 1) + new String(MimeUtility.decode(
							new ByteArrayInputStream(line.substring(line.indexOf(":") + 1).getBytes("UTF-8")),
							Constants.QUOTED_PRINTABLE).readAllBytes(), "UTF-8");
				}

				sourceBuilder.append(line);
				sourceBuilder.append("\n");

				// determine the vcard version (needed to parse some attributes)
				if (isLineLabel(line, "VERSION"))
					version = getLineContent(line);
			}

			return unfoldFoldedLines(sourceBuilder.toString());
		}

		catch (UnsupportedEncodingException e)
		{
			return null; // ignore, return null so caller might take
							// appropriate action
		}

		catch (IOException e)
		{
			return null; // ignore, return null so caller might take
							// appropriate action
		}
	}

	/**
	 * Unfolds folded lines, that is, lines continued on the next line after
	 * a line break followed by whitespace.
	 * 
	 * @param formatedContent the string that needs unfolding
	 * @return the unfolded String
	 */
	private String unfoldFoldedLines(String formatedContent)
	{
		// remove each line break followed by whitespace
		return formatedContent.replaceAll("\n\\s+", "");
	}

	/**
	 * Retrieves the actual content of a property, that is, removing property
	 * name and parameters.
	 * 
	 * @param currentLine the line to extract property content from
	 * @return the property content
	 */
	private String getLineContent(String currentLine)
	{
		// The content is everything after the first colon, trimmed. Without a colon indexOf gives
		// -1 and the whole trimmed line is returned. For example, "TEL;WORK:555 12" gives "555
		// 12".
		return currentLine.substring(currentLine.indexOf(":") + 1).trim();
	}

	/**
	 * Checks if the current (given) line is of the specified label. This check
	 * is not sensitive to any lowercase or uppercase strings. While the ordinary vCard
	 * specification only allows upercase labels and parameter names, it also states
	 * that these are not case sensitive.
	 * 
	 * @param currentLine
	 *            the line to check as String
	 * @param label
	 *            the label String of the desired property
	 * @return <tt>true</tt> if the line is of the specified label, otherwise <tt>false</tt>
	 */
	private boolean isLineLabel(String currentLine, String label)
	{
		// Replacing the first ';' lets a line with parameters match too. For example,
		// "tel;work:555" becomes "TEL:WORK:555", which starts with "TEL:".
		return currentLine.trim().toUpperCase().replaceFirst(";", ":")
				.startsWith(label.toUpperCase() + ":");
	}

	/**
	 * Create the formated name node.
	 * 
	 * @param currentLine the current line to retrive the content from
	 * @return the created formated name node
	 */
	private XmlNode createFormatedNameNode(String currentLine)
	{
		return NodeFactory.createNode("fn", getLineContent(currentLine));
	}

	/**
	 * Creates a name node.
	 * 
	 * @param currentLine the current line to retrive the content from
	 * @return the created name node
	 */
	private XmlNode createNameNode(String currentLine)
	{
		XmlNode nameNode = NodeFactory.createNode("n");
		nameNode.addChild(NodeFactory.createNode("surname"));
		nameNode.addChild(NodeFactory.createNode("given"));

		// For example, "Berg;Anna;;;" gives surname "Berg" and given "Anna".
		String[] lineParts = getLineContent(currentLine).split(";");

		nameNode.getChild("surname").addText(lineParts[SURNAME]);
		// trailing empty components are dropped by split
		if (lineParts.length > GIVEN_NAME)
			nameNode.getChild("given").addText(lineParts[GIVEN_NAME]);

		return nameNode;
	}

	/**
	 * Creates an organsiation node.
	 * 
	 * @param currentLine the current line to retrive the content from
	 * @return the created organsiation node
	 */
	private XmlNode createOrganisationNode(String currentLine)
	{
		XmlNode orgNode = NodeFactory.createNode("org");
		orgNode.addChild(NodeFactory.createNode("text"));
		orgNode.getChild("text").addText(getLineContent(currentLine));
		return orgNode;
	}

	/**
	 * Creates a title node.
	 * 
	 * @param currentLine the current line to retrive the content from
	 * @return the created title node
	 */
	private XmlNode createTitleNode(String currentLine)
	{
		XmlNode titleNode = NodeFactory.createNode("title");
		titleNode.addChild(NodeFactory.createNode("text",
				getLineContent(currentLine)));
		return titleNode;
	}

	/**
	 * The parameters from paramsStart up to paramsEndIndex, split on paramsSplit; none when the
	 * line has no paramsStart before that end.
	 */
	private static String[] getParams(String currentLine, String paramsStart, int paramsEndIndex, String paramsSplit)
	{
		int paramsStartIndex = currentLine.indexOf(paramsStart);
		return paramsStartIndex >= 0 && paramsStartIndex < paramsEndIndex
				? currentLine.substring(paramsStartIndex, paramsEndIndex).split(paramsSplit)
				: new String[0];
	}

	/**
	 * Creates a telephone node.
	 * 
	 * @param currentLine the current line to retrive the content from
	 * @param version the vcard version
	 * @return the created telephone node
	 */
	private XmlNode createTelephoneNode(String currentLine, String version)
	{
		XmlNode phoneNode = NodeFactory.createNode("tel");
		phoneNode.addChild(NodeFactory.createNode("parameters"));
		phoneNode.addChild(NodeFactory.createNode("uri"));

		// use different start and end parsing identifiers depending on version
		final String paramsStart = version.equals("2.1") ? ";" : "=";
		final String paramsEnd = version.equals("4.0") ? ";VALUE" : ":";
		final String paramsSplit = version.equals("2.1") ? ";" : ",";

		// The parameters end at paramsEnd, or at the first ':' where the line has no paramsEnd
		// before it. A line without parameters, or with none before the end, has no types.
		int paramsEndIndex = currentLine.indexOf(paramsEnd) >= 0
				&& currentLine.indexOf(paramsEnd) < currentLine.indexOf(":")
				? currentLine.indexOf(paramsEnd) : currentLine.indexOf(":");
		String[] params = getParams(currentLine, paramsStart, paramsEndIndex, paramsSplit);

		for (String param : params)
		{
			// The leading '=' and the empty piece before the first ';' are removed, and empty
			// results are skipped.
			String type = param.replaceAll("=", "").toLowerCase().trim();
			if (!type.equals(""))
				phoneNode.getChild("parameters").addChild(
						NodeFactory.createNode("type", type));

		}

		// removes any exterior phone number formatting
		String phone = getLineContent(currentLine).replaceAll("[()]", "");
		phone = phone.replaceAll("-", " ");

		// A 4.0 value already carries its "tel:" scheme, so only other versions get the prefix.
		// For example, "(08) 555-12" becomes "tel:08 555 12".
		phoneNode.getChild("uri").addText(
				version.equals("4.0") ? phone : "tel:" + phone);
		return phoneNode;
	}

	/**
	 * Creates an address node.
	 * 
	 * @param currentLine the current line to retrive the content from
	 * @param version the vcard version
	 * @return the created address node
	 */
	private XmlNode createAddressNode(String currentLine, String version)
	{
		XmlNode addressNode = NodeFactory.createNode("adr");
		// keep trailing empty components so all indexes below exist
		String[] addressParts = getLineContent(currentLine).split(";", -1);
		addressNode.addChild(NodeFactory.createNode("parameters"));

		String type = "";

		// For non-2.1 versions the type comes from the first parameter starting with "TYPE"
		// (case-sensitive), and it stays empty if there is none. 2.1 takes the second ';' field,
		// e.g. "ADR;WORK:..." gives "WORK:", which becomes "work" below.
		if (!version.equals("2.1"))
		{
			for (String param : currentLine.split(";"))
				if (param.startsWith("TYPE"))
				{
					type = param.split("=")[1];
					break;
				}
		}

		else
			type = currentLine.split(";")[1];

		addressNode.getChild("parameters").addChild(
				NodeFactory
						.createNode("type", type.replaceAll(":", "")
								.toLowerCase()));

		// The component elements and label are only written when there are more than three
		// components; otherwise the adr node holds only its parameters.
		if (addressParts.length > 3)
		{
			// The label order is ext, post box, street, then "city, region zip", then country. For
			// example, ";;Storgatan 1;Stockholm;;123 45;Sweden" gives "Storgatan 1\nStockholm, 123
			// 45\nSweden".
			StringBuilder labelBuilder = new StringBuilder();

			// add the attributes separated by new lines if not empty

			if (!addressParts[ADDRESS_EXT].isEmpty())
			{
				labelBuilder.append(addressParts[ADDRESS_EXT]);
				labelBuilder.append("\n");
			}
			if (!addressParts[ADDRESS_POST_BOX].isEmpty())
			{
				labelBuilder.append(addressParts[ADDRESS_POST_BOX]);
				labelBuilder.append("\n");
			}
			if (!addressParts[ADDRESS_STREET].isEmpty())
			{
				labelBuilder.append(addressParts[ADDRESS_STREET]);
				labelBuilder.append("\n");
			}
			if (!addressParts[ADDRESS_CITY].isEmpty())
			{
				labelBuilder.append(addressParts[ADDRESS_CITY]);
				labelBuilder.append(", ");
			}
			if (addressParts.length > ADDRESS_REGION
					&& !addressParts[ADDRESS_REGION].isEmpty())
			{
				labelBuilder.append(addressParts[ADDRESS_REGION]);
				labelBuilder.append(" ");
			}
			if (addressParts.length > ADDRESS_ZIP
					&& !addressParts[ADDRESS_ZIP].isEmpty())
			{
				labelBuilder.append(addressParts[ADDRESS_ZIP]);
				labelBuilder.append("\n");
			}
			// Region, postal code and country are checked separately because a line with four, five
			// or six components lacks the last of them.
			if (addressParts.length > ADDRESS_COUNTRY
					&& !addressParts[ADDRESS_COUNTRY].isEmpty())
				labelBuilder.append(addressParts[ADDRESS_COUNTRY]);

			addressNode.getChild("parameters").addChild(
					NodeFactory.createNode("label", labelBuilder.toString()));

			addressNode.addChild(NodeFactory.createNode("pobox",
					addressParts[ADDRESS_POST_BOX]));
			addressNode.addChild(NodeFactory.createNode("ext",
					addressParts[ADDRESS_EXT]));

			addressNode.addChild(NodeFactory.createNode("street",
					addressParts[ADDRESS_STREET]));
			addressNode.addChild(NodeFactory.createNode("locality",
					addressParts[ADDRESS_CITY]));

			// A missing region or postal code is written as an empty element.
			addressNode.addChild(NodeFactory.createNode("region",
					addressParts.length > ADDRESS_REGION ? addressParts[ADDRESS_REGION] : ""));
			addressNode.addChild(NodeFactory.createNode("code",
					addressParts.length > ADDRESS_ZIP ? addressParts[ADDRESS_ZIP] : ""));

			if (addressParts.length > ADDRESS_COUNTRY)
				addressNode.addChild(NodeFactory.createNode("country",
						addressParts[ADDRESS_COUNTRY]));
		}

		return addressNode;
	}

	/**
	 * Creates an email node.
	 * 
	 * @param currentLine the current line to retrive the content from
	 * @return the created email node
	 */
	private XmlNode createEmailNode(String currentLine)
	{
		XmlNode emailNode = NodeFactory.createNode("email");

		if (currentLine.contains(";"))
		{
			emailNode.addChild(NodeFactory.createNode("parameters"));

			// use different start and end parsing identifiers depending on
			// version
			final String paramsStart = version.equals("2.1") ? ";" : "=";
			final String paramsEnd = ":";
			final String paramsSplit = version.equals("2.1") ? ";" : ",";

			// A ';' inside the value, or parameters without paramsStart, give no types.
			String[] params = getParams(currentLine, paramsStart, currentLine.indexOf(paramsEnd), paramsSplit);

			for (String param : params)
			{
				String type = param.replaceAll("=", "").toLowerCase().trim();
				if (!type.equals(""))
					emailNode.getChild("parameters").addChild(
							NodeFactory.createNode("type", type));

			}
		}

		emailNode.addChild(NodeFactory.createNode("text",
				getLineContent(currentLine)));
		return emailNode;
	}

	/**
	 * Create an url node.
	 * 
	 * @param currentLine the current line to retrive the content from
	 * @return the created url node
	 */
	private XmlNode createUrlNode(String currentLine)
	{
		XmlNode urlNode = NodeFactory.createNode("url");

		// The parameter end is the first ':', which comes before the ':' inside the URL value,
		// because the parameters precede the content.
		if (currentLine.contains(";"))
		{
			urlNode.addChild(NodeFactory.createNode("parameters"));

			// use different start and end parsing identifiers depending on
			// version
			final String paramsStart = version.equals("2.1") ? ";" : "=";
			final String paramsEnd = ":";
			final String paramsSplit = version.equals("2.1") ? ";" : ",";

			// A ';' inside the value, or parameters without paramsStart, give no types.
			String[] params = getParams(currentLine, paramsStart, currentLine.indexOf(paramsEnd), paramsSplit);

			for (String param : params)
			{
				String type = param.replaceAll("=", "").toLowerCase().trim();
				if (!type.equals(""))
					urlNode.getChild("parameters").addChild(
							NodeFactory.createNode("type", type));

			}

		}

		urlNode.addChild(NodeFactory.createNode("uri",
				getLineContent(currentLine)));
		return urlNode;
	}

	/**
	 * Create an instant messaging extension node.
	 * 
	 * @param currentLine the current line to restrive the content from
	 * @return the created instant messaging node, or <tt>null</tt> if the line has no separator
	 */
	private XmlNode createImExtensionNode(String currentLine)
	{
		// The node is named after the lowercased property name up to the first ';' or ':'. For
		// example, "X-ABC;TYPE=work:id" gives the node "x-abc" with uri "id".
		String separator = currentLine.contains(";") ? ";" : ":";
		if (currentLine.contains(separator))
		{
			XmlNode imExtensionNode = NodeFactory.createNode(currentLine
					.substring(0, currentLine.indexOf(separator))
					.toLowerCase());
			imExtensionNode.addChild(NodeFactory.createNode("uri",
					getLineContent(currentLine)));
			return imExtensionNode;
		}
		return null;
	}
}
