/*
 * Maps countries to a display label and an upper-case two-letter code, with UNDEF as the fallback
 * when nothing matches. Each label is computed once, when the enum is initialised, by a keyed
 * lookup on a "country." string. fromCode scans the constants in declaration order and returns the
 * first one whose code matches, ignoring case. The two overriding methods expose the label and the
 * constant name through the implemented interface. For every constant, including UNDEF, the code
 * string equals the constant name, so getCode and name() return the same text.
 */
package uk.co.mivotor.seospider.languagetool;

import java.util.Arrays;
import java.util.Optional;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * Enumeration for various countries, each with a display label and a country code.
 */
public enum Country implements id558649308 {
    /**
     * Every label from here down to ZA comes from the same static call with a distinct "country."
     * key, evaluated once when the enum class is initialised. Declaration order is the order that
     * values() returns and that fromCode scans. No two constants share a code, so reordering them
     * does not change which constant fromCode returns.
     */
    AF(uk.co.mivotor.utils.w.id142006137.id1986286646("country.afghanistan"), "AF"),
    AO(uk.co.mivotor.utils.w.id142006137.id1986286646("country.angola"), "AO"),
    AR(uk.co.mivotor.utils.w.id142006137.id1986286646("country.argentina"), "AR"),
    AT(uk.co.mivotor.utils.w.id142006137.id1986286646("country.austria"), "AT"),
    AU(uk.co.mivotor.utils.w.id142006137.id1986286646("country.australia"), "AU"),
    BE(uk.co.mivotor.utils.w.id142006137.id1986286646("country.belgium"), "BE"),
    BO(uk.co.mivotor.utils.w.id142006137.id1986286646("country.bolivia"), "BO"),
    BR(uk.co.mivotor.utils.w.id142006137.id1986286646("country.brazil"), "BR"),
    BY(uk.co.mivotor.utils.w.id142006137.id1986286646("country.belarus"), "BY"),
    CA(uk.co.mivotor.utils.w.id142006137.id1986286646("country.canada"), "CA"),
    CD(uk.co.mivotor.utils.w.id142006137.id1986286646("country.congo"), "CD"),
    CH(uk.co.mivotor.utils.w.id142006137.id1986286646("country.switzerland"),"CH"),
    CI(uk.co.mivotor.utils.w.id142006137.id1986286646("country.cote_d_ivoire"), "CI"),
    CL(uk.co.mivotor.utils.w.id142006137.id1986286646("country.chile"), "CL"),
    CM(uk.co.mivotor.utils.w.id142006137.id1986286646("country.cameroon"), "CM"),
    CN(uk.co.mivotor.utils.w.id142006137.id1986286646("country.china"), "CN"),
    CR(uk.co.mivotor.utils.w.id142006137.id1986286646("country.costa_rica"), "CR"),
    CU(uk.co.mivotor.utils.w.id142006137.id1986286646("country.cuba"), "CU"),
    CV(uk.co.mivotor.utils.w.id142006137.id1986286646("country.cape_verde"), "CV"),
    DE(uk.co.mivotor.utils.w.id142006137.id1986286646("country.germany"),"DE"),
    DK(uk.co.mivotor.utils.w.id142006137.id1986286646("country.denmark"), "DK"),
    DO(uk.co.mivotor.utils.w.id142006137.id1986286646("country.dominican_republic"), "DO"),
    DZ(uk.co.mivotor.utils.w.id142006137.id1986286646("country.algeria"), "DZ"),
    EC(uk.co.mivotor.utils.w.id142006137.id1986286646("country.ecuador"), "EC"),
    ES(uk.co.mivotor.utils.w.id142006137.id1986286646("country.spain"), "ES"),
    FI(uk.co.mivotor.utils.w.id142006137.id1986286646("country.finland"), "FI"),
    FR(uk.co.mivotor.utils.w.id142006137.id1986286646("country.france"), "FR"),
    GB(uk.co.mivotor.utils.w.id142006137.id1986286646("country.united_kingdom"), "GB"),
    GR(uk.co.mivotor.utils.w.id142006137.id1986286646("country.greece"), "GR"),
    GT(uk.co.mivotor.utils.w.id142006137.id1986286646("country.guatemala"), "GT"),
    GW(uk.co.mivotor.utils.w.id142006137.id1986286646("country.guinea_bissau"), "GW"),
    HN(uk.co.mivotor.utils.w.id142006137.id1986286646("country.honduras"), "HN"),
    HT(uk.co.mivotor.utils.w.id142006137.id1986286646("country.haiti"), "HT"),
    IN(uk.co.mivotor.utils.w.id142006137.id1986286646("country.india"), "IN"),
    IR(uk.co.mivotor.utils.w.id142006137.id1986286646("country.iran"), "IR"),
    IT(uk.co.mivotor.utils.w.id142006137.id1986286646("country.italy"), "IT"),
    JP(uk.co.mivotor.utils.w.id142006137.id1986286646("country.japan"), "JP"),
    KH(uk.co.mivotor.utils.w.id142006137.id1986286646("country.cambodia"), "KH"),
    LI(uk.co.mivotor.utils.w.id142006137.id1986286646("country.liechtenstein"), "LI"),
    LU(uk.co.mivotor.utils.w.id142006137.id1986286646("country.luxembourg"), "LU"),
    MA(uk.co.mivotor.utils.w.id142006137.id1986286646("country.morocco"), "MA"),
    MC(uk.co.mivotor.utils.w.id142006137.id1986286646("country.monaco"), "MC"),
    ML(uk.co.mivotor.utils.w.id142006137.id1986286646("country.mali"), "ML"),
    MO(uk.co.mivotor.utils.w.id142006137.id1986286646("country.macao"), "MO"),
    MX(uk.co.mivotor.utils.w.id142006137.id1986286646("country.mexico"), "MX"),
    MZ(uk.co.mivotor.utils.w.id142006137.id1986286646("country.mozambique"), "MZ"),
    NI(uk.co.mivotor.utils.w.id142006137.id1986286646("country.nicaragua"), "NI"),
    NL(uk.co.mivotor.utils.w.id142006137.id1986286646("country.netherlands"), "NL"),
    NZ(uk.co.mivotor.utils.w.id142006137.id1986286646("country.new_zealand"), "NZ"),
    PA(uk.co.mivotor.utils.w.id142006137.id1986286646("country.panama"), "PA"),
    PE(uk.co.mivotor.utils.w.id142006137.id1986286646("country.peru"), "PE"),
    PH(uk.co.mivotor.utils.w.id142006137.id1986286646("country.philippines"), "PH"),
    PL(uk.co.mivotor.utils.w.id142006137.id1986286646("country.poland"), "PL"),
    PR(uk.co.mivotor.utils.w.id142006137.id1986286646("country.puerto_rico"), "PR"),
    PT(uk.co.mivotor.utils.w.id142006137.id1986286646("country.portugal"), "PT"),
    PY(uk.co.mivotor.utils.w.id142006137.id1986286646("country.paraguay"), "PY"),
    RE(uk.co.mivotor.utils.w.id142006137.id1986286646("country.reunion"), "RE"),
    RO(uk.co.mivotor.utils.w.id142006137.id1986286646("country.romania"), "RO"),
    RU(uk.co.mivotor.utils.w.id142006137.id1986286646("country.russia"), "RU"),
    SE(uk.co.mivotor.utils.w.id142006137.id1986286646("country.sweden"), "SE"),
    SI(uk.co.mivotor.utils.w.id142006137.id1986286646("country.slovenia"), "SI"),
    SK(uk.co.mivotor.utils.w.id142006137.id1986286646("country.slovakia"), "SK"),
    SN(uk.co.mivotor.utils.w.id142006137.id1986286646("country.senegal"), "SN"),
    ST(uk.co.mivotor.utils.w.id142006137.id1986286646("country.sao_tome"), "ST"),
    SV(uk.co.mivotor.utils.w.id142006137.id1986286646("country.el_salvador"), "SV"),
    TL(uk.co.mivotor.utils.w.id142006137.id1986286646("country.timor_leste"), "TL"),
    UA(uk.co.mivotor.utils.w.id142006137.id1986286646("country.ukraine"), "UA"),
    US(uk.co.mivotor.utils.w.id142006137.id1986286646("country.usa"), "US"),
    UY(uk.co.mivotor.utils.w.id142006137.id1986286646("country.uruguay"), "UY"),
    VE(uk.co.mivotor.utils.w.id142006137.id1986286646("country.venezuela"), "VE"),
    ZA(uk.co.mivotor.utils.w.id142006137.id1986286646("country.south_africa"), "ZA"),
    /**
     * UNDEF is the sentinel that fromCode returns when nothing matches. Its label is the literal
     * "UNDEF" rather than a looked-up key. Because its code is also "UNDEF", fromCode("undef")
     * returns UNDEF by a real match.
     */
    UNDEF("UNDEF", "UNDEF");

