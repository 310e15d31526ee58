/*
 * Turns the paging position into a progress value from 0 to 1 and delivers it to the listener
 * under API_GA4. The work is split into equal slices, as many as the header iterator's total. Each
 * slice is split into requests of 100,000 rows.
 */
package uk.co.mivotor.seospider.api.ga4.requests;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ga4.headers.GA4HeaderIterator;
import uk.co.mivotor.utils.utils.Progress;

class ProgressReporter {

  private static final Logger LOG = LogManager.getLogger(ProgressReporter.class);

  private final ApiCallback listener;
  private final GA4HeaderIterator columns;

  ProgressReporter(GA4HeaderIterator columns, ApiCallback listener) {
    this.listener = listener;
    this.columns = columns;
    // Reports 0 at construction, so the listener sees a start before any answer arrives.
    this.notifyProgress(0.);
  }

  /**
   * Example: a total of 4 and returned 2 give a slice fraction of 0.25 and a start of 0.25. With
   * 250,000 results there are 3 requests; offset 100,000 is request 2, so progress = 0.25 +
   * (2/3)(0.25) ≈ 0.417.
   */
  final void reportProgress(int currentOffset, double totalResultsAvailable) {
    double numSlices = columns.getTotal();
    double currentSlice = columns.getReturned();
    double sliceFraction = 1. / numSlices;
    double currSliceProgressStart = (currentSlice - 1) * sliceFraction;
    // There is at least one request per slice, so zero results still count as the slice's full
    // share.
    int totRequestsForSlice = Math.max((int) Math.ceil(totalResultsAvailable / 100_000.), 1);
    int currRequestInSlice = (currentOffset / 100_000) + 1;
    double requestProgress = ((double) currRequestInSlice) / totRequestsForSlice;
    double progress = currSliceProgressStart + requestProgress * sliceFraction;

    LOG.debug(() -> ("currentOffset: %d, totalResultsAvailable: %s, sliceFraction: %s, currSliceProgressStart: %s, "
        + "totRequestsForSlice: %d, currRequestInSlice: %d, requestProgress: %s").formatted(
        currentOffset, totalResultsAvailable, sliceFraction, currSliceProgressStart,
        totRequestsForSlice, currRequestInSlice, requestProgress));

    this.notifyProgress(progress);
  }

  private void notifyProgress(double progress) {
    if (listener != null) {
      this.listener.deliverResult(API.API_GA4, new Progress(progress, "GA4"));
    }
  }
}
