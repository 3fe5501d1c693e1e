package se.calrelix.venus.core.domain.support.resource;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.SortedMap;
import java.util.TreeMap;

import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.ResourceStreamFactory;

/**
 * XML resource manager for small static data resources. Gets XmlDocument or SortedMap.
 * To add new resource, add enum definition and XML resource in package.
 * Resource XML defines top level element with 'entry' sub elements with 'zip' and 'city' attributes.
 */
public enum SupportResourceProvider {
    /**
     * Each constant names its XML resource. getCountryCode reads the country code from the part of
     * the name after the last underscore.
     */
    ZIP_CODES_SE("zip-codes-se.xml"),
    ZIP_CODES_NO("zip-codes-no.xml"),
    ZIP_CODES_DK("zip-codes-dk.xml"),
    ZIP_CODES_FI("zip-codes-fi.xml");

    private String resource;
    /**
     * Cache for getZipCodeMap, one per constant and shared by all callers. Keys are the raw zip
     * attribute, not stripped to digits as in ZipCodeFactory.
     */
    private final SortedMap<String, String> zipCodeMap = new TreeMap();
    public static final String ENCODING = "UTF-8";

    private SupportResourceProvider(String resource) {
        this.resource = resource;
    }

    /**
     * Parses the resource again on every call and closes it. Returns null if UTF-8 is reported as
     * unsupported or the resource fails to close.
     */
    public XmlDocument getResourceDocument() {
        try (Reader reader = getReader()) {
            return new XmlDocument(new DocumentToXmlNodeParser(reader).parse());
        } catch (IOException ex) {
            return null;
        }
    }

    public SortedMap<String, String> getZipCodeMap() {
        // An empty map means "not loaded", so a resource with no entries is read again on every
        // call.
        if (zipCodeMap.isEmpty()) {
            XmlDocument doc = getResourceDocument();
            XmlNode root = doc.getRoot();
            for (XmlNode node : root.getChildren("entry")) {
                zipCodeMap.put(node.getAttribute("zip"), node.getAttribute("city"));
            }
        }
        return zipCodeMap;
    }

    /**
     * For example, ZIP_CODES_SE gives "SE".
     */
    public String getCountryCode() {
        return name().substring(name().lastIndexOf("_") + 1);
    }

    private Reader getReader() throws UnsupportedEncodingException {
        return new InputStreamReader((new AddressResourceStreamFactory()).getStream(resource), ENCODING);
    }

    public static class AddressResourceStreamFactory extends ResourceStreamFactory {
    }
}
