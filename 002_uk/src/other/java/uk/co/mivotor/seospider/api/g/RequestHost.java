/*
 * Contract that an API integration implements so the request engine can drive it. It turns scan
 * items into queued requests, decides which items and requests it accepts, and submits batches. It
 * also reports batch sizes and timeouts, and clears or resets its own state between runs.
 */
package uk.co.mivotor.seospider.api.g;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.data.ScanItem;

public interface RequestHost {
    API getApi();

    List<QueuedRequest> toRequests(ScanItem item);

    boolean accepts(ScanItem item);

    ApiResponse submit(List<QueuedRequest> requests);

    SubmitResult submit(List<QueuedRequest> requests, ApiResponse submitted);

    void removeSubmitted(Collection<ScanItem> items);

    void retire(ScanItem item);

    public boolean canSubmit(List<ScanItem> list);

    public int getBatchSize();

    public void clearPending();

    public void clearState();
    public void reset();

    public int getMaxBatch();
    public boolean accepts(QueuedRequest request);

    public long getTimeoutMillis();


    void markPending(ScanItem item);
}
