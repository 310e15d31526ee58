/*
 * Sorts crawled records into the Images tab filters. A record that is itself a successful image
 * goes into the all-images filter and the oversize filter, and is passed to four ImageCheck
 * sub-analyses. Any other record is treated as a page, and each of its image links goes to those
 * sub-analyses instead. populateElement and refreshForRecord share that branching through
 * dispatchChecks and differ only in the callbacks they pass. refresh and reload pass through to
 * the sub-analyses after the parent has run.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.ImagesDisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultSource;
import seo.spider.spider.ContentTypeChecks;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.task.CrawlAnalysisTask;
import uk.co.mivotor.seospider.task.CrawlAnalysisTaskBuilder;

public final class ImagesCrawlAnalysis extends SeoElement {
    private static String tabName = SeoElementTab.IMAGES.getTitle();

    public static final SeoElementFilterKey ALL_IMAGES_FILTER = SeoElementFilterKey.IMAGES_ALL;
    private static SeoElementFilterKey OVER_X_KB_FILTER = SeoElementFilterKey.IMAGES_OVER_X_KB;
    public static final SeoElementFilterKey MISSING_ALT_TEXT_FILTER = SeoElementFilterKey.IMAGES_MISSING_ALT_TEXT;
    public static final SeoElementFilterKey MISSING_ALT_ATTRIBUTE_FILTER = SeoElementFilterKey.IMAGES_MISSING_ALT_ATTRIBUTE;
    private static SeoElementFilterKey ALT_TEXT_OVER_X_CHARACTERS_FILTER = SeoElementFilterKey.IMAGES_ALT_TEXT_OVER_X_CHARACTERS;
    public static final SeoElementFilterKey BACKGROUND_IMAGES_FILTER = SeoElementFilterKey.IMAGES_BACKGROUND_IMAGES;
    public static final SeoElementFilterKey INCORRECTLY_SIZED_IMAGES_FILTER = SeoElementFilterKey.IMAGES_INCORRECTLY_SIZED_IMAGES;
    private static SeoElementFilterKey MISSING_SIZE_ATTRIBUTES_FILTER = SeoElementFilterKey.IMAGES_MISSING_SIZE_ATTRIBUTES;

    /**
     * Each sub-analysis writes into the element of the filter key it was given at construction, so
     * it shares storage with the parent.
     */
    private final List<ImageCheck> subAnalyses;                                     // the sub-analyses run against each image record

    /**
     * The list order sets the order in which the parent receives the keys and in which display
     * strategies are built.
     */
    private static final List<SeoElementFilterKey> IMAGE_FILTERS = Arrays.asList(
            ALL_IMAGES_FILTER,
            OVER_X_KB_FILTER,
            MISSING_ALT_TEXT_FILTER,
            MISSING_ALT_ATTRIBUTE_FILTER,
            ALT_TEXT_OVER_X_CHARACTERS_FILTER,
            BACKGROUND_IMAGES_FILTER,
            INCORRECTLY_SIZED_IMAGES_FILTER,
            MISSING_SIZE_ATTRIBUTES_FILTER
    );

    /**
     * Converts the configured maximum size in kilobytes into bytes for checkOversize.
     */
    private static final int KILOBYTE = 1024;


    /**
     * No secondary keys are given, because the empty set is passed to the parent.
     */
    public ImagesCrawlAnalysis(CrawlStateProvider results) {
        super(results,
                SeoElementTab.IMAGES,
                IMAGE_FILTERS,
                Collections.emptySet());
        // One ImagesDisplayStrategy is built per filter key, in IMAGE_FILTERS order.
        IMAGE_FILTERS.forEach(key -> createFilter(key, this::populateElement));

        // getElement only works for keys that super already registered, so these sub-analyses must
        // be built after the super call. The oversize, background and incorrectly-sized keys get
        // no sub-analysis here.
        subAnalyses = List.of(
                new MissingAltTextElement2(results, getElement(MISSING_ALT_TEXT_FILTER)),
                new MissingAltTextElement(results, getElement(MISSING_ALT_ATTRIBUTE_FILTER)),
                new AltTextLengthElement(results, getElement(ALT_TEXT_OVER_X_CHARACTERS_FILTER)),
                new MissingSizeAttributesFilter(results, getElement(MISSING_SIZE_ATTRIBUTES_FILTER))
        );
    }

    @Override
    public final void refresh() {
        super.refresh();
        subAnalyses.forEach(ImageCheck::refresh);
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
    public final void reload() {
        super.reload();
        subAnalyses.forEach(ImageCheck::reset);
    }

    @Override
    public final boolean acceptsRecord(AbstractCacheableData record) {
        return isImageSuccess(record);
    }

    @Override
    public final void populateElement(AbstractCacheableData record, ResultSource resultSource) {
        dispatchChecks(record,
                                                                        m -> m.addToTypes(record),
                                                                        // sub-analyses only check the record itself during a crawl
                                                                        resultSource == ResultSource.CRAWL ? (r -> r.checkRecord(record)) : r -> {},
                                                                    i -> {
                                                                        subAnalyses.forEach(a -> a.checkImage(record, i));
                                                                    }
        );
    }

    @Override
    public final void refreshForRecord(AbstractCacheableData record) {
        dispatchChecks(record,
                                                                    m -> m.getByUrl(record),
                                                                    r -> r.refreshRecord(record),
                                                                    i -> {
                                                                        subAnalyses.forEach(a -> a.refreshImage(record, i));
                                                                    }
        );
    }

    @Override
    public final Optional<CrawlAnalysisTask> findOwner() {
        return Optional.of(new CrawlAnalysisTaskBuilder("ImagesCrawlAnalysis", tabName, SeoElementFilterKey.keysOf(IMAGE_FILTERS))
                .withPrimarySupplier(() -> new ImagesCrawlTask(this))
                .withSecondarySupplier(() -> new ImagesClearAnalysisTask(this))
                .markNeedsRestoring()
                .build()
        );
    }

    @Override
    public final String describeKey(SeoElementFilterKey key) {
        return Messages.get("tab.images.description");
    }

    @Override
    public final boolean isApplicable(ApiManager api) {
        SpiderCrawlConfig cc = getResults().getConfig().getCrawlConfig();
        return cc.isEnabled() &&
                cc.isCrawlImages();
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return ALL_IMAGES_FILTER;
    }

    /**
     * The record is cast to LinkRecord, so other record types throw ClassCastException. Both the
     * status class of 2 and an image content type are required.
     */
    public static boolean isImageSuccess(AbstractCacheableData record) {
        return StatusCodes.statusClass((LinkRecord) record) == 2 &&
                ContentTypeChecks.isImage(record);
    }

    private void checkOversize(AbstractCacheableData record, Consumer<ScopedUrlList> consume) {
        // The comparison is strictly greater. With a configured maximum of 100, the limit is
        // 102400 bytes: a 102401-byte image goes into the filter, and a 102400-byte one does not.
        if (record.getSize() > KILOBYTE * results.getConfig().getImageConfig().getMaxSizeKb()) {
            consume.accept(getElement(OVER_X_KB_FILTER));
        }
    }

    /**
     * consumeAll receives each filter element the image record belongs to, checkBoth receives each
     * sub-analysis for an image record, and checkImage receives each image link of a non-image
     * record.
     */
    private void dispatchChecks(AbstractCacheableData record,
                                Consumer<ScopedUrlList> consumeAll,
                                Consumer<ImageCheck> checkBoth,
                                Consumer<ImageLink> checkImage) {
        // An accepted image record never has its own image links examined, and a non-image record
        // never enters the all or oversize filters.
        if (acceptsRecord(record)) {
            // accept all
            consumeAll.accept(getElement(ALL_IMAGES_FILTER));

            // image big
            checkOversize(record, consumeAll);

            // do our remaining checks
            subAnalyses.forEach(checkBoth);
        }
        else {
            // otherwise check the record's image links
            record.getImageLinks().forEach(checkImage);
        }
    }

    /**
     * The display strategy is built from the shared results and the key alone.
     */
    private DisplayStrategy createFilter(SeoElementFilterKey key, CrawlStorageType baseController) {
        return new ImagesDisplayStrategy(results, key);
    }
}
