/*
 * Sorts crawled page records into the Links tab's filter lists and supplies the analysis task and
 * display strategies for those lists. The constructor registers one strategy factory per filter
 * key. populateElement adds a record through emitFiltered and refreshForRecord removes it through
 * the same method. emitFiltered first checks acceptsRecord, then passes the linksAll list and each
 * outlink list whose condition holds to the given consumer. Four keys in allFilterKeys are never
 * passed to that consumer: highCrawlDepth, followNofollowInlinks, internalNofollowInlinksOnly and
 * nonIndexablePageInlinksOnly.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import seo.spider.data.a.LinksDisplayStrategy;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.results.ResultSource;
import seo.spider.spider.ResponseChecks;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.StringMatcher;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.seospider.filters.LinksCrawlClearTask;

/**
 * Links tab. Outlink filters are filled per record here; the inlink filters are filled by the
 * crawl analysis tasks returned from findOwner.
 */
public final class LinksSeoElement extends SeoElement {

    /**
     * The localized tab name, passed to the analysis task builder in findOwner as the element
     * identifier.
     */
    private static String elementId = SeoElementTab.LINKS.getLocalizedName();

    private static SeoElementFilterKey linksAll = SeoElementFilterKey.LINKS_ALL;

    private static SeoElementFilterKey noInternalOutlinks = SeoElementFilterKey.LINKS_NO_INTERNAL_OUTLINKS;

    private static SeoElementFilterKey nofollowInternalOutlinks = SeoElementFilterKey.LINKS_NOFOLLOW_INTERNAL_OUTLINKS;

    private static SeoElementFilterKey noAnchorTextOutlinks = SeoElementFilterKey.LINKS_NO_ANCHOR_TEXT_OUTLINKS;

    private static SeoElementFilterKey nonDescriptiveAnchorOutlinks = SeoElementFilterKey.LINKS_NON_DESCRIPTIVE_ANCHOR_TEXT_OUTLINKS;

    private static SeoElementFilterKey highExternalOutlinks = SeoElementFilterKey.LINKS_HIGH_EXTERNAL_OUTLINKS;

    private static SeoElementFilterKey highInternalOutlinks = SeoElementFilterKey.LINKS_HIGH_INTERNAL_OUTLINKS;

    public static final SeoElementFilterKey followNofollowInlinks = SeoElementFilterKey.LINKS_FOLLOW_NOFOLLOW_INLINKS;

    public static final SeoElementFilterKey internalNofollowInlinksOnly = SeoElementFilterKey.LINKS_INTERNAL_NOFOLLOW_INLINKS_ONLY;

    public static final SeoElementFilterKey highCrawlDepth = SeoElementFilterKey.LINKS_HIGH_CRAWL_DEPTH;

    private static SeoElementFilterKey localHostOutlinks = SeoElementFilterKey.LINKS_LOCAL_HOST_OUTLINKS;

    public static final SeoElementFilterKey nonIndexablePageInlinksOnly = SeoElementFilterKey.LINKS_NON_INDEXABLE_PAGE_INLINKS_ONLY;

    /**
     * The order of this list is the order handed to the superclass and to the analysis task
     * builder, and it covers all twelve keys.
     */
    private static final List<SeoElementFilterKey> allFilterKeys = Arrays.asList(
            linksAll,
            highCrawlDepth,
            noInternalOutlinks,
            nofollowInternalOutlinks,
            noAnchorTextOutlinks,
            nonDescriptiveAnchorOutlinks,
            highExternalOutlinks,
            highInternalOutlinks,
            followNofollowInlinks,
            internalNofollowInlinksOnly,
            localHostOutlinks,
            nonIndexablePageInlinksOnly
    );

    public LinksSeoElement(CrawlContext results) {
        super(results, SeoElementTab.LINKS, allFilterKeys, Collections.emptySet());
        // Each key gets the same factory, so every filter is shown through a LinksDisplayStrategy.
        allFilterKeys.forEach(it -> registerFilter(it, this::createStrategy));
    }

    @Override
    public final String describeKey(SeoElementFilterKey key) {
        // The key is ignored, so every filter in this tab returns the same description.
        return Messages.translate("tab.links.description");
    }

    @Override
    public final boolean isApplicable(ApiManager apiManager) {
        // The tab does not depend on any API, so it applies whatever manager is passed in.
        return true;
    }

    @Override
    public final Optional<CrawlAnalysisTask> findOwner() {
        // LinksAnalysisTask fills the analysis filters and LinksClearTask empties them;
        // markNeedsRestoring is set on the task.
        return Optional.of(new CrawlAnalysisTaskBuilder("LinksSEOElementCrawlAnalysis", elementId, SeoElementFilterKey.toKeyNames(allFilterKeys))
                .setTaskFactory(() -> new LinksAnalysisTask(this))
                .setSaveTaskFactory(() -> new LinksCrawlClearTask(this))
                .markNeedsRestoring()
                .build());
    }

    @Override
    public final ElementType2 getSourceKind() {
        // Records come in as pages and each filter row is shown as a link.
        return ElementType2.page();
    }

