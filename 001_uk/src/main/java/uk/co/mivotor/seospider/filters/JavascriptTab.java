/*
 * Sorts crawled pages into the JavaScript tab's filter lists by comparing each page's primary and
 * secondary versions (titles, meta descriptions, first H1, canonicals, robots meta directives,
 * word counts) and by reading JS outlink counts, console issue counts and legacy AJAX URL markers.
 * The constructor registers a tab factory for every filter key and builds a separate processor for
 * the blocked-resources list. onLinkResults adds a page to matching lists, and storeIfAccepted
 * removes it again. Both pass a Consumer to the same private add* helpers, so each helper holds a
 * matching rule once and the caller decides whether a match means add or remove.
 */
package uk.co.mivotor.seospider.filters;

import static seo.spider.seoelements.SeoElementFilterKey.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import seo.spider.config.CrawlerMode;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.DependentUrlProcessor;
import seo.spider.seoelements.BlockedResourcesDependentUrlProcessor;
import seo.spider.seoelements.RobotsDirectives;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.chromeconsole.ErrorCounts;
import uk.co.mivotor.seospider.chromeconsole.IssueStore;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalHtmlLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.data.CrawlerModeData;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.MetaFilters;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.tabs.JavaScriptAjaxTab;
import uk.co.mivotor.seospider.tabs.JavaScriptAllTab;
import uk.co.mivotor.seospider.tabs.JavaScriptCanonicalTab;
import uk.co.mivotor.seospider.tabs.JavaScriptContentOverview;
import uk.co.mivotor.seospider.tabs.JavaScriptH1Overview;
import uk.co.mivotor.seospider.tabs.JavaScriptJsIssuesTab;
import uk.co.mivotor.seospider.tabs.JavaScriptMetaDescriptionTab;
import uk.co.mivotor.seospider.tabs.JavaScriptMetaRobotsTab;
import uk.co.mivotor.seospider.tabs.JavaScriptTitleOverview;
import uk.co.mivotor.seospider.tabs.JavascriptContainsJsLinksCheck;
import uk.co.mivotor.seospider.tabs.ResponseCodesTab;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.url.AjaxUrls;

/**
 * JavaScript Tab.
 */
public final class JavascriptTab extends AbstractSeoElement {

    private static String JS_LABEL;

    static {
        SeoElementTab.JAVASCRIPT.getLocalizedName();
    }

    /**
     * Key set handed to the superclass for this tab; the constructor registers a factory for each
     * of these 19 keys, so a key added here also needs a registerKey call.
     */
    private static final List<SeoElementFilterKey> FILTER_KEYS = Arrays.asList(
            JAVASCRIPT_ALL,
            JAVASCRIPT_PAGES_WITH_BLOCKED_RESOURCES,
            JAVASCRIPT_CONTAINS_JS_LINKS,
            JAVASCRIPT_CONTAINS_JS_CONTENT,
            JAVASCRIPT_NO_INDEX_ONLY_IN_HTML,
            JAVASCRIPT_NO_FOLLOW_ONLY_IN_HTML,
            JAVASCRIPT_CANONICAL_JS_ONLY,
            JAVASCRIPT_CANONICAL_MISMATCH,
            JAVASCRIPT_TITLE_JS_ONLY,
            JAVASCRIPT_TITLE_JS_UPDATED,
            JAVASCRIPT_METADESCRIPTION_JS_ONLY,
            JAVASCRIPT_METADESCRIPTION_JS_UPDATED,
            JAVASCRIPT_H1_JS_ONLY,
            JAVASCRIPT_H1_JS_UPDATED,
            JAVASCRIPT_OLD_AJAX_CRAWLING_SCHEME,
            JAVASCRIPT_OLD_AJAX_CRAWLING_META_FRAGMENT_TAG,
            JAVASCRIPT_PAGES_WITH_JS_ERRORS,
            JAVASCRIPT_PAGES_WITH_JS_WARNINGS,
            JAVASCRIPT_PAGES_WITH_CHROME_ISSUES
    );

    /**
     * Owns the blocked-resources list, which is filled by this processor rather than by the add*
     * helpers. It is fed on every link result and reset through reload and reloadAll.
     */
    private final DependentUrlProcessor blockedResourcesElement;


