/*
 * Places pages accepted by RdfUtils.isRdfPage into structured-data report lists, and every
 * accepted page joins the all list. Pages with structured data or non-empty keywords also join
 * contains plus the error, warning, parse, format and type lists. Pages without either join
 * missing when structured data is enabled and config allows. onLinkResults and storeIfAccepted
 * both run processStructuredData, one adding the page to each matching list and the other removing
 * it, so both paths cover the same lists. acceptsApi is true when any of microdata, JSON-LD or
 * RDFa extraction is switched on.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.SpiderStructuredDataConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.NTriplesDocumentFormat;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;
import uk.co.mivotor.seospider.tabs.StructuredDataTab;
import uk.co.mivotor.seospider.urllist.UrlListView;

public final class StructuredDataFilter extends AbstractSeoElement {
    private static String structuredDataName = SeoElementTab.STRUCTURED_DATA.getLocalizedName();

    /**
     * Default key returned by getDefaultKey, and the first list each accepted page joins.
     */
    private static SeoElementFilterKey allFilter = SeoElementFilterKey.STRUCTURED_DATA_ALL;

    public static final SeoElementFilterKey containsStructuredData = SeoElementFilterKey.STRUCTURED_DATA_CONTAINS_STRUCTURED_DATA;
    private static SeoElementFilterKey missingStructuredData = SeoElementFilterKey.STRUCTURED_DATA_MISSING_STRUCTURED_DATA;
    public static final SeoElementFilterKey validationErrors = SeoElementFilterKey.STRUCTURED_DATA_VALIDATION_ERRORS;
    public static final SeoElementFilterKey validationWarnings = SeoElementFilterKey.STRUCTURED_DATA_VALIDATION_WARNINGS;
    public static final SeoElementFilterKey googleValidationErrors = SeoElementFilterKey.STRUCTURED_DATA_GOOGLE_VALIDATION_ERRORS;
    public static final SeoElementFilterKey googleValidationWarnings = SeoElementFilterKey.STRUCTURED_DATA_GOOGLE_VALIDATION_WARNINGS;
    public static final SeoElementFilterKey parseErrors = SeoElementFilterKey.STRUCTURED_DATA_PARSE_ERRORS;
    public static final SeoElementFilterKey microdataUrls = SeoElementFilterKey.STRUCTURED_DATA_MICRODATA_URLS;
    public static final SeoElementFilterKey jsonldUrls = SeoElementFilterKey.STRUCTURED_DATA_JSONLD_URLS;
    public static final SeoElementFilterKey rdfaUrls = SeoElementFilterKey.STRUCTURED_DATA_RDFA_URLS;
    private static SeoElementFilterKey googleFeatureDetected = SeoElementFilterKey.STRUCTURED_DATA_GOOGLE_FEATURE_DETECTED;

    /**
     * Key order handed to the base class; the constructor registers a StructuredDataTab view for
     * each key.
     */
    private static final List<SeoElementFilterKey> filterKeys = Arrays.asList(
            allFilter,
            containsStructuredData,
            missingStructuredData,
            validationErrors,
            validationWarnings,
            googleValidationErrors,
            googleValidationWarnings,
            parseErrors,
            microdataUrls,
            jsonldUrls,
            rdfaUrls,
            googleFeatureDetected
    );

    public StructuredDataFilter(CrawlContext crawlContext) {
        super(crawlContext, SeoElementTab.STRUCTURED_DATA, filterKeys, Collections.emptySet());
        filterKeys.forEach(key -> registerKey(key, StructuredDataTab::new));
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
    public final boolean accepts(AbstractLink page) {
        // This is the only test for whether a page is assessed; rejected pages touch no list on
        // either path.
        return RdfUtils.isRdfPage(page);
    }

    @Override
    public final void onLinkResults(AbstractLink page, ElementResults results) {
        // Adds the page to every list that the checks select.
        processStructuredData(page, filter -> filter.addToSegments(page));
    }

    @Override
    public final void storeIfAccepted(AbstractLink page) {
        // Uses the same checks with removeMatching, so removal covers the lists the add path would
        // fill.
        processStructuredData(page, filter -> filter.removeMatching(page));
    }

    @Override
    public final String getKeyTitle(SeoElementFilterKey key) {
        // Every key gets the same translated description.
        return Messages.translate("tab.structured_data.description");
    }

    @Override
    public final boolean acceptsApi(ApiManager apiManager) {
        final SpiderStructuredDataConfig config = getCrawler().getConfigState().getSpiderStructuredDataConfig();
        // Enabling any one extraction option is enough; the apiManager argument is not used.
        return config.isExtractMicrodata() || config.isExtractJsonLd() || config.isExtractRdfa();
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return allFilter;
    }

    /**
     * Pages with structured data get the contains filter plus the detailed checks. Pages without
     * it are marked missing only when the config check isStructuredDataEnabled passes, and only if the
     * page is reportable.
     */
    private void processStructuredData(AbstractLink link, Consumer<UrlListView> addStatus) {
        if (accepts(link)) {
            // Joined before anything else, whether or not the page has structured data.
            addStatus.accept(getCurrentList(StructuredDataFilter.allFilter));
            // hasStructuredData also counts pages whose only sign is non-empty keywords, so those
            // pages take the detailed branch and can land in parse errors rather than missing.
            if (hasStructuredData(link)) {
                addStatus.accept(getCurrentList(StructuredDataFilter.containsStructuredData));
                checkValidationErrors(link, addStatus);
                checkStructuredDataPresent(link, addStatus);
                checkValidationWarnings(link, addStatus);
                checkJsonld(link, addStatus);
                checkMicrodata(link, addStatus);
                checkRdfa(link, addStatus);
                checkGoogleFeature(link, addStatus);
            } else if (RdfUtils.isStructuredDataEnabled(crawler.getConfigState())) {
                checkMissing(link, addStatus);
            }
        }
    }

    private void checkValidationErrors(AbstractLink link, Consumer<UrlListView> addStatus) {
        // Errors and warnings are gated by isAllowedByConfig, but the format and type checks are
        // not. Example: errorCount 3 with googleErrorCount 0 adds only the validation errors list,
        // and absent structured data adds neither.
        if (isAllowedByConfig(link)) {
            link.getStructuredData().ifPresent(data -> {
                if (data.getErrorCount() != 0) {
                    addStatus.accept(getCurrentList(StructuredDataFilter.validationErrors));
                }
                if (data.getGoogleErrorCount() != 0) {
                    addStatus.accept(getCurrentList(StructuredDataFilter.googleValidationErrors));
                }
            });
        }
    }

    private void checkValidationWarnings(AbstractLink link, Consumer<UrlListView> addStatus) {
        if (isAllowedByConfig(link)) {
            link.getStructuredData().ifPresent(data -> {
                // Each count is tested on its own, so a page with both kinds of warning joins both
                // lists.
                if (data.getWarningCount() != 0) {
                    addStatus.accept(getCurrentList(StructuredDataFilter.validationWarnings));
                }
                if (data.getGoogleWarningCount() != 0) {
                    addStatus.accept(getCurrentList(StructuredDataFilter.googleValidationWarnings));
                }
            });
        }
    }

    /**
     * Adds the page to the parse errors filter when its structured data could not be parsed (a parse
     * error message is recorded).
     */
    private void checkStructuredDataPresent(AbstractLink link, Consumer<UrlListView> addStatus) {
        // Non-empty keywords alone decide this, whether or not getStructuredData is present.
        if (!link.getKeywords().isEmpty()) {
            addStatus.accept(getCurrentList(StructuredDataFilter.parseErrors));
        }
    }

    /**
     * The caller resolves the target list and passes it in; nothing is added when structured data
     * is absent or lacks the format, and a page with several formats joins each matching list.
     */
    private static void addIfFormat(AbstractLink link, NTriplesDocumentFormat format, Consumer<UrlListView> addStatus,
                                    UrlListView filter) {
        link.getStructuredData().ifPresent(data -> {
            if (data.hasFormat(format)) {
                addStatus.accept(filter);
            }
        });
    }

    private void checkJsonld(AbstractLink link, Consumer<UrlListView> addStatus) {
        addIfFormat(link, NTriplesDocumentFormat.JSONLD, addStatus, getCurrentList(StructuredDataFilter.jsonldUrls));
    }

    private void checkMicrodata(AbstractLink link, Consumer<UrlListView> addStatus) {
        addIfFormat(link, NTriplesDocumentFormat.MICRODATA, addStatus, getCurrentList(StructuredDataFilter.microdataUrls));
    }

    private void checkRdfa(AbstractLink link, Consumer<UrlListView> addStatus) {
        addIfFormat(link, NTriplesDocumentFormat.RDFA, addStatus, getCurrentList(StructuredDataFilter.rdfaUrls));
    }

    private void checkGoogleFeature(AbstractLink link, Consumer<UrlListView> addStatus) {
        link.getStructuredData().ifPresent(data -> {
            // A non-empty types collection is enough, and this check has no isAllowedByConfig
            // gate.
            if (!data.getTypes().isEmpty()) {
                addStatus.accept(getCurrentList(StructuredDataFilter.googleFeatureDetected));
            }
        });
    }

    private void checkMissing(AbstractLink link, Consumer<UrlListView> addStatus) {
        // Example: a page with no structured data and no keywords, with structured data enabled,
        // joins missing only if isAllowedByConfig is true.
        if (isAllowedByConfig(link)) {
            addStatus.accept(getCurrentList(StructuredDataFilter.missingStructuredData));
        }
    }

    private static boolean hasStructuredData(AbstractLink link) {
        // Either condition is enough: structured data is present, or keywords are non-empty even
        // when getStructuredData is empty.
        return link.getStructuredData().isPresent() || !link.getKeywords().isEmpty();
    }
}
