/*
 * Names a series of HTTP hreflang columns by pairing a fixed English series id with a base name
 * that is translated once at class load and returned by getName.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class HttpHreflangGroup extends ColumnBasename {

  private static final FieldSeriesId NAME = new FieldSeriesId("HTTP hreflang");
  private static final String BASE_NAME = Messages.translate("table.column.http_hreflang_basename");

  public HttpHreflangGroup() {
    super(NAME);
  }

  @Override
  public String getName() {
    return BASE_NAME;
  }
}
