/*
 * Gson-mapped reader for the JSON "overallSavingsMs" double, stored as savingsMs. The field is
 * null when the key is absent, and the accessor converts it to an Integer with
 * PageSpeedConverter.asInteger.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter.asInteger;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class SavingsMsDetails {

    @SerializedName("overallSavingsMs")
    @MetricKey(key = "overallSavingsMs")
    @Inject
    private Double savingsMs;

    public final Integer savingsMs() {
        return asInteger(savingsMs);
    }
}
