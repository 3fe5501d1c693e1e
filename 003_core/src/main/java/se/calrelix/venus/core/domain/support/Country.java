/*
 * Maps two-letter constant codes to Swedish display names, and supports lookup by name, a list of
 * all names and a "Name (CODE)" text form. The constant's identifier serves as the code, while the
 * private field holds the display name. getByName and getCountries both walk values() in
 * declaration order, so the Nordic entries placed first also come first in the returned list and
 * in the scan.
 */
package se.calrelix.venus.core.domain.support;

import java.util.ArrayList;
import java.util.List;

public enum Country {
	/**
	 * The five Nordic entries come before the alphabetical rest. values() yields constants in
	 * declaration order, so this order fixes the order of getCountries and of the search in
	 * getByName.
	 */
	SE("Sverige"), NO("Norge"), DK("Danmark"), FI("Finland"), AX("Åland"),

	AF("Afghanistan"), AL("Albanien"), DZ("Algeriet"), VI("Amerikanska Jungfruöarna"),
	AS("Amerikanska Samoa"), AD("Andorra"), AO("Angola"), AI("Anguilla"), AQ("Antarktis"),
	AG("Antigua och Barbuda"), AR("Argentina"), AM("Armenien"), AW("Aruba"), AU("Australien"),
	AZ("Azerbajdzjan"), BS("Bahamas"), BH("Bahrain"), BD("Bangladesh"), BB("Barbados"),
	BE("Belgien"), BZ("Belize"), BJ("Benin"), BM("Bermuda"), BT("Bhutan"), BO("Bolivia"),
	BA("Bosnien och Hercegovina"), BW("Botswana"), BV("Bouvetön"), BR("Brasilien"),
	VG("Brittiska Jungfruöarna"), IO("Brittiska territoriet i Indiska Oceanen"),
	BN("Brunei"), BG("Bulgarien"), BF("Burkina Faso"), MM("Burma"), BI("Burundi"),
	KY("Caymanöarna"), CF("Centralafrikanska republiken"), CL("Chile"),
	CO("Colombia"), CK("Cooköarna"), CR("Costa Rica"), CY("Cypern"), DJ("Djibouti"),
	DM("Dominica"), DO("Dominikanska republiken"), EC("Ecuador"), EG("Egypten"),
	GQ("Ekvatorialguinea"), CI("Elfenbenskusten"), SV("El Salvador"), ER("Eritrea"),
	EE("Estland"), ET("Etiopien"), FK("Falklandsöarna"), FJ("Fiji"), PH("Filippinerna"),
	FX("France métropolitaine"), FR("Frankrike"), GF("Franska Guyana"),
	PF("Franska Polynesien"), TF("Franska södra territorierna"), FO("Färöarna"),
	AE("Förenade Arabemiraten"), GA("Gabon"), GM("Gambia"), GE("Georgien"), GH("Ghana"),
	GI("Gibraltar"), GR("Grekland"), GD("Grenada"), GL("Grönland"), GP("Guadeloupe"),
	GU("Guam"), GT("Guatemala"), GN("Guinea"), GW("Guinea Bissau"), GY("Guyana"),
	HT("Haiti"), HM("Heard- och McDonaldsöarna"), HN("Honduras"), HK("Hongkong"),
	IN("Indien"), ID("Indonesien"), IQ("Irak"), IR("Iran"), IE("Irland"), IS("Island"),
	IL("Israel"), IT("Italien"), JM("Jamaica"), JP("Japan"), YE("Jemen"),
	JO("Jordanien"), CX("Julön"), KH("Kambodja"), CM("Kamerun"), CA("Kanada"),
	CV("Kap Verde"), KZ("Kazakstan"), KE("Kenya"), CN("Kina"), KG("Kirgizistan"),
	KI("Kiribati"), CC("Kokosöarna"), KM("Komorerna"), CG("Kongo-Brazzaville"), CD("Kongo-Kinshasa"),
	HR("Kroatien"), CU("Kuba"), KW("Kuwait"), LA("Laos"), LS("Lesotho"),
	LV("Lettland"), LB("Libanon"), LR("Liberia"), LY("Libyen"), LI("Liechtenstein"),
	LT("Litauen"), LU("Luxemburg"), MO("Macau"), MG("Madagaskar"), MK("Makedonien"),
	MW("Malawi"), MY("Malaysia"), MV("Maldiverna"), ML("Mali"), MT("Malta"),
	MA("Marocko"), MH("Marshallöarna"), MQ("Martinique"), MR("Mauretanien"),
	MU("Mauritius"), YT("Mayotte"), MX("Mexiko"), FM("Mikronesiska federationen"),
	MZ("Moçambique"), MD("Moldavien"), MC("Monaco"), MN("Mongoliet"), ME("Montenegro"),
	MS("Montserrat"), NA("Namibia"), NR("Nauru"), NL("Nederländerna"),
	AN("Nederländska Antillerna"), NP("Nepal"), NI("Nicaragua"), NE("Niger"),
	NG("Nigeria"), NU("Niue"), KP("Nordkorea"), MP("Nordmarianerna"),
	NF("Norfolkön"), NC("Nya Kaledonien"), NZ("Nya Zeeland"), OM("Oman"), PK("Pakistan"),
	PW("Palau"), PA("Panama"), PG("Papua Nya Guinea"), PY("Paraguay"), PE("Peru"),
	PN("Pitcairnöarna"), PL("Polen"), PT("Portugal"), PR("Puerto Rico"), QA("Qatar"),
	RE("Réunion"), RO("Rumänien"), RW("Rwanda"), RU("Ryssland"),
	KN("Saint Kitts och Nevis"), LC("Saint Lucia"), PM("Saint-Pierre och Miquelon"),
	VC("Saint Vincent och Grenadinerna"), SB("Salomonöarna"), WS("Samoa"),
	SH("Sankta Helena"), SM("San Marino"), ST("São Tomé och Príncipe"),
	SA("Saudiarabien"), CH("Schweiz"), SN("Senegal"), RS("Serbien"), SC("Seychellerna"),
	SL("Sierra Leone"), SG("Singapore"), SK("Slovakien"), SI("Slovenien"),
	SO("Somalia"), ES("Spanien"), LK("Sri Lanka"), GB("Storbritannien"), SD("Sudan"),
	SR("Surinam"), SJ("Svalbard"), SZ("Swaziland"), ZA("Sydafrika"), KR("Sydkorea"),
	SY("Syrien"), TJ("Tadzjikistan"), TW("Taiwan"), TZ("Tanzania"), TD("Tchad"),
	TH("Thailand"), CZ("Tjeckien"), TG("Togo"), TK("Tokelauöarna"), TO("Tonga"),
	TT("Trinidad och Tobago"), TN("Tunisien"), TR("Turkiet"), TM("Turkmenistan"),
	TC("Turks- och Caicosöarna"), TV("Tuvalu"), DE("Tyskland"), UG("Uganda"),
	UA("Ukraina"), HU("Ungern"), UY("Uruguay"), US("USA"), UM("USA:s yttre öar"),
	UZ("Uzbekistan"), WF("Wallis- och Futunaöarna"), VU("Vanuatu"), VA("Vatikanstaten"),
	VE("Venezuela"), VN("Vietnam"), BY("Vitryssland"), EH("Västsahara"), ZM("Zambia"),
	ZW("Zimbabwe"), AT("Österrike"), TP("Östtimor");

