/*
 * Integer column giving the character length of the H2 heading at a 1-based position on the page,
 * read from sd.id1248119542().
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.id995128248;

public final class H2LengthColumn extends id1434253325
{
    private final int index;

    public H2LengthColumn(int h2, boolean defaultVisibility)
    {
        super("H2-" + h2 + " Length",
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.h2_length", h2),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.h2_length.base"), 100, defaultVisibility);
        // The constructor takes a 1-based position and stores it 0-based, so H2 number 2 reads
        // list element 1.
        index = h2 - 1;
    }

    /**
     * Rebuilds the constructor's name from the 1-based number, so 2 gives "H2-2 Length".
     */
    public static String columnName(int index)
    {
        return "H2-" + index + " Length";
    }

    @Override
    public Class<?> id1986286646()
    {
        return Integer.class;
    }

    @Override
    protected Object id1986286646(id995128248 sd)
    {
        Integer result = null;

        // null when disabled in the config, 0 when there is no H2 at this index
        if (sd.id1986286646().id1432038781().id142006137().id387761128())
        {
            result = 0;

            final List<Heading> h2s = sd.id1248119542();

            if (index < h2s.size())
            {
                final String h2 = h2s.get(index).id1986286646();
                // String.length() counts UTF-16 chars, not words or pixels.
                result = h2.length();
            }
        }

        return result;
    }
}
