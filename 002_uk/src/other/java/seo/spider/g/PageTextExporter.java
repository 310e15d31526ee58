/*
 * Exports page text through BaseExporter, which gets a fixed element key and a helper named for
 * this exporter. For each resource it builds two .txt target files from the resource's
 * id1193039905 value and two translated filename prefixes, one for original HTML and one for
 * rendered HTML. It returns them as a pair. Text goes through a utility with three settings read
 * from the crawl configuration, which is taken at construction.
 */
package seo.spider.g;

import java.io.File;

import javafx.util.Pair;
import seo.spider.config.id1193039905;
import seo.spider.results.id1801461608;
import seo.spider.seoelements.id695894389;
import uk.co.mivotor.seospider.data.id995128248;

public final class PageTextExporter extends BaseExporter {

    private static final String EXTENSION = ".txt";

    /**
     * Crawl configuration taken in the constructor and read on every text transform.
     */
    private final id1193039905 exportConfig;

    private PageTextExporter(ExportOptions config, File saveFolder,
            id1801461608 crawlResults, id695894389 elementSupport) {
        super(config, saveFolder, crawlResults, elementSupport, seo.spider.seoelements.id1226632114.id185793919,
                new uk.co.mivotor.utils.U.id1986286646("Page Text Exporter"));
        this.exportConfig = crawlResults.id406866189();
    }

    /**
     * The constructor is private, so this is the only way in: build the exporter and run it in one
     * call.
     */
    public static void id1986286646(ExportOptions config, File saveFolder, id1801461608 crawlResults, id695894389 elementSupport) {
        var exporter = new PageTextExporter(config, saveFolder, crawlResults, elementSupport);
        exporter.id1986286646();
    }

    @Override
    Pair<File, File> id1986286646(id995128248 resource) {
        var original = id142006137(uk.co.mivotor.utils.y.id499292051.id1986286646(resource.id1193039905(),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("export.page_source.filename_prefix.original_html"),
                EXTENSION));

        var rendered = id142006137(uk.co.mivotor.utils.y.id499292051.id1986286646(resource.id1193039905(),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("export.page_source.filename_prefix.rendered_html"),
                EXTENSION));

        // The key is the original-HTML file and the value is the rendered-HTML file.
        return new Pair<File, File>(original, rendered);
    }

    @Override
    String id1986286646(String text) {
        // Applies one setting from id247932021 and two from id2017611188 to the text before it is
        // written.
        return seo.spider.util.id142006137.id1986286646(text, exportConfig.id247932021().id2127871556(),
                                                               exportConfig.id2017611188().id142006137(),
                                                               exportConfig.id2017611188().id1986286646());
    }

}
