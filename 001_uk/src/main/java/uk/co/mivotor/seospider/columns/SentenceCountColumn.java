/*
 * Numeric column, 160 wide, that shows the total sentence count from each link's readability
 * statistics.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ReadabilityStats;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class SentenceCountColumn extends BaseColumn {
    private static FieldId label = new FieldId("Sentence Count");
    private static String key = Messages.translate("table.column.sentence_count");

    public SentenceCountColumn() {
        super(label, key);
    }

    @Nullable
    private static Integer getSentenceCount(final AbstractLink link) {
        Integer count = null;
        // Readability calculation must be enabled in the crawl config. While it is off, the cell
        // stays empty regardless of what the link holds.
        if (link.getOwner().getConfig().getCrawlConfig().getCalculateReadability()) {
            final ReadabilityStats readabilityStats = link.getReadability();
            // Statistics equal to the EMPTY constant mean no readability data exists. They give an
            // empty cell rather than a sentence count of zero.
            if (!ReadabilityStats.EMPTY.equals(readabilityStats)) {
                count = readabilityStats.getTotalSentences();
            }
        }
        return count;
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 160;
    }

    @Nullable
    @Override
    public final Object extractValue(final AbstractLink link) {
        return getSentenceCount(link);
    }
}
