/*
 * Lists the page sources that can feed an AI prompt: five fixed targets and one hundred custom
 * extraction slots. Each constant has an index, a display name resolved from its key when the enum
 * is initialised, a function that builds a name from the custom extraction config, and a function
 * that pulls a String out of a parsed page of type id1550034992. Callers use getLocalizedName with
 * the current config for labels and extractContent with a parsed page for the text itself. Fixed
 * targets carry index -1, and slot constants carry 0 to 99.
 */
package seo.spider.config.ai;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.util.id963346884;

import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.id1550034992;
import uk.co.mivotor.seospider.data.id570864240;

public enum HtmlPagePromptTarget {
	/**
	 * Fixed targets pass -1 as the index. Their name lambda ignores the config argument c and
	 * passes the constant's own key to the same lookup the constructor uses for mBaseName.
	 * PAGE_TEXT goes through extractPageText, which combines the page HTML with config settings.
	 */
	PAGE_TEXT(-1, "configuration.ai.html_prompt_target.page_text", c -> uk.co.mivotor.seospider.u.id.id("configuration.ai.html_prompt_target.page_text"),
		HtmlPagePromptTarget::extractPageText),
	/**
	 * The unbound method reference compiles only because an id1550034992 can be passed where an
	 * id570864240 is expected. The content is whatever id856346268 returns, which is the same
	 * string extractPageText starts from.
	 */
	HTML(-1, "configuration.ai.html_prompt_target.html", c -> uk.co.mivotor.seospider.u.id.id("configuration.ai.html_prompt_target.html"),
		id570864240::id856346268),
	PAGE_TITLE(-1, "configuration.ai.html_prompt_target.page_title", c -> uk.co.mivotor.seospider.u.id.id("configuration.ai.html_prompt_target.page_title"),
		id570864240::id182664724),
	META_DESCRIPTION(-1, "configuration.ai.html_prompt_target.meta_description", c -> uk.co.mivotor.seospider.u.id.id("configuration.ai.html_prompt_target.meta_description"),
		id570864240::id2035194405),
	/**
	 * This target goes through getFirstHeadingText instead of a direct method reference, so a page
	 * with no headings yields an empty string rather than failing.
	 */
	H1(-1, "configuration.ai.html_prompt_target.h1", c -> uk.co.mivotor.seospider.u.id.id("configuration.ai.html_prompt_target.h1"),
		HtmlPagePromptTarget::getFirstHeadingText),
	/**
	 * Slot constants use a zero-based index one below the number in their name, so
	 * CUSTOM_EXTRACTOR1 is index 0 and CUSTOM_EXTRACTOR100 is index 99. That index drives both the
	 * name lookup in the config and the lookup of extracted values on the page. All slots share
	 * one base key, so getName cannot tell them apart and only getLocalizedName can.
	 */
	CUSTOM_EXTRACTOR1(0, "tab.custom_extraction.title", c -> getCustomExtractionName(0, c), d -> extractCustomExtraction(d, 0)),
	CUSTOM_EXTRACTOR2(1, "tab.custom_extraction.title", c -> getCustomExtractionName(1, c), d -> extractCustomExtraction(d, 1)),
	CUSTOM_EXTRACTOR3(2, "tab.custom_extraction.title", c -> getCustomExtractionName(2, c), d -> extractCustomExtraction(d, 2)),
	CUSTOM_EXTRACTOR4(3, "tab.custom_extraction.title", c -> getCustomExtractionName(3, c), d -> extractCustomExtraction(d, 3)),
	CUSTOM_EXTRACTOR5(4, "tab.custom_extraction.title", c -> getCustomExtractionName(4, c), d -> extractCustomExtraction(d, 4)),
	CUSTOM_EXTRACTOR6(5, "tab.custom_extraction.title", c -> getCustomExtractionName(5, c), d -> extractCustomExtraction(d, 5)),
	CUSTOM_EXTRACTOR7(6, "tab.custom_extraction.title", c -> getCustomExtractionName(6, c), d -> extractCustomExtraction(d, 6)),
	CUSTOM_EXTRACTOR8(7, "tab.custom_extraction.title", c -> getCustomExtractionName(7, c), d -> extractCustomExtraction(d, 7)),
	CUSTOM_EXTRACTOR9(8, "tab.custom_extraction.title", c -> getCustomExtractionName(8, c), d -> extractCustomExtraction(d, 8)),
	CUSTOM_EXTRACTOR10(9, "tab.custom_extraction.title", c -> getCustomExtractionName(9, c), d -> extractCustomExtraction(d, 9)),
	CUSTOM_EXTRACTOR11(10, "tab.custom_extraction.title", c -> getCustomExtractionName(10, c), d -> extractCustomExtraction(d, 10)),
	CUSTOM_EXTRACTOR12(11, "tab.custom_extraction.title", c -> getCustomExtractionName(11, c), d -> extractCustomExtraction(d, 11)),
	CUSTOM_EXTRACTOR13(12, "tab.custom_extraction.title", c -> getCustomExtractionName(12, c), d -> extractCustomExtraction(d, 12)),
	CUSTOM_EXTRACTOR14(13, "tab.custom_extraction.title", c -> getCustomExtractionName(13, c), d -> extractCustomExtraction(d, 13)),
	CUSTOM_EXTRACTOR15(14, "tab.custom_extraction.title", c -> getCustomExtractionName(14, c), d -> extractCustomExtraction(d, 14)),
	CUSTOM_EXTRACTOR16(15, "tab.custom_extraction.title", c -> getCustomExtractionName(15, c), d -> extractCustomExtraction(d, 15)),
	CUSTOM_EXTRACTOR17(16, "tab.custom_extraction.title", c -> getCustomExtractionName(16, c), d -> extractCustomExtraction(d, 16)),
	CUSTOM_EXTRACTOR18(17, "tab.custom_extraction.title", c -> getCustomExtractionName(17, c), d -> extractCustomExtraction(d, 17)),
	CUSTOM_EXTRACTOR19(18, "tab.custom_extraction.title", c -> getCustomExtractionName(18, c), d -> extractCustomExtraction(d, 18)),
	CUSTOM_EXTRACTOR20(19, "tab.custom_extraction.title", c -> getCustomExtractionName(19, c), d -> extractCustomExtraction(d, 19)),
	CUSTOM_EXTRACTOR21(20, "tab.custom_extraction.title", c -> getCustomExtractionName(20, c), d -> extractCustomExtraction(d, 20)),
	CUSTOM_EXTRACTOR22(21, "tab.custom_extraction.title", c -> getCustomExtractionName(21, c), d -> extractCustomExtraction(d, 21)),
	CUSTOM_EXTRACTOR23(22, "tab.custom_extraction.title", c -> getCustomExtractionName(22, c), d -> extractCustomExtraction(d, 22)),
	CUSTOM_EXTRACTOR24(23, "tab.custom_extraction.title", c -> getCustomExtractionName(23, c), d -> extractCustomExtraction(d, 23)),
	CUSTOM_EXTRACTOR25(24, "tab.custom_extraction.title", c -> getCustomExtractionName(24, c), d -> extractCustomExtraction(d, 24)),
	CUSTOM_EXTRACTOR26(25, "tab.custom_extraction.title", c -> getCustomExtractionName(25, c), d -> extractCustomExtraction(d, 25)),
	CUSTOM_EXTRACTOR27(26, "tab.custom_extraction.title", c -> getCustomExtractionName(26, c), d -> extractCustomExtraction(d, 26)),
	CUSTOM_EXTRACTOR28(27, "tab.custom_extraction.title", c -> getCustomExtractionName(27, c), d -> extractCustomExtraction(d, 27)),
	CUSTOM_EXTRACTOR29(28, "tab.custom_extraction.title", c -> getCustomExtractionName(28, c), d -> extractCustomExtraction(d, 28)),
	CUSTOM_EXTRACTOR30(29, "tab.custom_extraction.title", c -> getCustomExtractionName(29, c), d -> extractCustomExtraction(d, 29)),
	CUSTOM_EXTRACTOR31(30, "tab.custom_extraction.title", c -> getCustomExtractionName(30, c), d -> extractCustomExtraction(d, 30)),
	CUSTOM_EXTRACTOR32(31, "tab.custom_extraction.title", c -> getCustomExtractionName(31, c), d -> extractCustomExtraction(d, 31)),
	CUSTOM_EXTRACTOR33(32, "tab.custom_extraction.title", c -> getCustomExtractionName(32, c), d -> extractCustomExtraction(d, 32)),
	CUSTOM_EXTRACTOR34(33, "tab.custom_extraction.title", c -> getCustomExtractionName(33, c), d -> extractCustomExtraction(d, 33)),
	CUSTOM_EXTRACTOR35(34, "tab.custom_extraction.title", c -> getCustomExtractionName(34, c), d -> extractCustomExtraction(d, 34)),
	CUSTOM_EXTRACTOR36(35, "tab.custom_extraction.title", c -> getCustomExtractionName(35, c), d -> extractCustomExtraction(d, 35)),
	CUSTOM_EXTRACTOR37(36, "tab.custom_extraction.title", c -> getCustomExtractionName(36, c), d -> extractCustomExtraction(d, 36)),
	CUSTOM_EXTRACTOR38(37, "tab.custom_extraction.title", c -> getCustomExtractionName(37, c), d -> extractCustomExtraction(d, 37)),
	CUSTOM_EXTRACTOR39(38, "tab.custom_extraction.title", c -> getCustomExtractionName(38, c), d -> extractCustomExtraction(d, 38)),
	CUSTOM_EXTRACTOR40(39, "tab.custom_extraction.title", c -> getCustomExtractionName(39, c), d -> extractCustomExtraction(d, 39)),
	CUSTOM_EXTRACTOR41(40, "tab.custom_extraction.title", c -> getCustomExtractionName(40, c), d -> extractCustomExtraction(d, 40)),
	CUSTOM_EXTRACTOR42(41, "tab.custom_extraction.title", c -> getCustomExtractionName(41, c), d -> extractCustomExtraction(d, 41)),
	CUSTOM_EXTRACTOR43(42, "tab.custom_extraction.title", c -> getCustomExtractionName(42, c), d -> extractCustomExtraction(d, 42)),
	CUSTOM_EXTRACTOR44(43, "tab.custom_extraction.title", c -> getCustomExtractionName(43, c), d -> extractCustomExtraction(d, 43)),
	CUSTOM_EXTRACTOR45(44, "tab.custom_extraction.title", c -> getCustomExtractionName(44, c), d -> extractCustomExtraction(d, 44)),
	CUSTOM_EXTRACTOR46(45, "tab.custom_extraction.title", c -> getCustomExtractionName(45, c), d -> extractCustomExtraction(d, 45)),
	CUSTOM_EXTRACTOR47(46, "tab.custom_extraction.title", c -> getCustomExtractionName(46, c), d -> extractCustomExtraction(d, 46)),
	CUSTOM_EXTRACTOR48(47, "tab.custom_extraction.title", c -> getCustomExtractionName(47, c), d -> extractCustomExtraction(d, 47)),
	CUSTOM_EXTRACTOR49(48, "tab.custom_extraction.title", c -> getCustomExtractionName(48, c), d -> extractCustomExtraction(d, 48)),
	CUSTOM_EXTRACTOR50(49, "tab.custom_extraction.title", c -> getCustomExtractionName(49, c), d -> extractCustomExtraction(d, 49)),
	CUSTOM_EXTRACTOR51(50, "tab.custom_extraction.title", c -> getCustomExtractionName(50, c), d -> extractCustomExtraction(d, 50)),
	CUSTOM_EXTRACTOR52(51, "tab.custom_extraction.title", c -> getCustomExtractionName(51, c), d -> extractCustomExtraction(d, 51)),
	CUSTOM_EXTRACTOR53(52, "tab.custom_extraction.title", c -> getCustomExtractionName(52, c), d -> extractCustomExtraction(d, 52)),
	CUSTOM_EXTRACTOR54(53, "tab.custom_extraction.title", c -> getCustomExtractionName(53, c), d -> extractCustomExtraction(d, 53)),
	CUSTOM_EXTRACTOR55(54, "tab.custom_extraction.title", c -> getCustomExtractionName(54, c), d -> extractCustomExtraction(d, 54)),
	CUSTOM_EXTRACTOR56(55, "tab.custom_extraction.title", c -> getCustomExtractionName(55, c), d -> extractCustomExtraction(d, 55)),
	CUSTOM_EXTRACTOR57(56, "tab.custom_extraction.title", c -> getCustomExtractionName(56, c), d -> extractCustomExtraction(d, 56)),
	CUSTOM_EXTRACTOR58(57, "tab.custom_extraction.title", c -> getCustomExtractionName(57, c), d -> extractCustomExtraction(d, 57)),
	CUSTOM_EXTRACTOR59(58, "tab.custom_extraction.title", c -> getCustomExtractionName(58, c), d -> extractCustomExtraction(d, 58)),
	CUSTOM_EXTRACTOR60(59, "tab.custom_extraction.title", c -> getCustomExtractionName(59, c), d -> extractCustomExtraction(d, 59)),
	CUSTOM_EXTRACTOR61(60, "tab.custom_extraction.title", c -> getCustomExtractionName(60, c), d -> extractCustomExtraction(d, 60)),
	CUSTOM_EXTRACTOR62(61, "tab.custom_extraction.title", c -> getCustomExtractionName(61, c), d -> extractCustomExtraction(d, 61)),
	CUSTOM_EXTRACTOR63(62, "tab.custom_extraction.title", c -> getCustomExtractionName(62, c), d -> extractCustomExtraction(d, 62)),
	CUSTOM_EXTRACTOR64(63, "tab.custom_extraction.title", c -> getCustomExtractionName(63, c), d -> extractCustomExtraction(d, 63)),
	CUSTOM_EXTRACTOR65(64, "tab.custom_extraction.title", c -> getCustomExtractionName(64, c), d -> extractCustomExtraction(d, 64)),
	CUSTOM_EXTRACTOR66(65, "tab.custom_extraction.title", c -> getCustomExtractionName(65, c), d -> extractCustomExtraction(d, 65)),
	CUSTOM_EXTRACTOR67(66, "tab.custom_extraction.title", c -> getCustomExtractionName(66, c), d -> extractCustomExtraction(d, 66)),
	CUSTOM_EXTRACTOR68(67, "tab.custom_extraction.title", c -> getCustomExtractionName(67, c), d -> extractCustomExtraction(d, 67)),
	CUSTOM_EXTRACTOR69(68, "tab.custom_extraction.title", c -> getCustomExtractionName(68, c), d -> extractCustomExtraction(d, 68)),
	CUSTOM_EXTRACTOR70(69, "tab.custom_extraction.title", c -> getCustomExtractionName(69, c), d -> extractCustomExtraction(d, 69)),
	CUSTOM_EXTRACTOR71(70, "tab.custom_extraction.title", c -> getCustomExtractionName(70, c), d -> extractCustomExtraction(d, 70)),
	CUSTOM_EXTRACTOR72(71, "tab.custom_extraction.title", c -> getCustomExtractionName(71, c), d -> extractCustomExtraction(d, 71)),
	CUSTOM_EXTRACTOR73(72, "tab.custom_extraction.title", c -> getCustomExtractionName(72, c), d -> extractCustomExtraction(d, 72)),
	CUSTOM_EXTRACTOR74(73, "tab.custom_extraction.title", c -> getCustomExtractionName(73, c), d -> extractCustomExtraction(d, 73)),
	CUSTOM_EXTRACTOR75(74, "tab.custom_extraction.title", c -> getCustomExtractionName(74, c), d -> extractCustomExtraction(d, 74)),
	CUSTOM_EXTRACTOR76(75, "tab.custom_extraction.title", c -> getCustomExtractionName(75, c), d -> extractCustomExtraction(d, 75)),
	CUSTOM_EXTRACTOR77(76, "tab.custom_extraction.title", c -> getCustomExtractionName(76, c), d -> extractCustomExtraction(d, 76)),
	CUSTOM_EXTRACTOR78(77, "tab.custom_extraction.title", c -> getCustomExtractionName(77, c), d -> extractCustomExtraction(d, 77)),
	CUSTOM_EXTRACTOR79(78, "tab.custom_extraction.title", c -> getCustomExtractionName(78, c), d -> extractCustomExtraction(d, 78)),
	CUSTOM_EXTRACTOR80(79, "tab.custom_extraction.title", c -> getCustomExtractionName(79, c), d -> extractCustomExtraction(d, 79)),
	CUSTOM_EXTRACTOR81(80, "tab.custom_extraction.title", c -> getCustomExtractionName(80, c), d -> extractCustomExtraction(d, 80)),
	CUSTOM_EXTRACTOR82(81, "tab.custom_extraction.title", c -> getCustomExtractionName(81, c), d -> extractCustomExtraction(d, 81)),
	CUSTOM_EXTRACTOR83(82, "tab.custom_extraction.title", c -> getCustomExtractionName(82, c), d -> extractCustomExtraction(d, 82)),
	CUSTOM_EXTRACTOR84(83, "tab.custom_extraction.title", c -> getCustomExtractionName(83, c), d -> extractCustomExtraction(d, 83)),
	CUSTOM_EXTRACTOR85(84, "tab.custom_extraction.title", c -> getCustomExtractionName(84, c), d -> extractCustomExtraction(d, 84)),
	CUSTOM_EXTRACTOR86(85, "tab.custom_extraction.title", c -> getCustomExtractionName(85, c), d -> extractCustomExtraction(d, 85)),
	CUSTOM_EXTRACTOR87(86, "tab.custom_extraction.title", c -> getCustomExtractionName(86, c), d -> extractCustomExtraction(d, 86)),
	CUSTOM_EXTRACTOR88(87, "tab.custom_extraction.title", c -> getCustomExtractionName(87, c), d -> extractCustomExtraction(d, 87)),
	CUSTOM_EXTRACTOR89(88, "tab.custom_extraction.title", c -> getCustomExtractionName(88, c), d -> extractCustomExtraction(d, 88)),
	CUSTOM_EXTRACTOR90(89, "tab.custom_extraction.title", c -> getCustomExtractionName(89, c), d -> extractCustomExtraction(d, 89)),
	CUSTOM_EXTRACTOR91(90, "tab.custom_extraction.title", c -> getCustomExtractionName(90, c), d -> extractCustomExtraction(d, 90)),
	CUSTOM_EXTRACTOR92(91, "tab.custom_extraction.title", c -> getCustomExtractionName(91, c), d -> extractCustomExtraction(d, 91)),
	CUSTOM_EXTRACTOR93(92, "tab.custom_extraction.title", c -> getCustomExtractionName(92, c), d -> extractCustomExtraction(d, 92)),
	CUSTOM_EXTRACTOR94(93, "tab.custom_extraction.title", c -> getCustomExtractionName(93, c), d -> extractCustomExtraction(d, 93)),
	CUSTOM_EXTRACTOR95(94, "tab.custom_extraction.title", c -> getCustomExtractionName(94, c), d -> extractCustomExtraction(d, 94)),
	CUSTOM_EXTRACTOR96(95, "tab.custom_extraction.title", c -> getCustomExtractionName(95, c), d -> extractCustomExtraction(d, 95)),
	CUSTOM_EXTRACTOR97(96, "tab.custom_extraction.title", c -> getCustomExtractionName(96, c), d -> extractCustomExtraction(d, 96)),
	CUSTOM_EXTRACTOR98(97, "tab.custom_extraction.title", c -> getCustomExtractionName(97, c), d -> extractCustomExtraction(d, 97)),
	CUSTOM_EXTRACTOR99(98, "tab.custom_extraction.title", c -> getCustomExtractionName(98, c), d -> extractCustomExtraction(d, 98)),
	CUSTOM_EXTRACTOR100(99, "tab.custom_extraction.title", c -> getCustomExtractionName(99, c), d -> extractCustomExtraction(d, 99));

