/*
 * Numeric column, 120 pixels wide, that shows a link's readability score. computeReadability
 * returns null unless readability calculation is enabled in the crawl config and the link's stats
 * differ from ReadabilityStats.EMPTY. formatValue renders the resulting Double to two decimals
 * through NumberFormat.TWO_DEC.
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

/**
 * 'Readability Score' column.
 *
 */
public final class ReadabilityScoreColumn extends BaseColumn {

  private static FieldId label = new FieldId("Readability Score");

  private static String key = Messages.translate("table.column.readability_score");

  public ReadabilityScoreColumn() {
    super(label, key);
  }

  @Nullable
  private static Double computeReadability(final AbstractLink url) {
    Double score = null;
    final boolean withReadability = url.getOwner().getConfig().getCrawlConfig().getCalculateReadability();

    if (withReadability) {
      final ReadabilityStats stats = url.getReadability();
      // Stats equal to EMPTY give null instead of the empty object's score, so a link with no
      // stats is not shown as a real score.
      if (!ReadabilityStats.EMPTY.equals(stats)) {
        score = stats.getReadabilityScore();
      }
    }

    return score;
  }

  @Override
  public final boolean isNumeric() {
    return true;
  }

  @Override
  public final int getWidth() {
    return 120;
  }

  @Override
  @Nullable
  public final Object extractValue(final AbstractLink url) {
    return computeReadability(url);
  }

  @Override
  @Nonnull
  public final String formatValue(@Nonnull final Object value) {
    // The cast assumes the value came from computeReadability, which yields only a Double or null;
    // formatValue receives only non-null values.
    return NumberFormat.TWO_DEC.format((Double) value);
  }

  @Override
  @Nullable
  public final Object computeValue(final Object row) {
    return computeReadability((AbstractLink) row);
  }

}
