/*
 * Decides local versus deployed mode once, at class load, by trying to load and parse defaults.xml
 * as a resource; local mode means no document was found. Settings are then read by XML path from
 * that parsed document.
 */
package se.calrelix.venus.core;

import java.io.InputStream;

import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlNode;

/**
 * Checks if server should run in deployed mode or local mode
 * 
 * 
 */
public abstract class ModeResolver {
	private static XmlNode defaultsDoc = null;
	
	static
	{
		InputStream defaultData = (new ResourceLoader()).getStream("defaults.xml");
		if (defaultData != null)
		{
			defaultsDoc = (new DocumentToXmlNodeParser(defaultData)).parse();
		}
	}

	public static boolean isLocalMode()
	{
		return defaultsDoc == null;
	}
	
	public static XmlNode getDefaultsDoc()
	{
		return defaultsDoc;
	}

	public static String getSetting(String path)
	{
		try
		{
			// Local mode gives an empty string here, and any NullPointerException raised during
			// the path lookup is caught below and also gives an empty string.
			return (isLocalMode() ? "" : defaultsDoc.getXmlNodeByPath(path).getText());
		}
		catch(NullPointerException ex)
		{
			return "";
		}
	}
}
