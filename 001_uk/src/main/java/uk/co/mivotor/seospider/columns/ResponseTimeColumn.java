/*
 * Numeric column giving a link's response time in seconds, converted from the stored milliseconds
 * and formatted through the shared THREE_DEC number format.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class ResponseTimeColumn extends BaseColumn {

  private static FieldId NAME = new FieldId("Response Time");
  private static String HEADER = Messages.translate("table.column.response_time");

  public ResponseTimeColumn() {
    super(NAME, HEADER);
  }

  @Nullable
  private static Double seconds(AbstractLink link) {
    // Null when response-time extraction is off or the stored time is the -1 sentinel; otherwise
    // milliseconds are divided by 1000.0, so 1234 becomes 1.234.
    return link.getOwner().getConfig().getCrawlConfig().getExtractResponseTime() && link.getResponseTimeMillis() != -1
        ? link.getResponseTimeMillis() / 1000.0
        : null;
  }

  @Override
  public boolean isNumeric() {
    return true;
  }

  @Override
  public int getWidth() {
    return 100;
  }

  @Override
  public Object extractValue(AbstractLink link) {
    return seconds(link);
  }

  @Override
  @Nonnull
  public String formatValue(@Nonnull Object value) {
    // The cast assumes a Double, which is what the seconds helper produces for every non-null
    // value.
    return NumberFormat.THREE_DEC.format((Double) value);
  }

  @Override
  public Object computeValue(Object row) {
    return seconds((AbstractLink) row);
  }
}
