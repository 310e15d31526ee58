/*
 * Integer column giving the character length of the meta keywords entry at a 1-based position,
 * read from sd.id1607797984() when config flag id1751938012 is set.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.id1706224008;
import uk.co.mivotor.seospider.data.id995128248;

public final class MetaKeywordsLengthColumn extends id2017611188
{
    private final int index;

    public MetaKeywordsLengthColumn(int metaKeywords, boolean defaultSelection)
    {
        super("Meta Keywords " + metaKeywords + " Length",
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.meta_keywords_length", metaKeywords),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.meta_keywords_length.base"), 150, defaultSelection);
        // Stored 0-based, so position 1 reads element 0 of the list.
        index = metaKeywords - 1;
    }

    /**
     * Builds the constructor's name from a 1-based number, so 3 gives "Meta Keywords 3 Length".
     */
    public static String columnName(int index)
    {
        return "Meta Keywords " + index + " Length";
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

        // null when disabled in the config, 0 when there are no meta keywords at this index
        if (sd.id1986286646().id1432038781().id142006137().id1751938012())
        {
            result = 0;

            final List<id1706224008> metaKeywords = sd.id1607797984();

            if (index < metaKeywords.size())
            {
                final String metaKeyword = metaKeywords.get(index).id142006137();
                // Uses String.length() on the entry's id142006137() text, so every UTF-16 char
                // counts, spaces included.
                result = metaKeyword.length();
            }
        }

        return result;
    }
}
