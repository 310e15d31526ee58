/*
 * Lists the tabs of the SEO elements panel. Each tab has localized title and tooltip text looked
 * up from its message key, and a function that builds its filter keys from the spider
 * configuration. Most tabs list every SeoElementFilterKey assigned to them, sorted by order. The
 * three custom tabs cut that list to the configured item count plus one. The AI tab puts the all
 * filter ahead of every provider's keys. UNDEF is a placeholder that visibleTabs leaves out.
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
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * Tabs in the SEO elements panel.
 */
public enum SeoElementTab implements Labeled2
{
    JAVASCRIPT("tab.javascript.title", SeoElementTab::defaultKeys),
    H1("tab.h1.title", SeoElementTab::defaultKeys),
    H2("tab.h2.title", SeoElementTab::defaultKeys),
    INTERNAL("tab.internal.title", SeoElementTab::defaultKeys),
    EXTERNAL("tab.external.title", SeoElementTab::defaultKeys),
    AMP("tab.amp.title", SeoElementTab::defaultKeys),
    CANONICALS("tab.canonicals.title", SeoElementTab::defaultKeys),
    CONTENT("tab.content.title", SeoElementTab::defaultKeys),
    CUSTOM_EXTRACTION("tab.custom_extraction.title", SeoElementTab::extractionKeys),
    CUSTOM_SEARCH("tab.custom_search.title", SeoElementTab::searchKeys),
    CUSTOM_JAVASCRIPT("tab.custom_javascript.title", SeoElementTab::javaScriptKeys),
    DIRECTIVES("tab.directives.title", SeoElementTab::defaultKeys),
    ANALYTICS("tab.analytics.title", SeoElementTab::defaultKeys),
    SEARCH_CONSOLE("tab.search_console.title", SeoElementTab::defaultKeys),
    HREFLANG("tab.hreflang.title", SeoElementTab::defaultKeys),
	IMAGES("tab.images.title", SeoElementTab::defaultKeys),
    LINK_METRICS("tab.link_metrics.title", SeoElementTab::defaultKeys),
    META_DESCRIPTION("tab.meta_description.title", SeoElementTab::defaultKeys),
    META_KEYWORDS("tab.meta_keywords.title", SeoElementTab::defaultKeys),
    PAGE_SPEED("tab.page_speed.title", SeoElementTab::defaultKeys),
    PAGINATION("tab.pagination.title", SeoElementTab::defaultKeys),
	RESPONSE_CODE("tab.responsecode.title", SeoElementTab::defaultKeys),
    SECURITY("tab.security.title", SeoElementTab::defaultKeys),
    SITEMAPS("tab.sitemaps.title", SeoElementTab::defaultKeys),
    STRUCTURED_DATA("tab.structured_data.title", SeoElementTab::defaultKeys),
    PAGE_TITLES("tab.page_titles.title", SeoElementTab::defaultKeys),
    URL("tab.url.title", SeoElementTab::defaultKeys),
	PARITY("tab.parity.title", SeoElementTab::defaultKeys),
	LINKS("tab.links.title", SeoElementTab::defaultKeys),
	VALIDATION("tab.validation.title", SeoElementTab::defaultKeys),
    MOBILE("tab.mobile.title", SeoElementTab::defaultKeys),
    AI("tab.ai.title", SeoElementTab::aiKeys),
    ACCESSIBILITY("tab.accessibility.name", SeoElementTab::defaultKeys),
    /**
     * Uses the int constructor, which sets fixed UNDEF strings with no message lookup and takes
     * its keys from defaultKeys.
     */
    UNDEF(33);

    private final String title;
    /**
     * Holds the tooltip text looked up for the key, which is the same value as name, not the raw
     * key.
     */
    private final String titleKey;
    private final String name;
    /**
     * Receives the tab itself, so the shared defaultKeys can filter by the calling tab.
     */
    private final BiFunction<SeoElementTab, SpiderConfigPersistableState, List<SeoElementFilterKey>> filterKeysFactory;

    /**
     * Messages are looked up once, when the enum is initialized.
     */
    SeoElementTab(String titleKey, BiFunction<SeoElementTab, SpiderConfigPersistableState, List<SeoElementFilterKey>> keysFactory)
    {
        title = Messages.get(titleKey);
        name = Messages.getTooltip(titleKey);
        this.titleKey = Messages.getTooltip(titleKey);
        filterKeysFactory = keysFactory;
    }

    SeoElementTab(int index)
    {
        title = "UNDEF";
        name = "UNDEF";
        titleKey = "UNDEF";
        filterKeysFactory = SeoElementTab::defaultKeys;
    }

