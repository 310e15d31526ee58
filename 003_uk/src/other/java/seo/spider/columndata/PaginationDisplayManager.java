/*
 * Persistent column manager that switches on extra pagination columns when a URL, or a saved
 * layout, has more than one item of a kind. addColumns counts four link lists from a crawled URL.
 * readExtraColumns reads back four ints that writeExtraColumns stored. Both pass the counts to
 * addAllColumns, which makes the position-2 column of the matching family visible for each count
 * above 1.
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

/**
 * Responsible for managing the display of Pagination related columns (column per item count)
 */
public final class PaginationDisplayManager extends AbstractPersistentColumn {

    /**
     * The only position this manager enables in each family; a count of 3 or more still enables
     * only position 2.
     */
    private static final int startIndex = 2;

    public PaginationDisplayManager(CrawlContext results,
                                    String columnTitle,
                                    String columnBasename) {
        super(results, "PaginationDisplayManager", columnTitle, columnBasename);
    }

    @Override
    public final void addColumns(AbstractLink data,
                                 Map<String, AbstractColumnData> availableColumns,
                                 List<AbstractColumnData> enabledColumns) {
        // For example, a URL with 2 rel prev links and 1 of each other kind enables only the
        // PageCountColumnData column at position 2.
        int customFieldCount =  data.getRelPrevLinks().size();
        int searchTermCount =  data.getExtraLinks().size();
        int sitemapCount = data.getPageLinks().size();
        int cookieCount =  data.getRelNextLinks().size();
        addAllColumns(availableColumns,
                      enabledColumns,
                      customFieldCount,
                      searchTermCount,
                      sitemapCount,
                      cookieCount);
    }

    @Override
    public final void writeExtraColumns(ObjectOutputStream oos,
                                        Map<String, AbstractColumnData> columns) throws IOException {
        // Four instance counts in a fixed order that readExtraColumns reads back in the same
        // order. Reordering either side would hand a count to the wrong column family.
        oos.writeInt(ColumnUtils.countInstances(columns, PageCountColumnData.class));
        oos.writeInt(ColumnUtils.countInstances(columns, RelPrevColumn.class));
        oos.writeInt(ColumnUtils.countInstances(columns, HttpRelNextColumnData.class));
        oos.writeInt(ColumnUtils.countInstances(columns, RelNextColumn.class));
    }

    @Override
    public final void readExtraColumns(ObjectInputStream ois,
                                       Map<String, AbstractColumnData> allAvailableColumns,
                                       List<AbstractColumnData> enabledColumns,
                                       DiffType storageType) throws IOException {
        // Each int lands in the slot it was written from, so a stored first value of 2 enables
        // PageCountColumnData position 2.
        int customFieldCount = ois.readInt();
        int searchTermCount = ois.readInt();
        int sitemapCount = ois.readInt();
        int cookieCount = ois.readInt();
        addAllColumns(allAvailableColumns,
                      enabledColumns,
                      customFieldCount,
                      searchTermCount,
                      sitemapCount,
                      cookieCount);
    }

    private static void addAllColumns(final Map<String, AbstractColumnData> availableColumns,
                                      final List<AbstractColumnData> enabledColumns,
                                      final int customFieldCount,
                                      final int searchTermCount,
                                      final int sitemapCount,
                                      final int cookieCount) {
        // The looked-up column must exist in availableColumns; a missing one throws
        // NullPointerException in addIfAbsent.
        if (customFieldCount > 1) {
            final AbstractColumnData fieldColumn = availableColumns.get(PageCountColumnData.nameFor(startIndex));
            addIfAbsent(fieldColumn, enabledColumns);
        }
        if (searchTermCount > 1) {
            final AbstractColumnData termColumn = availableColumns.get(RelPrevColumn.getLabel(startIndex));
            addIfAbsent(termColumn, enabledColumns);
        }
        if (sitemapCount > 1) {
            final AbstractColumnData sitemapColumn = availableColumns.get(HttpRelNextColumnData.nameFor(startIndex));
            addIfAbsent(sitemapColumn, enabledColumns);
        }
        if (cookieCount > 1) {
            final AbstractColumnData cookieColumn = availableColumns.get(RelNextColumn.relNextLabel(startIndex));
            addIfAbsent(cookieColumn, enabledColumns);
        }
    }

    private static void addIfAbsent(final AbstractColumnData column, final List<AbstractColumnData> enabledColumns) {
        // Visibility is the only "already added" test, so calling this for every URL adds each
        // column to enabledColumns at most once. A column that is already visible is never added,
        // even if the list lacks it.
        if (!column.isVisible()) {
            column.setVisible(true);
            enabledColumns.add(column);
        }
    }

}
