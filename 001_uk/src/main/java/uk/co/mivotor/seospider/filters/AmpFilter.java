package uk.co.mivotor.seospider.filters;

import uk.co.mivotor.seospider.data.ElementFilters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.CanonicalDependentUrlProcessor;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.DependentUrlProcessor;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisType;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.tabs.AmpHtmlOverview;
import uk.co.mivotor.utils.progress.Action;

/**
 * The `AmpFilter` class is responsible for filtering and processing AMP (Accelerated Mobile Pages) data.
 * It extends the {@link AbstractSeoElement} class and provides methods for filtering AMP content,
 * processing pages, and managing AMP-related data.
 *
 * <p>Key features of the `AmpFilter` class include:
 * <ul>
 *   <li>Filtering AMP pages from other types of pages.</li>
 *   <li>Processing page data for AMP-specific elements, such as return links and canonical tags.</li>
 *   <li>Providing filters for AMP-related issues, such as missing AMP tags or non-200 responses.</li>
 * </ul>
 *
 * <p>Usage Example:
 * <pre>{@code
 * AmpFilter ampFilter = new AmpFilter(crawlContext);
 * boolean isRelevant = ampFilter.isRelevant(link);
 * ampFilter.processPage(link, elementResults);
 * }</pre>
 *
 * <p>Dependencies:
 * <ul>
 *   <li>{@link CrawlContext} for managing crawl-related data.</li>
 *   <li>{@link SeoElementTab} for defining AMP-related tabs.</li>
 *   <li>{@link SeoElementFilterKey} for defining filter keys specific to AMP.</li>
 * </ul>
 */
public class AmpFilter extends AbstractSeoElement {

    private final static Logger logger = LogManager.getLogger(AmpFilter.class);

    private static String ampName = SeoElementTab.AMP.getLocalizedName();

    public static final SeoElementFilterKey ampAll = SeoElementFilterKey.AMP_ALL;
    public static final SeoElementFilterKey ampNon200 = SeoElementFilterKey.AMP_NON_200;
    public static final SeoElementFilterKey ampNonReturnLink = SeoElementFilterKey.MISSING_NON_AMP_RETURN_LINK;
    public static final SeoElementFilterKey ampMissingCanonicalToNonAmp = SeoElementFilterKey.AMP_MISSING_CANONICAL_TO_NON_AMP;
    public static final SeoElementFilterKey ampNonIndexableCanonical = SeoElementFilterKey.AMP_NON_INDEXABLE_CANONICAL;
    public static final SeoElementFilterKey ampIndexable = SeoElementFilterKey.AMP_INDEXABLE;
    public static final SeoElementFilterKey ampNonIndexable = SeoElementFilterKey.AMP_NON_INDEXABLE;
    public static final SeoElementFilterKey ampMissingAmpTag = SeoElementFilterKey.AMP_MISSING_AMP_TAG;

    private static SeoElementFilterKey ampMissingDoctype = SeoElementFilterKey.AMP_MISSING_DOCTYPE;
    private static SeoElementFilterKey ampMissingHead = SeoElementFilterKey.AMP_MISSING_HEAD;
    private static SeoElementFilterKey ampMissingBody = SeoElementFilterKey.AMP_MISSING_BODY;
    private static SeoElementFilterKey ampMissingCanonical = SeoElementFilterKey.AMP_MISSING_CANONICAL;
    private static SeoElementFilterKey ampMissingCharset = SeoElementFilterKey.AMP_MISSING_CHARSET;
    private static SeoElementFilterKey ampMissingViewport = SeoElementFilterKey.AMP_MISSING_VIEWPORT;
    private static SeoElementFilterKey ampMissingAmpScript = SeoElementFilterKey.AMP_MISSING_AMP_SCRIPT;
    private static SeoElementFilterKey ampMissingAmpBoilerplate = SeoElementFilterKey.AMP_MISSING_AMP_BOILERPLATE;
    private static SeoElementFilterKey ampDisallowedHtml = SeoElementFilterKey.AMP_CONTAINS_DISALLOWED_HTML;
    private static SeoElementFilterKey ampOtherValidationErrors = SeoElementFilterKey.AMP_OTHER_VALIDATION_ERRORS;

    /**
     * Every filter key this element owns. The list is passed to the superclass and a view is
     * registered for each key, so a key left out here gets no list or view. ampAll comes first as
     * the tab's overall key.
     */
    private static final List<SeoElementFilterKey> allKeys = Arrays.asList(
            ampAll, ampNon200, ampNonReturnLink,
            ampMissingCanonicalToNonAmp, ampNonIndexableCanonical, ampIndexable, ampNonIndexable, ampMissingAmpTag,
            ampMissingDoctype, ampMissingHead, ampMissingBody, ampMissingCanonical, ampMissingCharset,
            ampMissingViewport, ampMissingAmpScript, ampMissingAmpBoilerplate, ampDisallowedHtml, ampOtherValidationErrors
    );