    @Override
    public final String getTitle()
    {
        return title;
    }

    @Override
    public final String getName()
    {
        return name;
    }

    public final String getTitleKey()
    {
        return titleKey;
    }

    public final List<SeoElementFilterKey> getFilterKeys(SpiderConfigPersistableState config)
    {
        // Passes this tab to its factory; only defaultKeys uses it.
        return filterKeysFactory.apply(this, config);
    }

    private static List<SeoElementFilterKey> searchKeys(SeoElementTab tab, SpiderConfigPersistableState config)
    {
        // The tab argument is ignored because customSearchKeys always reads the CUSTOM_SEARCH
        // keys.
        return customSearchKeys(config);
    }

    private static List<SeoElementFilterKey> javaScriptKeys(SeoElementTab tab, SpiderConfigPersistableState config)
    {
        // The tab argument is ignored because customJavaScriptKeys always reads the
        // CUSTOM_JAVASCRIPT keys.
        return customJavaScriptKeys(config);
    }

    private static List<SeoElementFilterKey> extractionKeys(SeoElementTab tab, SpiderConfigPersistableState config)
    {
        // The tab argument is ignored because customExtractionKeys always reads the
        // CUSTOM_EXTRACTION keys.
        return customExtractionKeys(config);
    }

    private static List<SeoElementFilterKey> aiKeys(SeoElementTab tab, SpiderConfigPersistableState config)
    {
        // AI_FILTER_ALL always comes first. Each provider's keys for this config follow, in
        // provider order.
        List<SeoElementFilterKey> keys = new ArrayList<>();
        keys.add(SeoElementFilterKey.AI_FILTER_ALL);
        keys.addAll(AiProviders.getAll().stream().flatMap(p -> p.getKeys(config).stream()).toList());

        return keys;
    }

    private static List<SeoElementFilterKey> defaultKeys(SeoElementTab tab, SpiderConfigPersistableState config)
    {
        // Every key whose tab is this one, sorted by order.
        return keysForTab(tab);
    }

    public static List<SeoElementFilterKey> customSearchKeys(SpiderConfigPersistableState state)
    {
        // The tab's keys are sorted by order, and the first config.size() + 1 are taken. Two
        // custom searches give the first three keys. The tab must have at least that many keys, or
        // get throws IndexOutOfBoundsException.
        List<SeoElementFilterKey> keys = keysForTab(CUSTOM_SEARCH);

        SpiderCustomSearchConfig config = state.getCustomSearchConfig();

        List<SeoElementFilterKey> target = new ArrayList<>();

        for (int i = 0; i < config.size() + 1; i++)
        {
            target.add(keys.get(i));
        }

        return target;
    }

    public static List<SeoElementFilterKey> customExtractionKeys(SpiderConfigPersistableState state)
    {
        // Same truncation as customSearchKeys, using the custom extraction count.
        List<SeoElementFilterKey> keys = keysForTab(CUSTOM_EXTRACTION);

        SpiderCustomExtractionConfig config = state.getCustomExtractionConfig();

        List<SeoElementFilterKey> target = new ArrayList<>();

        for (int i = 0; i < config.size() + 1; i++)
        {
            target.add(keys.get(i));
        }

        return target;
    }

    public static List<SeoElementFilterKey> customJavaScriptKeys(SpiderConfigPersistableState state)
    {
        // Same truncation as customSearchKeys, using the custom JavaScript count.
        List<SeoElementFilterKey> keys = keysForTab(CUSTOM_JAVASCRIPT);

        SpiderCustomJavaScriptConfig config = state.getCustomJavaScriptConfig();

        List<SeoElementFilterKey> target = new ArrayList<>();

        for (int i = 0; i < config.size() + 1; i++)
        {
            target.add(keys.get(i));
        }

        return target;
    }

    /**
     * Returns all tabs except UNDEF.
     */
    public static List<SeoElementTab> visibleTabs()
    {
        // Keeps declaration order, which sets the order of the tabs returned.
        return Arrays.stream(values()).filter(tab -> tab == UNDEF ? false : true).toList();
    }

    public static List<SeoElementFilterKey> keysForTab(SeoElementTab tab)
    {
        // Scans every filter key on each call and returns a new mutable list. Keys with equal
        // order keep the order given by allKeys, because the sort is stable.
        return SeoElementFilterKey.allKeys().stream().filter(k -> k.getTab() == tab).sorted(Comparator.comparingInt(SeoElementFilterKey::getOrder)).collect(Collectors.toCollection(ArrayList::new));
    }
}
