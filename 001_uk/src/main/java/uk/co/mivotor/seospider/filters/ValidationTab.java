package uk.co.mivotor.seospider.filters;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.CrawlerMode;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.co2.CarbonRatingCalculator;
import uk.co.mivotor.utils.co2.EnergyRating;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.DecimalSizeUnit;

/** Validation tab. */
public final class ValidationTab extends AbstractSeoElement {
    private static String label;

    static {
        // The localized name is resolved but not stored.
        SeoElementTab.VALIDATION.getLocalizedName();
    }

    /** Filters. */
    private static List<SeoElementFilterKey> allKeys =
            List.of(
                    SeoElementFilterKey.VALIDATION_ALL,
                    SeoElementFilterKey.VALIDATION_INVALID_ELEMENTS_IN_HEAD,
                    SeoElementFilterKey.VALIDATION_BODY_ELEMENT_PRECEDING_HTML,
                    SeoElementFilterKey.VALIDATION_HEAD_NOT_FIRST_ELEMENT,
                    SeoElementFilterKey.VALIDATION_MISSING_HEAD,
                    SeoElementFilterKey.VALIDATION_MULTIPLE_HEADS,
                    SeoElementFilterKey.VALIDATION_MISSING_BODY,
                    SeoElementFilterKey.VALIDATION_MULTIPLE_BODIES,
                    SeoElementFilterKey.VALIDATION_DOCUMENT_OVER_X_MB,
                    SeoElementFilterKey.VALIDATION_RESOURCE_OVER_X_MB,
                    SeoElementFilterKey.VALIDATION_HIGH_CARBON_RATING);

    /**
     * Creates a new instance of the Validation tab.
     *
     * @param context the crawl context
     */
    public ValidationTab(CrawlContext context) {
        super(context, SeoElementTab.VALIDATION, allKeys, Collections.emptySet());
        // Every key gets a ValidationFilter rule, so ruleFor works for each listed key.
        allKeys.forEach(key -> registerKey(key, uk.co.mivotor.seospider.tabs.ValidationTab::new));
    }

    @Override
    public final String getKeyTitle(SeoElementFilterKey groupKey) {
        return Messages.translate("tab.validation.description");
    }

