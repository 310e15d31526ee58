/*
 * Holds the accessibility category's score, which Gson reads from the JSON "score" field, and
 * returns it as an Integer.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.b;

import static uk.co.mivotor.seospider.api.pagespeed.json.id1986286646.id142006137;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

public final class Accessibility {
    /**
     * Boxed, so a score absent from the JSON stays null and reaches the converter as null.
     */
    @SerializedName("score")
    @uk.co.mivotor.seospider.api.metrics2.MetricKey(key = "score")
    @Inject
    private Double score;

    /**
     * Converts the stored Double score through id142006137, as Performance does.
     */
    public final Integer score() {
        return id142006137(score);
    }
}