    @Override
    public final ElementType2 getTargetKind() {
        return ElementType2.link();
    }

    @Override
    public final boolean acceptsRecord(AbstractLink each) {
        // The status check is the one left out of isCrawledHtml, so a record must be followed,
        // text content and 2xx.
        return isCrawledHtml(each) && DataChecks.statusClass((PageRecord) each) == 2;
    }

    @Override
    public final void populateElement(AbstractLink each, ResultSource source) {
        // Adds the record to the segments of each list that emitFiltered selects; the source
        // argument is not used.
        emitFiltered(each, it -> it.addToSegments(each));
    }

    @Override
    public final void refreshForRecord(AbstractLink each) {
        // Removes the record from the same lists populateElement would have added it to, so a
        // record that has since changed is not left in stale filters.
        emitFiltered(each, it -> it.removeMatching(each));
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return linksAll;
    }

    private static boolean isCrawledHtml(AbstractLink each) {
        // A record must be internal and pass the response content check before its status is
        // looked at.
        return each.isInternal() && ResponseChecks.isXmlContent((PageRecord) each);
    }

    private void emitNoOutlinks(AbstractLink each, Consumer<UrlListView> cons) {
        // A record goes into this filter only when both getInlinks and getHeadings are empty.
        if (each.getAhrefLinks().isEmpty() && each.getHeadings().isEmpty()) {
            cons.accept(getElement(noInternalOutlinks));
        }
    }

    private void emitNofollowOutlinks(AbstractLink each, Consumer<UrlListView> cons) {
        // One link whose isValid is false is enough; a page with no links never qualifies.
        if (each.getAhrefLinks().stream().anyMatch(it -> !it.isValid())) {
            cons.accept(getElement(nofollowInternalOutlinks));
        }
    }

    private void emitNoAnchorText(AbstractLink each, Consumer<UrlListView> cons) {
        // A link counts as having no anchor only when both its link text and its alt text are
        // empty.
        if (each.getAhrefLinks().stream().anyMatch(it -> it.getLinkText().isEmpty() && it.getAltText().isEmpty())) {
            cons.accept(getElement(noAnchorTextOutlinks));
        }
    }

    private void emitNonDescriptiveAnchor(AbstractLink each, Consumer<UrlListView> cons) {
        // Links with a matching path type are exempt; the rest are checked against the configured
        // non-descriptive terms, ignoring quotes.
        if (each.getAhrefLinks().stream()
                .anyMatch(it -> !it.isSelfLink() && (StringMatcher
                        .matchesAny(it.getLinkText(), results.getConfigState().getNonDescriptiveAnchorText().getTerms())))) {
            cons.accept(getElement(nonDescriptiveAnchorOutlinks));
        }
    }

    private void emitHighExternal(AbstractLink each, Consumer<UrlListView> cons) {
        // Only followable links are counted, and the count must be strictly above the threshold:
        // with a watermark of 10, 11 followable links are needed.
        if (each.getOutlinks().stream().filter(AhrefLink::isValid).count() > results.getConfigState().getWatermark().getHighExternal()) {
            cons.accept(getElement(highExternalOutlinks));
        }
    }

    private void emitHighInternal(AbstractLink each, Consumer<UrlListView> cons) {
        // As with the external check, the comparison is strictly greater: with a threshold of 50,
        // a page needs 51 valid links.
        if (each.getAhrefLinks().stream().filter(AhrefLink::isValid).count() > results.getConfigState().getWatermark().getHighInternal()) {
            cons.accept(getElement(highInternalOutlinks));
        }
    }

    private void emitLocalHost(AbstractLink each, Consumer<UrlListView> cons) {
        // Only form links are checked, using the encoded destination, so an anchor link to
        // localhost does not put the record in this filter.
        if (each.getFormLinks().stream().anyMatch(o -> UrlUtils.isLocalhost(o.getEncodedDestination()))) {
            cons.accept(getElement(localHostOutlinks));
        }
    }

    /**
     * populateElement and refreshForRecord both go through this method, so both touch the same set
     * of lists for a given record.
     */
    private void emitFiltered(AbstractLink each, Consumer<UrlListView> cons) {
        // A rejected record touches no list at all, not even linksAll, so refreshForRecord on it
        // removes nothing.
        if (acceptsRecord(each)) {
            // linksAll always comes first; the checks after it are independent, so one record can
            // land in several lists.
            cons.accept(getElement(linksAll));
            emitNoOutlinks(each, cons);
            emitNofollowOutlinks(each, cons);
            emitNoAnchorText(each, cons);
            emitNonDescriptiveAnchor(each, cons);
            emitHighExternal(each, cons);
            emitHighInternal(each, cons);
            emitLocalHost(each, cons);
        }
    }

    /**
     * The storage type is ignored, so the strategy depends only on the shared results and the key.
     */
    private DisplayStrategy createStrategy(SeoElementFilterKey key, DiffType storageType) {
        return new LinksDisplayStrategy(results, key);
    }

}
