/*
 * Gson-mapped reader for the JSON "overallSavingsMs" double, stored under the Java name savingsMs.
 * The field is null when the key is absent, and the accessor converts it to an Integer with
 * JsonValues.toInt.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.JsonValues.toInt;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class SavingsMsAudit {

    @SerializedName("overallSavingsMs")
    @MetricKey(key = "overallSavingsMs")
    @Inject
    private Double savingsMs;

    public final Integer savingsMs() {
        return toInt(savingsMs);
    }
}
