/*
 * Sorts crawled pages into canonical-link report lists and tracks pages whose canonical target is
 * still pending. For each accepted page, processCanonicals runs a fixed series of checks and hands
 * each matching list to a callback. onLinkResults uses that callback to add the page and
 * storeIfAccepted uses it to remove the page, so both paths touch the same lists. A
 * CanonicalDependentUrlProcessor shares the non-indexable canonical list with these checks. It is
 * fed accepted pages on the add path, and both resolveUnsatisfied and updateDependents are called
 * for every link. reload and reloadAll call the base implementation first and then initialize or
 * clear the processor.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.CanonicalDependentUrlProcessor;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.DependentUrlProcessor;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisType;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.tabs.CanonicalsOverview;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.progress.Action;

public final class CanonicalsFilter extends AbstractSeoElement {
    private static String canonicalsName = SeoElementTab.CANONICALS.getLocalizedName();

    /**
     * Default key returned by getDefaultKey, and the first list that each accepted page joins in
     * processCanonicals.
     */
    public static final SeoElementFilterKey allFilter = SeoElementFilterKey.CANONICALS_ALL;

    public static final SeoElementFilterKey containsCanonical = SeoElementFilterKey.CANONICALS_CONTAINS_CANONICAL;
    private static SeoElementFilterKey selfReferencing = SeoElementFilterKey.CANONICALS_SELF_REFERENCING;
    public static final SeoElementFilterKey canonicalised =  SeoElementFilterKey.CANONICALS_CANONICALISED;

    private static SeoElementFilterKey missingCanonical = SeoElementFilterKey.CANONICALS_MISSING;
    private static SeoElementFilterKey multipleCanonicals = SeoElementFilterKey.CANONICALS_MULTIPLE;
    private static SeoElementFilterKey nonIndexableCanonical = SeoElementFilterKey.CANONICALS_NON_INDEXABLE_CANONICAL;

    private static SeoElementFilterKey multipleConflicting = SeoElementFilterKey.CANONICALS_MULTIPLE_CONFLICTING;
    private static SeoElementFilterKey canonicalIsRelative = SeoElementFilterKey.CANONICALS_CANONICAL_IS_RELATIVE;

    public static final SeoElementFilterKey unlinkedCanonical = SeoElementFilterKey.CANONICALS_UNLINKED;
    private static SeoElementFilterKey invalidAttributes = SeoElementFilterKey.CANONICALS_INVALID_ATTRIBUTES;
    private static SeoElementFilterKey containsFragmentUrl =  SeoElementFilterKey.CANONICALS_CONTAINS_FRAGMENT_URL;
    private static SeoElementFilterKey outsideHead = SeoElementFilterKey.CANONICALS_OUTSIDE_HEAD;

    /**
     * Key order handed to the base class and, through SeoElementFilterKey.fromList, to the
     * analysis task; Arrays.asList gives a fixed-size list, and getFilterKeys2 exposes it only as
     * an unmodifiable view.
     */
    private static final List<SeoElementFilterKey> filterKeys = Arrays.asList(
            allFilter
            ,containsCanonical
            ,selfReferencing
            ,canonicalised
            ,missingCanonical
            ,multipleCanonicals
            ,multipleConflicting
            ,nonIndexableCanonical
            ,canonicalIsRelative
            ,unlinkedCanonical
            ,invalidAttributes
            ,containsFragmentUrl
            ,outsideHead
    );
    /**
     * Built from the non-indexable canonical list, this element's accepts check and the crawler,
     * with a predicate that matches when the dependency is not indexable.
     */
    private final DependentUrlProcessor pendingLink;

    public CanonicalsFilter(CrawlContext crawlContext) {
        super(crawlContext, SeoElementTab.CANONICALS, filterKeys, Collections.emptySet());
        // Every key, the all filter included, gets a CanonicalsOverview view; this runs before
        // pendingLink is built, which looks up one of these lists.
        filterKeys.forEach(key -> registerKey(key, CanonicalsOverview::new));
        // Links whose canonical target is not yet known are held under CANONICALS_PENDING_LINK.
        // Once resolved they feed the non-indexable canonical filter. The predicate accepts a
        // dependency that is not indexable.
        pendingLink = new CanonicalDependentUrlProcessor("Canonicals - Pending Link", 
                MultiMapId.CANONICALS_PENDING_LINK,
                getCurrentList(nonIndexableCanonical),
                this::accepts,
                crawler, (dependent, dependency) -> !ElementFilters.isIndexable(dependency)
        );
    }

    @Override
    public final void reload() {
        super.reload();
        // Runs on every reload, after the base implementation, so the pending-link processor is
        // reinitialized along with the element's own state.
        pendingLink.initialize();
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
    public final boolean accepts(AbstractLink link) {
        // A page qualifies only if it is an HTML page, passes either XML-content check and
        // DataChecks.statusClass returns 2; the PageRecord casts are reached only after isHtmlPage
        // succeeds, because && short-circuits.
        return link.isHtmlPage()
                && (ResponseChecks.isXmlContent((PageRecord) link) || ResponseChecks.isXmlContent2((PageRecord) link))
                && DataChecks.statusClass((PageRecord) link) == 2;
    }

    @Override
    public final void onLinkResults(AbstractLink link, ElementResults results) {
        // Add path: each matching list gets the page, and pendingLink.process runs only for
        // accepted pages because processCanonicals calls the action inside its accepts branch.
        processCanonicals(link, filter -> filter.addToSegments(link), () -> pendingLink.process(link));
        // Called for every link, accepted or not, after the lists have been updated.
        pendingLink.resolveUnsatisfied(link);
    }

    @Override
    public final void storeIfAccepted(AbstractLink link) {
        // Removal mirrors onLinkResults with removeMatching and an empty action, so the page is
        // taken out of exactly the lists the same checks would put it in.
        processCanonicals(link, filter -> filter.removeMatching(link), () -> {});
        // Like resolveUnsatisfied on the add path, this runs for every link regardless of accepts.
        pendingLink.updateDependents(link);
    }

    @Override
    public final void reloadAll() {
        super.reloadAll();
        // Unsatisfied entries are cleared only after the base reloadAll has run.
        pendingLink.clearUnsatisfied();
    }

    @Override
    public final Optional<CrawlAnalysisTask> getAnalysisTask() {
        // Always present; each factory call builds a new CanonicalIterator or CanonicalsClearTask
        // bound to this element.
        return Optional.of(new CrawlAnalysisTaskBuilder(CrawlAnalysisType.CANONICALS.getKey(),
                canonicalsName, SeoElementFilterKey.fromList(filterKeys))
                .setTaskFactory(() -> new CanonicalIterator(this))
                .setSaveTaskFactory(() -> new CanonicalsClearTask(this))
                .markNeedsRestoring()
                .build());
    }

    public static List<SeoElementFilterKey> getFilterKeys2() {
        return Collections.unmodifiableList(filterKeys);
    }

    @Override
    public final String getKeyTitle(SeoElementFilterKey key) {
        // Every key gets the same translated description; the argument is not used.
        return Messages.translate("tab.canonicals.description");
    }

    @Override
    public final boolean acceptsApi(ApiManager apiManager) {
        // Depends only on the crawl config's store-canonicals setting; apiManager is not
        // consulted.
        return getCrawler().getConfigState().getCrawlConfig().getStoreCanonicals();
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return allFilter;
    }
    
    private void addCanonicalFlags(AbstractLink link, Consumer<UrlListView> addStatus) {
        // One or more canonicals puts the page in contains; zero puts it in missing only when
        // isAllowedByConfig passes, so a page that has none and is excluded by config joins
        // neither list.
        if (CanonicalLinks.countCanonicals(link) > 0) {
            addStatus.accept(getCurrentList(containsCanonical));
        } else if (isAllowedByConfig(link)) {
            addStatus.accept(getCurrentList(missingCanonical));
        }
    }

    /**
     * Compares each link's element path with the page's canonical URL by exact string equality;
     * the first match adds the page to self-referencing once, and no match leaves it out.
     */
    private void checkCanonicalLink(AbstractLink link, Consumer<UrlListView> addStatus) {
        // self referencing when one of the links matches the canonical url
        link.getLinks().stream()
                .map(Link::getElementPath)
                .filter(urlStr -> urlStr.equals(link.getCanonicalUrl()))
                .findFirst()
                .ifPresent(canonical2 -> addStatus.accept(getCurrentList(CanonicalsFilter.selfReferencing)));
    }

    private void checkSelfCanonical(AbstractLink link, Consumer<UrlListView> addStatus) {
        // The page joins canonicalised whenever hasCanonical is true; this method makes no
        // comparison with the page's own URL.
        if (link.hasCanonical()) {
            addStatus.accept(getCurrentList(CanonicalsFilter.canonicalised));
        }
    }

    private void checkMultiple(AbstractLink link, Consumer<UrlListView> addStatus) {
        // Example: two canonical tags give a count of 2 and the page joins multiple; a single tag
        // does not.
        if (CanonicalLinks.countCanonicals(link) > 1) {
            addStatus.accept(getCurrentList(CanonicalsFilter.multipleCanonicals));
        }
    }

    private void checkConflicting(AbstractLink link, Consumer<UrlListView> addStatus) {
        // Uses the same count gate as checkMultiple, so every page flagged as conflicting here is
        // also flagged as multiple.
        if (CanonicalLinks.countCanonicals(link) > 1) {
            // if canonical does not point to same url, it conflicts.
            final Set<String> conflictingUrls = new HashSet<>();
            // Element paths from both sources go into one set, so identical URLs collapse: two
            // canonicals that both point at /a leave a size of 1 and no flag, while /a and /b give
            // a size of 2 and the page joins conflicting.
            CanonicalLinks.getSelfCanonicalLinks(link).stream().map(AbstractGenericLink::getElementPath).forEach(conflictingUrls::add);
            CanonicalLinks.getCanonicalHttpLinks(link).stream().map(AbstractGenericLink::getElementPath).forEach(conflictingUrls::add);
            if (conflictingUrls.size() > 1) {
                addStatus.accept(getCurrentList(CanonicalsFilter.multipleConflicting));
            }
        }
    }

    /**
     * Scans the anchor links and flags the page once, on the first one whose path type is anything
     * other than UNDEF, NA or ABSOLUTE; an empty list, or one holding only those three types, adds
     * nothing.
     */
    private void checkRelative(AbstractLink link, Consumer<UrlListView> addStatus) {
        // canonical is relative check
        link.getAnchorLinks().stream()
                .filter(l -> {
                    LinkPathType type = l.getPathType();
                    return type != LinkPathType.UNDEF && type != LinkPathType.NA && type != LinkPathType.ABSOLUTE;
                })
                .findFirst()
                .ifPresent(canonical -> addStatus.accept(getCurrentList(CanonicalsFilter.canonicalIsRelative)));

    }

    /**
     * Adds the page to the outside-head list when HTML validation data exists and reports that
     * flag; with no validation data, nothing is added.
     */
    private void checkNonIndexable(AbstractLink link, Consumer<UrlListView> addStatus) {
        link.getHtmlValidation().ifPresent(headInfo -> {
            // canonical outside head
            if (headInfo.getCanonicalOutsideHead()) {
                addStatus.accept(getCurrentList(CanonicalsFilter.outsideHead));
            }
        });
    }

    /**
     * Adds the page to the invalid-attributes list; pages with no HTML validation data are
     * skipped.
     */
    private void checkFragment(AbstractLink link, Consumer<UrlListView> addStatus) {
        link.getHtmlValidation().ifPresent(headInfo -> {
            // canonical has invalid attributes
            if (headInfo.getCanonicalHasInvalidAttribute()) {
                addStatus.accept(getCurrentList(CanonicalsFilter.invalidAttributes));
            }
        });
    }
    

    /**
     * Adds the page to the fragment-URL list when validation data reports one; an empty Optional
     * adds nothing.
     */
    private void checkOutsideHead(AbstractLink link, Consumer<UrlListView> addStatus) {
        link.getHtmlValidation().ifPresent(headInfo -> {
            // canonical contains a fragment url
            if (headInfo.getContainsFragmentUrl()) {
                addStatus.accept(getCurrentList(CanonicalsFilter.containsFragmentUrl));
            }
        });
    }
    
    /**
     * Shared by the add and remove paths: addStatus decides what happens to each matching list,
     * and action runs last, only for accepted pages.
     */
    private void processCanonicals(AbstractLink link, Consumer<UrlListView> addStatus, Action action) {
        // only pages this element applies to are assessed for canonicals
        if (accepts(link)) {
            // Joined before any specific check, so every page that the checks below place in a
            // list is also in the all list.
            addStatus.accept(getCurrentList(CanonicalsFilter.allFilter));
            addCanonicalFlags(link, addStatus);
            checkCanonicalLink(link, addStatus);
            checkSelfCanonical(link, addStatus);
            checkMultiple(link, addStatus);
            checkConflicting(link, addStatus);
            checkRelative(link, addStatus);
            checkNonIndexable(link, addStatus);
            checkFragment(link, addStatus);
            checkOutsideHead(link, addStatus);
            // Runs after every check; on the add path this is pendingLink.process, and on the
            // remove path it does nothing.
            action.call();
        }
    }
}