	/**
	 * Holds -1 for the five fixed targets and 0 to 99 for the slots, so a non-negative value
	 * identifies a custom extraction slot.
	 */
	private final int mCustomExtractionIdx;
	/**
	 * Resolved once in the constructor while the enum class initialises, not on each getName call,
	 * so the text is fixed for every constant from then on.
	 */
	private final String mBaseName;
	/**
	 * Takes the custom extraction config so slot names can reflect what the user configured. Fixed
	 * targets receive the same argument but never read it.
	 */
	private final Function<SpiderCustomExtractionConfig, String> mLocalizedNameGetter;
	/**
	 * Each extractor receives the whole parsed page and returns the text to send. The helpers
	 * below return an empty string instead of null when nothing is found.
	 */
	private final Function<id1550034992, String> mContentExtractor;

	HtmlPagePromptTarget(final int customExtractionIdx, final String baseKey,
						 final Function<SpiderCustomExtractionConfig, String> localizedNameGetter,
						 final Function<id1550034992, String> contentExtractor) {
		mCustomExtractionIdx = customExtractionIdx;
		mBaseName = uk.co.mivotor.seospider.u.id.id(baseKey);
		mLocalizedNameGetter = localizedNameGetter;
		mContentExtractor = contentExtractor;
	}
	
