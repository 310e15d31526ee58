/*
 * Exports the text of HTML pages to .txt files, one pair per page for the original and the
 * rendered HTML. The static export method is the only way in: it builds an exporter over the HTML
 * element with a named thread factory and starts it. filesFor names the two files. extractText
 * pulls text out of HTML using the crawl regex and the rule mode and flags from the config
 * captured at construction.
 */
package seo.spider.reports;

import java.io.File;

import javafx.util.Pair;
import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.InternalSeoElement;
import seo.spider.seoelements.RowSink;
import seo.spider.util.ContentExtractor;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.thread.NamedThreadFactory;
import uk.co.mivotor.utils.file.FileUtils2;

public final class PageTextExporter extends FileExportTask {
    private static final String extension = ".txt";

    private final SpiderConfig config;

    private PageTextExporter(CrawlSettings task,
            File exportDirectory,
            ResultsManager results,
            RowSink rowSink) {
        super(task, exportDirectory, results, rowSink,
                InternalSeoElement.html, new NamedThreadFactory(
                "Page Text Exporter"));

        this.config = results.getConfig();
    }

    public static void export(CrawlSettings task,
            File exportDirectory,
            ResultsManager results,
            RowSink rowSink) {
        new PageTextExporter(task, exportDirectory, results, rowSink).start();
    }

    @Override
    final Pair<File, File> filesFor(AbstractCacheableData url) {
        // Both names come from the same url value and differ only by their translated prefix,
        // which keeps each original file paired with its rendered file.
        File original = fileFor(FileUtils2.buildFileName(url.getCharset(),
                Messages.get("export.page_source.filename_prefix.original_html"),
                extension));

        File rendered = fileFor(FileUtils2.buildFileName(url.getCharset(),
                Messages.get("export.page_source.filename_prefix.rendered_html"),
                extension));

        return new Pair<>(original, rendered);
    }

    @Override
    final String extractText(String html) {
        // The extraction settings are read from the config again on every call.
        return ContentExtractor.extract(html,
                config.getCrawl().getRegex(),
                config.getRules().getMode(),
                config.getRules().getFlags());
    }
}
