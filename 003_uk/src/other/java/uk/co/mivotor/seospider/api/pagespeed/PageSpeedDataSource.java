package uk.co.mivotor.seospider.api.pagespeed;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * Common interface for all page speed data sources (PageSpeedInsights (PSI) / Local)
 */
public interface PageSpeedDataSource {

	/**
	 * Checks the given key against this source and reports pass or fail with a detail message.
	 */
	BooleanWithReason verifyKey(String apiKey);

	/**
	 * Receives the callbacks that results and errors are reported through.
	 */
	void setListener(ApiCallback apiClientCallback);
}
