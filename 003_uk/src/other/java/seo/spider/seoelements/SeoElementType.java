/*
 * Lists the categories of crawl findings. Each category holds display names looked up from a title
 * key and a function that picks which SeoElementFilterKey constants apply under a given
 * SpiderConfigPersistableState. Most constants use defaultFilterKeys, which returns every filter
 * key whose id2140107084() is that constant, ordered by id1107735001(). CUSTOM_SEARCH and
 * CUSTOM_EXTRACTION instead cut their key list to a length read from the configuration. UNDEF
 * carries placeholder names and is left out of allTypes.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.utils.utils.SizeUnit;

public enum SeoElementType implements SizeUnit {

    /**
     * Each constant passes its title key and the strategy that configuredFilterKeys later runs;
     * the title is translated while the enum class initialises its constants.
     */
    JAVASCRIPT("tab.javascript.title", SeoElementType::defaultFilterKeys),
    H1("tab.h1.title", SeoElementType::defaultFilterKeys),
    H2("tab.h2.title", SeoElementType::defaultFilterKeys),
    INTERNAL("tab.internal.title", SeoElementType::defaultFilterKeys),
    EXTERNAL("tab.external.title", SeoElementType::defaultFilterKeys),
    AMP("tab.amp.title", SeoElementType::defaultFilterKeys),
    CANONICALS("tab.canonicals.title", SeoElementType::defaultFilterKeys),
    CONTENT("tab.content.title", SeoElementType::defaultFilterKeys),
    CUSTOM_EXTRACTION("tab.custom_extraction.title", SeoElementType::customExtractionFilterKeys),
    CUSTOM_SEARCH("tab.custom_search.title", SeoElementType::customSearchFilterKeys),
    DIRECTIVES("tab.directives.title", SeoElementType::defaultFilterKeys),
    ANALYTICS("tab.analytics.title", SeoElementType::defaultFilterKeys),
    SEARCH_CONSOLE("tab.search_console.title", SeoElementType::defaultFilterKeys),
    HREFLANG("tab.hreflang.title", SeoElementType::defaultFilterKeys),
    IMAGES("tab.images.title", SeoElementType::defaultFilterKeys),
    LINK_METRICS("tab.link_metrics.title", SeoElementType::defaultFilterKeys),
    META_DESCRIPTION("tab.meta_description.title", SeoElementType::defaultFilterKeys),
    META_KEYWORDS("tab.meta_keywords.title", SeoElementType::defaultFilterKeys),
    PAGE_SPEED("tab.page_speed.title", SeoElementType::defaultFilterKeys),
    PAGINATION("tab.pagination.title", SeoElementType::defaultFilterKeys),
    RESPONSE_CODE("tab.responsecode.title", SeoElementType::defaultFilterKeys),
    SECURITY("tab.security.title", SeoElementType::defaultFilterKeys),
    SITEMAPS("tab.sitemaps.title", SeoElementType::defaultFilterKeys),
    STRUCTURED_DATA("tab.structured_data.title", SeoElementType::defaultFilterKeys),
    PAGE_TITLES("tab.page_titles.title", SeoElementType::defaultFilterKeys),
    URL("tab.url.title", SeoElementType::defaultFilterKeys),
    PARITY("tab.parity.title", SeoElementType::defaultFilterKeys),
    LINKS("tab.links.title", SeoElementType::defaultFilterKeys),
    VALIDATION("tab.validation.title", SeoElementType::defaultFilterKeys),
    /**
     * Built by the no-argument constructor, so all three names are the literal "UNDEF" and no
     * translation lookup happens.
     */
    UNDEF;

    private final String mLocalisedName;
    private final String mEnglishName;
    private final String mDevName;
    /**
     * Called with the constant itself and the configuration, so one shared static method can serve
     * many constants.
     */
    private final BiFunction<SeoElementType, SpiderConfigPersistableState, List<SeoElementFilterKey>> mGetConfiguredFilterKeys;

    SeoElementType() {
        mLocalisedName = "UNDEF";
        mDevName = "UNDEF";
        mEnglishName = "UNDEF";
        mGetConfiguredFilterKeys = SeoElementType::defaultFilterKeys;
    }

    /**
     * The names are computed once here and kept in final fields, so later getter calls return
     * these same strings. The dev and English names come from the same translateRaw call on the
     * same key, so they are always equal.
     */
    SeoElementType(String titleKey, BiFunction<SeoElementType, SpiderConfigPersistableState, List<SeoElementFilterKey>> getConfiguredFilterKeys) {
        mLocalisedName = uk.co.mivotor.seospider.i18n.Messages.translate(titleKey);
        mDevName = uk.co.mivotor.seospider.i18n.Messages.translateRaw(titleKey);
        mEnglishName = uk.co.mivotor.seospider.i18n.Messages.translateRaw(titleKey);

        mGetConfiguredFilterKeys = getConfiguredFilterKeys;
    }

    public final String getLocalizedName() {
        return mLocalisedName;
    }

    public final String getDevName() {
        return mDevName;
    }

    public final String englishName() {
        return mEnglishName;
    }

    public final List<SeoElementFilterKey> configuredFilterKeys(SpiderConfigPersistableState spiderConfig) {
        return mGetConfiguredFilterKeys.apply(this, spiderConfig);
    }

    /**
     * Keeps the first id868855219() + 1 keys of keysFor(CUSTOM_SEARCH): a value of 2 yields the
     * keys at indices 0, 1 and 2, and -1 yields an empty list. The count plus one must not exceed
     * the number of CUSTOM_SEARCH keys, or keys.get throws IndexOutOfBoundsException.
     */
    public static List<SeoElementFilterKey> customSearchKeys(SpiderConfigPersistableState spiderConfig) {
        var keys = keysFor(CUSTOM_SEARCH);
        var customSearchConfig = spiderConfig.id1705233355();

        var set = new ArrayList<SeoElementFilterKey>();
        for (var i = 0; i < (customSearchConfig.id868855219() + 1); i++) {
            set.add(keys.get(i));
        }

        return set;
    }

    /**
     * Follows the same rule as customSearchKeys, with the count taken from id1401549451() and the
     * keys from keysFor(CUSTOM_EXTRACTION).
     */
    public static List<SeoElementFilterKey> customExtractionKeys(SpiderConfigPersistableState spiderConfig) {
        var keys = keysFor(CUSTOM_EXTRACTION);
        var customExtractionConfig = spiderConfig.id559426193();

        var set = new ArrayList<SeoElementFilterKey>();
        for (var i = 0; i < (customExtractionConfig.id1401549451() + 1); i++) {
            set.add(keys.get(i));
        }

        return set;
    }

    /**
     * Keeps declaration order; the list from Stream.toList cannot be modified.
     */
    public static List<SeoElementType> allTypes() {
        return Arrays
                .stream(values())
                .filter(t -> t != UNDEF)
                .toList();
    }


    /**
     * Scans every SeoElementFilterKey constant on each call and returns a new modifiable
     * ArrayList. The sort is stable, so keys with equal id1107735001() keep declaration order, and
     * a type that owns no keys gets an empty list.
     */
    public static List<SeoElementFilterKey> keysFor(SeoElementType seoElementType) {
        return Arrays
                .stream(SeoElementFilterKey.values())
                .filter(k -> k.id2140107084() == seoElementType)
                .sorted(Comparator.comparingInt(SeoElementFilterKey::id1107735001))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * The type argument is unused here; it only makes the method fit the BiFunction stored per
     * constant.
     */
    private static List<SeoElementFilterKey> customSearchFilterKeys(SeoElementType seoElementType, SpiderConfigPersistableState spiderConfig) {
        return customSearchKeys(spiderConfig);
    }

    private static List<SeoElementFilterKey> customExtractionFilterKeys(SeoElementType seoElementType, SpiderConfigPersistableState spiderConfig) {
        return customExtractionKeys(spiderConfig);
    }

    private static List<SeoElementFilterKey> defaultFilterKeys(SeoElementType seoElementType, SpiderConfigPersistableState spiderConfig) {
        return keysFor(seoElementType);
    }
}
