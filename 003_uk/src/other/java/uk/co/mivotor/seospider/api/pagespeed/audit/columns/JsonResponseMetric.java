/*
 * Stores the whole PageSpeed response as a compressed JSON blob in the JSON_RESPONSE group. Unlike
 * the other columns, this class implements Column2 directly and receives the full
 * PageSpeedResponse in extract(). There it serialises the response with Gson and compresses the
 * text with TextUtils2 into a ByteArray. Responses whose JSON text is longer than the limit are
 * not stored.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import com.google.gson.Gson;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.ColumnValueType;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.Column2;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;

public final class JsonResponseMetric implements Column2 {

  /**
   * This logger is used only to report responses that are too large.
   */
  private static final Logger LOG = LogManager.getLogger(JsonResponseMetric.class);

  @Override
  public ColumnValueType valueType() {
    return ColumnValueType.JSON;
  }

  @Override
  public PageSpeedCategory category() {
    return PageSpeedCategory.JSON_RESPONSE;
  }

  @Override
  public String title() {
    return "JSON Response";
  }

  @Override
  public String localizedName() {
    return Messages.translate("pagespeed.column.json_response");
  }

  @Override
  public int position() {
    return 144;
  }

  @Override
  public Object extract(final PageSpeedResponse json) {
    ByteArray data = new ByteArray();
    // A new Gson instance is built on every extract() call, and no state is shared between calls.
    final Gson gson = new Gson();
    final String jsonString = gson.toJson(json);

    // Oversized responses are only logged; an empty array is returned for them
    if (jsonString.length() <= 10000000) {
      data = new ByteArray(TextUtils2.compress(jsonString));
    } else {
      // The lambda makes Log4j build the message only when error logging is enabled.
      LOG.error(() -> String.format("PageSpeedMetricsItem JSON length %d exceeds max of %s",
                                    jsonString.length(),
                                    ByteSizeFormatter.format(10000000L)));
    }
    return data;
  }

}
