/*
 * Checks that AhrefsMetricsMapper turns a stored float into a Long for the backlinks metric.
 */
package uk.co.mivotor.seospider.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

/**
 * Stored Ahrefs values are converted to the type of the column they are mapped to.
 */
class AhrefsMetricsMapperTest {

    @Test
    void storedFloatBecomesLongForLongColumn() {
        ApiMetrics metrics = new ApiMetrics(null);
        metrics.put("backlinks", 1234.6f);

        new AhrefsMetricsMapper().accept(metrics);

        // 1234.6 must come back as 1235, so the value is rounded and not truncated to 1234.
        assertEquals(Long.valueOf(1235L), metrics.get("backlinks"));
    }
}
