/*
 * Sorts crawled records into the filters of the Structured Data tab. Only top-level structured
 * data items are taken, and each one joins the "all" filter. A record with no structured data
 * joins only the missing filter, and only when extraction is enabled and isIncluded accepts it. A
 * record with structured data joins the filters for validation errors and warnings, parse errors,
 * each detected format and Google features. populateElement and refreshForRecord share this
 * sorting and differ only in what they do with each chosen list.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import seo.spider.config.SpiderStructuredDataConfig;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.SeoElementDisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultSource;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.structured.data.raw.NTriplesDocumentFormat;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataUtils;

/**
 * The Structured Data tab's SeoElement. A record belongs to the tab when it is a top-level
 * structured data item; its filters are then collected by collectStructuredDataFilters.
 */

public final class StructuredDataElement extends SeoElement {
    private static SeoElementFilterKey            allFilterKey=                       SeoElementFilterKey.STRUCTURED_DATA_ALL;
    public static final SeoElementFilterKey       containsStructuredDataKey=          SeoElementFilterKey.STRUCTURED_DATA_CONTAINS_STRUCTURED_DATA;
    private static SeoElementFilterKey            missingStructuredDataKey=           SeoElementFilterKey.STRUCTURED_DATA_MISSING_STRUCTURED_DATA;
    public static final SeoElementFilterKey       validationErrorsKey=                SeoElementFilterKey.STRUCTURED_DATA_VALIDATION_ERRORS;
    public static final SeoElementFilterKey       validationWarningsKey=              SeoElementFilterKey.STRUCTURED_DATA_VALIDATION_WARNINGS;
    public static final SeoElementFilterKey       googleValidationErrorsKey=          SeoElementFilterKey.STRUCTURED_DATA_GOOGLE_VALIDATION_ERRORS;
    public static final SeoElementFilterKey       googleValidationWarningsKey=        SeoElementFilterKey.STRUCTURED_DATA_GOOGLE_VALIDATION_WARNINGS;
    public static final SeoElementFilterKey       parseErrorsKey=                     SeoElementFilterKey.STRUCTURED_DATA_PARSE_ERRORS;
    public static final SeoElementFilterKey       microdataUrlsKey=                   SeoElementFilterKey.STRUCTURED_DATA_MICRODATA_URLS;
    public static final SeoElementFilterKey       jsonldUrlsKey=                      SeoElementFilterKey.STRUCTURED_DATA_JSONLD_URLS;
    public static final SeoElementFilterKey       rdfaUrlsKey=                        SeoElementFilterKey.STRUCTURED_DATA_RDFA_URLS;
    private static SeoElementFilterKey            googleFeatureDetectedKey=           SeoElementFilterKey.STRUCTURED_DATA_GOOGLE_FEATURE_DETECTED;
    /**
     * Arrays.asList gives a fixed-size list; the constructor passes it to the superclass and
     * creates one display strategy per key in this order.
     */
    private static final List<SeoElementFilterKey> structuredDataKeys=Arrays.asList(allFilterKey,containsStructuredDataKey,missingStructuredDataKey,validationErrorsKey,validationWarningsKey,googleValidationErrorsKey,googleValidationWarningsKey,parseErrorsKey,microdataUrlsKey,jsonldUrlsKey,rdfaUrlsKey,googleFeatureDetectedKey);
    /**
     * Read when the class is loaded and used as the tab name for every display strategy made by
     * createFilter.
     */
    private static String tabName=SeoElementTab.STRUCTURED_DATA.getTitle();

    public StructuredDataElement(CrawlStateProvider results) {
        // The empty set is the superclass's fourth argument, and the strategies are created only
        // after the superclass is set up.
        super(results,SeoElementTab.STRUCTURED_DATA,structuredDataKeys,Collections.emptySet());
        structuredDataKeys.forEach(key->createFilter(key,this::dispatchResultsChanged));
    }

    @Override
    public final ElementType2 getSourceKind() {
        return ElementType2.sourceKind();
    }

    @Override
    public final ElementType2 getTargetKind() {
        return ElementType2.targetKind();
    }

    @Override
    public final boolean acceptsRecord(AbstractCacheableData record) {
        return StructuredDataUtils.isTopLevelItem(record);
    }

    @Override
    public final void populateElement(AbstractCacheableData record, ResultSource preparatorySource) {
        // Adds the record to each filter list the shared sorting picks for it.
        collectStructuredDataFilters(record,list->list.addToTypes(record));
    }

    @Override
    public final void refreshForRecord(AbstractCacheableData record) {
        // Runs the same sorting but only calls getByUrl on each chosen list for this record.
        collectStructuredDataFilters(record,list->list.getByUrl(record));
    }

    @Override
    public final String describeKey(SeoElementFilterKey key) {
        // Returns the same message for every key, so no description depends on the key.
        return Messages.get("tab.structured_data.description");
    }

    @Override
    public final boolean isApplicable(ApiManager api) {
        SpiderStructuredDataConfig config=getResults().getConfig().getSpiderStructuredDataConfig();
        // The tab applies only when at least one of the microdata, JSON-LD or RDFa extraction
        // settings is on; the ApiManager argument is not consulted.
        return config.getExtractMicrodata() || config.getExtractJsonLd() || config.getExtractRdfa();
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return allFilterKey;
    }

