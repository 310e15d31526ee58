/*
 * Callback contract for API fetch progress, reported at two levels: batches of ApiResults objects
 * and collections of crawled links. Batch events cover start, finish, failure, cancellation,
 * retry, skip and pause. Link events cover start, finish, failure, cancellation and retry, and
 * each also carries a ProgressReporter. AI results get their own batch and link callbacks that add
 * the AiProvider, and onProgress and onProgressDone report through a reporter alone.
 */
package uk.co.mivotor.seospider.api;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.data.AbstractLink;

public interface ApiResultListener {

    // API LINK OBJECT CALLBACKS
    void onStarted(List<ApiResults> batch);

    void onFinished(List<ApiResults> batch);

    void onFailed(List<ApiResults> batch);

    void onCancelled(List<ApiResults> batch);

    void onRetrying(List<ApiResults> batch);

    void onSkipped(List<ApiResults> batch);

    void onPaused(List<ApiResults> batch);

    // AI API LINK OBJECT CALLBACKS
    void onAiResults(AiProvider<?> provider, List<ApiResults> batch);

    void onProgress(ProgressReporter reporter);

    void onProgressDone(ProgressReporter reporter);

    // API LINK CALLBACKS
    void onLinksStarted(Collection<AbstractLink> links, ProgressReporter reporter);

    void onLinksFinished(Collection<AbstractLink> links, ProgressReporter reporter);

    void onLinksFailed(Collection<AbstractLink> links, ProgressReporter reporter);

    void onLinksCancelled(Collection<AbstractLink> links, ProgressReporter reporter);

    void onLinksRetrying(Collection<AbstractLink> links, ProgressReporter reporter);

    // AI API LINK CALLBACKS
    void onAiLinks(AiProvider<?> provider, Collection<AbstractLink> links, ProgressReporter reporter);

}
