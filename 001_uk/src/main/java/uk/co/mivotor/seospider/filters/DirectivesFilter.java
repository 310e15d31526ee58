/*
 * Sorts crawled pages into one URL list per robots directive. The constructor links each filter
 * key to a directive string, and the keys for the all list and the refresh list get no string.
 * applyDirectives is the single routing path. onLinkResults uses it to add a link to lists, and
 * storeIfAccepted uses it to remove a link, so both touch the same lists for the same link data.
 * Only internal pages with status class 2 are routed. Matching uses the page's robots directives
 * and robots headers, its HTML validation result and its meta refreshes.
 */
package uk.co.mivotor.seospider.filters;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.RobotsDirectives;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.tabs.DirectivesCheck;

public final class DirectivesFilter extends AbstractSeoElement {

  private static final String localizedLabel = SeoElementTab.DIRECTIVES.getLocalizedName();

  public static final SeoElementFilterKey allKey = SeoElementFilterKey.DIRECTIVES_ALL;
  private static final SeoElementFilterKey indexKey = SeoElementFilterKey.DIRECTIVES_INDEX;
  private static final SeoElementFilterKey noindexKey = SeoElementFilterKey.DIRECTIVES_NOINDEX;
  private static final SeoElementFilterKey followKey = SeoElementFilterKey.DIRECTIVES_FOLLOW;
  private static final SeoElementFilterKey nofollowKey = SeoElementFilterKey.DIRECTIVES_NOFOLLOW;
  private static final SeoElementFilterKey noneKey = SeoElementFilterKey.DIRECTIVES_NONE;
  private static final SeoElementFilterKey refreshKey = SeoElementFilterKey.DIRECTIVES_REFRESH;
  private static final SeoElementFilterKey noarchiveKey = SeoElementFilterKey.DIRECTIVES_NOARCHIVE;
  private static final SeoElementFilterKey nosnippetKey = SeoElementFilterKey.DIRECTIVES_NOSNIPPET;
  private static final SeoElementFilterKey maxSnippetKey = SeoElementFilterKey.DIRECTIVES_MAX_SNIPPET;
  private static final SeoElementFilterKey maxImagePreviewKey = SeoElementFilterKey.DIRECTIVES_MAX_IMAGE_PREVIEW;
  private static final SeoElementFilterKey maxVideoPreviewKey = SeoElementFilterKey.DIRECTIVES_MAX_VIDEO_PREVIEW;
  private static final SeoElementFilterKey noodpKey = SeoElementFilterKey.DIRECTIVES_NOODP;
  private static final SeoElementFilterKey noydirKey = SeoElementFilterKey.DIRECTIVES_NOYDIR;
  private static final SeoElementFilterKey noImageIndexKey = SeoElementFilterKey.DIRECTIVES_NOIMAGEINDEX;
  private static final SeoElementFilterKey notranslateKey = SeoElementFilterKey.DIRECTIVES_NOTRANSLATE;
  private static final SeoElementFilterKey unavailableAfterKey = SeoElementFilterKey.DIRECTIVES_UNAVAILABLE_AFTER;
  private static final SeoElementFilterKey outsideHeadKey = SeoElementFilterKey.DIRECTIVES_OUTSIDE_HEAD;

  /**
   * Eighteen keys, passed to the superclass in this order; refreshKey and outsideHeadKey come last
   * even though refreshKey is declared earlier.
   */
  private static final List<SeoElementFilterKey> allKeys =
      Arrays.asList(allKey, indexKey, noindexKey, followKey, nofollowKey, noneKey,
          noarchiveKey, nosnippetKey, maxSnippetKey, maxImagePreviewKey, maxVideoPreviewKey,
          noodpKey, noydirKey, noImageIndexKey, notranslateKey, unavailableAfterKey,
          refreshKey, outsideHeadKey);

  /**
   * Holds only keys registered with a non-null directive, so allKey and refreshKey are absent and
   * applyMatches checks the other 16 keys, in enum declaration order.
   */
  private final Map<SeoElementFilterKey, String> valuesByKey = new EnumMap<>(SeoElementFilterKey.class);

  public DirectivesFilter(CrawlContext context) {
    super(context, SeoElementTab.DIRECTIVES, allKeys, Collections.emptySet());

    // A null value means the key has no directive text to match; applyDirectives and applyRefresh
    // fill these two lists directly.
    registerKey(allKey, (String) null);
    registerKey(refreshKey, (String) null);
    registerKey(indexKey, "index");
    registerKey(noindexKey, "noindex");
    registerKey(followKey, "follow");
    registerKey(nofollowKey, "nofollow");
    registerKey(noneKey, "none");
    registerKey(noarchiveKey, "noarchive");
    registerKey(nosnippetKey, "nosnippet");
    registerKey(maxSnippetKey, "max-snippet");
    registerKey(maxImagePreviewKey, "max-image-preview");
    registerKey(maxVideoPreviewKey, "max-video-preview");
    registerKey(noodpKey, "NoODP");
    registerKey(noydirKey, "NoYDIR");
    registerKey(noImageIndexKey, "NoImageIndex");
    registerKey(notranslateKey, "NoTranslate");
    registerKey(unavailableAfterKey, "unavailable_after");
    registerKey(outsideHeadKey, "outside_head");

  }

