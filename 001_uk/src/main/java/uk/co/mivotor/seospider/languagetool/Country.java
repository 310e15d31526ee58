/*
 * Enumerates countries, each pairing a display name looked up through UiStrings with an upper-case
 * two-letter code, plus an UNDEF fallback. forCode maps a code string back to a constant, and the
 * SizeUnit methods expose both the display name and the constant name. Callers can therefore store
 * the short code and rebuild the constant from it later.
 */
package uk.co.mivotor.seospider.languagetool;

import java.util.Arrays;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum Country implements SizeUnit
{
	/**
	 * Each display name is translated once, when the enum class is initialised, so the stored name
	 * keeps the UI language in force at that moment. For every constant the code equals the
	 * constant name, e.g. GB has code "GB".
	 */
	AF(UiStrings.translate("country.afghanistan"), "AF"),
	AO(UiStrings.translate("country.angola"), "AO"),
	AR(UiStrings.translate("country.argentina"), "AR"),
	AT(UiStrings.translate("country.austria"), "AT"),
	AU(UiStrings.translate("country.australia"), "AU"),
	BE(UiStrings.translate("country.belgium"), "BE"),
	BO(UiStrings.translate("country.bolivia"), "BO"),
	BR(UiStrings.translate("country.brazil"), "BR"),
	BY(UiStrings.translate("country.belarus"), "BY"),
	CA(UiStrings.translate("country.canada"), "CA"),
	CD(UiStrings.translate("country.congo"), "CD"),
	CH(UiStrings.translate("country.switzerland"), "CH"),
	CI(UiStrings.translate("country.cote_d_ivoire"), "CI"),
	CL(UiStrings.translate("country.chile"), "CL"),
	CM(UiStrings.translate("country.cameroon"), "CM"),
	CN(UiStrings.translate("country.china"), "CN"),
	CR(UiStrings.translate("country.costa_rica"), "CR"),
	CU(UiStrings.translate("country.cuba"), "CU"),
	CV(UiStrings.translate("country.cape_verde"), "CV"),
	DE(UiStrings.translate("country.germany"), "DE"),
	DK(UiStrings.translate("country.denmark"), "DK"),
	DO(UiStrings.translate("country.dominican_republic"), "DO"),
	DZ(UiStrings.translate("country.algeria"), "DZ"),
	EC(UiStrings.translate("country.ecuador"), "EC"),
	ES(UiStrings.translate("country.spain"), "ES"),
	FI(UiStrings.translate("country.finland"), "FI"),
	FR(UiStrings.translate("country.france"), "FR"),
	GB(UiStrings.translate("country.united_kingdom"), "GB"),
	GR(UiStrings.translate("country.greece"), "GR"),
	GT(UiStrings.translate("country.guatemala"), "GT"),
	GW(UiStrings.translate("country.guinea_bissau"), "GW"),
	HN(UiStrings.translate("country.honduras"), "HN"),
	HT(UiStrings.translate("country.haiti"), "HT"),
	IE(UiStrings.translate("country.ireland"), "IE"),
	IN(UiStrings.translate("country.india"), "IN"),
	IR(UiStrings.translate("country.iran"), "IR"),
	IT(UiStrings.translate("country.italy"), "IT"),
	JP(UiStrings.translate("country.japan"), "JP"),
	KH(UiStrings.translate("country.cambodia"), "KH"),
	LI(UiStrings.translate("country.liechtenstein"), "LI"),
	LU(UiStrings.translate("country.luxembourg"), "LU"),
	MA(UiStrings.translate("country.morocco"), "MA"),
	MC(UiStrings.translate("country.monaco"), "MC"),
	ML(UiStrings.translate("country.mali"), "ML"),
	MO(UiStrings.translate("country.macao"), "MO"),
	MX(UiStrings.translate("country.mexico"), "MX"),
	MZ(UiStrings.translate("country.mozambique"), "MZ"),
	NI(UiStrings.translate("country.nicaragua"), "NI"),
	NL(UiStrings.translate("country.netherlands"), "NL"),
	NZ(UiStrings.translate("country.new_zealand"), "NZ"),
	PA(UiStrings.translate("country.panama"), "PA"),
	PE(UiStrings.translate("country.peru"), "PE"),
	PH(UiStrings.translate("country.philippines"), "PH"),
	PL(UiStrings.translate("country.poland"), "PL"),
	PR(UiStrings.translate("country.puerto_rico"), "PR"),
	PT(UiStrings.translate("country.portugal"), "PT"),
	PY(UiStrings.translate("country.paraguay"), "PY"),
	RE(UiStrings.translate("country.reunion"), "RE"),
	RO(UiStrings.translate("country.romania"), "RO"),
	RU(UiStrings.translate("country.russia"), "RU"),
	SE(UiStrings.translate("country.sweden"), "SE"),
	SI(UiStrings.translate("country.slovenia"), "SI"),
	SK(UiStrings.translate("country.slovakia"), "SK"),
	SN(UiStrings.translate("country.senegal"), "SN"),
	ST(UiStrings.translate("country.sao_tome"), "ST"),
	SV(UiStrings.translate("country.el_salvador"), "SV"),
	TL(UiStrings.translate("country.timor_leste"), "TL"),
	UA(UiStrings.translate("country.ukraine"), "UA"),
	US(UiStrings.translate("country.usa"), "US"),
	UY(UiStrings.translate("country.uruguay"), "UY"),
	VE(UiStrings.translate("country.venezuela"), "VE"),
	ZA(UiStrings.translate("country.south_africa"), "ZA"),
	/**
	 * UNDEF is not translated: both its display name and its code are the literal "UNDEF", so
	 * forCode("undef") also resolves to it.
	 */
	UNDEF("UNDEF", "UNDEF");
	
	private final String localizedName;
	private final String code;

	Country(String pLocalizedName, String pCode)
	{
		localizedName = pLocalizedName;
		code = pCode;
	}

	/**
	 * @param pCode a 2 letter code for a country
	 * @return the country that matches, otherwise UNDEF
	 */
	public static Country forCode(String pCode)
	{
		// Start from UNDEF so that any input with no matching code falls through to the fallback.
		// This includes null and the empty string, because equalsIgnoreCase returns false for
		// null.
		var result = UNDEF;
		// Linear scan over all constants in declaration order, comparing case-insensitively, so
		// forCode("gb") and forCode("GB") both return GB. Codes are unique, so findFirst picks the
		// only possible match.
		var opt = Arrays.stream(values())
			.filter(c -> c.code.equalsIgnoreCase(pCode))
			.findFirst();
		if (opt.isPresent()) result = opt.get();
		return result;
	}

	@Override
	public final String getLocalizedName()
	{
		return localizedName;
	}

	@Override
	public final String getDevName()
	{
		// Returns the constant identifier rather than the translated name, giving a value that
		// does not change with the UI language.
		return this.name();
	}

	/**
	 * This is the value forCode compares against, and it equals getDevName for every constant in
	 * this enum.
	 */
	public final String getCode()
	{
		return code;
	}
}
