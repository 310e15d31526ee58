/*
 * Holds the score and savings details of the unused-CSS audit. details starts as an empty
 * SavingsSummary, so getDetails, which the Audits2 sums call, returns an object when the key is
 * absent.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Неиспользуемые CSS-правила
 *
 */
public final class UnusedCssRules {

    /**
     * Результат аудита.
     */
    @SerializedName("score")
    @MetricKey(key = "score")
    @Inject
    private Double score;

    /** Оценка экономии объёма (байты) и времени загрузки (мс). */
    @SerializedName("details")
    @MetricKey(key = "details")
    @Inject
    private SavingsSummary details = new SavingsSummary();

    public final Double getScore() {
        return score;
    }

    public final SavingsSummary getDetails() {
        return details;
    }

}
