/*
 * Sorts each crawled page that passes acceptsRecord (a link record with text or stylesheet content
 * and a 2xx status class) into the canonical filter lists. Each page always goes into the All
 * list, then into every other list whose check it meets. populateElement and refreshForRecord
 * share one walk, applyAll, and differ only in what they do with each chosen list: add the record,
 * or look it up by URL. A second element, pendingLinkAnalysis, is handed each accepted record
 * after the filter checks and is built on the non-indexable list; its dependencies are loaded on
 * refresh and cleared on reload. findOwner supplies the crawl analysis task that runs the
 * canonical analysis and its clear step over the same keys.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import seo.spider.display.CanonicalDisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.ResultSource;
import seo.spider.spider.ContentTypeChecks;
import uk.co.mivotor.seospider.task.CrawlAnalysisTask;
import uk.co.mivotor.seospider.task.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.ResponseCodes;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.utils.functions.VoidCallback;

/**
 * Canonicals tab: sorts pages into filters by their canonical links.
 *
 */
public final class CanonicalsElement extends SeoElement {
    
    /**
     * Tab title, passed to every display strategy and to the analysis task so both name the same
     * tab.
     */
    private static String tabId = SeoElementTab.CANONICALS.getTitle();

    public static final SeoElementFilterKey allKey = SeoElementFilterKey.CANONICALS_ALL;
    public static final SeoElementFilterKey containsCanonicalKey = SeoElementFilterKey.CANONICALS_CONTAINS_CANONICAL;
    
    private static SeoElementFilterKey selfReferencingKey = SeoElementFilterKey.CANONICALS_SELF_REFERENCING;
    
    public static final SeoElementFilterKey canonicalisedKey = SeoElementFilterKey.CANONICALS_CANONICALISED;
    
    private static SeoElementFilterKey missingKey = SeoElementFilterKey.CANONICALS_MISSING;
    
    private static SeoElementFilterKey multipleKey = SeoElementFilterKey.CANONICALS_MULTIPLE;
    
    private static SeoElementFilterKey nonIndexableKey = SeoElementFilterKey.CANONICALS_NON_INDEXABLE_CANONICAL;
        
    private static SeoElementFilterKey multipleConflictingKey = SeoElementFilterKey.CANONICALS_MULTIPLE_CONFLICTING;
    
    private static SeoElementFilterKey relativeKey = SeoElementFilterKey.CANONICALS_CANONICAL_IS_RELATIVE;

    public static final SeoElementFilterKey unlinkedKey = SeoElementFilterKey.CANONICALS_UNLINKED;
    
    private static SeoElementFilterKey invalidAttributesKey = SeoElementFilterKey.CANONICALS_INVALID_ATTRIBUTES;
    
    private static SeoElementFilterKey fragmentKey = SeoElementFilterKey.CANONICALS_CONTAINS_FRAGMENT_URL;
    
    private static SeoElementFilterKey outsideHeadKey = SeoElementFilterKey.CANONICALS_OUTSIDE_HEAD;
    

    
    /**
     * This order is the order in which the filters are passed to the superclass, registered and
     * handed to the analysis task; Arrays.asList gives a fixed-size list, and applyUpdates only
     * hands out a read-only view of it.
     */
    private static final List<SeoElementFilterKey> keys = Arrays.asList(
            allKey,
            containsCanonicalKey,
            selfReferencingKey, 
            canonicalisedKey, 
            missingKey,
            multipleKey,
            multipleConflictingKey, // Canonicals with Multiple Conflicting
            nonIndexableKey, // Canonicals pointing to non-indexable pages
            relativeKey, // Pages with relative links
            unlinkedKey,
            invalidAttributesKey, // Pages with invalid attributes on the canonicals tag
            fragmentKey, // Pages with fragment url contained in the canonicals tag
            outsideHeadKey // Pages with canonical tag outside of head.
    );
    
    /**
     * Dependent element that receives each accepted record once its filters have been applied, and
     * that is kept in step through refresh, reload and refreshForRecord.
     */
    private final AbstractSeoElement pendingLinkAnalysis;
    
