/*
 * Reads a main-thread audit. The total time comes from numericValue and a rating comes from score.
 * Each per-group time is found by asking the nested details object for one named group and reading
 * that item's duration in milliseconds.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class MainThreadWorkBreakdown {

    /**
     * Starts as an empty details object, so the group getters can call getItem without first
     * checking for null.
     */
    private MainThreadWorkBreakdown$Details details = new MainThreadWorkBreakdown$Details();
    private Double numericValue;
    private Double score;

    public Float getMainThreadWorkMillis() {
        // Returns a Float, while each per-group getter below returns an Integer.
        return PageSpeedConverter.asFloat(numericValue);
    }

    public String getMainThreadWorkCategory() {
        return PageSpeedConverter.toRating(score);
    }

    /**
     * Each group getter returns null when that group is missing, because the empty fallback item
     * has no duration.
     */
    public Integer getScriptEvaluationMs() {
        return details.getItem("scriptEvaluation").getDurationMs();
    }

    public Integer getStyleLayoutMs() {
        return details.getItem("styleLayout").getDurationMs();
    }

    public Integer getScriptParseCompileMs() {
        return details.getItem("scriptParseCompile").getDurationMs();
    }

    public Integer getPaintCompositeRenderMs() {
        return details.getItem("paintCompositeRender").getDurationMs();
    }

    public Integer getParseHtmlMs() {
        // The lookup key must match the group id exactly, including the upper-case HTML in
        // parseHTML.
        return details.getItem("parseHTML").getDurationMs();
    }

    public Integer getOtherMs() {
        return details.getItem("other").getDurationMs();
    }

    public Integer getGarbageCollectionMs() {
        return details.getItem("garbageCollection").getDurationMs();
    }

}