    /**
     * Several keys share one factory (noindex and nofollow both use JavaScriptMetaRobotsTab, the
     * three issue keys use JavaScriptJsIssuesTab), so those classes must cope with more than one
     * key.
     */
    public JavascriptTab(CrawlContext crawlContext) {
        super(crawlContext, SeoElementTab.JAVASCRIPT, FILTER_KEYS, Collections.emptySet());

        registerKey(JAVASCRIPT_ALL, JavaScriptAllTab::new);
        registerKey(JAVASCRIPT_PAGES_WITH_BLOCKED_RESOURCES, ResponseCodesTab::new);
        registerKey(JAVASCRIPT_CONTAINS_JS_LINKS, JavascriptContainsJsLinksCheck::new);
        registerKey(JAVASCRIPT_CONTAINS_JS_CONTENT, JavaScriptContentOverview::new);
        registerKey(JAVASCRIPT_NO_INDEX_ONLY_IN_HTML, JavaScriptMetaRobotsTab::new);
        registerKey(JAVASCRIPT_NO_FOLLOW_ONLY_IN_HTML, JavaScriptMetaRobotsTab::new);
        registerKey(JAVASCRIPT_CANONICAL_JS_ONLY, JavaScriptCanonicalTab::new);
        registerKey(JAVASCRIPT_CANONICAL_MISMATCH, JavaScriptCanonicalTab::new);
        registerKey(JAVASCRIPT_TITLE_JS_ONLY, JavaScriptTitleOverview::new);
        registerKey(JAVASCRIPT_TITLE_JS_UPDATED, JavaScriptTitleOverview::new);
        registerKey(JAVASCRIPT_METADESCRIPTION_JS_ONLY, JavaScriptMetaDescriptionTab::new);
        registerKey(JAVASCRIPT_METADESCRIPTION_JS_UPDATED, JavaScriptMetaDescriptionTab::new);
        registerKey(JAVASCRIPT_H1_JS_ONLY, JavaScriptH1Overview::new);
        registerKey(JAVASCRIPT_H1_JS_UPDATED, JavaScriptH1Overview::new);
        registerKey(JAVASCRIPT_OLD_AJAX_CRAWLING_SCHEME, JavaScriptAjaxTab::new);
        registerKey(JAVASCRIPT_OLD_AJAX_CRAWLING_META_FRAGMENT_TAG, JavaScriptAjaxTab::new);
        registerKey(JAVASCRIPT_PAGES_WITH_JS_ERRORS, JavaScriptJsIssuesTab::new);
        registerKey(JAVASCRIPT_PAGES_WITH_JS_WARNINGS, JavaScriptJsIssuesTab::new);
        registerKey(JAVASCRIPT_PAGES_WITH_CHROME_ISSUES, JavaScriptJsIssuesTab::new);

        // The processor writes into the same current list that getCurrentList returns for the
        // blocked-resources key and uses this tab's accepts as its predicate. getCurrentList is
        // therefore called only after the superclass constructor has set up the lists.
        blockedResourcesElement = new BlockedResourcesDependentUrlProcessor("JavaScript - Pages with Blocked Resources", MultiMapId.JAVASCRIPT_PAGES_WITH_BLOCKED_RESOURCES,
                getCurrentList(JAVASCRIPT_PAGES_WITH_BLOCKED_RESOURCES), this::accepts, crawlContext);
    }

    /**
     * Runs the superclass reload first and then re-initialises the blocked-resources processor, so
     * the processor starts again after the lists are reloaded.
     */
    @Override
    public final void reload() {
        super.reload();
        this.blockedResourcesElement.initialize();
    }

