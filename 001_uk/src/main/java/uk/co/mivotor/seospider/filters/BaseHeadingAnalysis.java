package uk.co.mivotor.seospider.filters;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.SpiderFilterWatermarkConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.ElementExtractor;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.storage.ResultsWriter;
import uk.co.mivotor.seospider.checks.CheckFactory;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.progress.Action;

/** Shared analysis for heading elements: checks for long, empty and multiple headings.
 *
 */
public abstract class BaseHeadingAnalysis extends AbstractSeoElement implements ElementExtractor {

    /**
     * Registers a check for every filter key the subclass passes, so the subclass's key list
     * decides which url lists exist.
     */
    protected BaseHeadingAnalysis(final CrawlContext context,
                                  final CheckFactory checkFactory,
                                  final SeoElementTab headings,
                                  final List<SeoElementFilterKey> filterKeys) {
        super(context, headings, filterKeys, Collections.emptySet());
        filterKeys.forEach(k -> registerKey(k, checkFactory));

    }

    // Need to set actual storage in child classes
    protected ResultsWriter storage;

    /** length we should compare against when checking if a heading is long */
    abstract protected int maxHeadingLength(final SpiderFilterWatermarkConfig watermarkConfig);

    /**
     * Returns the headings to check; the long, empty and multiple checks all read this list.
     */
    abstract protected List<Heading> getHeadings(final AbstractLink link);

    @Override
    public ChartConfig getChartConfig() {
        return ChartConfig.bar();
    }


    @Override
    public final ChartConfig getDiffChartConfig() {
        return ChartConfig.diffBar();
    }

    protected abstract SeoElementFilterKey emptyKey();

    protected abstract SeoElementFilterKey longHeadingKey();

    protected abstract SeoElementFilterKey multipleKey();

    /** Add the URL to any keys specific to the subclass */
    protected abstract void collectKeys(final AbstractLink link, final Consumer<UrlListView> listAdder);

    /** Add the URL to any subclass specific keys that depend on the headings */
    protected abstract void collectKeys(final List<Heading> headings, final Consumer<UrlListView> listAdder);


    /**
     * Flushes the subclass's storage after the base reload, so storage must be set before this
     * runs.
     */
    @Override
    public void reloadAll() {
        super.reloadAll();
        this.storage.flush();
    }

    /** Is the link applicable to this analysis */
    @Override
    public boolean accepts(final AbstractLink link) {
        return link.isHtmlPage() && DataChecks.statusClass((PageRecord) link) == 2
               && ResponseChecks.isXmlContent((PageRecord) link);
    }


    /**
     * Content is tested here, so a link without content is still added to the main key list but
     * gets no checks and is not written.
     */
    @Override
    public final void onLinkResults(final AbstractLink link, final ElementResults frozen) {
        process(link, p -> p.addToSegments(link), () -> storage.write(link, frozen), isAllowedByConfig(
                link));
    }

    /**
     * Removal always passes true for content, so every check runs again and the link is taken out
     * of each list it could have joined.
     */
    @Override
    public final void storeIfAccepted(final AbstractLink link) {
        process(link, p -> p.removeMatching(link), () -> storage.remove(link), true);
    }

    /* Texts of all headings on the link */
    @Override
    public final List<String> extract(final AbstractLink link) {
        return getHeadings(link).stream().map(Heading::getContent).toList();
    }

    @Override
    public final boolean isValid(final AbstractLink link) {
        return accepts(link) && isAllowedByConfig(link);
    }

    // Runs all checks on the link, handing each matching url list to the consumer
    private void process(final AbstractLink link, final Consumer<UrlListView> adder,
                         final Action effect, final boolean hasContent) {
        // The link is added to the main key list before content is tested, so applicable pages
        // with no content still appear there.
        if (accepts(link)) {
            adder.accept(getCurrentList(getDefaultKey()));
            if (hasContent) {
                final List<Heading> headings = getHeadings(link);

                checkLongHeadings(headings, adder);
                checkEmpty(headings, adder);
                checkMultiple(headings, adder);
                collectKeys(link, adder);
                collectKeys(headings, adder);

                // The write or discard runs only after every list has been updated, and never for
                // inapplicable or empty links.
                effect.call();
            }
        }
    }


    /** Flags the link when any heading is longer than the configured maximum */
    private final void checkLongHeadings(final List<Heading> headings,
                                         final Consumer<UrlListView> adder) {
        // Stops at the first long heading, so a page joins the long heading list at most once.
        for (var heading : headings) {
            if (heading.getContent().length() > maxHeadingLength(crawler.getConfigState()
                                                                     .getFilterWatermarkConfig())) {
                adder.accept(getCurrentList(longHeadingKey()));
                return;
            }
        }
    }


    /**
     * An empty list counts as all empty, so a page with no headings joins the empty key list.
     */
    private static boolean allHeadingsEmpty(final List<Heading> headings) {
        var allEmpty = true;
        for (var c : headings) {
            if (c.getContent().length() > 0) {
                allEmpty = false;
                break;
            }
        }
        return allEmpty;
    }


    // Are all headings in the list empty
    private final void checkEmpty(final List<Heading> headings,
                                  final Consumer<UrlListView> adder) {
        if (allHeadingsEmpty(headings)) {
            adder.accept(getCurrentList(emptyKey()));
        }
    }


    // Flags the link when it has more than one heading
    private void checkMultiple(final List<Heading> headings,
                               final Consumer<UrlListView> adder) {
        // One heading is allowed; two or more, even empty ones, join the multiple list.
        if (headings.size() > 1) {
            adder.accept(getCurrentList(multipleKey()));
        }
    }


}
