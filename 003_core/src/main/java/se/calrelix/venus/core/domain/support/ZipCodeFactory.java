/*
 * Resolves a zip code to a ZipCode carrying its city, per country. A static initializer reads one
 * XML resource per supported country once, at class load. It reduces each entry's zip to digits,
 * fills a sorted map per country, then registers those maps by Country. Lookups strip the queried
 * zip the same way, so entries and queries match on digits alone. An unknown zip or country still
 * yields a ZipCode, with a null city.
 */
package se.calrelix.venus.core.domain.support;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import se.calrelix.venus.core.domain.support.resource.SupportResourceProvider;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;

/**
 * ZipCode producer that contains maps for known zip/city combos per country.
 * Each country map is initialized statically from a resource file.
 * To add new country support you also need to add a resource file and update this class.
 */
public class ZipCodeFactory {
    /**
     * Country to its zip map; it is filled only at the end of the second static block, after every
     * country map is built.
     */
    private static final Map<Country, Map> countryMap;
    static {
        countryMap = new HashMap();
    }

    private static final SortedMap<String, ZipCode> seZipCityMap;
    private static final SortedMap<String, ZipCode> noZipCityMap;
    private static final SortedMap<String, ZipCode> dkZipCityMap;
    private static final SortedMap<String, ZipCode> fiZipCityMap;
    static {
        seZipCityMap = new TreeMap();
        XmlDocument doc = SupportResourceProvider.ZIP_CODES_SE.getResourceDocument();
        XmlNode root = doc.getRoot();
        for (XmlNode node : root.getChildren("entry")) {
            // Non-digits are removed, so "123 45" is stored under "12345"; if two entries reduce
            // to the same digits, the later one replaces the earlier. If a resource cannot be
            // read, getResourceDocument returns null and getRoot throws here, so class
            // initialisation fails.
            String zip = node.getAttribute("zip").replaceAll("\\D", "");
            seZipCityMap.put(zip, new ZipCode(zip, node.getAttribute("city")));
        }
        noZipCityMap = new TreeMap();
        doc = SupportResourceProvider.ZIP_CODES_NO.getResourceDocument();
        root = doc.getRoot();
        for (XmlNode node : root.getChildren("entry")) {
            String zip = node.getAttribute("zip").replaceAll("\\D", "");
            noZipCityMap.put(zip, new ZipCode(zip, node.getAttribute("city")));
        }
        dkZipCityMap = new TreeMap();
        doc = SupportResourceProvider.ZIP_CODES_DK.getResourceDocument();
        root = doc.getRoot();
        for (XmlNode node : root.getChildren("entry")) {
            String zip = node.getAttribute("zip").replaceAll("\\D", "");
            dkZipCityMap.put(zip, new ZipCode(zip, node.getAttribute("city")));
        }
        fiZipCityMap = new TreeMap();
        doc = SupportResourceProvider.ZIP_CODES_FI.getResourceDocument();
        root = doc.getRoot();
        for (XmlNode node : root.getChildren("entry")) {
            String zip = node.getAttribute("zip").replaceAll("\\D", "");
            fiZipCityMap.put(zip, new ZipCode(zip, node.getAttribute("city")));
        }

        countryMap.put(Country.SE, seZipCityMap);
        countryMap.put(Country.NO, noZipCityMap);
        countryMap.put(Country.DK, dkZipCityMap);
        countryMap.put(Country.FI, fiZipCityMap);
        // AX shares the Finnish map, so its lookups see the Finnish entries.
        countryMap.put(Country.AX, fiZipCityMap);
    }

    /**
     * Lookup against the Swedish map only.
     */
    public static ZipCode getByZip(String zip) {
        return getByCountryZip(Country.SE, zip);
    }

    public static ZipCode getByCountryZip(Country country, String zip) {
        // zip must be non-null; it is reduced to digits here, so "SE-123 45" looks up "12345".
        zip = zip.replaceAll("\\D", "");
        if (countryMap.containsKey(country)) {
            Map<String, ZipCode> zipCityMap = countryMap.get(country);
            if (zipCityMap.containsKey(zip)) {
                return zipCityMap.get(zip);
            } else {
                // Unknown zips still get a new ZipCode holding the digit-only zip and a null city,
                // while known ones return the shared instance from the map.
                return new ZipCode(zip, null);
            }
        } else {
            return new ZipCode(zip, null);
        }
    }

}