    private final DependentUrlProcessor nonReturningCanonicalElement;
    private final DependentUrlProcessor missingNonAmpCanonicalElement;
    private final DependentUrlProcessor nonIndexableCanonicalElement;
    private final List<DependentUrlProcessor> elements;

    /**
     * Constructs an `AmpFilter` instance with the specified crawl context.
     * Initializes the filter keys and registers elements for processing.
     *
     * @param context The {@link CrawlContext} for managing crawl-related data.
     */
    public AmpFilter(CrawlContext context) {
        // No secondary keys are passed, so the tab is built only from allKeys.
        super(context, SeoElementTab.AMP, allKeys, Collections.emptySet());
        this.elements = new ArrayList<>();
        // Views for all keys are registered before the canonical processors are built, because
        // createElement looks up its target list through listFor.
        allKeys.forEach(k -> registerKey(k, AmpHtmlOverview::new));
        // A page lands in ampNonReturnLink when none of the target's source links point back to
        // the page's address.
        this.nonReturningCanonicalElement = createElement("Amp - Non Returning Canonical", MultiMapId.AMP_HTML_NON_CONFIRMATION_CANONICAL, ampNonReturnLink,
                (BiPredicate<AbstractLink, AbstractLink>) AmpFilter::isNonReturningCanonical);
        // A page is flagged as missing a canonical to non-AMP when its canonical target is itself
        // an AMP page.
        this.missingNonAmpCanonicalElement = createElement("Amp - Missing Non Amp Canonical", MultiMapId.AMP_HTML_MISSING_NON_AMP_CANONICAL, ampMissingCanonicalToNonAmp,
                (BiPredicate<AbstractLink, AbstractLink>) (page, link) -> link.isAmp());
        // Indexability is judged by the crawler that owns the target link, not by this element.
        this.nonIndexableCanonicalElement = createElement("Amp - Non Indexable Canonical", MultiMapId.AMP_HTML_NON_INDEXABLE_CANONICAL, ampNonIndexableCanonical,
                (BiPredicate<AbstractLink, AbstractLink>) (page, link) -> !ElementFilters.isIndexable(link));
    }

    /**
     * Reloads the AMP filter and initializes its associated elements.
     */
    @Override
    public void reload() {
        super.reload();
        // Processors are re-initialised only after the superclass reload, so they start from
        // freshly reloaded lists.
        elements.forEach(DependentUrlProcessor::initialize);
    }

    /**
     * Retrieves the primary chart configuration for AMP data.
     *
     * @return The {@link ChartConfig} for the AMP primary category.
     */
    @Override
    public ChartConfig getChartConfig() {
        return ChartConfig.bar();
    }

    /**
     * Retrieves the secondary chart configuration for AMP data.
     *
     * @return The {@link ChartConfig} for the AMP secondary category.
     */
    @Override
    public final ChartConfig getDiffChartConfig() {
        return ChartConfig.diffBar();
    }

    /**
     * Determines whether the given link is relevant for AMP filtering.
     *
     * @param link The link to check.
     * @return `true` if the link is an internal AMP page, `false` otherwise.
     */
    @Override
    public boolean accepts(AbstractLink link) {
        // This is the gate for processPage, unprocessPage and the canonical processors. External
        // AMP pages and internal non-AMP pages are never listed.
        return link.isInternal() && link.isAmp();
    }

    /**
     * Retrieves the task associated with the AMP filter.
     *
     * @return An `Optional` containing the {@link CrawlAnalysisTask}, or empty if AMP links are neither crawled nor stored.
     */
    @Override
    public Optional<CrawlAnalysisTask> getAnalysisTask() {
        SpiderCrawlConfig config = crawler.getConfigState().getCrawlConfig();
        // The tab only exists when AMP links are either crawled or stored. With both options off,
        // no analysis or clear task is created.
        boolean storeAmp = config.getCrawlAmpHtmlLinks() || config.getStoreAmpHtmlLinks();
        if (!storeAmp) {
            return Optional.empty();
        }

        return Optional.of(new CrawlAnalysisTaskBuilder(CrawlAnalysisType.AMP.getKey(), ampName, SeoElementFilterKey.fromList(allKeys))
                .setTaskFactory(() -> new AmpFilter2(this))
                .setSaveTaskFactory(() -> new AmpHtmlClearTask(this))
                .markNeedsRestoring().build());
    }

