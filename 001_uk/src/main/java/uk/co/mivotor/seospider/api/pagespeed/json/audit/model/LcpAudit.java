/*
 * Summarizes LCP element details by flattening nested groups of ChainTiming entries: labeled
 * entries are counted for a translated display text, and all durations are summed. Both
 * constructors replace a missing details object with an empty ResourceGroupList.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Wrapper for the largest contentful paint (LCP) element details.
 *
 */
public record LcpAudit(@SerializedName("details") @MetricKey(key = "details") ResourceGroupList details) {

    public LcpAudit() {
        this(new ResourceGroupList());
    }

    public LcpAudit(ResourceGroupList details) {
        this.details = Objects.requireNonNullElse(details, new ResourceGroupList());
    }

    /**
     * Returns null when there are no labeled elements, the single-element text for one, and
     * otherwise the multiple text with the count, for example 3.
     */
    public @Nullable String getDisplayValue() {
        String lcpNumInfo = null;

        int numOfLcpElems = this.getLcpItems().size();
        switch (numOfLcpElems) {
            case 0:
                break;
            case 1:
                lcpNumInfo = Messages.translate("pagespeed.number_found.one");
                break;
            default:
                lcpNumInfo = Messages.translate("pagespeed.number_found.multiple", numOfLcpElems);
                break;
        }
        return lcpNumInfo;
    }

    /**
     * Keeps only entries with a non-null label, so unlabeled timings do not add to the count.
     */
    public List<ChainTiming> getLcpItems() {
        return this.details.items().stream().flatMap(itemGroup -> itemGroup.items().stream())
                .filter(chainTiming -> chainTiming.label() != null)
                .toList();
    }

    /**
     * Sums every entry's duration, labeled or not, with null treated as 0, and rounds only once at
     * the end; for example 10.4 plus 20.3 gives 31.
     */
    public int getTotalDuration() {
        double duration = 0;
        for (ItemGroup itemGroup : this.details.items()) {
            for (ChainTiming chainTiming : itemGroup.items()) {
                duration += (chainTiming.duration() == null)
                        ? 0
                        : chainTiming.duration();
            }
        }
        return (int) Math.round(duration);
    }
}
