package uk.co.mivotor.seospider.api.pagespeed;

import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * Common interface for all page speed data sources (PageSpeedInsights (PSI) / Local)
 */
public interface PageSpeedDataSource {

	/**
	 * Checks the given key against this source and reports pass or fail with a detail message.
	 */
	Verdict verifyKey(String apiKey);

	/**
	 * Receives the callbacks that results and errors are reported through.
	 */
	void setListener(ApiRequestCallbacks apiClientCallback);
}