    /**
     * Processes the given link and updates the filter data.
     *
     * @param link    The link to process.
     * @param results The {@link ElementResults} for storing processed data.
     */
    @Override
    public final void onLinkResults(AbstractLink link, ElementResults results) {
        // List updates and processor work happen only for relevant pages, because processAmpData
        // returns early otherwise.
        processAmpData(link, key -> getCurrentList(key).addToSegments(link), () -> {
            nonReturningCanonicalElement.process(link);
            routeCanonical(link, key -> getCurrentList(key).addToSegments(link), DependentUrlProcessor::process);
            nonIndexableCanonicalElement.process(link);
        });

        // This runs for every page, relevant or not, so a page that arrives later can settle
        // entries still waiting on it.
        nonReturningCanonicalElement.resolveUnsatisfied(link);
        missingNonAmpCanonicalElement.resolveUnsatisfied(link);
        nonIndexableCanonicalElement.resolveUnsatisfied(link);
    }

    /**
     * Removes the given link from the filter data.
     *
     * @param link The link to remove.
     */
    @Override
    public final void storeIfAccepted(AbstractLink link) {
        // This mirrors processPage with removal in place of addition, but there is no
        // resolveUnsatisfied step here.
        processAmpData(link, key -> getCurrentList(key).removeMatching(link), () -> {
            nonReturningCanonicalElement.updateDependents(link);
            routeCanonical(link, key -> getCurrentList(key).removeMatching(link), DependentUrlProcessor::updateDependents);
            nonIndexableCanonicalElement.updateDependents(link);
        });
    }

    /**
     * Retrieves the row count for the specified filter key.
     * If the filter key is `ampMissingAmpTag` or `ampNon200`, uses the HTML segment instead of generic URLs.
     *
     * @param layerId The layer ID for the filter.
     * @param dt      The {@link CrawlDiffType} for the filter.
     * @param key     The {@link SeoElementFilterKey} to check.
     * @return The row count for the specified filter key.
     */
    @Override
    public final int getRowCount(int layerId, CrawlDiffType dt, SeoElementFilterKey key) {
        // These two filters count rows in the internal HTML segment, not this element's own rows.
        if (key == ampMissingAmpTag || key == ampNon200) {
            // Use the HTML segment when checking, instead of generic URLs.
            return crawler.getResults().getFilterResult(layerId, dt, SeoElementFilterKey.INTERNAL_HTML).size();
        } else {
            return super.getRowCount(layerId, dt, key);
        }
    }

    /**
     * Retrieves the description of the specified filter (for the view).
     * The missing AMP tag and non-200 filters get their own description.
     *
     * @param key The {@link SeoElementFilterKey} to check.
     * @return The description of the filter.
     */
    @Override
    public String getKeyTitle(SeoElementFilterKey key) {
        // These filters share a separate description from the rest of the AMP tab.
        if (key == ampMissingAmpTag || key == ampNon200) {
            return Messages.translate("tab.amp.missing_tag_non_200_description");
        }

        return Messages.translate("tab.amp.description");
    }

    /**
     * Checks if the AMP filter is available for use.
     *
     * @param apiManager The {@link ApiManager} instance (not used in this implementation).
     * @return `true`, as this filter is always available.
     */
    @Override
    public final boolean acceptsApi(final ApiManager apiManager) {
        return true;
    }

    /**
     * Reloads the filter and clears unsatisfied elements.
     *
     * This method first calls the superclass's `reloadAll` method to reload the SEO element data,
     * and then clears the unsatisfied data for all elements associated with this filter.
     */
    @Override
    public void reloadAll() {
        super.reloadAll();
        // Pending unsatisfied entries are dropped after a full reload, so stale dependencies do
        // not carry over.
        elements.forEach(DependentUrlProcessor::clearUnsatisfied);
    }

