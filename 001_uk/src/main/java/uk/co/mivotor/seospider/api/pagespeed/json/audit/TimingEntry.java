/*
 * Holds one timing group's name and its duration, and can round the duration to whole
 * milliseconds.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import javax.annotation.Nullable;

public record TimingEntry(@SerializedName("group") @MetricKey(key="group") String group,
                          @SerializedName("duration") @MetricKey(key="duration") Float duration) {

	public TimingEntry() {
		this(null, null);
	}

	@Nullable
	public Integer getDurationMs() {
		if (this.duration != null) {
			// Math.round rounds half up, so 12.5 gives 13 and 12.4 gives 12; a null duration
			// returns null.
			return Math.round(this.duration);
		}
		return null;
	}

}
