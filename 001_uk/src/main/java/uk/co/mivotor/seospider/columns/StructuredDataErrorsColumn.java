/*
 * Numeric column counting a link's structured data errors, plus one more when the link has any
 * keywords.
 */
package uk.co.mivotor.seospider.columns;

import java.util.Optional;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.utils.fields.FieldId;

public final class StructuredDataErrorsColumn extends BaseColumn {
  private static FieldId label = new FieldId("Structured Data Errors");
  private static String key = Messages.translate("table.column.structured_data.errors");

  public StructuredDataErrorsColumn() {
    super(label, key);
  }

  private static Integer countErrors(AbstractLink link) {
    Optional<RawStructuredData> structuredData = link.getStructuredData();
    // Starting at 0 means a link with no structured data and no keywords reports 0, never null.
    int errors = 0;

    if (structuredData.isPresent()) {
      errors += structuredData.get().getErrorCount();
    }

    // Three structured data errors with a non-empty keyword list give 4; the keyword list adds at
    // most one however long it is.
    if (!link.getKeywords().isEmpty()) {
      errors++;
    }

    return errors;
  }

  @Override
  public boolean isNumeric() {
    return true;
  }

  @Override
  public int getWidth() {
    return 90;
  }

  @Override
  public Object extractValue(AbstractLink link) {
    return countErrors(link);
  }

  @Override
  public Object computeValue(Object object) {
    return countErrors((AbstractLink) object);
  }
}
