/*
 * Two Gson-mapped lists read from an "items" array. ResourceList leaves its field null when the
 * key is absent. ResourceItemList starts from an immutable empty list, so its accessor stays
 * non-null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import java.util.Collections;

public final class ResourceList {

    @SerializedName("items")
    @MetricKey(key = "items")
    @Inject
    private List<Resource> items;

    public final List<Resource> items() {
        return items;
    }
}

final class ResourceItemList {
  @SerializedName("items")
  @MetricKey(key = "items")
  @Inject
  private List<ResourceItem> items = Collections.emptyList();

  public final List<ResourceItem> items() {
    return items;
  }
}
