package uk.co.mivotor.seospider.languagetool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import uk.co.mivotor.seospider.ui.languageerrors.LanguageVariant;

/**
 * The countries each spell and grammar check language is offered for, with the tag used when only
 * the language is known. The first country of each constant gives that default tag.
 */
public enum LanguageCatalog
{
	/**
	 * Order matters: forLanguage returns the first constant whose language matches, and
	 * getLanguages lists variants in declaration order.
	 */
	ARABIC(Language2.ARABIC, Country.DZ, Country.MA),
	ASTURIAN(Language2.ASTURIAN, Country.ES),
	BELARUSIAN(Language2.BELARUSIAN, Country.BY),
	BRETON(Language2.BRETON, Country.FR),
	CATALAN(Language2.CATALAN, Country.ES),
	CHINESE(Language2.CHINESE, Country.CN),
	DANISH(Language2.DANISH, Country.DK),
	DUTCH(Language2.DUTCH, Country.NL, Country.BE),
	ENGLISH(Language2.ENGLISH, Country.US, Country.GB, Country.AU, Country.CA, Country.NZ, Country.ZA),
	FRENCH(Language2.FRENCH, Country.FR, Country.BE, Country.CA, Country.CH, Country.LU, Country.MC, Country.CM,
		Country.CI, Country.HT, Country.ML, Country.SN, Country.CD, Country.MA, Country.RE),
	GALICIAN(Language2.GALICIAN, Country.ES),
	GERMAN(Language2.GERMAN, Country.DE, Country.AT, Country.CH, Country.LU, Country.LI, Country.BE),
	GREEK(Language2.GREEK, Country.GR),
	IRISH(Language2.IRISH, Country.IE),
	ITALIAN(Language2.ITALIAN, Country.IT, Country.CH),
	JAPANESE(Language2.JAPANESE, Country.JP),
	KHMER(Language2.KHMER, Country.KH),
	PERSIAN(Language2.PERSIAN, Country.IR, Country.AF),
	POLISH(Language2.POLISH, Country.PL),
	PORTUGUESE(Language2.PORTUGUESE, Country.PT, Country.BR, Country.AO, Country.MZ, Country.CV, Country.GW,
		Country.ST, Country.TL, Country.MO),
	ROMANIAN(Language2.ROMANIAN, Country.RO),
	RUSSIAN(Language2.RUSSIAN, Country.RU),
	SLOVAK(Language2.SLOVAK, Country.SK),
	SLOVENIAN(Language2.SLOVENIAN, Country.SI),
	/**
	 * US is also under ENGLISH. A country may appear under several languages, each giving its own
	 * variant.
	 */
	SPANISH(Language2.SPANISH, Country.ES, Country.MX, Country.AR, Country.BO, Country.CL, Country.CR, Country.CU,
		Country.DO, Country.EC, Country.GT, Country.HN, Country.NI, Country.PA, Country.PE, Country.PR, Country.PY,
		Country.SV, Country.US, Country.UY, Country.VE),
	SWEDISH(Language2.SWEDISH, Country.SE, Country.FI),
	TAGALOG(Language2.TAGALOG, Country.PH),
	TAMIL(Language2.TAMIL, Country.IN),
	UKRANIAN(Language2.UKRANIAN, Country.UA),
	/**
	 * UNDEF has no countries. getDefaultTag() on it throws NoSuchElementException from getFirst(),
	 * and getLanguages() adds no variant for it.
	 */
	UNDEF(Language2.UNDEF);

	private final Language2 language;
	private final List<Country> countries;

	LanguageCatalog(Language2 pLanguage, Country... pCountries)
	{
		language = pLanguage;
		// List.of copies the array into an unmodifiable list and throws on a null country.
		countries = List.of(pCountries);
	}

	/**
	 * @param pLanguage a language
	 * @return the catalog entry of the language, otherwise UNDEF
	 */
	public static LanguageCatalog forLanguage(Language2 pLanguage)
	{
		// A null or unlisted language matches no constant and gives UNDEF.
		return Arrays.stream(values())
			.filter(c -> c.language == pLanguage)
			.findFirst()
			.orElse(UNDEF);
	}

	/**
	 * Every supported language and country pair; the country is shown only for a language offered
	 * in more than one country.
	 */
	public static List<LanguageVariant> getLanguages()
	{
		List<LanguageVariant> variants = new ArrayList<>();
		for (LanguageCatalog entry : values())
		{
			for (Country country : entry.countries)
			{
				// True for a language with two or more countries. For example, ENGLISH gives six
				// variants with the country shown, and POLISH gives one without.
				variants.add(new LanguageVariant(entry.language, country, entry.countries.size() > 1));
			}
		}
		return variants;
	}

	public final Set<Country> getCountries()
	{
		// The set loses the order, so the first, default country cannot be told apart in it.
		return Set.copyOf(countries);
	}

	/**
	 * @return the tag of the language in its first country, e.g. "en-US"
	 */
	public final String getDefaultTag()
	{
		return language.getCode() + "-" + countries.getFirst().getCode();
	}
}