    /**
     * This label is whatever the lookup call returned at initialisation, and id1986286646 exposes
     * it unchanged.
     */
    private final String label;
    /**
     * This code is the upper-case text that fromCode compares against and getCode returns.
     */
    private final String code;

    /**
     * The constructor stores both values as given, without changing case or checking them.
     */
    Country(String label, String countryCode) {
        this.label = label;
        this.code = countryCode;
    }

    /**
     * Retrieves the {@link Country} instance for a provided code.
     * @param code Code for the instance to retrieve.
     * @return {@link Country} instance or {@link Country#UNDEF} if no such instance exists for
     * the provided code.
     */
    public static Country fromCode(String code) {
        // The scan is linear over all constants and compares with String.equalsIgnoreCase. For
        // example, "gb", "Gb" and "GB" all resolve to GB. A null code never matches, because
        // equalsIgnoreCase(null) is false, so null yields UNDEF instead of throwing. An empty
        // string also falls through to UNDEF.
        final Optional<Country> countryOptional = Arrays.stream(values())
            .filter(country -> country.code.equalsIgnoreCase(code))
            .findFirst();
        // When no constant matched, the Optional is empty and the method returns UNDEF, so callers
        // never receive null.
        if (countryOptional.isPresent()) return countryOptional.get();
        return UNDEF;
    }

    /**
     * This implementation of the interface method returns the stored label, not the constant name.
     */
    @Override
    public final String id1986286646() {
        return label;
    }

    /**
     * This implementation returns the enum constant's name(), such as "GB" or "UNDEF".
     */
    @Override
    public final String id142006137() {
        return name();
    }

    /**
     * The code returned here is what LanguageVariantResolver joins after the language part with a
     * dash, for example "en" and "GB" giving "en-GB".
     */
    public final String getCode() {
        return code;
    }
}