    public CanonicalsElement(CrawlStateProvider crawlState) {
        super(crawlState, SeoElementTab.CANONICALS, keys, Collections.emptySet());
        // Each key gets its own CanonicalDisplayStrategy built from the crawl state, the key and
        // the tab title; the storage type passed to the factory is not used.
        keys.forEach(key -> {
            registerFilter(key, (filterKey, storageType) -> new CanonicalDisplayStrategy(crawlState, filterKey, tabId));
        });
        
        // Built after the filters are registered, it takes the non-indexable filter's list from
        // getElement and reuses acceptsRecord as its gate; its predicate holds when the candidate
        // link's target does not match the given canonical.
        this.pendingLinkAnalysis = new CanonicalDependentElement(
                "Canonicals - Pending Link", 
                MultiMapId.CANONICALS_PENDING_LINK, 
                this.getElement(nonIndexableKey), 
                this::acceptsRecord, 
                results, 
                (candidate, canonical) -> !candidate.getLink().getTarget().matches(canonical)); 
    }

    @Override
    public void refresh() {
        // The superclass refresh runs before the dependent element reloads its dependencies.
        super.refresh();
        pendingLinkAnalysis.loadDependencies();
    }
    
    
    @Override
    public ElementType2 getSourceKind() {
        return ElementType2.defaultSource();
    }

    @Override
    public ElementType2 getTargetKind() {
        return ElementType2.defaultTarget();
    }

    @Override
    public boolean acceptsRecord(AbstractCacheableData item) {
        
        // The casts are only reached once isLinkRecord is true, because && stops at the first
        // false test.
        return (item.isLinkRecord()
                && (ContentTypeChecks.isTextContent((LinkRecord) item) || ContentTypeChecks.isStylesheet((LinkRecord) item))
                && ResponseCodes.statusClass((LinkRecord) item) == 2);
    }

    @Override
    public void populateElement(AbstractCacheableData item, ResultSource ignored) {
        
        // Adds the record to each matching list, then hands it to the dependent element, which
        // happens only when the record passed acceptsRecord.
        applyAll(item, urlList -> urlList.addToTypes(item), () -> {
            pendingLinkAnalysis.process(item);
        });
        
        // Called for every record, including records that acceptsRecord rejects.
        pendingLinkAnalysis.resolveUnsatisfied(item);        
    }
    
    @Override
    public void refreshForRecord(AbstractCacheableData item) {
        // Same walk as populateElement, but each chosen list only looks the record up by URL. The
        // empty callback keeps the dependent element from being fed again here; it gets its own
        // refreshForRecord call below.
        applyAll(item, urlList -> {
            urlList.getByUrl(item);
        }, () -> {});
        
        pendingLinkAnalysis.refreshForRecord(item);         
    }

    @Override
    public Optional<CrawlAnalysisTask> findOwner() {
        // Builds a task over a copy of the keys, with CanonicalsAnalysis as the primary work and
        // CanonicalsClearTask as the secondary work. Both are created from this element only when
        // their suppliers are called, and the task is marked as needing restore.
        return Optional.of(
                new CrawlAnalysisTaskBuilder("CanonicalsCrawlAnalysis", tabId, SeoElementFilterKey.copyOf(keys))
                        .withPrimarySupplier(() -> new CanonicalsAnalysis(this))
                        .withSecondarySupplier(() -> new CanonicalsClearTask(this))
                        .markNeedsRestoring()
                        .build()
        );
    }

    @Override
    public void reload() {
        // The superclass reload runs first, then the dependent element's dependencies are dropped.
        super.reload();
        pendingLinkAnalysis.clearDependencies();
    }

    
    /**
     * Returns a read-only view of the key list in its declared order, so callers cannot change the
     * list through it.
     */
    public static List<SeoElementFilterKey> applyUpdates() {
        return Collections.unmodifiableList(keys);
    }
    
    @Override
    public String describeKey(SeoElementFilterKey key) {
        // Every key gets the same tab-wide description.
        return Messages.get("tab.canonicals.description");
    }
    
    
    @Override
    public boolean isApplicable(ApiManager ignored) {
        // The tab applies only when canonical checks are enabled in the crawl config; the API
        // manager is not consulted.
        return getResults().getConfig().getCanonicalsConfig().isEnabled();
    }

    @Override
    public SeoElementFilterKey getDefaultKey() {
       return allKey; 
    }

    /**
     * A page with at least one canonical goes to Contains Canonical. A page with none goes to
     * Missing only if isCandidate also holds, so such a page can end up in neither list.
     */
    private void addPresenceKeys(AbstractCacheableData item, final Consumer<ScopedUrlList> addCallback) {
        if (CanonicalLinks.countCanonicals(item) > 0) {
            addCallback.accept(getElement(containsCanonicalKey));
        } else if (isCandidate(item)){
            addCallback.accept(getElement(this.missingKey));
        }
    }