    private void collectStructuredDataFilters(AbstractCacheableData record, Consumer<ScopedUrlList> collector) {
        // Repeats the acceptsRecord test, so records outside the tab are ignored even when a
        // caller skips that check.
        if(!acceptsRecord(record))
            return;
        collector.accept(getElement(allFilterKey));
        // The early return means a record without structured data can appear only in the "all" and
        // missing filters.
        if(!hasAnyStructuredData(record)) {
            // The missing filter is offered only while some structured data extraction is enabled,
            // and collectMissingFilter also requires isIncluded.
            if(StructuredDataUtils.isAnyStructuredDataEnabled(results.getConfig()))
                collectMissingFilter(record,collector);
            return;
        }
        // From here on the record has structured data or StructuredDataUtils.hasContent is true;
        // the helpers that follow can each add it to more than one filter.
        collector.accept(getElement(containsStructuredDataKey));
        collectErrorFilters(record,collector);
        collectParseErrorFilter(record,collector);
        collectWarningFilters(record,collector);
        collectJsonLdFilter(record,collector);
        collectMicrodataFilter(record,collector);
        collectRdfaFilter(record,collector);
        collectGoogleFeatureFilter(record,collector);
    }

    private void collectErrorFilters(AbstractCacheableData record, Consumer<ScopedUrlList> collector) {
        // Errors and warnings are gated by isIncluded, while the parse error, format and Google
        // feature filters are not.
        if(!isIncluded(record))
            return;
        final Optional<RawStructuredData> structuredData=record.getStructuredData();
        if(!structuredData.isPresent())
            return;
        // Any non-zero count adds the record; schema errors and Google errors are checked
        // separately, so a record can join both lists.
        if(structuredData.get().getErrorCount()!=0)
            collector.accept(getElement(validationErrorsKey));
        if(structuredData.get().getGoogleErrorCount()!=0)
            collector.accept(getElement(googleValidationErrorsKey));
    }

    private void collectWarningFilters(AbstractCacheableData record, Consumer<ScopedUrlList> collector) {
        if(!isIncluded(record))
            return;
        final Optional<RawStructuredData> structuredData=record.getStructuredData();
        if(!structuredData.isPresent())
            return;
        if(structuredData.get().getWarningCount()!=0)
            collector.accept(getElement(validationWarningsKey));
        if(structuredData.get().getGoogleWarningCount()!=0)
            collector.accept(getElement(googleValidationWarningsKey));
    }

    private void collectParseErrorFilter(AbstractCacheableData record, Consumer<ScopedUrlList> collector) {
        // Depends only on StructuredDataUtils.hasContent, so it can add records whose parsed data
        // is absent, the case hasAnyStructuredData lets through.
        if(StructuredDataUtils.hasContent(record))
            collector.accept(getElement(parseErrorsKey));
    }

    /**
     * Static helper shared by the three format filters; it does nothing when the record has no
     * parsed structured data, and one record can match several formats.
     */
    private static void collectFormatFilter(AbstractCacheableData record, NTriplesDocumentFormat format, Consumer<ScopedUrlList> collector, ScopedUrlList matchList) {
        record.getStructuredData().ifPresent(r->{
            if(r.hasFormat(format))
                collector.accept(matchList);
        });
    }

    private void collectJsonLdFilter(AbstractCacheableData record, Consumer<ScopedUrlList> collector) {
        collectFormatFilter(record,NTriplesDocumentFormat.JSONLD,collector,getElement(jsonldUrlsKey));
    }

    private void collectMicrodataFilter(AbstractCacheableData record, Consumer<ScopedUrlList> collector) {
        collectFormatFilter(record,NTriplesDocumentFormat.MICRODATA,collector,getElement(microdataUrlsKey));
    }

    private void collectRdfaFilter(AbstractCacheableData record, Consumer<ScopedUrlList> collector) {
        collectFormatFilter(record,NTriplesDocumentFormat.RDFA,collector,getElement(rdfaUrlsKey));
    }

    private void collectGoogleFeatureFilter(AbstractCacheableData record, Consumer<ScopedUrlList> collector) {
        Optional<RawStructuredData> structuredData=record.getStructuredData();
        structuredData.ifPresent(r->{
            // A record joins the Google feature filter when its parsed data lists at least one
            // type.
            if(!r.getTypes().isEmpty())
                collector.accept(getElement(googleFeatureDetectedKey));
        });
    }

    private void collectMissingFilter(AbstractCacheableData record, Consumer<ScopedUrlList> collector) {
        if(isIncluded(record))
            collector.accept(getElement(missingStructuredDataKey));
    }

    private static boolean hasAnyStructuredData(AbstractCacheableData record) {
        // True when parsed data is present or StructuredDataUtils.hasContent reports content, even
        // if parsing gave no result.
        return record.getStructuredData().isPresent() || StructuredDataUtils.hasContent(record);
    }

    /**
     * Builds a SeoElementDisplayStrategy from the results, the filter key and the tab title.
     */
    private DisplayStrategy createFilter(SeoElementFilterKey filterKey, CrawlStorageType kind) {
        SeoElementDisplayStrategy strategy=new SeoElementDisplayStrategy(results,filterKey,tabName);
        return strategy;
    }
}