	public final String getName() {
		return mBaseName;
	}

	/**
	 * For slots, the result depends on how many extractors the given config holds. The same
	 * constant can therefore have different labels under different configs, while fixed targets
	 * return the same text regardless of config.
	 */
	public final String getLocalizedName(final SpiderCustomExtractionConfig spiderConfig) {
		return mLocalizedNameGetter.apply(spiderConfig);
	}

	/**
	 * Delegates straight to the per-constant extractor, so behaviour on a null argument or missing
	 * data is whatever that extractor does. getFirstHeadingText and extractCustomExtraction turn
	 * missing data into an empty string.
	 */
	public final String extractContent(final id1550034992 html) {
		return mContentExtractor.apply(html);
	}

	public final int getCustomExtractionIdx() {
		return mCustomExtractionIdx;
	}

	/**
	 * Returns the id() text of the first entry in the list from id1415062072, or an empty string
	 * when that list is empty. A null list would throw, because isEmpty is called on it without a
	 * check.
	 */
	private static String getFirstHeadingText(final id1550034992 parser) {
		String h1Txt = "";
		final List<Heading> headings;
		// The assignment inside the condition stores the list so it is fetched only once for both
		// the emptiness test and the get(0) call.
		if (!(headings = parser.id1415062072()).isEmpty()) {
			h1Txt = headings.get(0).id();
		}
		return h1Txt;
	}

