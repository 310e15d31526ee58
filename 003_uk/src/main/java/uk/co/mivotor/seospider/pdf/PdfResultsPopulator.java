/*
 * Copies the text, links, titles, keywords, PDF info and readability stats held by
 * PdfReaderResults into the crawled URL's AmpResult and the CrawlerModeData builder. It also
 * attaches language errors to the CrawlResult when a language check is on. The static populate
 * wraps its arguments in a short-lived instance, whose private populate does the work in a fixed
 * order.
 */
package uk.co.mivotor.seospider.pdf;

import java.util.function.Supplier;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.CrawlResult;

import uk.co.mivotor.seospider.data.CrawlerModeData;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.languagetool.LanguageErrorCollection;

public final class PdfResultsPopulator {

    private final PdfReaderResults results;
    private final CrawlResult crawlResult;
    /**
     * Queried anew at each use rather than read once, so each builder call goes to whatever the
     * supplier returns at that moment.
     */
    private final Supplier<CrawlerModeData> builderSupplier;
    private final AmpResult memorySpiderURL;
    private final SpiderConfig config;

    private PdfResultsPopulator (PdfReaderResults results, CrawlResult crawlResult,
                                 Supplier<CrawlerModeData> builderSupplier, AmpResult memorySpiderURL, SpiderConfig config) {
        this.results = results;
        this.crawlResult = crawlResult;
        this.builderSupplier = builderSupplier;
        this.memorySpiderURL = memorySpiderURL;
        this.config = config;
    }

    /**
     * Populates the pdf reader results into memory url and crawl result.
     */
    public static void populate (PdfReaderResults readerResults, CrawlResult crawlResult,
                                 Supplier<CrawlerModeData> builderSupplier, AmpResult memorySpiderURL, SpiderConfig config) {
        new PdfResultsPopulator(readerResults, crawlResult, builderSupplier, memorySpiderURL,
                config).populate();
    }

    private void populate () {
        memorySpiderURL.setContentBytes(results.getContent());
        builderSupplier.get().setWordCount(results.getWordCount());

        results.getOutboundLinks().getLinks().forEach(memorySpiderURL::addOutboundLink);
        // Runs once, after every outbound link from the PDF has been added, so the counts cover
        // all of them.
        memorySpiderURL.calculateLinkCounts();

        results.getTitles().forEach(builderSupplier.get()::addTitle);
        // Added even when no keywords were found; the tag's content is then the reader results'
        // default empty string.
        builderSupplier.get().addMetaTag(new MetaTag("keywords", results.getKeywords()));
        memorySpiderURL.setPdfInfo(results.getPdfInfo());

        // Built only after setContentBytes, when the language tool is on; with it off, crawlResult
        // keeps any collection it already had.
        if (config.getLanguageToolConfig().isAnyCheckEnabled()) {
            LanguageErrorCollection languageErrors = new LanguageErrorCollection(
                    memorySpiderURL, config);
            crawlResult.setLanguageErrors(languageErrors);
        }

        // Set last and independently of the language check, so it is stored whether or not that
        // check runs.
        memorySpiderURL.setReadabilityStats(results.getReadabilityStats());
    }
}
