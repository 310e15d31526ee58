/*
 * Exports the text of crawled PDF documents to files in an output folder, building on
 * FileExportTask and its named worker thread. Each crawled value maps to one .txt file named from
 * its address, and export is the entry point that builds the exporter and starts it.
 */
package seo.spider.reports;

import java.io.File;

import javafx.util.Pair;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.ContentTypeElement;
import seo.spider.seoelements.RowSink;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.threads.NamedThreadFactory;
import uk.co.mivotor.utils.file.FileUtils2;

public final class PdfContentExporter extends FileExportTask {

    private static final String EXTENSION = ".txt";

    private PdfContentExporter(final CrawlSettings settings, final File outFolder,
            final ResultsManager results,
            final RowSink rowSorter) {
        super(settings, outFolder, results, rowSorter, ContentTypeElement.pdfKey,
                new NamedThreadFactory("PDF Content Exporter"));
    }

    /**
     * The constructor is private, so this method is the only way to create an exporter, and it
     * starts the exporter straight away.
     */
    public static void export(final CrawlSettings settings, final File outFolder, final ResultsManager results,
            final RowSink sink) {
        final PdfContentExporter exporter = new PdfContentExporter(settings, outFolder, results, sink);
        exporter.start();
    }

    @Override
    final Pair<File, File> resolveFiles(final AbstractCacheableData value) {
        // The file name comes from the value's address with an empty second argument and the .txt
        // extension, and the second file in the pair is always null.
        final File f = fileFor(FileUtils2.fileName(value.getAddress(), "", EXTENSION));
        return new Pair<>(f, null);
    }

    @Override
    final String formatName(final String name) {
        // Names pass through unchanged.
        return name;
    }
}
