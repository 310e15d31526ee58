/*
 * Loads the ApiMetrics for one URL, letting SQL errors reach the caller.
 */
package uk.co.mivotor.seospider.db;

import java.sql.SQLException;

import uk.co.mivotor.seospider.api.metrics.ApiMetrics;

@FunctionalInterface
public interface LoadFunction {
  ApiMetrics apply(String url) throws SQLException;
}