    /**
     * After a full reload, the processor's pending unsatisfied entries are cleared so that stale
     * dependents from the earlier data are not resolved against new lists.
     */
    @Override
    public final void reloadAll() {
        super.reloadAll();
        this.blockedResourcesElement.clearUnsatisfied();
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
     * A link must pass all three checks; PageRecord casts assume every link handed in is a
     * PageRecord.
     */
    @Override
    public final boolean accepts(final AbstractLink link) {
        // Only internal pages in status category 2 that also pass the content-type check are counted;
        // every filter in this tab except the blocked-resources processor is gated on this.
        if (link.isInternal() && DataChecks.statusClass((PageRecord) link) == 2 && ResponseChecks.isXmlContent((PageRecord) link)) {
            return true;
        }
        return false;
    }

    @Override
    public final void onLinkResults(final AbstractLink link, final ElementResults resultBucket) {
        // Consumer passed to each add* helper so a matching rule results in adding the link to
        // that filter's list.
        final Consumer<UrlListView> analyzeOp = segment -> {
            segment.addToSegments(link);
        };
        // The blocked-resources processor sees every link, accepted or not, before the accepts
        // gate. process runs before resolveUnsatisfied so this link's own data is recorded before
        // earlier unresolved dependents are checked against it.
        this.blockedResourcesElement.process(link);
        this.blockedResourcesElement.resolveUnsatisfied(link);

        if (accepts(link)) {
            // Every accepted page goes into the "all" list before any other filter is tested; the
            // AJAX checks that follow depend only on the URL and link flags.
            this.getCurrentList(JAVASCRIPT_ALL).addToSegments(link);
            this.addOldAjaxScheme(link, analyzeOp);
            this.addMetaFragment(link, analyzeOp);

            if (!link.isNofollow()) {
                return;
            }

            this.addH1Only(link, analyzeOp);
            this.addH1Updated(link, analyzeOp);

            this.addCanonicalJsOnly(link, analyzeOp);
            this.addCanonicalMismatch(link, analyzeOp);
            this.addNoIndex(link, analyzeOp);
            this.addNoFollow(link, analyzeOp);

            this.addContainsJsLinks(link, analyzeOp);
            this.addContainsJsContent(link, analyzeOp);
            this.addJsErrors(link, analyzeOp);
            this.addJsWarnings(link, analyzeOp);
            this.addChromeIssues(link, analyzeOp);

            // Title rules: JS-only when the primary title is blank and the secondary is not;
            // updated when both are non-blank and differ. For example, "" vs "Home" goes to
            // JS-only, and "Home" vs "Home | Shop" goes to updated. Identical titles go to neither
            // list.
            final String primaryTitle = link.getPrimary().getTitle();
            final String secondaryTitle = link.getSecondary().getTitle();

            if (primaryTitle.isBlank() && !secondaryTitle.isBlank()) {
                this.getCurrentList(JAVASCRIPT_TITLE_JS_ONLY).addToSegments(link);
            }
            if (!primaryTitle.isBlank() && !secondaryTitle.isBlank() && !primaryTitle.equals(secondaryTitle)) {
                this.getCurrentList(JAVASCRIPT_TITLE_JS_UPDATED).addToSegments(link);
            }

            // Same two rules as titles, applied to the description that MetaFilters extracts from
            // each version's meta tags.
            final String primaryDescription = MetaFilters.getDescription(link.getPrimary().getMetaTags());
            final String secondaryDescription = MetaFilters.getDescription(link.getSecondary().getMetaTags());

            if (primaryDescription.isBlank() && !secondaryDescription.isBlank()) {
                this.getCurrentList(JAVASCRIPT_METADESCRIPTION_JS_ONLY).addToSegments(link);
            }
            if (!primaryDescription.isBlank() && !secondaryDescription.isBlank() && !primaryDescription.equals(secondaryDescription)) {
                this.getCurrentList(JAVASCRIPT_METADESCRIPTION_JS_UPDATED).addToSegments(link);
            }
        }
    }

    /**
     * Mirror of onLinkResults: the Consumer removes matches, and the same helpers run in order.
     * Unlike the adding path, every helper and all four title/description lists are visited, so a
     * page is taken out of whichever lists hold it.
     */
    @Override
    public final void storeIfAccepted(final AbstractLink link) {
        final Consumer<UrlListView> analyzeOp = segment -> {
            segment.removeMatching(link);
        };
        // The blocked-resources processor updates its dependents for every link, ahead of the
        // accepts gate, just as it processes every link when results arrive.
        this.blockedResourcesElement.updateDependents(link);

        if (accepts(link)) {
            this.getCurrentList(JAVASCRIPT_ALL).removeMatching(link);
            this.addOldAjaxScheme(link, analyzeOp);
            this.addMetaFragment(link, analyzeOp);
            this.addH1Only(link, analyzeOp);
            this.addH1Updated(link, analyzeOp);
            this.addCanonicalJsOnly(link, analyzeOp);
            this.addCanonicalMismatch(link, analyzeOp);
            this.addNoIndex(link, analyzeOp);
            this.addNoFollow(link, analyzeOp);
            this.addContainsJsLinks(link, analyzeOp);
            this.addContainsJsContent(link, analyzeOp);
            this.addJsErrors(link, analyzeOp);
            this.addJsWarnings(link, analyzeOp);
            this.addChromeIssues(link, analyzeOp);
            // Title and description matches are removed outright without re-testing the rule,
            // since removeMatching on a list without the link has nothing to remove.
            this.getCurrentList(JAVASCRIPT_TITLE_JS_ONLY).removeMatching(link);
            this.getCurrentList(JAVASCRIPT_TITLE_JS_UPDATED).removeMatching(link);
            this.getCurrentList(JAVASCRIPT_METADESCRIPTION_JS_ONLY).removeMatching(link);
            this.getCurrentList(JAVASCRIPT_METADESCRIPTION_JS_UPDATED).removeMatching(link);
        }
    }

    @Override
    public final String getKeyTitle(SeoElementFilterKey filterKey) {
        return Messages.translate("tab.javascript.description");
    }

    /**
     * The API is offered for this tab only when the crawl config's crawler mode is RENDER; any
     * other mode returns false.
     */
    @Override
    public final boolean acceptsApi(final ApiManager apiManager) {
        if (this.getCrawler().getConfigState().getCrawlConfig().getCrawlerMode() == CrawlerMode.RENDER) {
            return true;
        }
        return false;
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return JAVASCRIPT_ALL;
    }

    /**
     * Filters pages whose URL AjaxUrls reports as carrying the AJAX fragment string.
     */
    private void addOldAjaxScheme(final AbstractLink link, final Consumer<UrlListView> op) {
        if (AjaxUrls.hasAjaxFragmentString(link.getUrl())) {
            op.accept(this.getCurrentList(JAVASCRIPT_OLD_AJAX_CRAWLING_SCHEME));
        }
    }

    /**
     * Uses the link's own escaped-fragment flag rather than parsing the URL, unlike
     * addOldAjaxScheme.
     */
    private void addMetaFragment(final AbstractLink link, final Consumer<UrlListView> op) {
        if (link.isEscapedFragment()) {
            op.accept(this.getCurrentList(JAVASCRIPT_OLD_AJAX_CRAWLING_META_FRAGMENT_TAG));
        }
    }

    /**
     * getHeadingText returns "" when a version has no H1, so a page whose primary version lacks an
     * H1 and whose secondary version has one counts as JS-only.
     */
    private void addH1Only(final AbstractLink link, final Consumer<UrlListView> op) {
        final String primaryH1 = getHeadingText(link::getPrimary);
        final String secondaryH1 = getHeadingText(link::getSecondary);
        if (primaryH1.isBlank() && !secondaryH1.isBlank()) {
            op.accept(this.getCurrentList(JAVASCRIPT_H1_JS_ONLY));
        }
    }

    /**
     * Only the first H1 of each version is compared. For example, primary "Shop" and secondary
     * "Our Shop" gives updated, while a change in a second H1 is not seen.
     */
    private void addH1Updated(final AbstractLink link, final Consumer<UrlListView> op) {
        final String primaryH1 = getHeadingText(link::getPrimary);
        final String secondaryH1 = getHeadingText(link::getSecondary);
        if (!primaryH1.isBlank() && !secondaryH1.isBlank() && !primaryH1.equals(secondaryH1)) {
            op.accept(this.getCurrentList(JAVASCRIPT_H1_JS_UPDATED));
        }
    }

    /**
     * HTML_AND_JS canonicals count on the HTML side. Origins [JS, JS] give 0 HTML and 2 JS, so the
     * page is listed; [HTML_AND_JS, JS] gives 1 HTML, so it is not.
     */
    private void addCanonicalJsOnly(final AbstractLink link, final Consumer<UrlListView> op) {
        final List<CanonicalHtmlLink> canonicals = CanonicalLinks.getCanonicalHtmlLinks(link);
        final long countHtmlOnly = canonicals.stream().filter(canonical -> canonical.getOrigin() == LinkOrigin.HTML || canonical.getOrigin() == LinkOrigin.HTML_AND_JS).count();
        final long countJsOnly = canonicals.stream().filter(canonical -> canonical.getOrigin() == LinkOrigin.JS).count();
        if (countHtmlOnly == 0 && countJsOnly > 0) {
            op.accept(this.getCurrentList(JAVASCRIPT_CANONICAL_JS_ONLY));
        }
    }

    /**
     * Takes the first canonical of pure HTML origin and the first of pure JS origin and compares
     * their element paths. HTML_AND_JS entries are ignored, and a page lacking either origin is
     * never listed.
     */
    private void addCanonicalMismatch(final AbstractLink link, final Consumer<UrlListView> op) {
        final List<CanonicalHtmlLink> canonicals = CanonicalLinks.getCanonicalHtmlLinks(link);
        final Optional<CanonicalHtmlLink> canonicalHtml = canonicals.stream().filter(canonical -> canonical.getOrigin() == LinkOrigin.HTML).findFirst();
        final Optional<CanonicalHtmlLink> canonicalJs = canonicals.stream().filter(canonical -> canonical.getOrigin() == LinkOrigin.JS).findFirst();
        if (canonicalHtml.isPresent() && canonicalJs.isPresent() && !canonicalHtml.get().getElementPath().equals(canonicalJs.get().getElementPath())) {
            op.accept(this.getCurrentList(JAVASCRIPT_CANONICAL_MISMATCH));
        }
    }

    /**
     * addRobotsDirective also treats "none" as containing noindex, so a primary "none" can match
     * this filter.
     */
    private void addNoIndex(final AbstractLink link, final Consumer<UrlListView> op) {
        addRobotsDirective("noindex", JAVASCRIPT_NO_INDEX_ONLY_IN_HTML, link, op);
    }

    private void addNoFollow(final AbstractLink link, final Consumer<UrlListView> op) {
        addRobotsDirective("nofollow", JAVASCRIPT_NO_FOLLOW_ONLY_IN_HTML, link, op);
    }

    /**
     * A page matches if it has at least one unique JS outlink, internal or external.
     */
    private void addContainsJsLinks(final AbstractLink link, final Consumer<UrlListView> op) {
        if (link.getOutboundLinkCounts().getNumJsUniqueInternalOutlinks() > 0 || link.getOutboundLinkCounts().getNumJsUniqueExternalOutlinks() > 0) {
            op.accept(this.getCurrentList(JAVASCRIPT_CONTAINS_JS_LINKS));
        }
    }

    private void addContainsJsContent(final AbstractLink link, final Consumer<UrlListView> op) {
        // The word counts of the two versions are compared directly; any difference puts the
        // page in the JS content filter, even if only the rendered side changed.
        if (link.getSecondary().getWordCount() != link.getPrimary().getWordCount()) {
            op.accept(this.getCurrentList(JAVASCRIPT_CONTAINS_JS_CONTENT));
        }
    }

    /**
     * Issue counts are loaded from IssueStore once per helper, so one link triggers three loads
     * across the errors, warnings and Chrome-issues checks. The count from top() decides this
     * filter.
     */
    private void addJsErrors(final AbstractLink link, final Consumer<UrlListView> op) {
        final ErrorCounts counts = IssueStore.loadCounts(link);
        if (counts.top() > 0) {
            op.accept(this.getCurrentList(JAVASCRIPT_PAGES_WITH_JS_ERRORS));
        }
    }

    /**
     * The warnings filter is decided by the count from right() on the same loaded counts.
     */
    private void addJsWarnings(final AbstractLink link, final Consumer<UrlListView> op) {
        final ErrorCounts counts = IssueStore.loadCounts(link);
        if (counts.right() > 0) {
            op.accept(this.getCurrentList(JAVASCRIPT_PAGES_WITH_JS_WARNINGS));
        }
    }

    /**
     * The Chrome-issues filter is decided by the count from extra().
     */
    private void addChromeIssues(final AbstractLink link, final Consumer<UrlListView> op) {
        final ErrorCounts counts = IssueStore.loadCounts(link);
        if (counts.extra() > 0) {
            op.accept(this.getCurrentList(JAVASCRIPT_PAGES_WITH_CHROME_ISSUES));
        }
    }

    // Matches pages whose raw HTML carries the directive (or "none") while the rendered page does not.
    private void addRobotsDirective(final String directive, final SeoElementFilterKey filterKey, final AbstractLink link, final Consumer<UrlListView> op) {
        // Only robots meta tags are considered; the empty lists passed to containsDirective below
        // mean no other directive source takes part.
        final List<MetaTag> primaryRobots = MetaFilters.getRobotsTags(link.getPrimary().getMetaTags());
        final List<MetaTag> secondaryRobots = MetaFilters.getRobotsTags(link.getSecondary().getMetaTags());

        // "none" counts as the directive on either side. For example, primary "noindex, follow"
        // and secondary "index" matches the noindex filter, and primary "none" with secondary
        // "all" matches both the noindex and nofollow filters.
        boolean primaryHasDirective = RobotsDirectives.containsDirective(directive, primaryRobots, Collections.emptyList()) ||
                RobotsDirectives.containsDirective("none", primaryRobots, Collections.emptyList());

        boolean secondaryHasDirective = RobotsDirectives.containsDirective(directive, secondaryRobots, Collections.emptyList()) ||
                RobotsDirectives.containsDirective("none", secondaryRobots, Collections.emptyList());

        if (primaryHasDirective && !secondaryHasDirective) {
            op.accept(this.getCurrentList(filterKey));
        }
    }

    /**
     * Takes a Supplier so one helper serves both link::getPrimary and link::getSecondary. It
     * returns the first H1's content, or "" when there are no H1s, which the callers' isBlank
     * checks treat as missing.
     */
    private static String getHeadingText(final Supplier<CrawlerModeData> link) {
        String headingText = "";
        final List<Heading> headings = link.get().getH1s();
        if (!headings.isEmpty()) {
            headingText = headings.get(0).getContent();
        }
        return headingText;
    }
}
