/*
 * Looks up dialing-code digit strings by Swedish country name, using a table filled once when the
 * class is initialised. Keys are plain display names, not Country constants, so a caller usually
 * passes Country.getName() and gets back the digits without a plus sign, or null. The table and
 * the Country enum are kept as separate lists, and the map also holds names that have no Country
 * constant. getCountries ignores the map and lists only Country's names.
 */
package se.calrelix.venus.core.domain.support;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryPhoneCode {

	/**
	 * Keyed by display name, with the code digits as values. The reference is final, and in the
	 * shown code entries are written only in the static block, so after class initialisation the
	 * map is only read.
	 */
	private static final Map<String, String> codes;

	static {
		// A HashMap keeps no order, so the alphabetical order of the puts below has no effect at
		// runtime; it only helps a reader find an entry.
		codes = new HashMap<String, String>();
		codes.put("Afghanistan", "93");
		codes.put("Albanien", "355");
		codes.put("Algeriet", "213");
		// Many names share one value, e.g. "1" here and for many others. Values are not unique, so
		// the map cannot be reversed to find a single country from a code.
		codes.put("Amerikanska Samoa", "1");
		codes.put("Andorra", "376");
		codes.put("Angola", "244");
		codes.put("Anguilla", "1");
		codes.put("Antarktis", "672");
		codes.put("Antigua och Barbuda", "1");
		codes.put("Argentina", "54");
		codes.put("Armenien", "374");
		codes.put("Aruba", "297");
		// Ascension, Diego Garcia, Kosovo and a few other keys have no Country constant, so only a
		// caller that passes the literal name reaches them.
		codes.put("Ascension", "247");
		codes.put("Australien", "61");
		codes.put("Azerbajdzjan", "994");
		codes.put("Bahamas", "1");
		codes.put("Bahrain", "973");
		codes.put("Bangladesh", "880");
		codes.put("Barbados", "1");
		codes.put("Belgien", "32");
		codes.put("Belize", "501");
		codes.put("Benin", "229");
		codes.put("Bermuda", "1");
		codes.put("Bhutan", "975");
		codes.put("Bolivia", "591");
		codes.put("Bosnien och Hercegovina", "387");
		codes.put("Botswana", "267");
		codes.put("Brasilien", "55");
		codes.put("Brittiska Jungfruöarna", "1");
		codes.put("Brunei", "673");
		codes.put("Bulgarien", "359");
		codes.put("Burkina Faso", "226");
		codes.put("Burma", "95");
		codes.put("Burundi", "257");
		codes.put("Caymanöarna", "1");
		codes.put("Centralafrikanska republiken", "236");
		codes.put("Chile", "56");
		codes.put("Colombia", "57");
		codes.put("Cooköarna", "682");
		codes.put("Costa Rica", "506");
		codes.put("Cypern", "357");
		codes.put("Danmark", "45");
		codes.put("Diego Garcia", "246");
		codes.put("Djibouti", "253");
		codes.put("Dominica", "1");
		codes.put("Dominikanska republiken", "1");
		codes.put("Ecuador", "593");
		codes.put("Egypten", "20");
		codes.put("Ekvatorialguinea", "240");
		codes.put("Elfenbenskusten", "225");
		codes.put("El Salvador", "503");
		codes.put("Eritrea", "291");
		codes.put("Estland", "372");
		codes.put("Etiopien", "251");
		codes.put("Falklandsöarna", "500");
		codes.put("Fiji", "679");
		codes.put("Filippinerna", "63");
		codes.put("Finland", "358");
		codes.put("Frankrike", "33");
		codes.put("Franska Guyana", "594");
		codes.put("Franska Polynesien", "689");
		codes.put("Färöarna", "298");
		codes.put("Förenade Arabemiraten", "971");
		codes.put("Gabon", "241");
		codes.put("Gambia", "220");
		codes.put("Georgien", "995");
		codes.put("Ghana", "233");
		codes.put("Gibraltar", "350");
		codes.put("Grekland", "30");
		codes.put("Grenada", "1");
		codes.put("Grönland", "299");
		codes.put("Guadeloupe", "590");
		codes.put("Guatemala", "502");
		codes.put("Guinea", "224");
		codes.put("Guinea-Bissau", "245");
		codes.put("Guyana", "592");
		codes.put("Haiti", "509");
		codes.put("Honduras", "504");
		codes.put("Hongkong", "852");
		codes.put("Indien", "91");
		codes.put("Indonesien", "62");
		codes.put("Irak", "964");
		codes.put("Iran", "98");
		codes.put("Irland", "353");
		codes.put("Island", "354");
		codes.put("Israel", "972");
		codes.put("Italien", "39");
		codes.put("Jamaica", "1");
		codes.put("Japan", "81");
		codes.put("Jemen", "967");
		codes.put("Jordanien", "962");
		codes.put("Kambodja", "855");
		codes.put("Kamerun", "237");
		codes.put("Kanada", "1");
		codes.put("Kap Verde", "238");
		// Kazakstan and Ryssland both map to "7". The same sharing occurs for "262" (Mayotte,
		// Réunion), "672" (Antarktis, Norfolkön) and "381" (Kosovo, Serbien).
		codes.put("Kazakstan", "7");
		codes.put("Kenya", "254");
		codes.put("Kina", "86");
		codes.put("Kirgizistan", "996");
		codes.put("Kiribati", "686");
		codes.put("Komorerna", "269");
		codes.put("Kongo-Brazzaville", "242");
		codes.put("Kongo-Kinshasa", "243");
		codes.put("Kosovo", "381");
		codes.put("Kroatien", "385");
		codes.put("Kuba", "53");
		codes.put("Kuwait", "965");
		codes.put("Laos", "856");
		codes.put("Lesotho", "266");
		codes.put("Lettland", "371");
		codes.put("Libanon", "961");
		codes.put("Liberia", "231");
		codes.put("Libyen", "218");
		codes.put("Liechtenstein", "423");
		codes.put("Litauen", "370");
		codes.put("Luxemburg", "352");
		codes.put("Macao", "853");
		codes.put("Madagaskar", "261");
		codes.put("Makedonien", "389");
		codes.put("Malawi", "265");
		codes.put("Malaysia", "60");
		codes.put("Maldiverna", "960");
		codes.put("Mali", "223");
		codes.put("Malta", "356");
		codes.put("Marianerna", "1");
		codes.put("Marocko", "212");
		codes.put("Marshallöarna", "692");
		codes.put("Martinique", "596");
		codes.put("Mauretanien", "222");
		codes.put("Mauritius", "230");
		codes.put("Mayotte", "262");
		codes.put("Mexiko", "52");
		codes.put("Midwayöarna", "697");
		codes.put("Mikronesiens federerade stater", "691");
		codes.put("Moçambique", "258");
		codes.put("Moldavien", "373");
		codes.put("Monaco", "377");
		codes.put("Mongoliet", "976");
		codes.put("Montenegro", "382");
		codes.put("Montserrat", "1");
		codes.put("Namibia", "264");
		codes.put("Nauru", "674");
		codes.put("Nederländerna", "31");
		codes.put("Nederländska Antillerna", "599");
		codes.put("Nepal", "977");
		codes.put("Nicaragua", "505");
		codes.put("Niger", "227");
		codes.put("Nigeria", "234");
		codes.put("Niue", "683");
		codes.put("Nordkorea", "850");
		codes.put("Nordmarianerna", "1");
		codes.put("Norfolkön", "672");
		codes.put("Norge", "47");
		codes.put("Nya Kaledonien", "687");
		codes.put("Nya Zeeland", "64");
		codes.put("Oman", "968");
		codes.put("Pakistan", "92");
		codes.put("Palau", "680");
		codes.put("Palestina", "970");
		codes.put("Panama", "507");
		codes.put("Papua Nya Guinea", "675");
		codes.put("Paraguay", "595");
		codes.put("Peru", "51");
		codes.put("Pitcairnöarna", "649");
		codes.put("Polen", "48");
		codes.put("Portugal", "351");
		codes.put("Qatar", "974");
		codes.put("Réunion", "262");
		codes.put("Rumänien", "40");
		codes.put("Rwanda", "250");
		codes.put("Ryssland", "7");
		codes.put("Saint Kitts och Nevis", "1");
		codes.put("Saint Lucia", "1");
		codes.put("Saint-Pierre och Miquelon", "508");
		codes.put("Saint Vincent och Grenadinerna", "1");
		codes.put("Salomonöarna", "677");
		codes.put("Samoa", "685");
		codes.put("Sankta Helena", "290");
		codes.put("San Marino", "378");
		codes.put("São Tomé och Príncipe", "239");
		codes.put("Saudiarabien", "966");
		codes.put("Schweiz", "41");
		codes.put("Senegal", "221");
		codes.put("Serbien", "381");
		codes.put("Seychellerna", "248");
		codes.put("Sierra Leone", "232");
		codes.put("Singapore", "65");
		codes.put("Sint Maarten", "1");
		codes.put("Slovakien", "421");
		codes.put("Slovenien", "386");
		codes.put("Somalia", "252");
		codes.put("Spanien", "34");
		codes.put("Sri Lanka", "94");
		codes.put("Storbritannien", "44");
		codes.put("Sudan", "249");
		codes.put("Surinam", "597");
		codes.put("Swaziland", "268");
		// Sverige maps to "46". Values carry no plus sign or leading zeros, so building a full
		// international number is up to the caller.
		codes.put("Sverige", "46");
		codes.put("Sydafrika", "27");
		codes.put("Sydkorea", "82");
		codes.put("Sydsudan", "211");
		codes.put("Syrien", "963");
		codes.put("Tadzjikistan", "992");
		codes.put("Taiwan", "886");
		codes.put("Tanzania", "255");
		codes.put("Tchad", "235");
		codes.put("Thailand", "66");
		codes.put("Tjeckien", "420");
		codes.put("Togo", "228");
		codes.put("Tokelauöarna", "690");
		codes.put("Tonga", "676");
		codes.put("Trinidad och Tobago", "1");
		codes.put("Tunisien", "216");
		codes.put("Turkiet", "90");
		codes.put("Turkmenistan", "993");
		codes.put("Turks- och Caicosöarna", "1");
		codes.put("Tuvalu", "688");
		codes.put("Tyskland", "49");
		codes.put("Uganda", "256");
		codes.put("Ukraina", "380");
		codes.put("Ungern", "36");
		codes.put("Uruguay", "598");
		codes.put("USA", "1");
		codes.put("Uzbekistan", "998");
		codes.put("Wake", "695");
		codes.put("Wallis- och Futunaöarna", "681");
		codes.put("Vanuatu", "678");
		codes.put("Vatikanstaten", "379");
		codes.put("Venezuela", "58");
		codes.put("Vietnam", "84");
		codes.put("Vitryssland", "375");
		codes.put("Zambia", "260");
		codes.put("Zimbabwe", "263");
		codes.put("Österrike", "43");
		codes.put("Östtimor", "670");
	}

	/**
	 * Exact, case-sensitive HashMap lookup, unlike Country.getByName: "sverige" gives null while
	 * "Sverige" gives "46". Any name without a key, including some Country display names, returns
	 * null. A null argument also returns null, because HashMap allows null keys and none is
	 * stored.
	 */
	public static String getByCountry(String country) {
		return codes.get(country);
	}

	public static List<String> getCountries() {
		// Builds the list from Country.values(), not from the map keys. It therefore yields the
		// same names in the same order as Country.getCountries, and a listed name may still have
		// no code in this map.
		List<String> countries = new ArrayList<String>();
		for (Country country : Country.values()) {
			countries.add(country.getName());
		}
		return countries;
	}
}