  /**
   * Every key gets a DirectivesCheck factory, but only keys with a directive string enter
   * valuesByKey for matching.
   */
  private void registerKey(SeoElementFilterKey key, String value) {
    registerKey(key, DirectivesCheck::new);
    if (value != null) {
      valuesByKey.put(key, value);
    }
  }

  @Override
  public final ChartConfig getChartConfig() {
    return ChartConfig.bar();
  }

  @Override
  public final ChartConfig getDiffChartConfig() {
    return ChartConfig.diffBar();
  }

  @Override
  public final boolean accepts(AbstractLink abstractLink) {
    // The cast assumes every link reaching here is a PageRecord; any other subtype throws
    // ClassCastException.
    return abstractLink.isInternal() && DataChecks.statusClass((PageRecord) abstractLink) == 2;
  }

  @Override
  public final void onLinkResults(AbstractLink abstractLink, ElementResults results) {
    // Adds the link to each list its directives select, through the same routing that
    // storeIfAccepted uses for removal.
    applyDirectives(abstractLink, l -> l.addToSegments(abstractLink));
  }

  @Override
  public final void storeIfAccepted(AbstractLink abstractLink) {
    // Removes rather than adds, so a link that was added is taken out of the same lists as long as
    // its directives have not changed.
    applyDirectives(abstractLink, l -> l.removeMatching(abstractLink));
  }

  @Override
  public final int getRowCount(int rowCount, CrawlDiffType summaryType, SeoElementFilterKey key) {
    // Keys are compared by localized name, ignoring case, and the refresh row count comes from the
    // CURRENT INTERNAL_HTML filter size whatever summaryType is passed.
    if (key.getLocalizedName().equalsIgnoreCase(refreshKey.getLocalizedName())) {
      return crawler
          .getResults()
          .getFilterResult(rowCount, CrawlDiffType.CURRENT, SeoElementFilterKey.INTERNAL_HTML)
          .size();
    }
    return super.getRowCount(rowCount, summaryType, key);
  }

  @Override
  public final String getKeyTitle(SeoElementFilterKey key) {
    if (key == refreshKey) {
      return translate("tab.directives.refresh_description");
    }
    return translate("tab.directives.description");
  }

  @Override
  public final boolean acceptsApi(ApiManager apiManager) {
    // One enabled extraction is enough: meta robots alone or X-Robots alone returns true.
    SpiderCrawlConfig crawlConfig = getCrawler().getConfigState().getCrawlConfig();
    return crawlConfig.getExtractXRobots() || crawlConfig.getExtractMetaRobots();
  }

  /**
   * Overloads are chosen by the argument's compile-time type: this one tests noindex, while the
   * PageRecord one below tests nofollow.
   */
  public static boolean isApplicable(AbstractLink link) {
    return RobotsDirectives.hasNoindex(link);
  }

  public static boolean isApplicable(PageRecord page) {
    return RobotsDirectives.hasNofollow(page);
  }

  /**
   * The view blocks callers from setting elements in the shared fixed-size backing list.
   */
  public static List<SeoElementFilterKey> getAllKeys() {
    return Collections.unmodifiableList(allKeys);
  }

  @Override
  public final SeoElementFilterKey getDefaultKey() {
    return allKey;
  }

  private final void applyMatches(AbstractLink link, Consumer<UrlListView> operation) {

    List headDirectives = link.getRobotsHeaders();
    for (var entry : valuesByKey.entrySet()) {
      String directive = entry.getValue();
      SeoElementFilterKey key = entry.getKey();

      // Each directive is tested on its own, so a page carrying "noindex, nofollow" lands in both
      // the noindex and nofollow lists.
      if (RobotsDirectives.containsDirective(directive, link.getRobotsDirectives(), headDirectives)) {
        UrlListView list = getCurrentList(key);
        operation.accept(list);
      }
    }
  }

  private final void applyRefresh(AbstractLink link, Consumer<UrlListView> operation) {
    if (!link.getMetaRefreshes().isEmpty()) {
      operation.accept(getCurrentList(refreshKey));
    }
  }

  private void applyOutsideHead(AbstractLink link, Consumer<UrlListView> operation) {
    // An absent validation result adds nothing; only a present one whose flag shows meta robots
    // outside the head fills that list.
    link.getHtmlValidation().ifPresent(headInfo -> {
      if (headInfo.getMetaRobotsOutsideHead()) {
        operation.accept(getCurrentList(outsideHeadKey));
      }
    });
  }

  private void applyDirectives(AbstractLink link, Consumer<UrlListView> operation) {
    // Links failing accepts touch no list, not even the all list.
    if (accepts(link)) {
      operation.accept(getCurrentList(allKey));
       applyMatches(link, operation);
       applyOutsideHead(link, operation);

      // Refresh matching runs only when ResponseChecks reports XML content for the page.
      if (ResponseChecks.isXmlContent((PageRecord) link)) {
        applyRefresh(link, operation);
      }
    }
  }
}
