package seo.spider.spider;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

import uk.co.mivotor.seospider.api.ApiResultListener;
import uk.co.mivotor.seospider.api.ProgressReporter;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.outcome.InFlightCounter;
import seo.spider.spider.CrawlResult;

/**
 * Forwards events to a delegate ApiResultListener dispatched on a provided Executor.
 *
 */
public final class ExecutorApiResultListener implements ApiResultListener {

  private final ApiResultListener delegate;
  private final Executor executor;
  private final InFlightCounter counter;

  public ExecutorApiResultListener(final ApiResultListener delegate, final Executor executor, final InFlightCounter inFlight) {
    this.delegate = delegate;
    this.executor = executor;
    this.counter = inFlight;
  }

  @Override
  public void onSuccess(final List<ApiResults> results) {
    // Result events are dispatched through the in-flight counter, so pending deliveries are
    // tracked.
    counter.dispatch(executor, () -> delegate.onSuccess(results));
  }

  @Override
  public void onFailure(final List<ApiResults> results) {
    counter.dispatch(executor, () -> delegate.onFailure(results));
  }

  @Override
  public void onCancel(final List<ApiResults> results) {
    counter.dispatch(executor, () -> delegate.onCancel(results));
  }

  @Override
  public void onStop(final List<ApiResults> results) {
    counter.dispatch(executor, () -> delegate.onStop(results));
  }

  @Override
  public void onStart(final List<ApiResults> results) {
    counter.dispatch(executor, () -> delegate.onStart(results));
  }

  @Override
  public void onUpdate(final List<ApiResults> results) {
    counter.dispatch(executor, () -> delegate.onUpdate(results));
  }

  @Override
  public void onProgress(final List<ApiResults> results) {
    counter.dispatch(executor, () -> delegate.onProgress(results));
  }

  @Override
  public void onComplete(final AiProvider<?> provider, final List<ApiResults> results) {
    counter.dispatch(executor, () -> delegate.onComplete(provider, results));
  }

  @Override
  public void onBusy(final ProgressReporter progress) {
    // Progress and collection events go straight to the executor and are not counted in flight.
    executor.execute(() -> delegate.onBusy(progress));
  }

  @Override
  public void onIdle(final ProgressReporter progress) {
    executor.execute(() -> delegate.onIdle(progress));
  }

  @Override
  public void onReport(final Collection<CrawlResult> results, final ProgressReporter progress) {
    // The collection is passed by reference; the delegate runs later and will see any change made
    // to it after this call.
    executor.execute(() -> delegate.onReport(results, progress));
  }

  @Override
  public void onFlush(final Collection<CrawlResult> results, final ProgressReporter progress) {
    executor.execute(() -> delegate.onFlush(results, progress));
  }

  @Override
  public void onMerge(final Collection<CrawlResult> results, final ProgressReporter progress) {
    executor.execute(() -> delegate.onMerge(results, progress));
  }

  @Override
  public void onSort(final Collection<CrawlResult> results, final ProgressReporter progress) {
    executor.execute(() -> delegate.onSort(results, progress));
  }

  @Override
  public void onClear(final Collection<CrawlResult> results, final ProgressReporter progress) {
    executor.execute(() -> delegate.onClear(results, progress));
  }

  @Override
  public void onGroup(final AiProvider<?> provider, final Collection<CrawlResult> results, final ProgressReporter progress) {
    executor.execute(() -> delegate.onGroup(provider, results, progress));
  }
}
