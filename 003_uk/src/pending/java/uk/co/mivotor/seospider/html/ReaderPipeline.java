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
 * One-shot copier from HtmlReaderResults to the URL record; only the static run method creates an
 * instance.
 */
public final class ReaderPipeline {
    private final HtmlReaderResults results;
    private final CrawlResult output;
    private final Supplier<CrawlerModeData> documentSupplier;
    private final AmpResult dataWriter;
    private final SpiderConfig options;
    private final AppDirs context;

    private ReaderPipeline(HtmlReaderResults results, CrawlResult output,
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
    public static void run(HtmlReaderResults results, CrawlResult output,
                           Supplier<CrawlerModeData> documentSupplier,
                           AmpResult dataWriter, SpiderConfig options,
                           AppDirs context) {
        ReaderPipeline pipeline = new ReaderPipeline(results, output, documentSupplier, dataWriter, options, context);

        // Outlinks, bookmark validity and software version are copied for every URL, followed or
        // not.
        pipeline.results.getOutboundLinkEntries().getLinks()
                .forEach(pipeline.dataWriter::addOutlink);
        pipeline.dataWriter.setValidBookmark(pipeline.results.isValidBookmark());
        pipeline.dataWriter.setSoftwareVersion(pipeline.results.getSoftwareVersion());

        // All remaining data is copied only when the URL is followed.
        if (pipeline.dataWriter.isInternal()) {
            pipeline.results.getH2s().forEach(pipeline.dataWriter::addHeading);
            pipeline.results.getMetaRefresh().forEach(pipeline.dataWriter::addMetaRefresh);
            pipeline.dataWriter.setAmpHtml(pipeline.results.isAmpHtml());
            pipeline.dataWriter.setHtmlFormCollection(pipeline.results.getHtmlFormCollection());
            // Runs after the form collection is set so it processes this page's forms.
            pipeline.dataWriter.processHtmlForms();
            pipeline.dataWriter.setLanguageCode(pipeline.results.getLangCode());

            NetworkEventBinder.bind(pipeline.results, pipeline.documentSupplier);

            // Hashes are stored keyed by the URL id only when near duplicates are enabled;
            // otherwise nothing is written.
            if (pipeline.options.getNearDuplicatesConfig().isEnabled()) {
                pipeline.dataWriter.getDataStore()
                        .getNearDuplicateHashes()
                        .put(pipeline.dataWriter.getId(), pipeline.results.getNearDuplicateHash());
            }

            if (pipeline.options.getContentAnalysisConfig().isTextToCodeRatioEnabled()) {
                pipeline.dataWriter.setTextToCodeRatio(pipeline.results.getTextToHtmlRatio());
            }

            if (pipeline.options.getContentAnalysisConfig().isReadabilityEnabled()) {
                pipeline.dataWriter.setReadabilityStats(pipeline.results.getReadabilityScore());
            }

            // Needs a base URI; a null base URI would throw here.
            StructuredDataParser.extractStructuredData(pipeline.results.getDocument(),
                    pipeline.results.getBaseUri().toUriString(),
                    pipeline.dataWriter, pipeline.options.getStructuredDataConfig());

            // AMP validation runs against the final URL only when the record reports isDuplicate.
            if (pipeline.dataWriter.isDuplicate()) {
                AmpData ampValidation = AmpValidatorService.validate(
                        pipeline.context.getProductDir(),
                        pipeline.context.getTempDir(),
                        pipeline.dataWriter.getCharset());
                pipeline.dataWriter.setAmpValidationData(ampValidation);
            }

            if (pipeline.options.getContentAnalysisConfig().isHtmlValidationEnabled()) {
                // Any validation result already on the record is merged into this page's result
                // before that result replaces it.
                pipeline.dataWriter.getHtmlValidationResult()
                        .ifPresent(result -> pipeline.results.getHtmlValidationResult().mergeFrom(result));
                pipeline.dataWriter.setHtmlValidationResult(pipeline.results.getHtmlValidationResult());
            }

            if (pipeline.options.getLanguageToolConfig().isEnabled()) {
                // A new collection is built per URL and handed to the crawl result only when the
                // language tool is enabled.
                LanguageErrorCollection languageErrors = new LanguageErrorCollection(pipeline.dataWriter, pipeline.options);
                pipeline.output.setLanguageErrors(languageErrors);
            }

            pipeline.dataWriter.setLoremIpsumOccurrences(pipeline.results.getLoremIpsumOccurrences());
            pipeline.dataWriter.setSocialMetaTags(pipeline.results.getSocialMetaTags());
            pipeline.dataWriter.setSoft404(pipeline.results.isSoft404());
            pipeline.dataWriter.setHeadingValidationData(pipeline.results.getHeadingValidationData());
        }
    }
}
