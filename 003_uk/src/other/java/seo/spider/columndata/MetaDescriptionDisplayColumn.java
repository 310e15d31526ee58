/*
 * Reveals extra sets of meta description columns when a link needs more than one set, and saves
 * and restores how many sets exist. addColumns sizes the sets from a link. writeExtraColumns
 * stores the count of MetaDescriptionColumnData columns as one int. readExtraColumns reads that
 * int back and reveals the same sets, so the read has to happen at the matching point in the
 * stream.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class MetaDescriptionDisplayColumn extends AbstractPersistentColumn
{
    public MetaDescriptionDisplayColumn(final CrawlContext results, final String name, final String exportName4)
    {
        super(results, "MetaDescriptionDisplayManager", name, exportName4);
    }

    @Override
    public final void addColumns(
        final AbstractLink url, final Map<String, AbstractColumnData> columns, final List<AbstractColumnData> visible
    )
    {
        addMetaDescriptionColumns(columns, visible, url.getHreflangs().size());
    }

    @Override
    public final void writeExtraColumns(
        final ObjectOutputStream oos, final Map<String, AbstractColumnData> columns
    ) throws IOException
    {
        // Exactly one int is written, and readExtraColumns reads exactly one back, which keeps the
        // rest of the stream aligned.
        oos.writeInt(ColumnCounter.countInstances(columns, MetaDescriptionColumnData.class));
    }

    @Override
    public final void readExtraColumns(
        final ObjectInputStream ois, final Map<String, AbstractColumnData> columns,
        final List<AbstractColumnData> visible, final DiffType storageType
    ) throws IOException
    {
        addMetaDescriptionColumns(columns, visible, ois.readInt());
    }

    // The first set of columns always exists, so additional ones start at 2
    private static void addMetaDescriptionColumns(
        final Map<String, AbstractColumnData> columns, final List<AbstractColumnData> visible, final int count
    )
    {
        // With count 3 the loop runs for i = 2 and i = 3; a count of 0 or 1 reveals nothing.
        for (int i = 2; i < count + 1; i++)
        {
            final List<String> columnNames = Arrays.asList(
                MetaDescriptionColumnData.nameFor(i),
                MetaDescriptionLengthColumnData.nameFor(i),
                MetaDescriptionPixelWidthColumn.buildLabel(i)
            );
            for (final String name : columnNames)
            {
                AbstractColumnData column;
                // Each of the three names must already be in columns, because the lookup result is
                // used without a null check. Only hidden columns are changed, so repeated calls
                // add no duplicates to visible.
                if (!(column = columns.get(name)).isVisible())
                {
                    column.setVisible(true);
                    visible.add(column);
                }
            }
        }
    }
}
