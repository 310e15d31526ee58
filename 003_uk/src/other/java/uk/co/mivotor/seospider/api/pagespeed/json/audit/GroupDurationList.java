/*
 * Wraps the list of group durations and finds one entry by its exact group name.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

public final class GroupDurationList {
  @ApiMetricKey(key = "items")
  @SerializedName("items")
  @Inject
  private List<GroupDuration> items = Collections.emptyList();

  /**
   * Scans the items in order and returns the first entry whose group equals the name, so a
   * duplicate name resolves to its earliest entry. When nothing matches, the result is a fresh
   * GroupDuration with a null duration, and getRoundedDuration on it returns null rather than
   * failing.
   */
  GroupDuration findGroup(final String name) {
    return items.stream().filter(g -> g.group.equals(name)).findFirst().orElse(new GroupDuration());
  }
}
