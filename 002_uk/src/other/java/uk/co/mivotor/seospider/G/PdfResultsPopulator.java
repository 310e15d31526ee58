/*
 * Hands a PdfResults to its consumers in a fixed order: content and word count, then each outbound
 * link followed by a call that closes the link list, then titles, keywords and document info.
 * After that it registers the language check when config enables it, and it sends readability
 * stats last. The instance only bundles the arguments for one populate call.
 */
package uk.co.mivotor.seospider.G;

import java.util.function.Supplier;

import seo.spider.config.id1193039905;
import seo.spider.spider.id1088717679;

import uk.co.mivotor.seospider.data.id1226632114;
import uk.co.mivotor.seospider.data.id1706224008;
import uk.co.mivotor.seospider.data.id284993349;

/**
 * Passes the contents of a {@link PdfResults} (produced by {@link PdfLinkExtractor})
 * on to the record, the exporter and, when enabled, the language checks.
 */
public final class PdfResultsPopulator {

    private final PdfResults results;
    private final id1088717679 checks;
    private final Supplier<id284993349> recordSupplier;
    private final id1226632114 exporter;
    private final id1193039905 config;

    private PdfResultsPopulator(PdfResults results,
                                id1088717679 checks,
                                Supplier<id284993349> recordSupplier,
                                id1226632114 exporter,
                                id1193039905 config) {
        this.results = results;
        this.checks = checks;
        this.recordSupplier = recordSupplier;
        this.exporter = exporter;
        this.config = config;
    }

    public static void populate(PdfResults results,
                                id1088717679 checks,
                                Supplier<id284993349> recordSupplier,
                                id1226632114 exporter,
                                id1193039905 config) {
        PdfResultsPopulator p = new PdfResultsPopulator(results, checks, recordSupplier, exporter, config);
        p.exporter.id1491090013(p.results.content());
        // The record is fetched from the supplier again at each use rather than kept, so each call
        // sees whatever the supplier returns at that moment.
        p.recordSupplier.get().id1986286646(p.results.wordCount());

        p.results.outboundLinks().id142006137().forEach(p.exporter::id1986286646);
        // This runs after every link has been passed on, even when there are none.
        p.exporter.id896187477();

        p.results.titles().forEach(p.recordSupplier.get()::id142006137);
        // Keywords are sent under the fixed key "keywords", even when they are empty.
        p.recordSupplier.get().id1986286646(new id1706224008("keywords", p.results.keywords()));
        // pdfInfo is passed even when document-info extraction left it null.
        p.exporter.id1986286646(p.results.pdfInfo());

        // The language check is given the exporter and config, and the checks object runs it, not
        // this method.
        if (p.config.id896187477().id185793919()) {
            uk.co.mivotor.seospider.languagetool.id247932021 languageTool =
                    new uk.co.mivotor.seospider.languagetool.id247932021(p.exporter, p.config);
            p.checks.id1986286646(languageTool);
        }
        p.exporter.id1986286646(p.results.readabilityStats());
    }
}