    /**
     * Retrieves the filter key for the AMP filter.
     *
     * @return The {@link SeoElementFilterKey} for AMP.
     */
    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return ampAll;
    }

    /**
     * The same routing serves both adding and removing, with the action passed in as the two
     * consumers.
     */
    private void routeCanonical(AbstractLink page, Consumer<SeoElementFilterKey> listConsumer,
                                BiConsumer<DependentUrlProcessor, AbstractLink> elementConsumer) {
        // A page with a self link is listed under ampMissingCanonicalToNonAmp at once. Otherwise
        // the decision is left to the processor, which needs the canonical target.
        if (page.getLinks().stream().anyMatch(Link::isSelfLink)) {
            listConsumer.accept(ampMissingCanonicalToNonAmp);
        } else {
            elementConsumer.accept(missingNonAmpCanonicalElement, page);
        }
    }

    /**
     * The steps run in a fixed order: relevance gate, ampAll, then the structural checks, the
     * other-errors check, and finally the processor task. The task always runs last, once the
     * page's lists are set.
     */
    private void processAmpData(AbstractLink link, Consumer<SeoElementFilterKey> listConsumer, final Action elementTask) {
        if (!accepts(link)) {
            return;
        }

        listConsumer.accept(ampAll);

        // Without validation data only ampAll and ampOtherValidationErrors apply, and indexability
        // is not checked at all.
        Optional<AmpData> data = link.getAmpData();
        if (data.isPresent()) {
            AmpData d = data.get();
            checkDoctype(d, listConsumer);
            checkHead(d, listConsumer);
            checkBody(d, listConsumer);
            checkCanonical(d, listConsumer);
            checkCharset(d, listConsumer);
            checkViewport(d, listConsumer);
            checkAmpScript(d, listConsumer);
            checkBoilerplate(d, listConsumer);
            // These two checks are exclusive, so a page with data lands in exactly one of
            // ampIndexable or ampNonIndexable.
            checkIndexable(link, listConsumer);
            checkNonIndexable(link, listConsumer);
            checkDisallowedHtml(d, listConsumer);
        } else {
            logger.warn("No AMP validation data available for [" + link.getUrl() + "]");
        }

        // Null is passed on purpose so that a page without data is still counted as having other
        // errors.
        AmpData d = data.orElse(null);
        checkOtherErrors(d, listConsumer);
        elementTask.call();
    }

    private static void checkDoctype(AmpData data, Consumer<SeoElementFilterKey> listConsumer) {
        if (!data.hasDoctype()) {
            listConsumer.accept(ampMissingDoctype);
        }
    }

    private static void checkHead(AmpData data, Consumer<SeoElementFilterKey> listConsumer) {
        if (!data.hasHead()) {
            listConsumer.accept(ampMissingHead);
        }
    }

    private static void checkBody(AmpData data, Consumer<SeoElementFilterKey> listConsumer) {
        if (!data.hasBody()) {
            listConsumer.accept(ampMissingBody);
        }
    }

    private static void checkCanonical(AmpData data, Consumer<SeoElementFilterKey> listConsumer) {
        if (!data.hasCanonical()) {
            listConsumer.accept(ampMissingCanonical);
        }
    }

    private static void checkCharset(AmpData data, Consumer<SeoElementFilterKey> listConsumer) {
        if (!data.hasCharset()) {
            listConsumer.accept(ampMissingCharset);
        }
    }

    private static void checkViewport(AmpData data, Consumer<SeoElementFilterKey> listConsumer) {
        if (!data.hasViewport()) {
            listConsumer.accept(ampMissingViewport);
        }
    }

    private static void checkAmpScript(AmpData data, Consumer<SeoElementFilterKey> listConsumer) {
        if (!data.hasAmpScript()) {
            listConsumer.accept(ampMissingAmpScript);
        }
    }

    private static void checkBoilerplate(AmpData data, Consumer<SeoElementFilterKey> listConsumer) {
        if (!data.hasBoilerplate()) {
            listConsumer.accept(ampMissingAmpBoilerplate);
        }
    }

    /**
     * This returns true when no amphtml link of the target has a destination equal to the page
     * address. Given no amphtml links, it returns true.
     */
    private static boolean isNonReturningCanonical(PageRecord page, AbstractLink link) {
        return link.getAmphtmlLinks().stream()
                .map(AbstractGenericLink::getEncodedDestination)
                .noneMatch(item -> item.equals(page.getUrl()));
    }

    private static void checkIndexable(AbstractLink data, Consumer<SeoElementFilterKey> listConsumer) {
        boolean indexable = ElementFilters.isIndexable(data);
        if (indexable) {
            listConsumer.accept(ampIndexable);
        }
    }

    private static void checkNonIndexable(AbstractLink data, Consumer<SeoElementFilterKey> listConsumer) {
        boolean indexable = ElementFilters.isIndexable(data);
        if (!indexable) {
            listConsumer.accept(ampNonIndexable);
        }
    }

    private static void checkDisallowedHtml(AmpData data, Consumer<SeoElementFilterKey> listConsumer) {
        if (data.hasDisallowedHtml()) {
            listConsumer.accept(ampDisallowedHtml);
        }
    }

    private static void checkOtherErrors(AmpData data, Consumer<SeoElementFilterKey> listConsumer) {
        // Missing validation data counts as other validation errors too
        if (data == null || data.hasErrors()) {
            listConsumer.accept(ampOtherValidationErrors);
        }
    }

    /**
     * The predicate is raw, so the lambdas above are cast to BiPredicate of links before being
     * passed in. Each processor is added to elements for reload and reloadAll.
     */
    private CanonicalDependentUrlProcessor createElement(String name, MultiMapId multiMapId, SeoElementFilterKey list, BiPredicate linkFilter) {
        CanonicalDependentUrlProcessor processor = new CanonicalDependentUrlProcessor(name, multiMapId, getCurrentList(list), this::accepts, crawler, linkFilter);
        elements.add(processor);
        return processor;
    }
}
