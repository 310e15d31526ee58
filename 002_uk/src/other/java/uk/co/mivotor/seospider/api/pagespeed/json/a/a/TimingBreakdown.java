/*
 * Gson-mapped audit that splits time into named groups. It holds raw "numericValue" and "score"
 * doubles plus a TimingList under "details". Each per-group accessor asks the list for the item
 * whose group equals a fixed key, and it rounds that item's duration to whole milliseconds. A
 * group missing from the JSON yields a TimingItem with a null duration, so that accessor returns
 * null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.JsonValues.toFloat;
import static uk.co.mivotor.seospider.api.pagespeed.json.JsonValues.toText;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.PropertyName;

public final class TimingBreakdown {

    @SerializedName("details")
    @PropertyName(value = "details")
    @Inject
    private TimingList details = new TimingList();

    @SerializedName("numericValue")
    @PropertyName(value = "numericValue")
    @Inject
    private Double numericValue;

    @SerializedName("score")
    @PropertyName(value = "score")
    @Inject
    private Double score;

    public final Float numericValue() {
        return toFloat(numericValue);
    }

    /**
     * The score text comes straight from JsonValues.toText, with no percentage step in this class.
     */
    public final String scoreDisplay() {
        return toText(score);
    }

    /**
     * Group keys must match the JSON exactly and case-sensitively. For example, parseHtmlMs only
     * finds its entry because it asks for "parseHTML".
     */
    public final Integer scriptEvaluationMs() {
        return details.findTiming("scriptEvaluation").durationMs();
    }

    public final Integer styleLayoutMs() {
        return details.findTiming("styleLayout").durationMs();
    }

    public final Integer scriptParseCompileMs() {
        return details.findTiming("scriptParseCompile").durationMs();
    }

    public final Integer paintCompositeRenderMs() {
        return details.findTiming("paintCompositeRender").durationMs();
    }

    public final Integer parseHtmlMs() {
        return details.findTiming("parseHTML").durationMs();
    }

    public final Integer otherMs() {
        return details.findTiming("other").durationMs();
    }

    public final Integer garbageCollectionMs() {
        return details.findTiming("garbageCollection").durationMs();
    }
}
