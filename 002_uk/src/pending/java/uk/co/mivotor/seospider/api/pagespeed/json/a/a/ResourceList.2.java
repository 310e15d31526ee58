package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Items default to an empty list when the key is absent.
 */
public final class ResourceList {
  @SerializedName("items")
  @MetricKey(key = "items")
  @Inject
  private List<ResourceItem> items = Collections.emptyList();

  public final List<ResourceItem> items() {
    return items;
  }
}
