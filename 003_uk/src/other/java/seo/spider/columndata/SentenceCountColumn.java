/*
 * Shows the total number of sentences from a link's readability stats, formatted with the user
 * number format. The value is null when readability is disabled or the stats are the EMPTY marker.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ReadabilityStats;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class SentenceCountColumn extends AbstractColumnData
{
    private static String sentenceCountTitle = Messages.translate("table.column.sentence_count");

    public SentenceCountColumn()
    {
        super("Sentence Count", sentenceCountTitle, 160);
    }

    @Override
    public final Class<?> getValueType()
    {
        return Integer.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink url)
    {
        Object result = null;
        // Gated in the same two steps as the average-words column: first the exclude manager's
        // readability switch, then the EMPTY check.
        if (url.getOwner().getConfig().getExcludeManager().isReadabilityEnabled())
        {
            final ReadabilityStats stats = url.getReadabilityStats();
            if (!ReadabilityStats.EMPTY.equals(stats))
            {
                // The total is boxed into the Object result, in line with the declared Integer
                // value type.
                result = stats.getTotalSentences();
            }
        }
        return result;
    }

    @Override
    public final String format(final Object val)
    {
        // The count is formatted with NumberFormat.USER rather than with a fixed number of
        // decimals.
        return NumberFormat.USER.format(val);
    }
}
