/*
 * Supplies a numeric table column holding a page's average words per sentence, read from the
 * link's readability stats. extractValue yields a Double or null, and formatValue renders non-null
 * values with two decimal places.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ReadabilityStats;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.utils.NumberFormat;

/** Columns representing the html page Average Words Per Sentence */

public final class AverageWordsPerSentenceColumn extends BaseColumn {

    private static FieldId NAME = new FieldId("Average Words Per Sentence");
    private static String LABEL = Messages.translate("table.column.average_words_per_sentence");

    public AverageWordsPerSentenceColumn() {
        super(NAME, LABEL);
    }

    /**
     * Returns null in two cases: readability calculation is switched off in the owning crawl
     * config, or the link's stats equal ReadabilityStats.EMPTY. Either way the cell is blank
     * rather than showing a zero average.
     */
    @Nullable
    private static Double getAverageWordsPerSentence(AbstractLink link) {
        Double averageWordsPerSentence = null;
        boolean readabilityEnabled = link.getOwner().getConfig().getCrawlConfig().getCalculateReadability();
        if (readabilityEnabled) {
            ReadabilityStats readabilityStats = link.getReadability();
            if (!ReadabilityStats.EMPTY.equals(readabilityStats)) {
                averageWordsPerSentence = readabilityStats.getAverageWordsPerSentence();
            }
        }
        return averageWordsPerSentence;
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 200;
    }

    @Override
    @Nullable
    public final Object extractValue(AbstractLink link) {
        return getAverageWordsPerSentence(link);
    }

    @Override
    @Nonnull
    public final String formatValue(@Nonnull Object value) {
        return NumberFormat.TWO_DEC.format((Double)value); // values of this column are Doubles
    }
}
