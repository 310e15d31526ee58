/*
 * Builds the pagination tab's eleven filters and sorts accepted pages (internal, XML content per
 * ResponseChecks.isXmlContent, status class 2) into them from two link lists this class treats as
 * next (getInternalLinks) and prev (getExternalLinks). Checks that depend on other pages go
 * through two DependentUrlProcessor instances: one fills the non-200 filter, the other the
 * sequence error filter. onLinkResults adds and feeds both processors, storeIfAccepted removes
 * with the same selection and updates dependents, and reload or reloadAll reset the processors
 * after the base class. The analysis task runs a PaginationIterator and clears through
 * PaginationClearTask on save.
 */
package uk.co.mivotor.seospider.filters;

import uk.co.mivotor.seospider.data.ElementFilters;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;

import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.DependentUrlProcessor;
import seo.spider.seoelements.PaginationDependentUrlProcessor;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisType;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.tabs.PaginationTab;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.progress.Action;

public final class PaginationAnalysis extends AbstractSeoElement {

    private static String paginationName = SeoElementTab.PAGINATION.getLocalizedName();

    public static final SeoElementFilterKey paginationAll = SeoElementFilterKey.PAGINATION_ALL;
    public static final SeoElementFilterKey containsPagination = SeoElementFilterKey.PAGINATION_CONTAINS_PAGINATION;
    private static SeoElementFilterKey firstPageKey = SeoElementFilterKey.PAGINATION_FIRST_PAGE;
    private static SeoElementFilterKey paginated2PlusKey = SeoElementFilterKey.PAGINATION_PAGINATED_2_PLUS;
    private static SeoElementFilterKey notInAnchorKey = SeoElementFilterKey.PAGINATION_PAGINATION_NOT_IN_ANCHOR;
    private static SeoElementFilterKey non200Key = SeoElementFilterKey.PAGINATION_NON_200_PAGINATION_URLS;
    public static final SeoElementFilterKey unlinkedPaginationUrls = SeoElementFilterKey.PAGINATION_UNLINKED_PAGINATION_URLS;
    private static SeoElementFilterKey nonIndexableKey = SeoElementFilterKey.PAGINATION_NON_INDEXABLE;
    private static SeoElementFilterKey multipleKey = SeoElementFilterKey.PAGINATION_MULTIPLE_PAGINATION_URLS;
    public static final SeoElementFilterKey paginationLoop = SeoElementFilterKey.PAGINATION_PAGINATION_LOOP;
    private static SeoElementFilterKey sequenceErrorKey = SeoElementFilterKey.PAGINATION_SEQUENCE_ERROR;

    /**
     * One fixed order shared by the base constructor, view registration and the analysis task's
     * key list.
     */
    private static final List<SeoElementFilterKey> allKeys = Arrays.asList(
            paginationAll,
            containsPagination,
            firstPageKey,
            paginated2PlusKey,
            notInAnchorKey,
            non200Key,
            unlinkedPaginationUrls,
            nonIndexableKey,
            multipleKey,
            paginationLoop,
            sequenceErrorKey
    );

    private final DependentUrlProcessor pendingLinkCheck;
    private final DependentUrlProcessor sequenceErrorCheck;

    public PaginationAnalysis(final CrawlContext context) {
        super(context, SeoElementTab.PAGINATION, allKeys, Collections.emptySet());
        // Every one of the eleven keys is shown through a PaginationTab.
        allKeys.forEach((key) -> registerKey(key, PaginationTab::new));
        // Writes to the non-200 list; its predicate ignores the first argument and returns true
        // when the second, cast to PageRecord, is not 2xx.
        pendingLinkCheck = new PaginationDependentUrlProcessor(
                "Pagination - Pending Link",
                MultiMapId.PAGINATION_PENDING_LINK,
                getCurrentList(non200Key),
                this::accepts,
                context,
                (link, dep) -> !DataChecks.isStatus2xx((PageRecord)dep)
        );
        // Writes to the sequence error list, using the same accepts test as the rest of the class.
        sequenceErrorCheck = new PaginationDependentUrlProcessor(
                "Pagination - Sequence Error",
                MultiMapId.PAGINATION_SEQUENCE_ERROR,
                getCurrentList(sequenceErrorKey),
                this::accepts,
                context,
                (dep, link) -> {
                    final boolean isSelf = dep.getUrl().equals(link.getUrl());
                    // Example: page A lists B as next and B lists A as prev, so hasTwoWayNext is
                    // true and the pair returns false; if B's prev list is empty, both flags are
                    // false and it returns true.
                    final boolean hasTwoWayNext = nextUrls(dep).anyMatch((url) -> url.equals(link.getUrl()))
                            && prevUrls(link).anyMatch((url) -> url.equals(dep.getUrl()));
                    // The mirrored case: the first page lists the second as prev and the second
                    // lists the first as next.
                    final boolean hasOneWayNext = prevUrls(dep).anyMatch((url) -> url.equals(link.getUrl()))
                            && nextUrls(link).anyMatch((url) -> url.equals(dep.getUrl()));
                    // True for self references and for pairs without a matching next/prev link back
                    return isSelf || !(hasTwoWayNext || hasOneWayNext);
                }
        );
    }

    @Override
    public void reload() {
        // Base state is reloaded first, then both processors are initialized again.
        super.reload();
        pendingLinkCheck.initialize();
        sequenceErrorCheck.initialize();
    }

    @Override
    public ChartConfig getChartConfig() {
        return ChartConfig.bar();
    }

    @Override
    public ChartConfig getDiffChartConfig() {
        return ChartConfig.diffBar();
    }

    @Override
    public boolean accepts(final AbstractLink link) {
        return link.isInternal() && ResponseChecks.isXmlContent((PageRecord)link) && DataChecks.statusClass((PageRecord)link) == 2;
    }

