/*
 * Summarises an audit's thread-time entries: it counts them for a translated label and adds their
 * main-thread times into one rounded total.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.i18n.Messages;

public final class DetailsSummary {
  @SerializedName("details")
  @Inject
  @MetricKey(key = "details")
  private DetailsHolder details = new DetailsHolder();

  @Nullable
  public final String getItemCountLabel() {
    // Zero entries give null, so no label is shown; one entry uses the singular message; two or
    // more pass the count, e.g. 3, to the plural message.
    String label;
    switch (details.items.size()) {
      case 0:
        label = null;
        break;
      case 1:
        label = Messages.translate("pagespeed.number_found.one");
        break;
      default:
        label =
            Messages.translate("pagespeed.number_found.multiple", Integer.valueOf(details.items.size()));
        break;
    }
    return label;
  }

  public final List<ThreadTimeEntry> getItems() {
    return details.items;
  }

  /**
   * Sums mainThreadTime as a double and rounds once, so 12.4 and 30.3 give 42.7, returned as 43;
   * no entries give 0.
   */
  public final int getTotalWeight() {
    double total = 0.0;
    for (ThreadTimeEntry item : details.items) {
      total += item.mainThreadTime;
    }
    return (int) Math.round(total);
  }
}