	/**
	 * Display name, set once by the constructor; it is separate from Enum.name(), which is what
	 * getCode returns.
	 */
	private String name;

	private Country(String name) {
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
	
	/**
	 * Linear, case-insensitive scan that returns the first constant whose display name matches,
	 * e.g. "sverige" gives SE. A null, empty or unknown name matches nothing, because
	 * equalsIgnoreCase(null) is false, and the method then returns null instead of throwing, so
	 * callers must check the result.
	 */
	public static Country getByName(String name)
	{		
		// values() returns a fresh copy of the constants array on each call, so every lookup pays
		// for that copy before scanning.
		for (Country country : Country.values())
		{
			if (country.getName().equalsIgnoreCase(name))
			{
				return country;
			}
		}
		
	       return null;
	}
	
	public String getCode() {	
		// Uses the constant's identifier, not the display field, so FI yields "FI" while getName
		// gives "Finland".
		return name();
	}
	
	public static List<String> getCountries() {
		// A new list is built on each call, so a caller may change it without affecting other
		// callers or the enum.
		List<String> countries = new ArrayList<String>();
		for (Country country : Country.values()) {
			countries.add(country.getName());
		}
		return countries;
	}
	
	@Override
	public String toString() {
		// Gives, for example, "Danmark (DK)".
		return getName() + " (" + getCode() + ")";
	}
}
