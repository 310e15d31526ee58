package seo.spider.spider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Fans each callback out to every registered listener, in registration order.
 */
public final class SpiderListenerList implements SpiderController {
	/**
	 * Copy-on-write lets listeners be added or removed during a dispatch without a
	 * ConcurrentModificationException; the running dispatch still sees the old list.
	 */
	private final List<SpiderController> listeners = new CopyOnWriteArrayList<>();

	SpiderListenerList() {}

	final void addListener(SpiderController dialogListener) {
		// Nulls are dropped here, so dispatch never meets a null listener.
		if (dialogListener != null) {
			this.listeners.add(dialogListener);
		}
	}

	final void removeListener(SpiderController dialogListener) {
		// Removes one occurrence; a listener added twice still gets events after one removal.
		this.listeners.remove(dialogListener);
	}

	@Override
	public final void onStarting() {
		dispatch(SpiderController::onStarting);
	}

	@Override
	public final void onPause() {
		dispatch(SpiderController::onPause);
	}

	@Override
	public final void onInterrupt(SpiderInterruptReason interruptMessage) {
		dispatch(l -> l.onInterrupt(interruptMessage));
	}

	@Override
	public final void onFinish() {
		dispatch(SpiderController::onFinish);
	}

	@Override
	public final void onComplete() {
		dispatch(SpiderController::onComplete);
	}

	@Override
	public final void onError() {
		dispatch(SpiderController::onError);
	}

	@Override
	public final void onCancel() {
		dispatch(SpiderController::onCancel);
	}

	@Override
	public final void onReset() {
		dispatch(SpiderController::onReset);
	}

	@Override
	public final void onProgress(SpiderProgress progress) {
		dispatch(l -> l.onProgress(progress));
	}

	@Override
	public final void onPerformance(SpiderPerformance performanceData) {
		dispatch(l -> l.onPerformance(performanceData));
	}

	@Override
	public final void onProgressMessage(Progress message) {
		dispatch(l -> l.onProgressMessage(message));
	}

	@Override
	public final void onClose() {
		dispatch(SpiderController::onClose);
	}

	@Override
	public final void onSave() {
		dispatch(SpiderController::onSave);
	}

	@Override
	public final void onProgressUpdate(SpiderProgress progress) {
		dispatch(l -> l.onProgressUpdate(progress));
	}

	@Override
	public final void onLoad() {
		dispatch(SpiderController::onLoad);
	}

	@Override
	public final void onRelease() {
		dispatch(SpiderController::onRelease);
	}

	@Override
	public final void onResume() {
		dispatch(SpiderController::onResume);
	}

	@Override
	public final void onRefresh() {
		dispatch(SpiderController::onRefresh);
	}

	@Override
	public final void onStatusChange() {
		dispatch(SpiderController::onStatusChange);
	}

	@Override
	public final void onStatusMessage(Progress message) {
		dispatch(l -> l.onStatusMessage(message));
	}

	@Override
	public final void onTick() {
		dispatch(SpiderController::onTick);
	}

	@Override
	public final void onRefilter() {
		dispatch(SpiderController::onRefilter);
	}

	@Override
	public final void onLimit() {
		dispatch(SpiderController::onLimit);
	}

	@Override
	public final void onPreamble(CrawlFilePreamble preamble) {
		dispatch(l -> l.onPreamble(preamble));
	}

	@Override
	public final void onRequest(CrawlRequest request) {
		dispatch(l -> l.onRequest(request));
	}

	@Override
	public final void onFailure(ReadFailure failure) {
		dispatch(l -> l.onFailure(failure));
	}

	@Override
	public final void onMessageUpdate(Progress message) {
		dispatch(l -> l.onMessageUpdate(message));
	}

	@Override
	public final void onClear() {
		dispatch(SpiderController::onClear);
	}

	@Override
	public final void onValidated(ValidatedValue validatedValue) {
		dispatch(l -> l.onValidated(validatedValue));
	}

	@Override
	public final void onExport(ExportSetting export) {
		dispatch(l -> l.onExport(export));
	}

	@Override
	public final void onCompleteMessage(Progress message) {
		dispatch(l -> l.onCompleteMessage(message));
	}

	@Override
	public final void onFlag(FlagHolder holder) {
		dispatch(l -> l.onFlag(holder));
	}

	@Override
	public final void onText(String string) {
		dispatch(l -> l.onText(string));
	}

	@Override
	public final void onFailureDetail(ReadFailure failure) {
		dispatch(l -> l.onFailureDetail(failure));
	}

	@Override
	public final void onRun() {
		dispatch(SpiderController::onRun);
	}

	@Override
	public final void onErrorMessage(Progress errorMessage) {
		dispatch(l -> l.onErrorMessage(errorMessage));
	}

	@Override
	public final void onFinishCrawl() {
		dispatch(SpiderController::onFinishCrawl);
	}

	@Override
	public final void onAnalysisTask(CrawlAnalysisTask task) {
		dispatch(l -> l.onAnalysisTask(task));
	}

	@Override
	public final void onUrlRequest() {
		dispatch(SpiderController::onUrlRequest);
	}

	@Override
	public final void onExecutor() {
		dispatch(SpiderController::onExecutor);
	}

	@Override
	public final void onCancelMessage(Progress message) {
		dispatch(l -> l.onCancelMessage(message));
	}

	@Override
	public final void onPauseChanged(boolean isPaused) {
		dispatch(l -> l.onPauseChanged(isPaused));
	}

	@Override
	public final void onStringText(String string) {
		dispatch(l -> l.onStringText(string));
	}

	@Override
	public final void onStop() {
		dispatch(SpiderController::onStop);
	}

	/**
	 * A listener that throws stops delivery to the rest, and the exception reaches the caller.
	 */
	private void dispatch(Consumer<SpiderController> action) {
		this.listeners.forEach(action);
	}
}
