/*
 * Creates duplicate processors that share one DbContext and one results supplier. Each processor
 * is paired with a DuplicateKeysWriter bound to the same table name. Callers reach the writers
 * through getProcessors and close them together with closeAll.
 */
package uk.co.mivotor.seospider.storage.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import seo.spider.results.ResultsStorage;
import seo.spider.seoelements.ElementExtractor;

import uk.co.mivotor.db.utils.bulk.BulkImporter;
import uk.co.mivotor.seospider.data.DbContext;
import uk.co.mivotor.seospider.db.writer.DuplicateKeysWriter;
import uk.co.mivotor.seospider.urllist.UrlListView;

public final class DuplicateProcessorManager
{
    private final Supplier<ResultsStorage> resultsSupplier;

    private final DbContext              dataStore;
    private final List<DuplicateKeysWriter> processors = new ArrayList<>();

    public DuplicateProcessorManager(DbContext dataStore, Supplier<ResultsStorage> resultsSupplier)
    {
        this.dataStore          = dataStore;
        this.resultsSupplier    = resultsSupplier;
    }

    public final DuplicateProcessor createProcessor(DuplicateProcessorType tableType, UrlListView urlListView, ElementExtractor extractor)
    {
        DuplicateProcessor processor = new DuplicateProcessor(dataStore, tableType, resultsSupplier,
                                                              urlListView, extractor);
        final var name = tableType.getTableName();
        // The writer gets the wrapped extractor from the processor, not the raw one passed in.
        processors.add(new DuplicateKeysWriter(dataStore.getDbUtils(),
                                               dataStore.getConnection(),
                                               name,
                                               processor.getElementStore()));

        return processor;
    }

    /**
     * Returns the live list, not a copy.
     */
    public final Collection<DuplicateKeysWriter> getProcessors()
    {
        return processors;
    }

    public final void closeAll()
    {
        // Closes every writer but leaves them all in the list.
        processors.forEach(BulkImporter::close);
    }
}
