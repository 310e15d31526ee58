/*
 * Shows the number SimilarUrlsStorage.readLimit reports for a link as an Integer column, turning
 * -1 into null and formatting negative values as an empty cell.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.similarity.SimilarUrlsStorage;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Queries the number of near duplicate URLs for the column
 */
public final class NearDuplicatesColumn extends AbstractColumnData
{

    /**
     * Translated once when the class is loaded, before any constructor runs, so every instance
     * shares that text.
     */
    private static String description = Messages.translate("table.column.near_duplicates");
    public NearDuplicatesColumn()
    {
        super("No. Near Duplicates", description, 130);
    }


    @Override
    public final Class<?> getValueType()
    {
        return Integer.class;
    }


    @Override
    protected final Object computeValue(AbstractLink data)
    {
        Integer result = null;
        int total = SimilarUrlsStorage.readLimit(data);
        // -1 marks a link with no count and yields null. For example, readLimit 3 gives 3, and -1
        // gives null.
        if (total != -1)
        {
            result = total;
        }
        return result;
    }


    @Override
    public final String format(Object value)
    {
        int v = (Integer) value;

        // A negative value shows as an empty cell, while 0 shows as "0".
        if (v < 0)
        {
            return "";
        }

        return String.valueOf(v);
    }


}
