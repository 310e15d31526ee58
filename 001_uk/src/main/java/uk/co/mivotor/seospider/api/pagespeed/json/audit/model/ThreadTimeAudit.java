/*
 * Summarizes a main-thread time audit by counting its entries for a translated display text and
 * totaling their main thread time. A missing details object is replaced with an empty
 * ThreadTimeDetails, whose list is never null, so both methods can iterate without checks.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.i18n.Messages;

public record ThreadTimeAudit(@SerializedName("details") @MetricKey(key = "details") ThreadTimeDetails details) {

    public ThreadTimeAudit() {
        this(new ThreadTimeDetails());
    }

    public ThreadTimeAudit(ThreadTimeDetails details) {
        this.details = Objects.requireNonNullElse(details, new ThreadTimeDetails());
    }


    /**
     * Returns null when there are no entries, the single-entry text for one, and otherwise the
     * multiple text with the count.
     */
    public @Nullable String getDisplayValue() {
        String infoText = null;

        int numOfLcpElems = this.getItems().size();
        switch (numOfLcpElems) {
            case 0:
                break;
            case 1:
                infoText = Messages.translate("pagespeed.number_found.one");
                break;
            default:
                infoText = Messages.translate("pagespeed.number_found.multiple", numOfLcpElems);
                break;
        }
        return infoText;
    }

    public List<ThreadTimeEntry> getItems() {
        return this.details.items();
    }

    /**
     * Null times count as 0, and the sum is rounded only once; for example 12.6 plus 7.7 gives 20.
     */
    public int getTotalMainThreadTimeMs() {
        double sum = 0.0;
        for (ThreadTimeEntry threadTimeEntry : this.getItems()) {
            sum += (threadTimeEntry.mainThreadTime() == null)
                    ? 0.0
                    : threadTimeEntry.mainThreadTime();
        }
        return (int) Math.round(sum);
    }
}