    private void addSelfReferencingKey(AbstractCacheableData item, final Consumer<ScopedUrlList> addCallback) {
        // Compares each canonical URL with the page URL as exact strings, so a canonical of /a/ on
        // page /a does not count. findFirst means the page is added once, however many canonicals
        // match.
        item.getCanonicalLinks().stream()
                .map(Link::getUrl)
                .filter(str -> str.equals(item.getUrl()))
                .findFirst()
                .ifPresent(link -> addCallback.accept(getElement(this.selfReferencingKey)));
    }

    private void addCanonicalisedKey(AbstractCacheableData item, Consumer<ScopedUrlList> addCallback) {
        if (item.isCanonicalised()) {
            addCallback.accept(getElement(this.canonicalisedKey));
        }        
    }
    
    private void addMultipleKey(AbstractCacheableData item, Consumer<ScopedUrlList> addCallback) {
        // Counts every canonical, so two identical tags still count as multiple; addConflictingKey
        // applies the distinct-URL test.
        if (CanonicalLinks.countCanonicals(item) > 1) {
            addCallback.accept(getElement(this.multipleKey));
        }
    }
    
    private void addConflictingKey(AbstractCacheableData item, Consumer<ScopedUrlList> addCallback) {
        // Only pages with more than one canonical are checked. The HTML canonicals for the origin
        // and the HTTP header canonicals are merged into one set of URLs, and the page conflicts
        // only when that set holds two or more distinct URLs. Example: tags for /x plus a header
        // for /x give a set of one, so the page is Multiple but not Conflicting; /x and /y give a
        // set of two, so the page is both.
        if (CanonicalLinks.countCanonicals(item) > 1){
            final Set<String> uniqueCanonicals = new HashSet<>();
            CanonicalLinks.getCanonicalHtmlLinksForOrigin(item).stream()
                    .map(AbstractGenericLink::getUrl)
                    .forEach(uniqueCanonicals::add);

            CanonicalLinks.getCanonicalHttpLinks(item).stream()
                    .map(AbstractGenericLink::getUrl)
                    .forEach(uniqueCanonicals::add);

            if (uniqueCanonicals.size() > 1) {
                addCallback.accept(this.getElement(this.multipleConflictingKey));
            }
        } 
    }
    
    private void addRelativeKey(AbstractCacheableData item, Consumer<ScopedUrlList> addCallback) {
        // A canonical counts as relative when its path type is anything other than UNDEF, NA or
        // ABSOLUTE; the page is added once, for the first such link.
        item.getCanonicalLinks().stream()
                .filter(link -> {
                   final LinkPathType type;
                   return (type = link.getPathType()) != LinkPathType.UNDEF && type != LinkPathType.NA && type != LinkPathType.ABSOLUTE;                   
                })
                .findFirst()
                .ifPresent(link -> addCallback.accept(this.getElement(this.relativeKey)));
    }
    
    private void addOutsideHeadKey(AbstractCacheableData item, Consumer<ScopedUrlList> addCallback) {
        // When the page has no canonical data, none of the outside-head, invalid-attribute or
        // fragment checks adds anything.
        item.getCanonicalData().ifPresent(data -> {
           if (data.isOutsideHead()) {
               addCallback.accept(getElement(this.outsideHeadKey));
           }
        });
    }
    
    private void addInvalidAttributesKey(AbstractCacheableData item, Consumer<ScopedUrlList> addCallback) {
        item.getCanonicalData().ifPresent(data -> {
            if (data.hasInvalidAttributes()) {
               addCallback.accept(getElement(this.invalidAttributesKey));           
            }       
        });
    }
    
    private void addFragmentKey(AbstractCacheableData item, Consumer<ScopedUrlList> addCallback) {
        item.getCanonicalData().ifPresent(data -> {
            if (data.hasFragment()) {
               addCallback.accept(getElement(this.fragmentKey));
            }
        });
    }
    
    private void applyAll(AbstractCacheableData item, Consumer<ScopedUrlList> addCallback, VoidCallback pendingAnalysisCallback) {
        // Rejected records are skipped entirely. Accepted ones always join the All list first,
        // then each check adds its own lists independently, so one page can sit in many filters;
        // the pending callback runs last, after every list has been handled.
        if (acceptsRecord(item)) {
            addCallback.accept(getElement(this.allKey));
            addPresenceKeys(item, addCallback);
            addSelfReferencingKey(item, addCallback);
            addCanonicalisedKey(item, addCallback);
            addMultipleKey(item, addCallback);
            addConflictingKey(item, addCallback);
            addRelativeKey(item, addCallback);
            addOutsideHeadKey(item, addCallback);
            addInvalidAttributesKey(item, addCallback);
            addFragmentKey(item, addCallback);
            pendingAnalysisCallback.call();
        }
    }
}
