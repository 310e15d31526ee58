/*
 * Keeps the numbered structured data type columns in step with the data. When a link's structured
 * data lists more than one item type, columns 2 up to that count, capped at 30, are made visible.
 * On save, the number of visible type columns is written to the stream. On load, that number is
 * read back and the same columns are made visible again. Columns are only ever turned on here,
 * never hidden.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;

public final class StructuredDataTypeDisplayManager extends AbstractPersistentColumn {

    public StructuredDataTypeDisplayManager(final CrawlContext context,
            final String persistentId,
            final String key) {
        super(context, "StructuredDataTypeColumnDisplayManager", persistentId, key);
    }

    @Override
    public final void addColumns(final AbstractLink acd,
            final Map<String, AbstractColumnData> columns,
            final List<AbstractColumnData> visibleColumns) {
        Optional<RawStructuredData> titlesOpt = acd.getStructuredData();
        if (titlesOpt.isPresent()) {
            Set<String> typesSet = titlesOpt.get().getItemTypes();
            // A single type needs no extra column, while 45 types show columns 2 to 30.
            if (typesSet.size() > 1) {
                addColumns(columns, visibleColumns, Math.min(typesSet.size(), 30));
            }
        }
    }

    @Override
    public final void writeExtraColumns(final ObjectOutputStream oos,
            final Map<String, AbstractColumnData> columns) throws IOException {
        oos.writeInt(ColumnCounter.countInstances(columns, StructuredDataTypeColumn.class));
    }

    @Override
    public final void readExtraColumns(final ObjectInputStream ois,
            final Map<String, AbstractColumnData> columns,
            final List<AbstractColumnData> visibleColumns,
            final DiffType storageType) throws IOException {
        int count = ois.readInt();
        addColumns(columns, visibleColumns, count);
    }

    /**
     * Expects the map to hold a column under each type name from 2 to colNum. Columns that are
     * already visible are skipped, so visibleColumns gets no duplicates; colNum 4 with column 3
     * already shown adds only columns 2 and 4.
     */
    private static void addColumns(final Map<String, AbstractColumnData> columns,
            final List<AbstractColumnData> visibleColumns,
            final int colNum) {
        for (int i = 2; i <= colNum; i++) {
            AbstractColumnData column = columns.get(StructuredDataTypeColumn.getTypeName(i));
            if (!column.isVisible()) {
                column.setVisible(true);
                visibleColumns.add(column);
            }
        }
    }

}
