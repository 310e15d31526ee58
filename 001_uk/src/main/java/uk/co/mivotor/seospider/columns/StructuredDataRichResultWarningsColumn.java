/*
 * Numeric column, 120 pixels wide, that shows the Google warning count of a link's structured
 * data, or 0 when the link has none. Both value methods go through countRichResultWarnings.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * 'Structured Data Rich Result Warnings' column.
 *
 */
public final class StructuredDataRichResultWarningsColumn extends BaseColumn {

  private static FieldId label = new FieldId("Structured Data Rich Result Warnings");

  private static String key = Messages.translate("table.column.structured_data.google_warnings");

  public StructuredDataRichResultWarningsColumn() {
    super(label, key);
  }

  private static Integer countRichResultWarnings(final AbstractLink url) {
    // An empty Optional maps to 0 rather than null, so a page with no structured data reads the
    // same as one with no warnings.
    return url.getStructuredData()
        .map(RawStructuredData::getGoogleWarningCount).orElse(0);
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
  public final Object extractValue(final AbstractLink url) {
    return countRichResultWarnings(url);
  }

  @Override
  public final Object computeValue(final Object row) {
    // The cast assumes each row passed in is an AbstractLink; any other type throws
    // ClassCastException.
    return countRichResultWarnings((AbstractLink) row);
  }

}
