/*
 * Builds DuplicateRecorder instances sharing one DbContextManager and results supplier, and for
 * each registers a DuplicateCheckImport on the type's duplicates table, fed by that recorder's
 * value provider. importAll later runs every registered import in the order the stores were
 * created.
 */
package uk.co.mivotor.seospider.storage.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import seo.spider.results.CrawlResults;
import seo.spider.seoelements.PageValueProvider;
import uk.co.mivotor.db.utils.bulkimport.BulkImport;
import uk.co.mivotor.seospider.data.DbContextManager;
import uk.co.mivotor.seospider.db.bulk.DuplicateCheckImport;
import uk.co.mivotor.seospider.items.ScopedUrlList;

public final class DuplicateStoreBuilder {

    private final Supplier<CrawlResults> resultsSupplier;
    private final DbContextManager dataProvider;
    /**
     * One entry per createStore call, so creating two stores for the same type registers two
     * imports on one table.
     */
    private final List<DuplicateCheckImport> records;

    public DuplicateStoreBuilder(DbContextManager dataProvider, Supplier<CrawlResults> results) {
        this.records = new ArrayList<>();
        this.dataProvider = dataProvider;
        this.resultsSupplier = results;
    }

    public final DuplicateRecorder createStore(
            DuplicateProcessorType type,
            ScopedUrlList list,
            PageValueProvider valueProvider
    ) {
        DuplicateRecorder recorder = new DuplicateRecorder(
                dataProvider,
                type,
                resultsSupplier,
                list,
                valueProvider
        );

        String tableName = type.getTableName();
        records.add(
                new DuplicateCheckImport(
                        dataProvider.getDbUtils(),
                        tableName,
                        recorder.getDuplicateMap()
                )
        );

        return recorder;
    }

    public final Collection<DuplicateCheckImport> getRecords() {
        // Returns the live list, not a copy.
        return records;
    }

    public final void importAll() {
        // Runs the imports one after another on the calling thread; an exception stops the
        // remaining ones.
        records.forEach(BulkImport::runImport);
    }

}