    @Override
    public void onLinkResults(final AbstractLink link, final ElementResults results) {
        // Filters are filled and both processors run only for accepted links.
        collectAll(link,
                (view) -> view.addToSegments(link),
                () -> {
                    pendingLinkCheck.process(link);
                    sequenceErrorCheck.process(link);
                }
        );
        // resolveUnsatisfied runs for every incoming link, accepted or not, so it is called even
        // for pages this tab does not list.
        pendingLinkCheck.resolveUnsatisfied(link);
        sequenceErrorCheck.resolveUnsatisfied(link);
    }

    @Override
    public void storeIfAccepted(final AbstractLink link) {
        // Same selection as onLinkResults but removing, with a no-op in place of the processor
        // step; updateDependents still runs for every link.
        collectAll(link, (view) -> view.removeMatching(link), () -> {});
        pendingLinkCheck.updateDependents(link);
        sequenceErrorCheck.updateDependents(link);
    }

    @Override
    public void reloadAll() {
        super.reloadAll();
        // Unsatisfied entries of both processors are dropped after the base reload.
        pendingLinkCheck.clearUnsatisfied();
        sequenceErrorCheck.clearUnsatisfied();
    }

    @Override
    public Optional<CrawlAnalysisTask> getAnalysisTask() {
        // Each factory call makes a fresh PaginationIterator or PaginationClearTask bound to this
        // element, and the task is marked as needing restoring.
        return Optional.of(new CrawlAnalysisTaskBuilder(
                CrawlAnalysisType.PAGINATION.getKey(),
                paginationName,
                SeoElementFilterKey.fromList(allKeys))
                .setTaskFactory(() -> new PaginationIterator(this))
                .setSaveTaskFactory(() -> new PaginationClearTask(this))
                .markNeedsRestoring()
                .build()
        );
    }

    @Override
    public String getKeyTitle(final SeoElementFilterKey key) {
        // All keys share one translated description.
        return Messages.translate("tab.pagination.description");
    }

    @Override
    public boolean acceptsApi(final ApiManager apiManager) {
        // The apiManager argument is ignored; acceptance depends only on the crawl config's store
        // rel next/prev setting.
        return getCrawler().getConfigState().getCrawlConfig().getStoreRelNextPrev();
    }

    @Override
    public SeoElementFilterKey getDefaultKey() {
        return paginationAll;
    }

    private void addPaginationKeys(final AbstractLink link, final Consumer<UrlListView> handler) {
        // A page with pagination links lands in contains-pagination and in exactly one of first
        // page or paginated 2+.
        if (hasPaginationLinks(link)) {
            handler.accept(getCurrentList(containsPagination));

            if (link.isFirstPage()) {
                handler.accept(getCurrentList(firstPageKey));
            } else {
                handler.accept(getCurrentList(paginated2PlusKey));
            }
        }
    }

    private static boolean hasPaginationLinks(final AbstractLink link) {
        // False only when both the next and prev lists are empty.
        return !(link.getInternalLinks().isEmpty() && link.getExternalLinks().isEmpty());
    }

    private void addNotInAnchorKey(final AbstractLink link, final Consumer<UrlListView> handler) {
        // isUnique is true when no outlink has the same element path, so a next or prev link whose
        // element path matches none of the page's outlinks puts the page in not-in-anchor.
        final boolean nextNotInAnchor = link.getInternalLinks().stream().anyMatch((l) -> isUnique(l.getElementPath(), link));
        final boolean prevNotInAnchor = link.getExternalLinks().stream().anyMatch((l) -> isUnique(l.getElementPath(), link));
        if ((!link.getInternalLinks().isEmpty() && nextNotInAnchor)
                || (!link.getExternalLinks().isEmpty() && prevNotInAnchor)) {
            handler.accept(getCurrentList(notInAnchorKey));
        }
    }

    private static boolean isUnique(final String elementPath, final AbstractLink link) {
        return link.getOutlinks().stream().noneMatch((id) -> id.getElementPath().equals(elementPath));
    }

    private void addNonIndexableKey(final AbstractLink link, final Consumer<UrlListView> handler) {
        // Requires pagination links, so a non-indexable page without them is not listed here.
        if (hasPaginationLinks(link) && !ElementFilters.isIndexable(link)) {
            handler.accept(getCurrentList(nonIndexableKey));
        }
    }

    private void addMultipleKey(final AbstractLink link, final Consumer<UrlListView> handler) {
        // Example: two next links and one prev link qualify; one of each does not.
        if (link.getInternalLinks().size() > 1 || link.getExternalLinks().size() > 1) {
            handler.accept(getCurrentList(multipleKey));
        }
    }

    private static Stream<String> nextUrls(final PageRecord link) {
        // Yields the target addresses, which the sequence check compares against page addresses.
        return link.getInternalLinks().stream().map(Link::getEncodedDestination);
    }

    /**
     * Mirror of nextUrls for the prev list, used only by the sequence check.
     */
    private static Stream<String> prevUrls(final PageRecord link) {
        return link.getExternalLinks().stream().map(Link::getEncodedDestination);
    }

    /**
     * The Action parameter shadows the pendingLinkCheck field and runs last, after the filters,
     * only for accepted links.
     */
    private void collectAll(final AbstractLink link, final Consumer<UrlListView> handler, final Action pendingLinkCheck) {
        if (accepts(link)) {
            // Every accepted page joins the all filter before any of the narrower ones.
            handler.accept(getCurrentList(paginationAll));
            addPaginationKeys(link, handler);
            addNotInAnchorKey(link, handler);
            addNonIndexableKey(link, handler);
            addMultipleKey(link, handler);
            pendingLinkCheck.call();
        }
    }
}
