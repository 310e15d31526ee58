package uk.co.mivotor.seospider.html;

import java.util.function.Supplier;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.CrawlResult;
import seo.spider.spider.chrome.NetworkEventBinder;
import uk.co.mivotor.seospider.amp.AmpValidatorService;
import uk.co.mivotor.seospider.data.AmpData;
import uk.co.mivotor.seospider.data.CrawlerModeData;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.languagetool.LanguageErrorCollection;
import uk.co.mivotor.seospider.structured.data.parse.StructuredDataParser;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.seospider.htmlreader.HtmlReaderResults;

/**
 * One-shot copier from HtmlReaderResults to the URL record; only the static store method creates an
 * instance.
 */
public final class HtmlReader {
    /**
     * output receives only the language errors. Every other value is written to dataWriter.
     */
    private final HtmlReaderResults results;
    private final CrawlResult output;
    private final Supplier<CrawlerModeData> documentSupplier;
    private final AmpResult dataWriter;
    /**
     * options is read only for feature switches and the structured data config.
     */
    private final SpiderConfig options;
    /**
     * context supplies only the product and temp directories used for AMP validation.
     */
    private final AppDirs context;

    private HtmlReader(HtmlReaderResults results, CrawlResult output,
                           Supplier<CrawlerModeData> documentSupplier,
                           AmpResult dataWriter, SpiderConfig options,
                           AppDirs context) {
        this.results = results;
        this.output = output;
        this.documentSupplier = documentSupplier;
        this.dataWriter = dataWriter;
        this.options = options;
        this.context = context;
    }

    // Copies the parsed HTML results onto the URL record; most of it only for followed URLs.
    public static void store(HtmlReaderResults results, CrawlResult output,
                           Supplier<CrawlerModeData> documentSupplier,
                           AmpResult dataWriter, SpiderConfig options,
                           AppDirs context) {
        // All work happens in this one call. The instance only holds the arguments while they are
        // copied.
        HtmlReader pipeline = new HtmlReader(results, output, documentSupplier, dataWriter, options, context);

        // Outlinks, bookmark validity and software version are copied for every URL, followed or
        // not.
        pipeline.results.getOutboundLinkEntries().getLinks()
                .forEach(pipeline.dataWriter::addOutboundLink);
        // These three writes come before the isInternal() check. For a record where isInternal()
        // is false, nothing else is written.
        pipeline.dataWriter.setValidBookmark(pipeline.results.isValidBookmark());
        pipeline.dataWriter.setSoftwareVersion(pipeline.results.getSoftwareVersion());

        // All remaining data is copied only when the URL is followed.
        if (pipeline.dataWriter.isInternal()) {
            // Everything from here on is guarded by isInternal() on the record.
            pipeline.results.getH2s().forEach(pipeline.dataWriter::addH2);
            pipeline.results.getMetaRefresh().forEach(pipeline.dataWriter::addMetaRefresh);
            pipeline.dataWriter.setIsAmpHtml(pipeline.results.isAmpHtml());
            pipeline.dataWriter.setHtmlFormCollection(pipeline.results.getHtmlFormCollection());
            // Runs after the form collection is set so it processes this page's forms.
            pipeline.dataWriter.processHtmlForms();
            // Set before the binding and the structured data extraction below run.
            pipeline.dataWriter.setLangCode(pipeline.results.getLangCode());

            NetworkEventBinder.bind(pipeline.results, pipeline.documentSupplier);

            // Hashes are stored keyed by the URL only when near duplicates are enabled;
            // otherwise nothing is written.
            if (pipeline.options.getDuplicateConfig().isNearDuplicateChecking()) {
                pipeline.dataWriter.getOwner()
                        .getReportStore()
                        .put(pipeline.dataWriter.getUrl(), pipeline.results.getNearDuplicateHash());
            }

            // Text to code ratio and readability are each copied only when their own crawl setting
            // is on. When a setting is off, this method leaves that value on the record untouched.
            if (pipeline.options.getCrawlConfig().getExtractTextToCodeRatio()) {
                pipeline.dataWriter.setTextToHtmlRatio(pipeline.results.getTextToHtmlRatio());
            }

            if (pipeline.options.getCrawlConfig().getCalculateReadability()) {
                pipeline.dataWriter.setReadabilityStats(pipeline.results.getReadabilityScore());
            }

            // Needs a base URI; a null base URI would throw here.
            StructuredDataParser.extractStructuredData(pipeline.results.getDocument(),
                    pipeline.results.getBaseUri().toUriString(),
                    pipeline.dataWriter, pipeline.options.getStructuredDataConfig());

            // AMP validation runs against the raw HTML only when the record is AMP HTML.
            if (pipeline.dataWriter.isAmp()) {
                // Validation gets the product and temp directories plus the record's charset, and
                // its result replaces the record's AMP validation data.
                AmpData ampValidation = AmpValidatorService.validate(
                        pipeline.context.getProductDir(),
                        pipeline.context.getTempDir(),
                        pipeline.dataWriter.getCharset());
                pipeline.dataWriter.setAmpHtmlValidationData(ampValidation);
            }

            if (pipeline.options.getCrawlConfig().getPerformHtmlValidation()) {
                // Any validation result already on the record is merged into this page's result
                // before that result replaces it.
                pipeline.dataWriter.getHtmlValidation()
                        .ifPresent(result -> pipeline.results.getHtmlValidationResult().mergeFrom(result));
                pipeline.dataWriter.setHtmlValidationResult(pipeline.results.getHtmlValidationResult());
            }

            if (pipeline.options.getLanguageToolConfig().isAnyCheckEnabled()) {
                // A new collection is built per URL and handed to the crawl result only when the
                // language tool is enabled.
                LanguageErrorCollection languageErrors = new LanguageErrorCollection(pipeline.dataWriter, pipeline.options);
                pipeline.output.setLanguageErrors(languageErrors);
            }

            // These four values are copied for every internal record, whatever the configuration.
            pipeline.dataWriter.setLoremIpsumOccurrences(pipeline.results.getLoremIpsumOccurrences());
            pipeline.dataWriter.setSocialMetaTags(pipeline.results.getSocialMetaTags());
            pipeline.dataWriter.setSoft404(pipeline.results.isSoft404());
            pipeline.dataWriter.setHeadingValidationData(pipeline.results.getHeadingValidationData());
        }
    }
}
