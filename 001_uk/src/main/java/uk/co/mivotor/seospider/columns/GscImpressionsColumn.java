/*
 * Provides a numeric GSC Impressions column whose cells come from RowMetrics.getImpressions for
 * each link.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import seo.spider.google.searchconsole.RowMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;

public final class GscImpressionsColumn extends BaseColumn {
  private static FieldId NAME = new FieldId("GSC Impressions");

  public GscImpressionsColumn() {
    super(NAME, titleKey);
  }

  private static @Nullable Integer impressionsOf(final AbstractLink link) {
    Integer count = null;
    final var impressions = RowMetrics.getImpressions(link);
    // Both null and the value -1 leave the cell empty. A stored 250 is returned as 250, while -1
    // returns null rather than a negative count.
    if (impressions != null && impressions.intValue() != -1) {
      count = impressions;
    }
    return count;
  }

  @Override
  public final boolean isNumeric() {
    return true;
  }

  @Override
  public final int getWidth() {
    return 100;
  }

  @Override
  public final @Nullable Object extractValue(final AbstractLink link) {
    return impressionsOf(link);
  }

  @Override
  public final @Nullable Object computeValue(final Object o) {
    // The argument is cast to AbstractLink, so any other type throws ClassCastException.
    return impressionsOf((AbstractLink) o);
  }

  private static String titleKey;

  static {
    titleKey = Messages.translate("table.column.gsc.impressions");
  }
}
