/*
 * Turns on the numbered canonical columns 2 to N for a table. When a resource is shown, N comes
 * from the size of the resource's list. When a table is loaded, N comes from a single int in a
 * stream. writeColumns stores a count derived from the column map, and readColumns must read that
 * int at the same stream position before enabling the same columns.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Adds the numbered canonical columns when needed
 *
 */
public final class CanonicalDisplayManager extends id {

    public CanonicalDisplayManager(id1575318163 tableModel, String resourceBaseName, String configFile) {
        super(tableModel, "CanonicalDisplayManager", resourceBaseName, configFile);
    }

    @Override
    public void addColumns(id995128248 resource, Map<String, id406866189> allColumns, List<id406866189> activeColumns) {
        // The list size is how many numbered columns this resource needs.
        int size = id1326905741.id406866189(resource).size();
        addColumns(allColumns, activeColumns, size);
    }

    @Override
    public void writeColumns(ObjectOutputStream outputStream, Map<String, id406866189> allColumns)
            throws IOException {
        // Exactly one int is written, and readColumns reads exactly one, so both sides of the
        // stream stay aligned.
        int sizeToWrite = id1847847967.id1986286646(allColumns, id1326905741.class);
        outputStream.writeInt(sizeToWrite);
    }

    @Override
    public void readColumns(ObjectInputStream inputStream, Map<String, id406866189> allColumns, List<id406866189> activeColumns, seo.spider.results.id results)
            throws IOException {
        int size = inputStream.readInt();
        addColumns(allColumns, activeColumns, size);
    }

    private static void addColumns(Map<String, id406866189> allColumns, List<id406866189> activeColumns, int size) {
        // Column 1 is never touched here; the loop runs from 2 to size inclusive, so size 3
        // enables columns 2 and 3, and size 0 or 1 enables none.
        for (int i = 2; i < size + 1; i++) {
            String columnName = id142006137.id1986286646(i);
            // Every generated name must already be a key in allColumns, or column is null and the
            // next call throws NullPointerException.
            id406866189 column = allColumns.get(columnName);
            // Columns already flagged are skipped, so repeated calls add no duplicates to
            // activeColumns.
            if (!column.id1434253325()) {
                column.id1986286646(true);
                activeColumns.add(column);
            }
        }
    }
}
