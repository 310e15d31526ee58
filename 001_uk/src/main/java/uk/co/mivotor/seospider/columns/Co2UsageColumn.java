/*
 * Fills a numeric CO2 Usage column. extractValue and computeValue both go through co2Of, which
 * reads the crawl configuration reached through the link's owner and returns either the link's
 * stored value or null. formatValue turns a non-null Double into text with NumberFormat.TWO_DEC.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class Co2UsageColumn extends BaseColumn {
  private static String titleKey;

  private static FieldId NAME = new FieldId("CO2 Usage");

  public Co2UsageColumn() {
    super(NAME, titleKey);
  }

  /**
   * Returns the CO2 usage metric.
   *
   * @param row A url/row being displayed in the Field-table.
   * @return The CO2 usage metric or <code>null</code> if page size extraction is disabled.
   */
  private static @Nullable Double co2Of(final AbstractLink row) {
    // The flag is reread from the configuration on every call rather than cached in the column.
    final var enabled = row.getOwner().getConfig().getCrawlConfig().getExtractPageSize();
    return enabled ? row.getCo2Usage() : null;
  }

  @Override
  public final boolean isNumeric() {
    return true;
  }

  @Override
  public final int getWidth() {
    return 75;
  }

  @Override
  public final @Nullable Object extractValue(final AbstractLink link) {
    return co2Of(link);
  }

  @Override
  public final @Nonnull String formatValue(final @Nonnull Object value) {
    // The cast expects the Double produced by co2Of, and any other type throws ClassCastException.
    return NumberFormat.TWO_DEC.format((Double) value);
  }

  @Override
  public final @Nullable Object computeValue(final Object o) {
    return co2Of((AbstractLink) o);
  }

  static {
    titleKey = Messages.translate("table.column.co2");
  }
}
