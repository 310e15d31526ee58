/*
 * Combines a byte summary with a list of item rows and turns the summary's wasted-byte double into
 * an integer.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.JsonNumbers.toInteger;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.JsonName;

public final class SummaryDetails {
  /**
   * Starts as an empty AuditSummary, so wastedBytes() can read its field even when the key is
   * absent.
   */
  @SerializedName("summary")
  @JsonName(name = "summary")
  @Inject
  private AuditSummary summary = new AuditSummary();

  @SerializedName("items")
  @JsonName(name = "items")
  @Inject
  private List<ItemRow> items = Collections.emptyList();

  public final Integer wastedBytes() {
    // Reads the package-private field of AuditSummary directly and converts it through
    // JsonNumbers.toInteger.
    return toInteger((Object) summary.wastedBytes);
  }

  public final List<ItemRow> items() {
    return items;
  }
}
