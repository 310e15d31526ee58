/*
 * Gson holder for an items list whose entries are raw key-to-value maps. It defaults to an
 * immutable empty list when the key is absent.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FontSizeItems {

  @SerializedName("items")
  @MetricKey(key = "items")
  private List<Map<String, Object>> items = Collections.emptyList();

  public final List<Map<String, Object>> getItems() {
    return items;
  }
}
