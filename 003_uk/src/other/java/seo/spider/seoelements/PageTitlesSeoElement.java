/*
 * Sorts each followed, 2xx, text-content page into page title lists: all, missing, duplicate, too
 * long or short by characters or pixels, same as a heading, multiple, and outside head. Length
 * limits come from the config's watermark, and pixel widths come from the title field of a default
 * SERP layout. Duplicates are found by a storage listener that refresh attaches to the duplicate
 * list. populateElement feeds that listener each included record, and refreshForRecord tells it of
 * removals. refresh must run before populateElement, refreshForRecord or reload, because the
 * listener is null until then.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import seo.spider.columndata.TitleColumn;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.SortData;
import seo.spider.displaystrategy.TitleDisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultSource;
import seo.spider.serp.AbstractSerpPanel;
import seo.spider.serp.SerpLayouts;
import seo.spider.spider.ContentTypeChecks;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.storage.DataListener;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class PageTitlesSeoElement extends SeoElement implements PageValueProvider {

    public static final String elementId = SeoElementTab.PAGE_TITLES.getTitle();

    public static final SeoElementFilterKey titleAll = SeoElementFilterKey.TITLE_ALL;

    private static SeoElementFilterKey titleMissing = SeoElementFilterKey.TITLE_MISSING;

    private static SeoElementFilterKey titleDuplicate = SeoElementFilterKey.TITLE_DUPLICATE;

    private static SeoElementFilterKey titleOverXChars = SeoElementFilterKey.TITLE_OVER_X_CHARACTERS;

    private static SeoElementFilterKey titleBelowXChars = SeoElementFilterKey.TITLE_BELOW_X_CHARACTERS;

    private static SeoElementFilterKey titleOverXPixels = SeoElementFilterKey.TITLE_OVER_X_PIXELS;

    private static SeoElementFilterKey titleBelowXPixels = SeoElementFilterKey.TITLE_BELOW_X_PIXELS;

    private static SeoElementFilterKey titleSameAsH1 = SeoElementFilterKey.TITLE_SAME_AS_H1;

    private static SeoElementFilterKey titleMultiple = SeoElementFilterKey.TITLE_MULTIPLE;

    private static SeoElementFilterKey titleOutsideHead = SeoElementFilterKey.TITLE_OUTSIDE_HEAD;

    /**
     * Passed to the parent as the tab's key order, with the all key first; the constructor
     * registers one strategy per key.
     */
    private static final List<SeoElementFilterKey> titleFilterKeys = Arrays.asList(
            titleAll,
            titleMissing,
            titleDuplicate,
            titleOverXChars,
            titleBelowXChars,
            titleOverXPixels,
            titleBelowXPixels,
            titleSameAsH1,
            titleMultiple,
            titleOutsideHead
    );

    /**
     * Null until refresh attaches it; it is replaced on each refresh.
     */
    private DataListener duplicateStorage;

    private AbstractSerpPanel textMeasurer = SerpLayouts.createDefaultLayout();

    public PageTitlesSeoElement(CrawlStateProvider results) {
        super(results, SeoElementTab.PAGE_TITLES, titleFilterKeys, Collections.emptySet());
        titleFilterKeys.forEach(it -> registerFilter(it, this::createStrategy));
    }

    private DisplayStrategy createStrategy(SeoElementFilterKey key, CrawlStorageType storageType) {
        // The duplicate list alone is sorted, ascending by TitleColumn(1), so equal titles sit
        // together; every other list is unsorted.
        return new TitleDisplayStrategy(results, key, elementId,
                key == titleDuplicate ? SortData.ascending(new TitleColumn(1)) : SortData.NONE);
    }

    @Override
    public final void refresh() {
        super.refresh();
        // Each refresh attaches a new title duplicate processor, which fills the duplicate list
        // and reads title values back from this element through PageValueProvider.
        duplicateStorage = results.getCrawlState().getStorage().
                attach(DuplicateProcessorType.TITLE, getElement(titleDuplicate), this);
    }

    @Override
    public final ElementType2 getSourceKind() {
        return ElementType2.page();
    }

    @Override
    public final ElementType2 getTargetKind() {
        return ElementType2.link();
    }

    @Override
    public final void reload() {
        super.reload();
        // The duplicate listener is cleared after the parent reload.
        duplicateStorage.clear();
    }

    @Override
    public final void populateElement(AbstractCacheableData each, ResultSource source) {
        if (acceptsRecord(each)) {
            // Every accepted page goes in the all list, even when isIncluded rejects it; the other
            // checks run only for included pages.
            getElement(titleAll).addToTypes(each);
            if (isIncluded(each)) {
                // Each check breaks on the first offending title, so a page joins a list at most
                // once; with a maximum of 60, titles of 70 and 80 characters add it just once.
                for (String value : each.getKeywords()) {
                    if (value.length() > results.getConfig().getWatermark().getMaxLength()) {
                        getElement(titleOverXChars).addToTypes(each);
                        break;
                    }
                }
                for (String value : each.getKeywords()) {
                    // Empty titles are skipped in both below-minimum checks; an empty title counts
                    // as missing instead.
                    if (!value.isEmpty() && value.length() < results.getConfig().getWatermark().getMinLength()) {
                        getElement(titleBelowXChars).addToTypes(each);
                        break;
                    }
                }
                for (String value : each.getKeywords()) {
                    // Width is measured in pixels by the layout's title field and compared with
                    // the watermark's pixel limits rather than with character counts.
                    if (textMeasurer.getTitleField().measureWidth(value) > results.getConfig().getWatermark().getMaxPixels()) {
                        getElement(titleOverXPixels).addToTypes(each);
                        break;
                    }
                }
                for (String value : each.getKeywords()) {
                    if (!value.isEmpty() && textMeasurer.getTitleField().measureWidth(value) < results.getConfig().getWatermark().getMinPixels()) {
                        getElement(titleBelowXPixels).addToTypes(each);
                        break;
                    }
                }
                // allMatch is true on an empty list, so a page with no titles is missing, and so
                // is one whose titles are ["", ""].
                if (each.getKeywords().stream().map(String.class::cast).allMatch(s -> s.isEmpty())) {
                    getElement(titleMissing).addToTypes(each);
                }
                // Two or more titles, empty ones included.
                if (each.getKeywords().size() > 1) {
                    getElement(titleMultiple).addToTypes(each);
                }
                // Titles and heading contents are compared after trimming and ignoring case; the
                // flag ends the outer loop on the first match, so the page is added at most once.
                boolean match = false;
                for (Heading heading : each.getHeadingList()) {
                    for (String value : each.getKeywords()) {
                        if (heading.getContent().trim().equalsIgnoreCase(value.trim())) {
                            getElement(titleSameAsH1).addToTypes(each);
                            match = true;
                            break;
                        }
                    }
                    if (match) {
                        break;
                    }
                }

                // Only when the optional value is present and its flag is set.
                each.getLastModified().ifPresent(it -> {
                    if (it.isMetaDescriptionOutsideHead()) {
                        getElement(titleOutsideHead).addToTypes(each);
                    }
                });
                // Only included pages reach the duplicate listener, so excluded pages never show
                // as duplicates.
                duplicateStorage.onUpdate(each, source);
            }
        }
    }

    @Override
    public final void refreshForRecord(AbstractCacheableData each) {
        if (acceptsRecord(each)) {
            // Each list is looked up by URL except the duplicate list, whose entry is handled by
            // onRemove below.
            getElement(titleAll).getByUrl(each);
            getElement(titleOverXChars).getByUrl(each);
            getElement(titleBelowXChars).getByUrl(each);
            getElement(titleOverXPixels).getByUrl(each);
            getElement(titleBelowXPixels).getByUrl(each);
            getElement(titleMissing).getByUrl(each);
            getElement(titleMultiple).getByUrl(each);
            getElement(titleSameAsH1).getByUrl(each);
            getElement(titleOutsideHead).getByUrl(each);
            duplicateStorage.onRemove(each);
        }
    }

    @Override
    public final boolean acceptsRecord(AbstractCacheableData each) {
        // The same followed, 2xx and text-content test as in
        // CustomExtractionSeoElement.isCrawledHtml.
        return each.isFollow() &&
                StatusCodes.statusClass((LinkRecord) each) == 2 &&
                ContentTypeChecks.isTextContent((LinkRecord) each);
    }

    @Override
    public final List<String> getValues(AbstractCacheableData each) {
        return each.getKeywords();
    }

    @Override
    public final boolean isPresent(AbstractCacheableData record) {
        // A page has a title value only if it is accepted and also passes isIncluded.
        return acceptsRecord(record) && isIncluded(record);
    }

    @Override
    public final String describeKey(SeoElementFilterKey key) {
        return Messages.get("tab.page_titles.description");
    }

    @Override
    public final boolean isApplicable(ApiManager apiManager) {
        // The tab applies only while title checks are enabled in the config.
        return getResults().getConfig().getTitles().isEnabled();
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return titleAll;
    }

}
