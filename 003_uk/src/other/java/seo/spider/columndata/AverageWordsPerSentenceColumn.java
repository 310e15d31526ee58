/*
 * Provides a table column with the average number of words per sentence for each crawled link,
 * typed as Double and shown with two decimals. The value comes from the link's readability stats.
 * It stays null when readability is switched off in the exclude manager or when the stats are the
 * EMPTY marker.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ReadabilityStats;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class AverageWordsPerSentenceColumn extends AbstractColumnData
{
    private static String averageWordsTitle = Messages.translate("table.column.average_words_per_sentence");

    public AverageWordsPerSentenceColumn()
    {
        super("Average Words Per Sentence", averageWordsTitle, 200);
    }

    @Override
    public final Class<?> getValueType()
    {
        return Double.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink url)
    {
        Object result = null;
        // When readability is disabled the column yields null rather than zero, so the cell has no
        // value instead of a misleading 0.
        if (url.getOwner().getConfig().getExcludeManager().isReadabilityEnabled())
        {
            final ReadabilityStats stats = url.getReadabilityStats();
            // Stats equal to ReadabilityStats.EMPTY mean nothing was measured for this link, and
            // these also yield null.
            if (!ReadabilityStats.EMPTY.equals(stats))
            {
                result = stats.getAverageWordsPerSentence();
            }
        }
        return result;
    }

    @Override
    public final String format(final Object val)
    {
        return NumberFormat.TWO_DEC.format(val);
    }
}
