/*
 * Names the series of HTTP hreflang language-code validation columns. It pairs a fixed English
 * series id with a base name that is translated once, when the class loads, and is returned by
 * getName for every instance.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class HttpHreflangLanguageCodeValidationGroup extends ColumnBasename {

  private static final FieldSeriesId NAME = new FieldSeriesId("HTTP hreflang Language Code Valid");
  private static final String BASE_NAME = Messages.translate("table.column.http_hreflang_language_code_validation_basename");

  public HttpHreflangLanguageCodeValidationGroup() {
    super(NAME);
  }

  @Override
  public String getName() {
    return BASE_NAME;
  }
}
