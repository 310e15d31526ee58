/*
 * Base for column managers that reveal numbered heading columns up to a level. Subclasses supply
 * the column class and a function from level to column keys; addColumns and readExtraColumns both
 * pass a maximum level to addColumnsUpTo, which shows matching hidden columns and appends them to
 * the added list. writeExtraColumns stores the count of present columns of the column class, which
 * readExtraColumns reads back as that maximum level.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

public abstract class HeadingDisplayManager<A extends AbstractColumnData> extends AbstractPersistentColumn {

    private final Class<A> columnClass;
    private final IntFunction<List<String>> labelProvider;

    protected HeadingDisplayManager(CrawlContext results, String visibleLabel, String stableKey, Class<A>
            columnClass, IntFunction<List<String>> labelProvider) {
        super(results, "HeadingDisplayManager", visibleLabel, stableKey);
        this.columnClass = columnClass;
        this.labelProvider = labelProvider;
    }

    protected final void addColumns(Map<String, AbstractColumnData> presentColumns, List<AbstractColumnData>
            addedColumns, int maxHeadingLevel) {

        addColumnsUpTo(presentColumns, addedColumns, maxHeadingLevel);
    }

    @Override
    public final void writeExtraColumns(ObjectOutputStream wrapped, Map<String, AbstractColumnData> presentColumns)
            throws IOException {
        wrapped.writeInt(ColumnCounter.countInstances(presentColumns, columnClass));
    }

    @Override
    public final void readExtraColumns(ObjectInputStream wrapped, Map<String, AbstractColumnData> presentColumns,
                                       List<AbstractColumnData> addedColumns, DiffType crawlStorageType) throws IOException {
        addColumnsUpTo(presentColumns, addedColumns, wrapped.readInt());

    }

    private void addColumnsUpTo(Map<String, AbstractColumnData> presentColumns, List<AbstractColumnData>
            addedColumns, int maxHeadingLevel) {

        // Levels run from 2 through maxHeadingLevel inclusive: a maximum of 3 visits levels 2 and
        // 3, and a maximum below 2 adds nothing.
        for (int i = 2; i < maxHeadingLevel + 1; i++) {
            for (String key : labelProvider.apply(i)) {
                AbstractColumnData col = presentColumns.get(key);
                // Keys with no column in the map are skipped, and columns already visible are not
                // appended again.
                if (col != null && !col.isVisible()) {
                    col.setVisible(true);
                    addedColumns.add(col);
                }
            }
        }

    }

}
