/*
 * Lists the tabs, each built from a message key and a function that returns its filter keys for a
 * given config state. Most tabs take every key that belongs to them, sorted by order number. The
 * three custom tabs cut that sorted list to a length taken from their config, and AI builds its
 * list from the AI tools. UNDEF is a placeholder that visibleElements leaves out.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.config.custom.search.SpiderCustomSearchConfig;

public enum SeoElement implements uk.co.mivotor.utils.utils.id558649308
{
    JAVASCRIPT("tab.javascript.title", SeoElement::defaultFilters),
    H1("tab.h1.title", SeoElement::defaultFilters),
    H2("tab.h2.title", SeoElement::defaultFilters),
    INTERNAL("tab.internal.title", SeoElement::defaultFilters),
    EXTERNAL("tab.external.title", SeoElement::defaultFilters),
    AMP("tab.amp.title", SeoElement::defaultFilters),
    CANONICALS("tab.canonicals.title", SeoElement::defaultFilters),
    CONTENT("tab.content.title", SeoElement::defaultFilters),
    CUSTOM_EXTRACTION("tab.custom_extraction.title", SeoElement::customExtractionFilters),
    CUSTOM_SEARCH("tab.custom_search.title", SeoElement::customSearchFilters),
    CUSTOM_JAVASCRIPT("tab.custom_javascript.title", SeoElement::customJavascriptFilters),
    DIRECTIVES("tab.directives.title", SeoElement::defaultFilters),
    ANALYTICS("tab.analytics.title", SeoElement::defaultFilters),
    SEARCH_CONSOLE("tab.search_console.title", SeoElement::defaultFilters),
    HREFLANG("tab.hreflang.title", SeoElement::defaultFilters),
    IMAGES("tab.images.title", SeoElement::defaultFilters),
    LINK_METRICS("tab.link_metrics.title", SeoElement::defaultFilters),
    META_DESCRIPTION("tab.meta_description.title", SeoElement::defaultFilters),
    META_KEYWORDS("tab.meta_keywords.title", SeoElement::defaultFilters),
    PAGE_SPEED("tab.page_speed.title", SeoElement::defaultFilters),
    PAGINATION("tab.pagination.title", SeoElement::defaultFilters),
    RESPONSE_CODE("tab.responsecode.title", SeoElement::defaultFilters),
    SECURITY("tab.security.title", SeoElement::defaultFilters),
    SITEMAPS("tab.sitemaps.title", SeoElement::defaultFilters),
    STRUCTURED_DATA("tab.structured_data.title", SeoElement::defaultFilters),
    PAGE_TITLES("tab.page_titles.title", SeoElement::defaultFilters),
    URL("tab.url.title", SeoElement::defaultFilters),
    PARITY( "tab.parity.title", SeoElement::defaultFilters),
    LINKS("tab.links.title", SeoElement::defaultFilters),
    VALIDATION("tab.validation.title", SeoElement::defaultFilters),
    MOBILE("tab.mobile.title", SeoElement::defaultFilters),
    AI("tab.ai.title", SeoElement::aiFilters),
    ACCESSIBILITY("tab.accessibility.name", SeoElement::defaultFilters),
    UNDEF(33);

    private final String name;
    private final String shortName;
    private final String fullName;
    /**
     * Receives the constant itself along with the state, so a shared function such as
     * defaultFilters can serve many constants by filtering on the element it is given.
     */
    private final BiFunction<SeoElement, SpiderConfigPersistableState, List<SeoElementFilterKey>> filterFunction;

    /**
     * name comes from id1986286646 on the key, while shortName and fullName are both filled by the
     * same id142006137 call on the same key.
     */
    SeoElement(String tabNameKey, BiFunction<SeoElement, SpiderConfigPersistableState, List<SeoElementFilterKey>> filterFunction)
    {
        name = uk.co.mivotor.seospider.w.id1986286646.id1986286646(tabNameKey);
        shortName = uk.co.mivotor.seospider.w.id1986286646.id142006137(tabNameKey);
        fullName = uk.co.mivotor.seospider.w.id1986286646.id142006137(tabNameKey);

        this.filterFunction = filterFunction;
    }

    /**
     * Used by UNDEF. It gives fixed UNDEF texts with no message lookup, and it uses default
     * filters.
     */
    SeoElement(int cols)
    {
        this.name = "UNDEF";
        this.shortName = "UNDEF";
        this.fullName = "UNDEF";
        this.filterFunction = SeoElement::defaultFilters;
    }

    @Override
    public final String id1986286646()
    {
        return name;
    }

    @Override
    public final String id142006137()
    {
        return shortName;
    }

    public final String getFullName()
    {
        return fullName;
    }

    /**
     * Passes this constant as the first argument, so the default function filters on the tab it is
     * called on.
     */
    public final List<SeoElementFilterKey> filterKeys(SpiderConfigPersistableState spiderConfigPersistableState)
    {
        return filterFunction.apply(this, spiderConfigPersistableState);
    }

    /**
     * Takes the first count+1 CUSTOM_SEARCH keys in sort order, where count is id185793919 of the
     * search config. With a count of 2 it returns the keys at positions 0, 1 and 2. A count at or
     * above the list size makes get throw IndexOutOfBoundsException, and a count of -1 gives an
     * empty list.
     */
    public static List<SeoElementFilterKey> customSearchFilters(SpiderConfigPersistableState spiderConfigPersistableState)
    {
        List<SeoElementFilterKey> filterKeysFor = filterKeysFor(CUSTOM_SEARCH);
        SpiderCustomSearchConfig config = spiderConfigPersistableState.id1575041401();
        List<SeoElementFilterKey> keys = new ArrayList<>();

        for(int i = 0; i < config.id185793919() + 1; i++){
            keys.add(filterKeysFor.get(i));
        }

        return keys;
    }

    /**
     * Same count+1 rule as the search tab, with the count taken from id406866189 of the extraction
     * config.
     */
    public static List<SeoElementFilterKey> customExtractionFilters(SpiderConfigPersistableState spiderConfigPersistableState)
    {
        List<SeoElementFilterKey> filterKeysFor = filterKeysFor(CUSTOM_EXTRACTION);
        SpiderCustomExtractionConfig config = spiderConfigPersistableState.id499292051();
        List<SeoElementFilterKey> keys = new ArrayList<>();

        for(int i = 0; i < config.id406866189() + 1; i++){
            keys.add(filterKeysFor.get(i));
        }

        return keys;
    }

    /**
     * Same count+1 rule, with the count taken from id142006137 of the JavaScript config.
     */
    public static List<SeoElementFilterKey> customJavascriptFilters(SpiderConfigPersistableState spiderConfigPersistableState)
    {
        List<SeoElementFilterKey> filterKeysFor = filterKeysFor(CUSTOM_JAVASCRIPT);
        SpiderCustomJavaScriptConfig config = spiderConfigPersistableState.id990626564();
        List<SeoElementFilterKey> keys = new ArrayList<>();

        for(int i = 0; i < config.id142006137() + 1; i++){
            keys.add(filterKeysFor.get(i));
        }

        return keys;
    }

    /**
     * Stream.toList returns an unmodifiable list that keeps declaration order.
     */
    public static List<SeoElement> visibleElements()
    {
        return Arrays.stream(SeoElement.values())
                // This is the undefined seo element
                .filter(element -> element != UNDEF)
                .toList();
    }

    /**
     * Scans every key, keeps those whose element is the one given, and sorts them by id1434253325
     * in ascending order. The result is a new ArrayList that the custom functions index into, and
     * it is empty for an element with no keys.
     */
    public static List<SeoElementFilterKey> filterKeysFor(final SeoElement element)
    {
        return SeoElementFilterKey.id499292051()
                .stream()
                .filter(filterKey -> filterKey.id185793919() == element)
                .sorted(Comparator.comparingInt(SeoElementFilterKey::id1434253325))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * These two-argument overloads fit the BiFunction used in the constant list and delegate to
     * the public one-argument versions.
     */
    private static List<SeoElementFilterKey> customSearchFilters(SeoElement element, SpiderConfigPersistableState spiderConfigPersistableState) {
        return customSearchFilters(spiderConfigPersistableState);
    }

    private static List<SeoElementFilterKey> customJavascriptFilters(SeoElement element, SpiderConfigPersistableState spiderConfigPersistableState) {
        return customJavascriptFilters(spiderConfigPersistableState);
    }

    private static List<SeoElementFilterKey> customExtractionFilters(SeoElement element, SpiderConfigPersistableState spiderConfigPersistableState) {
        return customExtractionFilters(spiderConfigPersistableState);
    }

    /**
     * AI_FILTER_ALL always comes first, followed by each tool's keys for this state in the order
     * the tools are returned.
     */
    private static List<SeoElementFilterKey> aiFilters(SeoElement element, SpiderConfigPersistableState spiderConfigPersistableState) {
        List<SeoElementFilterKey> keys = new ArrayList<>();
        keys.add(SeoElementFilterKey.AI_FILTER_ALL);
        keys.addAll(uk.co.mivotor.seospider.api.ai.id896187477.id().stream()
                .flatMap(tool -> tool.id1986286646(spiderConfigPersistableState).stream())
                .toList());

        return keys;
    }

    private static List<SeoElementFilterKey> defaultFilters(final SeoElement element, final SpiderConfigPersistableState spiderConfigPersistableState)
    {
        return filterKeysFor(element);
    }
}
