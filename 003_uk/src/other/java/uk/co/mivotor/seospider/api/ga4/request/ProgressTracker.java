/*
 * Converts a paging position into an overall progress fraction for a GA4 fetch that is split into
 * column slices, and sends it to an ApiCallback as a Progress labelled GA4. Each slice gets an
 * equal share of the total, and within a slice that share is divided by the number of 100,000-row
 * requests the slice needs. A value of 0 is sent on construction, and nothing is sent while the
 * listener is null.
 */
package uk.co.mivotor.seospider.api.ga4.request;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ga4.headers.ColumnHeaderSlices;
import uk.co.mivotor.utils.utils.Progress;

class ProgressTracker
{
	private static final Logger log = LogManager.getLogger(ProgressTracker.class);
	private final ApiCallback listener;
	private final ColumnHeaderSlices pagination;

	ProgressTracker(final ColumnHeaderSlices iterator, final ApiCallback listener)
	{
		this.listener = listener;
		this.pagination = iterator;
		this.sendProgress(0);
	}

	/** Calculates progress percentage and sends progress update with metrics description */
	final void report(final int currentOffset, final double totalResultsAvailable)
	{
		// Example: with 4 slices, slice index 2, 250,000 results and offset 100,000, the share is
		// 0.25 and the slice starts at 0.25.
		final var sliceFraction = 1.f / this.pagination.getSliceCount();
		// The slice index is treated as 1-based, so the first slice starts at 0.
		final var currSliceProgressStart = (this.pagination.getSliceIndex() - 1) * sliceFraction;
		// Each request reads at most 100,000 rows
		final var totRequestsForSlice = Math.max((int)Math.ceil((float)totalResultsAvailable / 100000.0F), 1);
		// The request at this offset counts as complete: offset 100,000 gives request 2 of 3,
		// which is 0.667 of the slice, for a total of 0.25 + 0.25 × 0.667 ≈ 0.417.
		final var currRequestInSlice = currentOffset / 100000 + 1;
		final var requestProgress = (float)currRequestInSlice / totRequestsForSlice;
		final var currentProgress = currSliceProgressStart + (sliceFraction * requestProgress);
		log.debug(() -> "currentOffset: %d, totalResultsAvailable: %s, sliceFraction: %s, currSliceProgressStart: %s, totRequestsForSlice: %d, currRequestInSlice: %d, requestProgress: %s"
						   .formatted(currentOffset, totalResultsAvailable, sliceFraction, currSliceProgressStart, totRequestsForSlice, currRequestInSlice, requestProgress));
		this.sendProgress(currentProgress);
	}

	private void sendProgress(final float progressAsPercent)
	{
		// No callback is sent when there is no listener, including the initial 0 sent from the
		// constructor.
		if (listener != null)
			this.listener.deliverResult(API.API_GA4,
						   new Progress(progressAsPercent, "GA4"));
	}
}
