/*
 * Writes each crawled resource's original and rendered HTML to two .html files, passing the source
 * text through unchanged. A static entry point builds the exporter and calls its inherited
 * no-argument method. The overrides supply the file pair for one resource and the text transform.
 */
package seo.spider.g;

import java.io.File;

import javafx.util.Pair;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Writes original and rendered HTML sources as .html files with no conversion.
 */
public final class PageSourceExporter extends BaseExporter {

    /**
     * Shared by both files, so their names differ only by the translated prefix.
     */
    private static final String EXTENSION = ".html";

    private PageSourceExporter(ExportOptions config, File saveFolder,
            CrawlSessionResults crawlResults, CrawlDiffType elementSupport) {
        super(config, saveFolder, crawlResults, elementSupport, uk.co.mivotor.seospider.filters.InternalTabFilter.id185793919,
                new uk.co.mivotor.utils.threads.NamedThreadFactory("Page Source Exporter"));
    }

    /**
     * The constructor is private, so this is the only way to create and run one.
     */
    public static void id1986286646(ExportOptions config, File saveFolder,
            CrawlSessionResults crawlResults, CrawlDiffType elementSupport) {
        var exporter = new PageSourceExporter(config, saveFolder, crawlResults, elementSupport);
        exporter.id1986286646();
    }

    @Override
    Pair<File, File> id1986286646(AbstractLink resource) {
        // Same naming as the page text export; only the extension differs, so both can share a
        // folder.
        var original = id142006137(uk.co.mivotor.utils.files.FileUtils2.id1986286646(resource.id1193039905(),
                uk.co.mivotor.seospider.i18n.Messages.translate("export.page_source.filename_prefix.original_html"),
                EXTENSION));

        // Built from the same resource value as the original file, with the rendered prefix
        // instead.
        var rendered = id142006137(uk.co.mivotor.utils.files.FileUtils2.id1986286646(resource.id1193039905(),
                uk.co.mivotor.seospider.i18n.Messages.translate("export.page_source.filename_prefix.rendered_html"),
                EXTENSION));

        // The original-HTML file comes first in the pair and the rendered one second.
        return new Pair<File, File>(original, rendered);
    }

    @Override
    String id1986286646(String text) {
        // Source is written as given.
        return text;
    }

}
