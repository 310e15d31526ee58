/*
 * Saves and restores how many extra canonical link columns are shown. The count written is the
 * number of StringListColumn instances in the column map. When reading, or when a link is added,
 * addColumnRange turns that count back into visible columns.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class CanonicalDisplayManager extends AbstractPersistentColumn {
    
    public CanonicalDisplayManager(final CrawlContext results, final String extractor, final String name) {
        super(results, "CanonicalDisplayManager", extractor, name);
    }
    
    @Override
    public void addColumns(
        final AbstractLink data,
        final Map<String, AbstractColumnData> columns,
        final List<AbstractColumnData> columnList
    ) {
        addColumnRange(columns, columnList, StringListColumn.collectValues(data).size());
    }
    
    @Override
    public void writeExtraColumns(final ObjectOutputStream oos, final Map<String, AbstractColumnData> columns)
        throws IOException {
        // Write and read must stay paired: this writes one int, and readExtraColumns reads one
        // int.
        oos.writeInt(ColumnCounter.countInstances(columns, StringListColumn.class));
    }
    
    @Override
    public void readExtraColumns(
        final ObjectInputStream ois,
        final Map<String, AbstractColumnData> columns,
        final List<AbstractColumnData> columnList,
        final DiffType storageType
    ) throws IOException {
        addColumnRange(columns, columnList, ois.readInt());
    }
    
    private static void addColumnRange(
        final Map<String, AbstractColumnData> columns,
        final List<AbstractColumnData> columnList,
        final int count
    ) {
        // The loop starts at 2 and includes count, so a count of 3 shows the columns for 2 and 3,
        // while a count of 0 or 1 shows none. Each named column must already be in the map.
        for (int i = 2; i < count + 1; i++) {
            final AbstractColumnData column = columns.get(CanonicalLinkColumnBase.nameFor(i));
            if (!column.isVisible()) {
                column.setVisible(true);
                columnList.add(column);
            }
        }
    }
}
