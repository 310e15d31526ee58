/*
 * Gson-mapped timing entry that holds a "group" name and a "duration" Float. The group field is
 * package-private so that TimingList can match on it directly.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class TimingItem {

    @SerializedName("group")
    @MetricKey(key = "group")
    @Inject
    String group;

    @SerializedName("duration")
    @MetricKey(key = "duration")
    @Inject
    private Float duration;

    /**
     * Math.round on a Float rounds half up to an int, so 12.5 gives 13 and 12.4 gives 12. A null
     * duration stays null rather than becoming 0.
     */
    public final Integer durationMs() {
        return duration != null ? Math.round(duration) : null;
    }
}
