package seo.spider.seoelements;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.displaystrategy.ValidationDisplayStrategy;
import seo.spider.config.CrawlerMode;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.ResultSource;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.grade.Grade;
import uk.co.mivotor.utils.grade.Grades;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.ByteFormatter;
import uk.co.mivotor.utils.utils.ByteUnits;

/**
 * Checks various validation issues, at the SEO elements level.
 */
public final class ValidationFilter extends SeoElement {
    private final static String displayName = SeoElementTab.VALIDATION.getTitle();
    /**
     * Every key here gets a ValidationDisplayStrategy in the constructor. VALIDATION_ALL is also
     * what getDefaultKey returns.
     */
    private static List<SeoElementFilterKey> filterKeys7 = List.of(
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
            SeoElementFilterKey.VALIDATION_HIGH_CARBON_RATING
    );

    public ValidationFilter(CrawlStateProvider results) {
        super(results, SeoElementTab.VALIDATION, filterKeys7, Collections.emptySet());

        for (var filterKey : filterKeys7) {
            registerFilter(filterKey,
                    (key, filterable) -> new ValidationDisplayStrategy(results, key));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String describeKey(SeoElementFilterKey filterKey) {
        // Every filter key shares this one description.
        return Messages.get("tab.validation.description");
    }

    @Override
    public boolean isApplicable(ApiManager apiManager) {
        return true;
    }

    @Override
    public ElementType2 getSourceKind() {
        return ElementType2.source();
    }

    @Override
    public ElementType2 getTargetKind() {
        return ElementType2.target();
    }

    @Override
    public boolean acceptsRecord(AbstractCacheableData record) {
        // Unparsed records never reach any validation list, not even VALIDATION_ALL.
        return record.isParsed();
    }

    @Override
    public void populateElement(AbstractCacheableData record, ResultSource resultSource) {
        applyChange(ChangeAction.ADD, record, ukey -> {
            getElement(ukey).add(record);
        });
    }

    @Override
    public void refreshForRecord(AbstractCacheableData record) {
        // The two size lists are cleared here without any checks, because a REMOVE pass through
        // applyChange never runs the size checks. This happens before acceptsRecord is tested, so
        // unparsed records are removed from them too.
        getElement(SeoElementFilterKey.VALIDATION_DOCUMENT_OVER_X_MB).remove(record);
        getElement(SeoElementFilterKey.VALIDATION_RESOURCE_OVER_X_MB).remove(record);
        // The checks are run again against the record's current state, and the record is removed
        // from every key whose check still matches.
        applyChange(ChangeAction.REMOVE, record, ukey -> {
            getElement(ukey).remove(record);
        });
    }

    @Override
    public SeoElementFilterKey getDefaultKey() {
        return SeoElementFilterKey.VALIDATION_ALL;
    }


    /**
     * Get the filter keys for the given change action
     *
     * @param changeAction The {@link ChangeAction} to analyse
     * @param record       The {@link AbstractCacheableData}
     * @param consumer     The action to carry out
     */
    private void applyChange(ChangeAction changeAction, AbstractCacheableData record, Consumer<SeoElementFilterKey> consumer) {
        if (!acceptsRecord(record)){
            return;
        }
        // Every accepted record goes into VALIDATION_ALL, whatever its content type.
        consumer.accept(SeoElementFilterKey.VALIDATION_ALL);
        String contentTypeStr = record.getContentType();
        if (ContentType2.isHtml(contentTypeStr)) {
            checkInvalidHeadElements(record, consumer);
            checkHeadNotFirst(record, consumer);
            checkMissingHead(record, consumer);
            checkMultipleHeads(record, consumer);
            checkMissingBody(record, consumer);
            checkMultipleBodies(record, consumer);
            // The size check runs only on ADD. On refresh, the size lists are emptied directly in
            // refreshForRecord.
            if(changeAction == ChangeAction.ADD) {checkDocumentSize(record, consumer);}
            checkBodyBeforeHtml(record, consumer);
        } else if (changeAction == ChangeAction.ADD && (ContentType2.isCss(contentTypeStr) || ContentType2.isJavascript(contentTypeStr))) {
            checkResourceSize(record, consumer);
        }
        // This runs for every accepted record, including non-HTML ones.
        checkCarbonRating(record, consumer);
    }

    /**
     * Check whether the document has invalid head elements
     *
     * @param record   The {@link AbstractCacheableData}
     * @param consumer The action to carry out
     */
    private static void checkInvalidHeadElements(AbstractCacheableData record, Consumer<SeoElementFilterKey> consumer) {
        // When there is no head info, none of the structural checks flag anything. Each check
        // reads the Optional again on its own.
        final var headInfoOptional = record.getHeadInfo();
        headInfoOptional.ifPresent(headInfo -> {
            if (headInfo.hasInvalidElements()) {
                consumer.accept(SeoElementFilterKey.VALIDATION_INVALID_ELEMENTS_IN_HEAD);
            }
        });
    }

    /**
     * Check whether the &lt;head&gt; element is not the first element
     *
     * @param record   The {@link AbstractCacheableData}
     * @param consumer The action to carry out
     */
    private static void checkHeadNotFirst(AbstractCacheableData record, Consumer<SeoElementFilterKey> consumer) {
        final var headInfoOptional = record.getHeadInfo();
        headInfoOptional.ifPresent(headInfo -> {
            if (headInfo.isHeadNotFirst()) {
                consumer.accept(SeoElementFilterKey.VALIDATION_HEAD_NOT_FIRST_ELEMENT);
            }
        });
    }

    /**
     * Check whether the &lt;head&gt; element is not present
     *
     * @param record   The {@link AbstractCacheableData}
     * @param consumer The action to carry out
     */
    private static void checkMissingHead(AbstractCacheableData record, Consumer<SeoElementFilterKey> consumer) {
        final var headInfoOptional = record.getHeadInfo();
        headInfoOptional.ifPresent(headInfo -> {
            if (headInfo.isHeadMissing()) {
                consumer.accept(SeoElementFilterKey.VALIDATION_MISSING_HEAD);
            }
        });
    }

    /**
     * Check whether there are multiple &lt;head&gt; elements
     *
     * @param record   The {@link AbstractCacheableData}
     * @param consumer The action to carry out
     */
    private static void checkMultipleHeads(AbstractCacheableData record, Consumer<SeoElementFilterKey> consumer) {
        final var headInfoOptional = record.getHeadInfo();
        headInfoOptional.ifPresent(headInfo -> {
            if (headInfo.hasMultipleHeads()) {
                consumer.accept(SeoElementFilterKey.VALIDATION_MULTIPLE_HEADS);
            }
        });
    }

    /**
     * Check whether the &lt;body&gt; element is missing
     *
     * @param record   The {@link AbstractCacheableData}
     * @param consumer The action to carry out
     */
    private static void checkMissingBody(AbstractCacheableData record, Consumer<SeoElementFilterKey> consumer) {
        final var headInfoOptional = record.getHeadInfo();
        headInfoOptional.ifPresent(headInfo -> {
            if (headInfo.isBodyMissing()) {
                consumer.accept(SeoElementFilterKey.VALIDATION_MISSING_BODY);
            }
        });
    }

    /**
     * Check whether there are multiple &lt;body&gt; elements
     *
     * @param record   The {@link AbstractCacheableData}
     * @param consumer The action to carry out
     */
    private static void checkMultipleBodies(AbstractCacheableData record, Consumer<SeoElementFilterKey> consumer) {
        final var headInfoOptional = record.getHeadInfo();
        headInfoOptional.ifPresent(headInfo -> {
            if (headInfo.hasMultipleBodies()) {
                consumer.accept(SeoElementFilterKey.VALIDATION_MULTIPLE_BODIES);
            }
        });
    }

    /**
     * Check whether document size is more than X MB (configurable)
     *
     * @param record   The {@link AbstractCacheableData}
     * @param consumer The action to carry out
     */
    private void checkDocumentSize(AbstractCacheableData record, Consumer<SeoElementFilterKey> consumer) {
        int maxDocumentSizeMb = results.getConfig().getWatermarkConfig().getMaxDocumentSize();
        // The comparison is strictly greater, so a document whose size is exactly the configured
        // limit is not flagged. The limit is read from config on every call, so a config change
        // affects the next ADD.
        long maxDocumentSize = ByteFormatter.toBytes(maxDocumentSizeMb, ByteUnits.MB);
        if (record.getSize() > maxDocumentSize) {
            consumer.accept(SeoElementFilterKey.VALIDATION_DOCUMENT_OVER_X_MB);
        }
    }

    /**
     * Check whether resource size is more than X MB (configurable)
     *
     * @param record   The {@link AbstractCacheableData}
     * @param consumer The action to carry out
     */
    private void checkResourceSize(AbstractCacheableData record, Consumer<SeoElementFilterKey> consumer) {
        int maxResourceSizeMb = results.getConfig().getWatermarkConfig().getMaxResourceSize();
        // A resource exactly at the converted limit is not flagged, because the comparison is
        // strictly greater.
        long maxResourceSize = ByteFormatter.toBytes(maxResourceSizeMb, ByteUnits.MB);
        if (record.getSize() > maxResourceSize) {
            consumer.accept(SeoElementFilterKey.VALIDATION_RESOURCE_OVER_X_MB);
        }
    }

    /**
     * Check whether &lt;body&gt; element comes before &lt;html&gt;
     *
     * @param record   The {@link AbstractCacheableData}
     * @param consumer The action to carry out
     */
    private static void checkBodyBeforeHtml(AbstractCacheableData record, Consumer<SeoElementFilterKey> consumer) {
        final var headInfoOptional = record.getHeadInfo();
        headInfoOptional.ifPresent(headInfo -> {
            if (headInfo.isBodyBeforeHtml()) {
                consumer.accept(SeoElementFilterKey.VALIDATION_BODY_ELEMENT_PRECEDING_HTML);
            }
        });
    }

    /**
     * Check whether document is above a grade of E on the carbon rating scale.
     * <p>
     * Feature is only available when JS crawling option is enabled.
     *
     * @param record   The {@link AbstractCacheableData}
     * @param consumer The action to carry out
     */
    private static void checkCarbonRating(AbstractCacheableData record, Consumer<SeoElementFilterKey> consumer) {
        // Both conditions are required: the crawler must be in RENDER mode and the carbon rating
        // option must be on. Otherwise nothing is flagged.
        boolean isJsEnabled = record.getContext().getCrawlConfig().getSettings().getCrawlerMode() == CrawlerMode.RENDER;
        boolean isShowCarbon = record.getContext().getCrawlConfig().getSettings().isCarbonRatingEnabled();

        if (isShowCarbon && isJsEnabled) {
            Grade grade = Grades.gradeFor(record.getCarbonValue());
            // This compares declaration order in Grade. Only grades declared after E are flagged,
            // and E itself is not.
            if (grade.ordinal() > Grade.E.ordinal()) consumer.accept(SeoElementFilterKey.VALIDATION_HIGH_CARBON_RATING);
        }
    }
}
