/*
 * Turns paging through GA4 results into a progress fraction from 0 to 1, sent with API_GA4 to the
 * callback when one is set. id142006137() on the headers gives the number of equal slices and
 * id185793919() the current one counting from 1; each 100000-row request is an equal share of its
 * slice.
 */
package uk.co.mivotor.seospider.api.ga4.e;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.utils.utils.id1442529552;

class GA4ProgressReporter {

	private static final Logger LOG = LogManager.getLogger(GA4ProgressReporter.class);

	private final id617849390 callback;
	private final uk.co.mivotor.seospider.api.ga4.headers.id headers;

	GA4ProgressReporter(uk.co.mivotor.seospider.api.ga4.headers.id headers, id617849390 callback) {
		this.callback = callback;
		this.headers = headers;
		reportProgress(0f);
	}

	/**
	 * E.g. 4 slices, current slice 2, 250000 results, offset 100000: slice fraction 0.25, start
	 * 0.25, 3 requests, this is request 2, so progress is 0.25 + 0.25 × 2/3 ≈ 0.417.
	 */
	final void update(int currentOffset, double totalResultsAvailable) {
		int totalSlicesDefinedInConfig = headers.id142006137();
		float sliceFraction = 1f / totalSlicesDefinedInConfig;
		float currSliceProgressStart = (headers.id185793919() - 1) * sliceFraction;
		// results are requested in pages of 100000 rows
		int totRequestsForSlice = Math.max((int) Math.ceil(((float) (totalResultsAvailable)) / 100000.0F), 1);
		int currRequestInSlice = (currentOffset / 100000) + 1;
		float requestProgress = ((float) currRequestInSlice) / totRequestsForSlice;

		float overallProgress = currSliceProgressStart + (sliceFraction * requestProgress);
		LOG.debug(() -> "currentOffset: %d, totalResultsAvailable: %s, sliceFraction: %s, currSliceProgressStart: %s, totRequestsForSlice: %d, currRequestInSlice: %d, requestProgress: %s"
				.formatted(
						currentOffset, totalResultsAvailable, sliceFraction, currSliceProgressStart, totRequestsForSlice,
						currRequestInSlice, requestProgress
				)
		);

		reportProgress(overallProgress);
	}

	private void reportProgress(float progress) {
		if (callback != null) {
			callback.id1986286646(API.API_GA4, new id1442529552(progress, "GA4"));
		}
	}
}
