/*
 * Shows the nth page title of a link, where n is the one-based column number. The result is an
 * empty string, never null, when titles are disabled or the link has fewer than n titles.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public class TitleColumn extends BaseTitleColumn
{
    private final int columnIndex;

    public TitleColumn(final int column, final boolean visible)
    {
        // The internal name equals formatTitle(column), so a lookup by formatTitle finds this
        // column.
        super("Title " + column,
            Messages.translate("table.column.title", column),
            Messages.translate("table.column.title.base"),
            400,
            visible
        );
        // Stored zero-based so that it indexes getTitles directly; column 1 reads element 0.
        columnIndex = column - 1;
    }

    /**
     * The single-argument form creates the column visible.
     */
    public TitleColumn(final int column)
    {
        this(column, true);
    }

    public static String formatTitle(final int column)
    {
        return "Title " + column;
    }

    @Override
    public final Class<?> getValueType()
    {
        return String.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink url)
    {
        String title = "";
        if (url.getOwner().getConfig().getExcludeManager().isTitlesEnabled())
        {
            final List titles = url.getTitles();
            if (columnIndex < titles.size())
            {
                // getTitles is used as a raw List, so the element is cast to String, which fails
                // for any element that isn't one.
                title = (String)titles.get(columnIndex);
            }
        }
        return title;
    }
}
