/*
 * Classifies accepted crawled pages into link filter lists by scanning each page's outlinks; a
 * page is accepted if it is HTML, passes ResponseChecks.isXmlContent and has status class 2.
 * processLinkRecord is the single path. onLinkResults passes a consumer that adds the page to a
 * list, and storeIfAccepted one that removes it, so both visit the same lists for the same page
 * and config. The page always goes into the all list, then each outlink check decides on its own
 * list, so one page can land in many. Limits and non-descriptive anchor patterns are read from the
 * crawler's config state on each call.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisType;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.StringMatcher;
import uk.co.mivotor.seospider.data.link.LinkCrawlability;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.urlops.UrlUtils;

public final class LinksTab extends AbstractSeoElement {
    private static String linksName;

    static {
        // Static initialisers run in textual order, so every key below is set before filterKeys
        // reads them.
        linksName = SeoElementTab.LINKS.getLocalizedName();
    }

    private static SeoElementFilterKey allKey;

    static {
        allKey = SeoElementFilterKey.LINKS_ALL;
    }

    private static SeoElementFilterKey noInternalOutlinksKey;

    static {
        noInternalOutlinksKey = SeoElementFilterKey.LINKS_NO_INTERNAL_OUTLINKS;
    }

    private static SeoElementFilterKey nofollowInternalOutlinksKey;

    static {
        nofollowInternalOutlinksKey = SeoElementFilterKey.LINKS_NOFOLLOW_INTERNAL_OUTLINKS;
    }

    private static SeoElementFilterKey noAnchorTextOutlinksKey;

    static {
        noAnchorTextOutlinksKey = SeoElementFilterKey.LINKS_NO_ANCHOR_TEXT_OUTLINKS;
    }

    private static SeoElementFilterKey nonDescriptiveAnchorTextKey;

    static {
        nonDescriptiveAnchorTextKey = SeoElementFilterKey.LINKS_NON_DESCRIPTIVE_ANCHOR_TEXT_OUTLINKS;
    }

    private static SeoElementFilterKey emptyHrefOutlinksKey;

    static {
        emptyHrefOutlinksKey = SeoElementFilterKey.LINKS_EMPTY_HREF_OUTLINKS;
    }

    private static SeoElementFilterKey highExternalOutlinksKey;

    static {
        highExternalOutlinksKey = SeoElementFilterKey.LINKS_HIGH_EXTERNAL_OUTLINKS;
    }

    private static SeoElementFilterKey highInternalOutlinksKey;

    static {
        highInternalOutlinksKey = SeoElementFilterKey.LINKS_HIGH_INTERNAL_OUTLINKS;
    }

    public static final SeoElementFilterKey followNofollowInlinksKey;

    static {
        followNofollowInlinksKey = SeoElementFilterKey.LINKS_FOLLOW_NOFOLLOW_INLINKS;
    }

    public static final SeoElementFilterKey internalNofollowInlinksOnlyKey;

    static {
        internalNofollowInlinksOnlyKey = SeoElementFilterKey.LINKS_INTERNAL_NOFOLLOW_INLINKS_ONLY;
    }

    public static final SeoElementFilterKey highCrawlDepthKey;

    static {
        highCrawlDepthKey = SeoElementFilterKey.LINKS_HIGH_CRAWL_DEPTH;
    }

    private static SeoElementFilterKey localHostOutlinksKey;

    static {
        localHostOutlinksKey = SeoElementFilterKey.LINKS_LOCAL_HOST_OUTLINKS;
    }

    public static final SeoElementFilterKey nonIndexablePageInlinksOnlyKey;

    static {
        nonIndexablePageInlinksOnlyKey = SeoElementFilterKey.LINKS_NON_INDEXABLE_PAGE_INLINKS_ONLY;
    }

    private static SeoElementFilterKey containsUncrawlableKey;

    static {
        containsUncrawlableKey = SeoElementFilterKey.LINKS_CONTAINS_UNCRAWLABLE;
    }

    /**
     * Must stay after the key initialisers. Arrays.asList accepts nulls, so moving it up would
     * silently fill the list with null keys rather than fail. The list is fixed size and is shared
     * by the superclass call, the constructor registration and the analysis task.
     */
    private static final List<SeoElementFilterKey> filterKeys = Arrays.asList(
            allKey,
            containsUncrawlableKey,
            highCrawlDepthKey,
            noInternalOutlinksKey,
            nofollowInternalOutlinksKey,
            noAnchorTextOutlinksKey,
            nonDescriptiveAnchorTextKey,
            emptyHrefOutlinksKey,
            highExternalOutlinksKey,
            highInternalOutlinksKey,
            followNofollowInlinksKey,
            internalNofollowInlinksOnlyKey,
            localHostOutlinksKey,
            nonIndexablePageInlinksOnlyKey);

    public LinksTab(CrawlContext context) {
        // An empty API set, together with acceptsApi always returning true, means the tab never
        // depends on an API.
        super(context, SeoElementTab.LINKS, filterKeys, Collections.emptySet());
        // Registers the constructor of the LinksTab in the tabs package, a different class with
        // the same simple name, hence the full name.
        filterKeys.forEach(key -> registerKey(key, uk.co.mivotor.seospider.tabs.LinksTab::new));
    }

    @Override
    public final String getKeyTitle(SeoElementFilterKey filter) {
        return Messages.translate("tab.links.description");
    }

    @Override
    public final boolean acceptsApi(ApiManager manager) {
        return true;
    }

    @Override
    public final Optional<CrawlAnalysisTask> getAnalysisTask() {
        return Optional.of(new CrawlAnalysisTaskBuilder(CrawlAnalysisType.LINKS.getKey(), linksName, SeoElementFilterKey.fromList(filterKeys))
                .setTaskFactory(() -> new LinksCrawlTask(this))
                .setSaveTaskFactory(() -> new LinksCrawlClearTask(this))
                .markNeedsRestoring()
                .build());
    }

    @Override
    public final void storeIfAccepted(final AbstractLink obj) {
        // Removal path: the same checks as onLinkResults, each removing the page from the list it
        // matches.
        this.processLinkRecord(obj, o -> o.removeMatching(obj));
    }

    @Override
    public final ChartConfig getChartConfig() {
        return ChartConfig.bar();
    }

    @Override
    public final ChartConfig getDiffChartConfig() {
        return ChartConfig.diffBar();
    }

    /**
     * Check the link param passed in.
     *
     * @param obj link to check.
     * @return whether link can be added to the Links tab or not.
     */
    @Override
    public final boolean accepts(final AbstractLink obj) {
        // The && short-circuits, so statusClass and its cast are reached only for links that pass
        // isCrawlableLink.
        return isCrawlableLink(obj) && DataChecks.statusClass((PageRecord) obj) == 2;
    }

    @Override
    public final void onLinkResults(final AbstractLink obj, final ElementResults data) {
        this.processLinkRecord(obj, o -> o.addToSegments(obj));
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return allKey;
    }

    /**
     * @param obj link to check.
     * @return whether link is an HTML page that passes the response check.
     */
    private static boolean isCrawlableLink(final AbstractLink obj) {
        // isHtmlPage runs first and && short-circuits, so the PageRecord cast is reached only for
        // HTML pages.
        return obj.isHtmlPage() && ResponseChecks.isXmlContent((PageRecord) obj);
    }

    private void checkNoOutlinks(final AbstractLink obj, final Consumer<UrlListView> consumer) {
        // A page counts as having no outlinks only when both the outlinks and the anchor link
        // collections are empty; one link of either kind keeps it out.
        if (obj.getOutlinks().isEmpty() && obj.getAhrefLinks().isEmpty()) {
            consumer.accept(getCurrentList(noInternalOutlinksKey));
        }
    }

    private void checkNofollowOutlinks(final AbstractLink obj, final Consumer<UrlListView> consumer) {
        boolean hasNofollowInternal = false;
        for (AhrefLink link : obj.getAhrefLinks()) {
            // Self links and external links are skipped. The first other outlink found that is not
            // followed sets the flag and ends the scan.
            if (link.getScope() != LinkScope.EXTERNAL && !link.isSelfLink() && !link.isValid()) {
                hasNofollowInternal = true;
                break;
            }
        }
        if (hasNofollowInternal) {
            consumer.accept(getCurrentList(nofollowInternalOutlinksKey));
        }
    }

    private void checkNoAnchorText(final AbstractLink obj, final Consumer<UrlListView> consumer) {
        // Self and external links are included here. The scan stops at the first anchor link
        // lacking both link text and alt text.
        boolean hasNoAnchorText = false;
        for (AhrefLink link : obj.getAhrefLinks()) {
            // A link with empty text but non-empty alt text still counts as having anchor text.
            if (link.getLinkText().isEmpty() && link.getAltText().isEmpty()) {
                hasNoAnchorText = true;
                break;
            }
        }
        if (hasNoAnchorText) {
            consumer.accept(getCurrentList(noAnchorTextOutlinksKey));
        }
    }

    private void checkNonDescriptiveAnchor(final AbstractLink obj, final Consumer<UrlListView> consumer) {
        boolean hasNonDescriptiveAnchor = false;
        for (AhrefLink link : obj.getAhrefLinks()) {
            // Self links are skipped. The first other link whose text StringMatcher.matchesAny
            // accepts against the configured list flags the page and ends the scan. The list is
            // reread from config for each link.
            if (!link.isSelfLink() && StringMatcher.matchesAny(link.getLinkText(), crawler.getConfigState().getLinksFilterConfig().getNonDescriptiveAnchorText())) {
                hasNonDescriptiveAnchor = true;
                break;
            }
        }
        if (hasNonDescriptiveAnchor) {
            consumer.accept(getCurrentList(nonDescriptiveAnchorTextKey));
        }
    }

    private void checkEmptyHref(final AbstractLink obj, final Consumer<UrlListView> consumer) {
        // Only anchor links among all the page's links are tested for an empty href attribute.
        final boolean hasEmptyHref = obj.getLinks().stream()
                .filter(AhrefLink.class::isInstance)
                .map(AhrefLink.class::cast)
                .anyMatch(AhrefLink::isEmptyHrefAttribute);

        if (hasEmptyHref) {
            consumer.accept(getCurrentList(emptyHrefOutlinksKey));
        }
    }

    /**
     * Flags URLs whose matching external links exceed the configured external limit.
     *
     * @param obj link to be processed.
     */
    private void checkHighExternalOutlinks(final AbstractLink obj, final Consumer<UrlListView> consumer) {
        // Links from getExternalLinks count only if their scope is EXTERNAL. The comparison is
        // strict: with a limit of 50, a page with 51 such links is flagged and one with 50 is not.
        if (obj.getExternalLinks().stream().filter(l -> l.getScope() == LinkScope.EXTERNAL).count() > crawler.getConfigState().getFilterWatermarkConfig().getHighExternalOutlinks()) {
            consumer.accept(getCurrentList(highExternalOutlinksKey));
        }
    }

    /**
     * Flags URLs whose matching outlinks exceed the configured internal limit.
     *
     * @param obj link to be processed.
     */
    private void checkHighInternalOutlinks(final AbstractLink obj, final Consumer<UrlListView> consumer) {
        // Counts anchor links of any non-external scope, self links included, with the same strict
        // comparison against the internal limit.
        if (obj.getAhrefLinks().stream().filter(l -> l.getScope() != LinkScope.EXTERNAL).count() > crawler.getConfigState().getFilterWatermarkConfig().getHighInternalOutlinks()) {
            consumer.accept(getCurrentList(highInternalOutlinksKey));
        }
    }

    /**
     * This checks if a url has a localhost outlink.
     *
     * @param obj link to be processed.
     */
    private void checkLocalHostOutlinks(final AbstractLink obj, final Consumer<UrlListView> consumer) {
        // Every link of the page is tested, whatever its type, by passing its element path to
        // UrlUtils.isLocalhost.
        final boolean hasLocalHostOutlink = obj.getLinks().stream()
                .anyMatch(l -> UrlUtils.isLocalhost(l.getElementPath()));

        if (hasLocalHostOutlink) {
            consumer.accept(getCurrentList(localHostOutlinksKey));
        }
    }

    /**
     * Flags URLs with a non self link that is marked uncrawlable.
     */
    private void checkUncrawlableOutlinks(final AbstractLink obj, final Consumer<UrlListView> consumer) {
        final boolean hasUncrawlable = obj.getLinks().stream()
                .filter(l -> !l.isSelfLink())
                .anyMatch(l -> l.getCrawlability() == LinkCrawlability.UNCRAWLABLE);

        if (hasUncrawlable) {
            consumer.accept(getCurrentList(containsUncrawlableKey));
        }
    }

    private void processLinkRecord(final AbstractLink obj, final Consumer<UrlListView> consumer) {
        // Unaccepted pages touch no list, on adding or on removal.
        if (accepts(obj)) {
            // The all list is updated before any check, so an accepted page always appears there.
            // The nine checks that follow are independent, and their order does not change which
            // lists are chosen.
            consumer.accept(getCurrentList(allKey));
            checkUncrawlableOutlinks(obj, consumer);
            checkNoOutlinks(obj, consumer);
            checkNofollowOutlinks(obj, consumer);
            checkNoAnchorText(obj, consumer);
            checkNonDescriptiveAnchor(obj, consumer);
            checkEmptyHref(obj, consumer);
            checkHighExternalOutlinks(obj, consumer);
            checkHighInternalOutlinks(obj, consumer);
            checkLocalHostOutlinks(obj, consumer);
        }
    }
}
