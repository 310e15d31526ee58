/*
 * Numeric column, 90 pixels wide, that shows the warning count of a link's structured data, or 0
 * when the link has no structured data. Both value methods go through countWarnings.
 */
package uk.co.mivotor.seospider.columns;

import java.util.Optional;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * 'Structured Data Warnings' column.
 *
 */
public final class StructuredDataWarningsColumn extends BaseColumn {

  private static FieldId label = new FieldId("Structured Data Warnings");

  private static String key = Messages.translate("table.column.structured_data.warnings");

  public StructuredDataWarningsColumn() {
    super(label, key);
  }

  private static Integer countWarnings(final AbstractLink url) {
    // The count starts at 0, so a link with no structured data gives 0 rather than null.
    Integer warnings = 0;
    final Optional<RawStructuredData> result = url.getStructuredData();

    if (result.isPresent()) {
      // This reads getWarningCount, not the getGoogleWarningCount that
      // StructuredDataRichResultWarningsColumn uses, so the two columns can show different numbers
      // for the same link.
      warnings = result.get().getWarningCount();
    }

    return warnings;
  }

  @Override
  public final boolean isNumeric() {
    return true;
  }

  @Override
  public final int getWidth() {
    return 90;
  }

  @Override
  public final Object extractValue(final AbstractLink url) {
    return countWarnings(url);
  }

  @Override
  public final Object computeValue(final Object row) {
    return countWarnings((AbstractLink) row);
  }

}
