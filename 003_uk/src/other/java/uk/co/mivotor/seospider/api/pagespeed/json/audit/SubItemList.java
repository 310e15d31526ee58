/*
 * Wraps the list of SnippetItem entries nested under a NodeEntry.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class SubItemList {
  /**
   * Unlike the other item lists here, this field has no empty-list default. getItems therefore
   * returns null when no list was assigned, and callers must check for it.
   */
  @MetricKey(key = "items")
  @SerializedName("items")
  @Inject
  private List<SnippetItem> items;

  public List<SnippetItem> getItems() {
    return items;
  }
}
