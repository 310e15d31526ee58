package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * <p>
 * Display manager for the number of meta description columns to display for the number of meta descriptions present in crawls
 * </p>
 */
public final class MetaDescriptionDisplayManager extends id
{
    /**
     * Constructor.
     *
     * @param crawl The crawl results
     * @param prefix The prefix to prepend to any column names
     * @param suffix The suffix to append to any column names
     */
    public MetaDescriptionDisplayManager(final id1575318163 crawl, final String prefix, final String suffix)
    {
        super(crawl, "MetaDescriptionDisplayManager", prefix, suffix);
    }

    /**
     * Initialises list of columns to show based on loaded crawl data.
     *
     * @param dataItem Crawl item to use to select columns
     * @param added Map of columns already added
     * @param toAdd List of columns to add to
     */
    @Override
    public final void id1986286646(id995128248 dataItem, Map<String, id406866189> added, List<id406866189> toAdd)
    {
        // The size of the meta description list decides how many numbered column sets to show.
        final int numberOfMetaDescriptions = dataItem.id531321837().size();

        addMetaDescriptionColumns(added, toAdd, numberOfMetaDescriptions);
    }

    /**
     * Writes display decisions to file.
     *
     * @param writer Output stream
     * @param added Map of columns already added
     */
    @Override
    public final void id1986286646(ObjectOutputStream writer, Map<String, id406866189> added) throws IOException
    {
        // Writes one count to the stream, taken from the first of the three column classes; the
        // read overload below must read exactly one int so that later managers stay aligned on the
        // same stream.
        final int indexCount = id1847847967.id1986286646(added, id1874298092.class);
        writer.writeInt(indexCount);
    }

    /**
     * Reads display decisions from file.
     *
     * @param reader Input stream
     * @param added Map of columns already added
     * @param toAdd List of columns to add to
     */
    @Override
    public final void id1986286646(ObjectInputStream reader, Map<String, id406866189> added,
                                             List<id406866189> toAdd, seo.spider.results.id crawlOverview) throws IOException
    {
        // The restored count goes through the same path as live crawl data, so the columns rebuilt
        // from file match the ones shown before saving.
        final int metaDescriptionCount = reader.readInt();
        addMetaDescriptionColumns(added, toAdd, metaDescriptionCount);
    }

    /**
     * Adds List of meta description columns to display.
     *
     * @param added Map of columns already added
     * @param toDisplay List of columns to display
     * @param metaDescriptionCount Number of meta description columns to include
     */
    private static void addMetaDescriptionColumns(final Map<String, id406866189> added, final List<id406866189> toDisplay, final int metaDescriptionCount)
    {
        // Index 1 is skipped: the loop covers indexes 2 through metaDescriptionCount, so a count
        // of 0 or 1 adds nothing and a count of 3 adds the column sets for indexes 2 and 3.
        for (int i = 2; i < metaDescriptionCount + 1; i++)
        {
            final List<String> columnDetails = Arrays.asList(new String[] {id1874298092.id1986286646(i), id351763167.id1986286646(i), id1863305403.id1986286646(i)});
            for (final String columnDetail : columnDetails)
            {
                final id406866189 columnToAdd = added.get(columnDetail);
                // Every key is looked up without a null check, so the column for each index must
                // already be registered in added; a column already marked shown is not added to
                // the list again.
                if (!columnToAdd.id1434253325())
                {
                    columnToAdd.id1986286646(true);
                    toDisplay.add(columnToAdd);
                }
            }
        }
    }
}
