/*
 * Maps a URL string to ApiMetrics, letting SQLException propagate to the caller.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.SQLException;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

@FunctionalInterface
public interface UniqueUrlLookup {
    ApiMetrics apply(String str) throws SQLException;
}
