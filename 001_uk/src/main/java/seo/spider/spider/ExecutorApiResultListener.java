/*
 * Relays every ApiResultListener callback to a delegate by wrapping the call in a Runnable for the
 * supplied Executor, so the delegate runs on whatever thread the executor picks and the caller
 * returns at once. The eight callbacks that carry result lists are submitted through the
 * InFlightCounter, which is given the executor; the progress and link callbacks go to the executor
 * directly. Arguments are captured by reference, so the delegate sees them as they are when the
 * task runs, not when the event fired.
 */
package seo.spider.spider;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

import uk.co.mivotor.seospider.api.ApiResultListener;
import uk.co.mivotor.seospider.api.ProgressReporter;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.outcome.InFlightCounter;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Forwards events to a delegate ApiResultListener dispatched on a provided Executor.
 *
 */
public final class ExecutorApiResultListener implements ApiResultListener {

  private final ApiResultListener delegate;
  private final Executor executor;
  private final InFlightCounter counter;

  /**
   * The inFlight argument is stored as counter; none of the three arguments is checked for null.
   */
  public ExecutorApiResultListener(final ApiResultListener delegate, final Executor executor, final InFlightCounter inFlight) {
    this.delegate = delegate;
    this.executor = executor;
    this.counter = inFlight;
  }

  @Override
  public void onStarted(final List<ApiResults> results) {
    counter.execute(executor, () -> delegate.onStarted(results));
  }

  @Override
  public void onFinished(final List<ApiResults> results) {
    counter.execute(executor, () -> delegate.onFinished(results));
  }

  @Override
  public void onFailed(final List<ApiResults> results) {
    counter.execute(executor, () -> delegate.onFailed(results));
  }

  @Override
  public void onCancelled(final List<ApiResults> results) {
    counter.execute(executor, () -> delegate.onCancelled(results));
  }

  @Override
  public void onRetrying(final List<ApiResults> results) {
    counter.execute(executor, () -> delegate.onRetrying(results));
  }

  @Override
  public void onSkipped(final List<ApiResults> results) {
    counter.execute(executor, () -> delegate.onSkipped(results));
  }

  @Override
  public void onPaused(final List<ApiResults> results) {
    counter.execute(executor, () -> delegate.onPaused(results));
  }

  @Override
  public void onAiResults(final AiProvider<?> provider, final List<ApiResults> results) {
    // The provider is captured alongside the results, so the delegate receives the same pair when
    // the task runs.
    counter.execute(executor, () -> delegate.onAiResults(provider, results));
  }

  @Override
  public void onProgress(final ProgressReporter progress) {
    // The reporter is passed by reference; if it changes before the executor runs the task, the
    // delegate reads its later state.
    executor.execute(() -> delegate.onProgress(progress));
  }

  @Override
  public void onProgressDone(final ProgressReporter progress) {
    executor.execute(() -> delegate.onProgressDone(progress));
  }

  @Override
  public void onLinksStarted(final Collection<AbstractLink> results, final ProgressReporter progress) {
    executor.execute(() -> delegate.onLinksStarted(results, progress));
  }

  @Override
  public void onLinksFinished(final Collection<AbstractLink> results, final ProgressReporter progress) {
    executor.execute(() -> delegate.onLinksFinished(results, progress));
  }

  @Override
  public void onLinksFailed(final Collection<AbstractLink> results, final ProgressReporter progress) {
    executor.execute(() -> delegate.onLinksFailed(results, progress));
  }

  @Override
  public void onLinksCancelled(final Collection<AbstractLink> results, final ProgressReporter progress) {
    executor.execute(() -> delegate.onLinksCancelled(results, progress));
  }

  @Override
  public void onLinksRetrying(final Collection<AbstractLink> results, final ProgressReporter progress) {
    executor.execute(() -> delegate.onLinksRetrying(results, progress));
  }

  @Override
  public void onAiLinks(final AiProvider<?> provider, final Collection<AbstractLink> results, final ProgressReporter progress) {
    // Like the other link events, the AI link event goes straight to the executor and does not
    // pass through the counter.
    executor.execute(() -> delegate.onAiLinks(provider, results, progress));
  }
}
