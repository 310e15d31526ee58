/*
 * Lists the countries that can appear as the country part of a language tag. Each constant pairs a
 * display name with its two-letter code. The display names are looked up through Messages once,
 * when the enum is initialized, and then kept as fixed strings. fromCode maps a raw code string
 * back to a constant, and getKey and getCode both expose an identifier for it. Because every
 * constant's name equals its code, those two methods return the same text.
 */
package uk.co.mivotor.seospider.languagetool;

import java.util.Arrays;
import java.util.Optional;

import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

public enum CountryCode implements Labeled2 {

     AF(Messages.get("country.afghanistan"), "AF"),
     AO(Messages.get("country.angola"), "AO"),
     AR(Messages.get("country.argentina"), "AR"),
     AT(Messages.get("country.austria"), "AT"),
     AU(Messages.get("country.australia"), "AU"),
     BE(Messages.get("country.belgium"), "BE"),
     BO(Messages.get("country.bolivia"), "BO"),
     BR(Messages.get("country.brazil"), "BR"),
     BY(Messages.get("country.belarus"), "BY"),
     CA(Messages.get("country.canada"), "CA"),
     CD(Messages.get("country.congo"), "CD"),
     CH(Messages.get("country.switzerland"), "CH"),
     CI(Messages.get("country.cote_d_ivoire"), "CI"),
     CL(Messages.get("country.chile"), "CL"),
     CM(Messages.get("country.cameroon"), "CM"),
     CN(Messages.get("country.china"), "CN"),
     CR(Messages.get("country.costa_rica"), "CR"),
     CU(Messages.get("country.cuba"), "CU"),
     CV(Messages.get("country.cape_verde"), "CV"),
     DE(Messages.get("country.germany"), "DE"),
     DK(Messages.get("country.denmark"), "DK"),
     DO(Messages.get("country.dominican_republic"), "DO"),
     DZ(Messages.get("country.algeria"), "DZ"),
     EC(Messages.get("country.ecuador"), "EC"),
     ES(Messages.get("country.spain"), "ES"),
     FI(Messages.get("country.finland"), "FI"),
     FR(Messages.get("country.france"), "FR"),
     GB(Messages.get("country.united_kingdom"), "GB"),
     GR(Messages.get("country.greece"), "GR"),
     GT(Messages.get("country.guatemala"), "GT"),
     GW(Messages.get("country.guinea_bissau"), "GW"),
     HN(Messages.get("country.honduras"), "HN"),
     HT(Messages.get("country.haiti"), "HT"),
     IE(Messages.get("country.ireland"), "IE"),
     IN(Messages.get("country.india"), "IN"),
     IR(Messages.get("country.iran"), "IR"),
     IT(Messages.get("country.italy"), "IT"),
     JP(Messages.get("country.japan"), "JP"),
     KH(Messages.get("country.cambodia"), "KH"),
     LI(Messages.get("country.liechtenstein"), "LI"),
     LU(Messages.get("country.luxembourg"), "LU"),
     MA(Messages.get("country.morocco"), "MA"),
     MC(Messages.get("country.monaco"), "MC"),
     ML(Messages.get("country.mali"), "ML"),
     MO(Messages.get("country.macao"), "MO"),
     MX(Messages.get("country.mexico"), "MX"),
     MZ(Messages.get("country.mozambique"), "MZ"),
     NI(Messages.get("country.nicaragua"), "NI"),
     NL(Messages.get("country.netherlands"), "NL"),
     NZ(Messages.get("country.new_zealand"), "NZ"),
     PA(Messages.get("country.panama"), "PA"),
     PE(Messages.get("country.peru"), "PE"),
     PH(Messages.get("country.philippines"), "PH"),
     PL(Messages.get("country.poland"), "PL"),
     PR(Messages.get("country.puerto_rico"), "PR"),
     PT(Messages.get("country.portugal"), "PT"),
     PY(Messages.get("country.paraguay"), "PY"),
     RE(Messages.get("country.reunion"), "RE"),
     RO(Messages.get("country.romania"), "RO"),
     RU(Messages.get("country.russia"), "RU"),
     SE(Messages.get("country.sweden"), "SE"),
     SI(Messages.get("country.slovenia"), "SI"),
     SK(Messages.get("country.slovakia"), "SK"),
     SN(Messages.get("country.senegal"), "SN"),
     ST(Messages.get("country.sao_tome"), "ST"),
     SV(Messages.get("country.el_salvador"), "SV"),
     TL(Messages.get("country.timor_leste"), "TL"),
     UA(Messages.get("country.ukraine"), "UA"),
     US(Messages.get("country.usa"), "US"),
     UY(Messages.get("country.uruguay"), "UY"),
     VE(Messages.get("country.venezuela"), "VE"),
     ZA(Messages.get("country.south_africa"), "ZA"),
     /**
      * UNDEF is what fromCode returns when nothing matches. Its display name is the literal
      * "UNDEF" rather than a Messages lookup, so it is not localized.
      */
     UNDEF("UNDEF", "UNDEF")
    ;

    private final String displayName;

    /**
     * Upper-case code that fromCode compares against the argument without regard to case.
     */
    private final String code;

    CountryCode(String displayName, String code) {
        this.displayName = displayName;
        this.code = code;
    }

    /**
     * Finds a CountryCode mapping from a given country code, ignoring case.
     * Returns UNDEF if there is no match.
     */
    public static CountryCode fromCode(String code) {
        // Scans the constants in declaration order and keeps the first whose code equals the
        // argument ignoring case, so "gb", "Gb" and "GB" all give GB. A null argument matches
        // nothing, because equalsIgnoreCase returns false for null, and falls through to UNDEF. An
        // empty string or an unknown code such as "XX" also gives UNDEF.
        Optional<CountryCode> countryCodeOptional = Arrays.stream(values()).filter(countryCode -> countryCode.code.equalsIgnoreCase(code)).findFirst();

        if (countryCodeOptional.isPresent()) {
            return countryCodeOptional.get();
        }
        return CountryCode.UNDEF;
    }

    @Override
    public final String getDisplayName() {
        return displayName;
    }

    @Override
    public final String getKey() {
        // Returns the constant name rather than the code field. For every constant here the two
        // are identical; GB gives "GB" either way.
        return this.name();
    }

    public final String getCode() {
        return code;
    }
}
