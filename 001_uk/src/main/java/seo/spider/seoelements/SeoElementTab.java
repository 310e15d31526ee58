/*
 * Enumerates the result tabs. Each tab has a translated title, a raw title key used as both its
 * dev name and its key, and a function that builds the tab's filter keys from the spider
 * configuration. Most tabs list the static keys assigned to them, sorted by order. The three
 * custom tabs cut that list to the configured count, and the AI tab puts a catch-all key ahead of
 * the keys supplied by AI providers. UNDEF is a placeholder that is left out of the visible tabs.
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

import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum SeoElementTab implements SizeUnit {
  JAVASCRIPT ("tab.javascript.title", SeoElementTab::tabKeysFilter),
  H1("tab.h1.title", SeoElementTab::tabKeysFilter),
  H2("tab.h2.title", SeoElementTab::tabKeysFilter),
  INTERNAL("tab.internal.title", SeoElementTab::tabKeysFilter),
  EXTERNAL("tab.external.title", SeoElementTab::tabKeysFilter),
  AMP("tab.amp.title", SeoElementTab::tabKeysFilter),
  CANONICALS("tab.canonicals.title", SeoElementTab::tabKeysFilter),
  CONTENT("tab.content.title", SeoElementTab::tabKeysFilter),
  /**
   * These three tabs depend on counts in the config, whereas the tabKeysFilter tabs ignore the
   * config.
   */
  CUSTOM_EXTRACTION("tab.custom_extraction.title", SeoElementTab::customExtractionFilter),
  CUSTOM_SEARCH("tab.custom_search.title", SeoElementTab::customSearchFilter),
  CUSTOM_JAVASCRIPT("tab.custom_javascript.title", SeoElementTab::customJavaScriptFilter),
  DIRECTIVES("tab.directives.title", SeoElementTab::tabKeysFilter),
  ANALYTICS("tab.analytics.title", SeoElementTab::tabKeysFilter),
  SEARCH_CONSOLE("tab.search_console.title", SeoElementTab::tabKeysFilter),
  HREFLANG("tab.hreflang.title", SeoElementTab::tabKeysFilter),
  IMAGES("tab.images.title", SeoElementTab::tabKeysFilter),
  LINK_METRICS("tab.link_metrics.title", SeoElementTab::tabKeysFilter),
  META_DESCRIPTION("tab.meta_description.title", SeoElementTab::tabKeysFilter),
  META_KEYWORDS("tab.meta_keywords.title", SeoElementTab::tabKeysFilter),
  PAGE_SPEED("tab.page_speed.title", SeoElementTab::tabKeysFilter),
  PAGINATION("tab.pagination.title", SeoElementTab::tabKeysFilter),
  RESPONSE_CODE("tab.responsecode.title", SeoElementTab::tabKeysFilter),
  SECURITY("tab.security.title", SeoElementTab::tabKeysFilter),
  SITEMAPS("tab.sitemaps.title", SeoElementTab::tabKeysFilter),
  STRUCTURED_DATA("tab.structured_data.title", SeoElementTab::tabKeysFilter),
  PAGE_TITLES("tab.page_titles.title", SeoElementTab::tabKeysFilter),
  URL("tab.url.title", SeoElementTab::tabKeysFilter),
  PARITY("tab.parity.title", SeoElementTab::tabKeysFilter),
  LINKS("tab.links.title", SeoElementTab::tabKeysFilter),
  VALIDATION("tab.validation.title", SeoElementTab::tabKeysFilter),
  MOBILE("tab.mobile.title", SeoElementTab::tabKeysFilter),
  AI("tab.ai.title", SeoElementTab::aiFilter),
  ACCESSIBILITY("tab.accessibility.name", SeoElementTab::tabKeysFilter),
  SOCIAL("tab.social.title", SeoElementTab::tabKeysFilter),
  /**
   * Uses the int constructor; the argument is not stored, and getVisibleTabs hides this tab.
   */
  UNDEF(34);

  private final String localizedName;
  private final String key;
  private final String devName;
  private final BiFunction<SeoElementTab, SpiderConfigPersistableState, List<SeoElementFilterKey>> filterFunction;

  /**
   * Titles are resolved once, at class initialisation: localizedName comes from translate, while
   * devName and key both take the same translateRaw value.
   */
  SeoElementTab(final String titleKey, final BiFunction<SeoElementTab, SpiderConfigPersistableState, List<SeoElementFilterKey>> filterFunction) {
    this.localizedName = Messages.translate(titleKey);
    this.devName = Messages.translateRaw(titleKey);
    key = Messages.translateRaw(titleKey);
    this.filterFunction = filterFunction;
  }

  SeoElementTab(final int code) {
    this.localizedName = "UNDEF";
    this.devName = "UNDEF";
    key = "UNDEF";
    this.filterFunction = SeoElementTab::tabKeysFilter;
  }

  @Override public final String getLocalizedName() {
    return localizedName;
  }

  @Override public final String getDevName() {
    return devName;
  }

  public final String getKey() {
    return key;
  }

  /**
   * Passes this tab to the per-constant function, so the shared tabKeysFilter knows which tab's
   * keys to collect.
   */
  public final List<SeoElementFilterKey> getFilterKeys(final SpiderConfigPersistableState config) {
    return filterFunction.apply(this, config);
  }

  /**
   * Keeps the first searchCount + 1 keys of the tab, in order; a search count of 2 gives the keys
   * at positions 0, 1 and 2. The tab must define at least that many keys, or all.get throws
   * IndexOutOfBoundsException.
   */
  public static List<SeoElementFilterKey> getCustomSearchKeys(final SpiderConfigPersistableState config) {
    final List<SeoElementFilterKey> all = getKeysForTab(CUSTOM_SEARCH);
    final SpiderCustomSearchConfig csc = config.getCustomSearchConfig();
    final List<SeoElementFilterKey> keys = new ArrayList<>();
    for (int i = 0; i < csc.getSearchCount() + 1; i++) {
      keys.add(all.get(i));
    }
    return keys;
  }

  /**
   * Follows the same scheme as getCustomSearchKeys, bounded by the extraction filter count plus
   * one.
   */
  public static List<SeoElementFilterKey> getCustomExtractionKeys(final SpiderConfigPersistableState config) {
    final List<SeoElementFilterKey> all = getKeysForTab(CUSTOM_EXTRACTION);
    final SpiderCustomExtractionConfig cec = config.getCustomExtractionConfig();
    final List<SeoElementFilterKey> keys = new ArrayList<>();
    for (int i = 0; i < cec.getFilterCount() + 1; i++) {
      keys.add(all.get(i));
    }
    return keys;
  }

  /**
   * Follows the same scheme, bounded by the JavaScript snippet count plus one.
   */
  public static List<SeoElementFilterKey> getCustomJavaScriptKeys(final SpiderConfigPersistableState config) {
    final List<SeoElementFilterKey> all = getKeysForTab(CUSTOM_JAVASCRIPT);
    final SpiderCustomJavaScriptConfig csc = config.getCustomJavaScriptConfig();
    final List<SeoElementFilterKey> keys = new ArrayList<>();
    for (int i = 0; i < csc.getSnippetCount() + 1; i++) {
      keys.add(all.get(i));
    }
    return keys;
  }

  /**
   * Returns every tab except UNDEF, in declaration order, as an unmodifiable list.
   */
  public static List<SeoElementTab> getVisibleTabs() {
    return Arrays.stream(SeoElementTab.values()).filter(tab -> switch (tab) {
      case UNDEF -> false;
      default -> true;
    }).toList();
  }

  /**
   * Scans all filter keys on each call, keeps those whose tab is this exact constant, and sorts
   * them by getOrder ascending. The result is a new mutable ArrayList, and it is empty when no key
   * belongs to the tab.
   */
  public static List<SeoElementFilterKey> getKeysForTab(final SeoElementTab seoElementTab) {
    return SeoElementFilterKey.allKeys().stream().filter(key -> key.getTab() == seoElementTab)
        .sorted(Comparator.comparingInt(SeoElementFilterKey::getOrder))
        .collect(Collectors.toCollection(ArrayList::new));
  }

  private static List<SeoElementFilterKey> customSearchFilter(final SeoElementTab tab, final SpiderConfigPersistableState config) {
    return getCustomSearchKeys(config);
  }

  private static List<SeoElementFilterKey> customJavaScriptFilter(final SeoElementTab tab, final SpiderConfigPersistableState config) {
    return getCustomJavaScriptKeys(config);
  }

  private static List<SeoElementFilterKey> customExtractionFilter(final SeoElementTab tab, final SpiderConfigPersistableState config) {
    return getCustomExtractionKeys(config);
  }

  /**
   * AI_FILTER_ALL always comes first, then the keys of each provider in provider order; keys that
   * two providers share are kept twice.
   */
  private static List<SeoElementFilterKey> aiFilter(final SeoElementTab tab, final SpiderConfigPersistableState config) {
    final List<SeoElementFilterKey> retVal = new ArrayList<>();
    retVal.add(SeoElementFilterKey.AI_FILTER_ALL);
    retVal.addAll(AiProviders.getProviders().stream().flatMap(provider -> provider.getFilterKeys(config).stream()).toList());
    return retVal;
  }

  /**
   * The config is ignored here; the result depends only on the tab.
   */
  private static List<SeoElementFilterKey> tabKeysFilter(final SeoElementTab tab, final SpiderConfigPersistableState config) {
    return getKeysForTab(tab);
  }
}
