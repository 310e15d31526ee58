/*
 * Writes one row per value of a page, holding the value, the page id and a flag for whether that
 * value appears more than once on the page.
 */
package uk.co.mivotor.seospider.db.bulk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import seo.spider.seoelements.PageValueProvider;

import uk.co.mivotor.db.utils.DatabaseProvider;
import uk.co.mivotor.db.utils.bulkimport.BulkImport;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.db.DuplicateColumns;

/**
 * Bulk imports a page's values, flagging those that occur more than once.
 **/
public final class DuplicateCheckImport extends BulkImport {

    private final PageValueProvider source;

    public DuplicateCheckImport(DatabaseProvider provider, String table, PageValueProvider source) {
        super(provider, table, DuplicateColumns.getColumns());
        this.source = source;
    }

    public final void importDuplicates(AbstractCacheableData data) {
        // Nothing is written when the source reports the data as not present.
        if (source.isPresent(data)) {
            List<String> values = source.getValues(data);
            Set<String> duplicates = new HashSet<>();
            var seen = new HashSet<String>();
            for (String value : values) {
                // A failed add means the value was seen before. For example, [a, b, a] gives rows
                // (a, id, true), (b, id, false), (a, id, true): every occurrence is written and
                // flagged.
                if (!seen.add(value)) duplicates.add(value);
            }

            List<List<Object>> rows = new ArrayList<>();
            for (String value : values) {
                rows.add(Arrays.asList(value, data.getId(), duplicates.contains(value)));
            }
            insertRows(rows);
        }
    }
}
