/*
 * Base for heading-based SEO elements that sort each accepted page into filter lists.
 * populateElement and refreshForRecord both go through runChecks and differ in three ways: the
 * operation applied to each matching list (addToTypes versus getByUrl), the storage callback
 * (onUpdate versus onRemove), and whether isIncluded gates the heading checks. runChecks applies
 * the operation to the default list, then, for included pages, runs the length, empty and multiple
 * heading checks, the two subclass hooks and the storage callback, in that order. Subclasses
 * supply the headings, the length limit and the filter keys.
 */
package seo.spider.seoelements;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.SpiderFilterWatermarkConfig;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.ResultSource;
import seo.spider.spider.ContentTypeChecks;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.storage.DataListener;
import uk.co.mivotor.utils.functions.VoidCallback;

public abstract class SeoElement2 extends SeoElement implements PageValueProvider {

    /**
     * Used by reload and by the runChecks callbacks but never assigned here, so a subclass must
     * set it before either runs.
     */
    protected DataListener storage;

    protected SeoElement2(
            CrawlStateProvider results,
            FilterRegistry registry,
            SeoElementTab tab,
            List<SeoElementFilterKey> filterKeys) {
        super(results, tab, filterKeys, Collections.emptySet());
        // Every supplied filter key is registered with the registry at construction.
        filterKeys.forEach(key -> registerFilter(key, registry));
    }

    @Override
    public final ElementType2 getSourceKind() {
        return ElementType2.source();
    }

    @Override
    public final ElementType2 getTargetKind() {
        return ElementType2.target();
    }

    @Override
    public void reload() {
        super.reload();
        this.storage.clear();
    }

    @Override
    public boolean acceptsRecord(AbstractCacheableData data) {
        // Accepts only followed pages whose status class is 2 and whose content is text; the casts
        // require the record to be a LinkRecord.
        return (data.isFollow()
                && StatusCodes.statusClass((LinkRecord) data) == 2
                && ContentTypeChecks.isTextContent((LinkRecord) data));
    }

    @Override
    public final void populateElement(AbstractCacheableData data, ResultSource origin) {
        boolean included = isIncluded(data);
        runChecks(data,
                list -> list.addToTypes(data),
                () -> this.storage.onUpdate(data, origin),
                included);
    }

    @Override
    public final void refreshForRecord(AbstractCacheableData data) {
        // Passes included as true, so every heading check and hook runs for an accepted record
        // whatever isIncluded says; the value from getByUrl is discarded.
        runChecks(data,
                list -> list.getByUrl(data),
                () -> this.storage.onRemove(data),
                true);

    }

    @Override
    public final List<String> getValues(AbstractCacheableData element) {
        // Returns the content of each heading in order, as the unmodifiable list that
        // Stream.toList produces.
        List<Heading> headings = getHeadings(element);
        return headings.stream()
                .map(Heading::getContent)
                .toList();
    }

    @Override
    public final boolean isPresent(AbstractCacheableData data) {
        return (acceptsRecord(data) && isIncluded(data));
    }

    //extensibility hooks
    protected abstract int getMaxLength(SpiderFilterWatermarkConfig config);

    protected abstract List<Heading> getHeadings(AbstractCacheableData data);

    protected abstract SeoElementFilterKey applyUpdates();

    protected abstract SeoElementFilterKey getElements();

    protected abstract SeoElementFilterKey getMultipleKey();

    protected abstract void applyToPage(AbstractCacheableData data, Consumer<ScopedUrlList> consumer);

    protected abstract void applyToHeadings(List<Heading> headings, Consumer<ScopedUrlList> consumer);

    private void runChecks(AbstractCacheableData data,
                           Consumer<ScopedUrlList> activeOp,
                           VoidCallback callback,
                           boolean included) {
        if (acceptsRecord(data)) {
            Consumer<ScopedUrlList> op = activeOp;
            ScopedUrlList updates = getElement(getDefaultKey());
            // Every accepted record reaches the default list, including records that are not
            // included.
            op.accept(updates);
            if (included) {
                List<Heading> headings = getHeadings(data);
                checkHeadingLength(headings, op);
                checkEmptyHeadings(headings, op);
                checkMultipleHeadings(headings, op);
                applyToPage(data, op);
                applyToHeadings(headings, op);
                callback.call();
            }
        }
    }

    private final void checkHeadingLength(List<Heading> headings, Consumer<ScopedUrlList> consumer) {
        for (Heading h : headings) {
            // The limit is read from the watermark config for each heading, and the first heading
            // over it flags the page once. Example: with a limit of 70, a 71-character heading is
            // flagged and a 70-character one is not.
            if (h.getContent().length() > getMaxLength(this.results.getConfig().getFilterWaterMarksConfig())) {
                ScopedUrlList over = getElement(getElements());
                consumer.accept(over);
                break;
            }
        }
    }

    private final void checkEmptyHeadings(List<Heading> headings, Consumer<ScopedUrlList> consumer) {
        // An empty heading list counts as all empty, so a page with no headings goes into the
        // applyUpdates list. Example: [] and [""] are empty; ["", "x"] is not.
        if (allHeadingsEmpty(headings)) {
            ScopedUrlList empty = getElement(applyUpdates());
            consumer.accept(empty);
        }
    }

    private void checkMultipleHeadings(List<Heading> headings, Consumer<ScopedUrlList> consumer) {
        // Requires two or more headings; a single empty heading does not count as multiple.
        if (headings.size() > 1) {
            ScopedUrlList multiple = getElement(getMultipleKey());
            consumer.accept(multiple);

        }
    }

    private static boolean allHeadingsEmpty(List<Heading> headings) {
        boolean empty = true;
        for (Heading h : headings) {
            if (h.getContent().length() > 0) {
                empty = false;
                break;
            }
        }
        return empty;
    }
}
