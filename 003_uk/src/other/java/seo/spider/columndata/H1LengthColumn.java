/*
 * Gives the character length of the nth H1 heading on a link, where n is the one-based heading
 * number passed to the constructor. It returns null when H1 extraction is disabled, and 0 when the
 * link has fewer than n headings.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.i18n.Messages;

public final class H1LengthColumn extends AbstractH1Column
{
    private final int columnIndex;

    public H1LengthColumn(int heading, boolean visible)
    {
        super(nameFor(heading),
            Messages.translate("table.column.h1_length", heading),
            Messages.translate("table.column.h1_length.base"),
            100,
            visible
        );

        // Stored zero-based so that it indexes getH1Headings directly; heading 1 reads element 0.
        columnIndex = heading - 1;
    }

    public static String nameFor(int heading)
    {
        // The constructor registers the column under this same name, which lets H1ColumnGroup find
        // it by heading number; 2 gives "H1-2 Length".
        return "H1-" + heading + " Length";
    }

    @Override
    public final Class<?> getValueType()
    {
        return Integer.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink url)
    {
        Object valueToReturn = null;
        if (url.getOwner().getConfig().getExcludeManager().isH1Enabled())
        {
            // Once H1 extraction is enabled the default is 0 rather than null, so a heading that
            // doesn't exist reads as zero length.
            valueToReturn = 0;
            final List<Heading> list = url.getH1Headings();
            if (this.columnIndex < list.size())
            {
                // The length is the count of String chars in the heading content.
                valueToReturn = list.get(this.columnIndex).getContent().length();
            }
        }
        return valueToReturn;
    }
}
