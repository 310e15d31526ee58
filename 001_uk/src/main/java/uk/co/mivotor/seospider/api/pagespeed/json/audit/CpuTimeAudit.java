/*
 * Holds a main-thread work audit: a total time, a score and per-group timing details. The total
 * and the score pass through PageSpeedConverter. Each group getter asks details for one named
 * group and returns that entry's duration as whole milliseconds through getDurationMs. The
 * canonical constructor swaps a null details for an empty GroupedItems, so the group getters call
 * findByGroup without a null check.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import java.util.Objects;

import javax.annotation.Nullable;

public record CpuTimeAudit(@SerializedName("details") @MetricKey(key = "details") GroupedItems details,
                           @SerializedName("numericValue") @MetricKey(key = "numericValue") Double numericValue,
                           @SerializedName("score") @MetricKey(key = "score") Double score) {

	public CpuTimeAudit() {
		this(new GroupedItems(), null, null);
	}

	public CpuTimeAudit(GroupedItems details, Double numericValue, Double score) {
		this.details = Objects.requireNonNullElse(details, new GroupedItems());
		this.numericValue = numericValue;
		this.score = score;
	}

	@Nullable
	public Float getMainThreadWorkMillis() {
		return PageSpeedConverter.asFloat(numericValue);
	}

	@Nullable
	public String getMainThreadWorkCategory() {
		// The score is returned as a rating label from PageSpeedConverter.toRating, not as a
		// number.
		return PageSpeedConverter.toRating(score);
	}

	@Nullable
	public Integer getScriptEvaluationMs() {
		return this.details.findByGroup("scriptEvaluation")
				           .getDurationMs();
	}

	@Nullable
	public Integer getStyleLayoutMs() {
		return this.details.findByGroup("styleLayout")
				           .getDurationMs();
	}

	@Nullable
	public Integer getScriptParseCompileMs() {
		return this.details.findByGroup("scriptParseCompile")
				           .getDurationMs();
	}

	@Nullable
	public Integer getPaintCompositeRenderMs() {
		return this.details.findByGroup("paintCompositeRender")
				           .getDurationMs();
	}

	@Nullable
	public Integer getParseHtmlMs() {
		return this.details.findByGroup("parseHTML")
				           .getDurationMs();
	}

	@Nullable
	public Integer getOtherMs() {
		return this.details.findByGroup("other")
				           .getDurationMs();
	}

	@Nullable
	public Integer getGarbageCollectionMs() {
		return this.details.findByGroup("garbageCollection")
				           .getDurationMs();
	}

}
