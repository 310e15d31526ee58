/*
 * Holds position counts as ints and traffic and cost figures as floats, each read from the JSON
 * key named like its field.
 */
package uk.co.mivotor.seospider.api.ahrefs.pod;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class AhrefsPositionsMetrics$Metrics {
    private int positions;

    private int positions_top3;

    private int positions_top10;

    private float traffic;

    private float traffic_top3;

    private float traffic_top10;

    /**
     * The three cost fields are package-private so AhrefsPositionsMetrics can rescale them in
     * place; the other fields stay private.
     */
    float cost;

    float cost_top3;

    float cost_top10;

    // CHECKSTYLE:OFF
    @Override
    public String toString() {
        return "Metrics [positions=" + positions + ", positions_top3=" + positions_top3 + ", positions_top10="
                + positions_top10 + ", traffic=" + traffic + ", traffic_top3=" + traffic_top3 + ", traffic_top10="
                + traffic_top10 + ", cost=" + cost + ", cost_top3=" + cost_top3 + ", cost_top10=" + cost_top10
                + "]";
    }
    // CHECKSTYLE:ON
}