    @Override
    public final boolean acceptsApi(ApiManager apiManager) {
        return true;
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
    public final boolean accepts(AbstractLink record) {
        // HTML records and CSS or script resources apply, with no level check, unlike the meta tabs.
        return record.isHtmlPage()
                || ContentType2.isCss(record.getContentType())
                || ContentType2.isJavascript(record.getContentType());
    }

    @Override
    public final void onLinkResults(AbstractLink record, ElementResults row) {
        apply(OperationType.ADD, record, key -> getCurrentList(key).addToSegments(record));
    }

    @Override
    public final void storeIfAccepted(AbstractLink record) {
        // The size filters are cleared here directly because apply skips the size checks on
        // REMOVE; without these lines a record could stay in a size filter after removal.
        getCurrentList(SeoElementFilterKey.VALIDATION_DOCUMENT_OVER_X_MB).removeMatching(record);
        getCurrentList(SeoElementFilterKey.VALIDATION_RESOURCE_OVER_X_MB).removeMatching(record);
        apply(OperationType.REMOVE, record, key -> getCurrentList(key).removeMatching(record));
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return SeoElementFilterKey.VALIDATION_ALL;
    }

    /**
     * Applies an operation to the specified record based on the operation type. Depending on the
     * content type of the record, different checks are performed.
     *
     * @param operation the type of operation to apply
     * @param record the record to process
     * @param updater the consumer to update the record
     */
    private void apply(
            OperationType operation, AbstractLink record, Consumer<SeoElementFilterKey> updater) {
        // Both add and remove go through here, so one record is added to and removed from the same
        // set of filters.
        if (accepts(record)) {
            updater.accept(SeoElementFilterKey.VALIDATION_ALL);
            var contentType = record.getContentType();
            // Head and body checks run only for HTML content types; records with other content
            // types can still match the resource size and carbon checks.
            if (ContentType2.isHtml(contentType)) { // HTML content type
                // Check for invalid elements in the head
                checkInvalidElementsInHead(record, updater);
                // Check whether the head is not the first element
                checkHeadNotFirstElement(record, updater);
                // Check if the head tag is missing
                checkMissingHead(record, updater);
                // Check if there are multiple head tags
                checkMultipleHeads(record, updater);
                // Check if the body tag is missing
                checkMissingBody(record, updater);
                // Check if there are multiple body tags
                checkMultipleBodies(record, updater);
                // Check document size for HTML content type
                if (operation == OperationType.ADD) {
                    // Only on ADD, since a record's size filter is cleared unconditionally in
                    // removeRecord.
                    checkDocumentSize(record, updater);
                }
                // Check for a body element preceding the HTML element
                checkBodyPrecedesHtml(record, updater);
            } else { // Non HTML content type
                if (operation == OperationType.ADD) {
                    // Only CSS and script resources are size checked; other non HTML types get
                    // only the carbon check.
                    if (ContentType2.isCss(contentType) || ContentType2.isJavascript(contentType)) {
                        // Check Resource size for CSS and script content types
                        checkResourceSize(record, updater);
                    }
                }
            }
            // Runs for every applicable record whatever its content type.
            checkCarbonRating(record, updater);
        }
    }

    /**
     * Checks if the given record has invalid elements in the head and applies the specified updater
     * function.
     *
     * @param record the record to check for invalid elements in the head
     * @param updater the function to apply to the record if it has invalid elements in the head
     */
    private static void checkInvalidElementsInHead(
            AbstractLink record, Consumer<SeoElementFilterKey> updater) {
        // Records with no validation data never match this or the other validation flag filters.
        record
                .getHtmlValidation()
                .ifPresent(
                        v -> {
                            if (v.getInvalidElementsInHead()) {
                                updater.accept(SeoElementFilterKey.VALIDATION_INVALID_ELEMENTS_IN_HEAD);
                            }
                        });
    }

    /**
     * Checks if the head element is not the first element in a given record.
     *
     * @param record the record to check
     * @param updater the consumer to be called if the head element is not the first element
     */
    private static void checkHeadNotFirstElement(
            AbstractLink record, Consumer<SeoElementFilterKey> updater) {
        record
                .getHtmlValidation()
                .ifPresent(
                        v -> {
                            if (v.getHeadNotFirstElement()) {
                                updater.accept(SeoElementFilterKey.VALIDATION_HEAD_NOT_FIRST_ELEMENT);
                            }
                        });
    }

    /**
     * Checks if the given record is missing a head tag and applies the given updater function if it
     * is.
     *
     * @param record the record to check for a missing head tag
     * @param updater the function to apply if the head tag is missing
     */
    private static void checkMissingHead(AbstractLink record, Consumer<SeoElementFilterKey> updater) {
        record
                .getHtmlValidation()
                .ifPresent(
                        v -> {
                            if (v.getMissingHeadTag()) {
                                updater.accept(SeoElementFilterKey.VALIDATION_MISSING_HEAD);
                            }
                        });
    }

    /**
     * Checks if the given record has multiple head tags and applies the given updater function if
     * necessary.
     *
     * @param record the record to check for multiple head tags
     * @param updater the function to apply if multiple head tags are found
     */
    private static void checkMultipleHeads(AbstractLink record, Consumer<SeoElementFilterKey> updater) {
        record
                .getHtmlValidation()
                .ifPresent(
                        v -> {
                            if (v.getMultipleHeadTags()) {
                                updater.accept(SeoElementFilterKey.VALIDATION_MULTIPLE_HEADS);
                            }
                        });
    }

    /**
     * Checks if the given record is missing a body tag and applies the given updater function if so.
     *
     * @param record the record to check for a missing body tag
     * @param updater the function to apply if the body tag is missing
     */
    private static void checkMissingBody(AbstractLink record, Consumer<SeoElementFilterKey> updater) {
        record
                .getHtmlValidation()
                .ifPresent(
                        v -> {
                            if (v.getMissingBodyTag()) {
                                updater.accept(SeoElementFilterKey.VALIDATION_MISSING_BODY);
                            }
                        });
    }

    /**
     * Checks if the given record has multiple body tags and applies the given updater function if
     * necessary.
     *
     * @param record the record to check for multiple body tags
     * @param updater the function to apply if multiple body tags are found
     */
    private static void checkMultipleBodies(AbstractLink record, Consumer<SeoElementFilterKey> updater) {
        record
                .getHtmlValidation()
                .ifPresent(
                        v -> {
                            if (v.getMultipleBodyTags()) {
                                updater.accept(SeoElementFilterKey.VALIDATION_MULTIPLE_BODIES);
                            }
                        });
    }

    /**
     * Checks the size of the given record and applies the updater function if the size exceeds a
     * certain limit.
     *
     * @param record the record to check the size of
     * @param updater the function to apply if the size exceeds the limit
     */
    private void checkDocumentSize(AbstractLink record, Consumer<SeoElementFilterKey> updater) {
        // The limit is set in megabytes and converted with DecimalSizeUnit.MB before comparing to
        // the byte size.
        var limitInBytes =
                ByteSizeFormatter.toBytes(
                        crawler.getConfigState().getFilterWatermarkConfig().getValidDocumentMaxSizeMb(), DecimalSizeUnit.MB);
        // A size exactly equal to the limit does not match; only larger documents do.
        if (record.getSizeBytes() > limitInBytes) {
            updater.accept(SeoElementFilterKey.VALIDATION_DOCUMENT_OVER_X_MB);
        }
    }

    /**
     * Checks the size of the given record and applies the updater function if the size exceeds a
     * certain limit.
     *
     * @param record the record to check the size of
     * @param updater the function to apply if the size exceeds the limit
     */
    private void checkResourceSize(AbstractLink record, Consumer<SeoElementFilterKey> updater) {
        var limitInBytes =
                ByteSizeFormatter.toBytes(
                        crawler.getConfigState().getFilterWatermarkConfig().getValidResourceMaxSizeMb(), DecimalSizeUnit.MB);
        // As for documents, only sizes strictly above the limit match.
        if (record.getSizeBytes() > limitInBytes) {
            updater.accept(SeoElementFilterKey.VALIDATION_RESOURCE_OVER_X_MB);
        }
    }

    /**
     * Checks if the body element precedes the HTML element in a given record and applies a filter if
     * necessary.
     *
     * @param record the record to check
     * @param updater the function to apply the filter if necessary
     */
    private static void checkBodyPrecedesHtml(
            AbstractLink record, Consumer<SeoElementFilterKey> updater) {
        record
                .getHtmlValidation()
                .ifPresent(
                        v -> {
                            if (v.getBodyElementPrecedesHtml()) {
                                updater.accept(SeoElementFilterKey.VALIDATION_BODY_ELEMENT_PRECEDING_HTML);
                            }
                        });
    }

    /**
     * Checks the carbon rating of a given record and applies the high carbon rating filter key if
     * the rating is worse than E. Only done in render mode with page size extraction enabled.
     *
     * @param record the record to check
     * @param updater the consumer to apply the filter key to
     */
    private static void checkCarbonRating(
            AbstractLink record, Consumer<SeoElementFilterKey> updater) {
        // Both render mode and page size extraction must be on; otherwise no record matches the
        // high carbon filter.
        boolean isRenderMode = record.getOwner().getConfig().getCrawlConfig().getCrawlerMode() == CrawlerMode.RENDER;
        boolean isCarbonRatingEnabled =
                record.getOwner().getConfig().getCrawlConfig().getExtractPageSize();
        if (isCarbonRatingEnabled && isRenderMode) {
            EnergyRating er = CarbonRatingCalculator.ratingFor(record.getCo2Usage());
            // Compares enum ordinals, so the order of EnergyRating constants decides which ratings
            // count as high.
            if (er.ordinal() > EnergyRating.E.ordinal()) {
                // Ratings after E count as high
                updater.accept(SeoElementFilterKey.VALIDATION_HIGH_CARBON_RATING);
            }
        }
    }
}
