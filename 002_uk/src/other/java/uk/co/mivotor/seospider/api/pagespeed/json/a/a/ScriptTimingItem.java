/*
 * One script's timing entry from an audit's details list: its URL plus parse-compile, scripting
 * and total times as Floats.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import lombok.Getter;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class ScriptTimingItem {

    @SerializedName("url")
    @MetricKey(key = "url")
    @Inject
    @Getter
    private String url;

    /**
     * All three timing fields are boxed Floats with no initialiser, so each is null when its key
     * is missing.
     */
    @SerializedName("scriptParseCompile")
    @MetricKey(key = "scriptParseCompile")
    @Inject
    @Getter
    private Float scriptParseCompile;

    @SerializedName("scripting")
    @MetricKey(key = "scripting")
    @Inject
    @Getter
    private Float scripting;

    @SerializedName("total")
    @MetricKey(key = "total")
    @Inject
    @Getter
    private Float total;

}
