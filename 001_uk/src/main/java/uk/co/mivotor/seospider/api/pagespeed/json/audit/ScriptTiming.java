/*
 * Holds one script's URL with its parse-and-compile, scripting and total times, each a Float read
 * from the JSON key of the same name.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record ScriptTiming(@SerializedName("url") @MetricKey(key="url") String url,
						   @SerializedName("scriptParseCompile") @MetricKey(key="scriptParseCompile") Float scriptParseCompile,
						   @SerializedName("scripting") @MetricKey(key="scripting") Float scripting,
						   @SerializedName("total") @MetricKey(key="total") Float total) {
}