	/**
	 * Reads the persisted config state reachable from the parser, then passes the page HTML
	 * together with three values from that state to id963346884.id. The returned text comes from
	 * that call alone.
	 */
	private static String extractPageText(final id1550034992 parser) {
		final SpiderConfigPersistableState spiderConfig = parser.id().id1747074802();
		final String html = parser.id856346268();
		return id963346884.id(html, spiderConfig.id963346884().id278390019(),
			spiderConfig.id1684175223().id963346884(),
			spiderConfig.id1684175223().id());
	}

	/**
	 * Looks up the values extracted for this slot and joins them with a comma and a space. For
	 * example, ["red", "blue"] becomes "red, blue", and an empty list becomes "".
	 */
	private static String extractCustomExtraction(final id1550034992 parser, final int customExtractionIdx) {
		String customExtractedTxt = "";
		final List<String> extractedValues;
		// A null entry for this index means nothing was extracted for the slot, so the method
		// returns the empty string set above.
		if ((extractedValues = parser.id540327584().get(customExtractionIdx)) != null) {
			customExtractedTxt = extractedValues.stream().collect(Collectors.joining(", "));
		}
		return customExtractedTxt;
	}

	// Uses the configured extractor name if one exists at this index, otherwise a numbered default
	private static String getCustomExtractionName(final int customExtractionIdx, final SpiderCustomExtractionConfig spiderConfig) {
		final String localizedName;
		// id1225678066() bounds the indices that have a configured entry. If it returns 3, indices
		// 0 to 2 take their entry's id() text, and index 3 onward gets the numbered default.
		if (customExtractionIdx < spiderConfig.id1225678066()) {
			localizedName = spiderConfig.id(customExtractionIdx).id();
		} else {
			// Adding one makes the default numbering one-based, matching the constant names. Index
			// 4, for example, is labelled with the number 5, as is CUSTOM_EXTRACTOR5.
			localizedName = uk.co.mivotor.seospider.u.id.id("table.column.custom_extraction.base",
				customExtractionIdx + 1);
		}
		return localizedName;
	}
}
