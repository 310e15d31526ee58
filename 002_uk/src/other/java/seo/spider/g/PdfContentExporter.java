/*
 * Exports PDF content as text through BaseExporter. It gives one .txt target file per resource,
 * named from the resource's id1193039905 value with an empty prefix, and passes text through
 * unchanged.
 */
package seo.spider.g;

import java.io.File;

import javafx.util.Pair;
import seo.spider.results.id1801461608;
import seo.spider.seoelements.id695894389;
import uk.co.mivotor.seospider.data.id995128248;

public final class PdfContentExporter extends BaseExporter {

    private static final String EXTENSION = ".txt";

    private PdfContentExporter(ExportOptions config, File saveFolder,
            id1801461608 crawlResults, id695894389 elementSupport) {
        // Same base as the page-text exporter, but with a different element key and helper name.
        super(config, saveFolder, crawlResults, elementSupport, seo.spider.seoelements.id1226632114.id406866189,
                new uk.co.mivotor.utils.U.id1986286646("PDF Content Exporter"));
    }

    public static void id1986286646(ExportOptions config, File saveFolder, id1801461608 crawlResults, id695894389 elementSupport) {
        var exporter = new PdfContentExporter(config, saveFolder, crawlResults, elementSupport);
        exporter.id1986286646();
    }

    @Override
    Pair<File, File> id1986286646(id995128248 resource) {
        var original = id142006137(uk.co.mivotor.utils.y.id499292051.id1986286646(resource.id1193039905(),
                "",
                EXTENSION));

        // The second file is null because PDF content has no rendered form, so code reading the
        // pair must handle a null value.
        return new Pair<File, File>(original, null);
    }

    @Override
    String id1986286646(String text) {
        // Identity transform: the extracted text is written as it is.
        return text;
    }

}
