/*
 * Callback interface through which a spider reports lifecycle changes, progress, resource
 * warnings, errors, saved data and status messages to an observer. No method has a default body,
 * so an implementation must supply all of them.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;

public interface SpiderListener2 {
	void onStart();

	void onStop();

	/**
	 * The reason object says which resource ran short.
	 */
	void onLowResource(SpiderInterruptReason resource);

	void onPause();

	void onResume();

	void onCancel();

	void onDone();

	void onReset();

	/**
	 * onProgress has three overloads, taking SpiderProgress, SpiderPerformance and Progress. Java
	 * picks one by the argument's static type, so passing a bare null fails to compile without a
	 * cast.
	 */
	void onProgress(SpiderProgress progress);

	void onProgress(SpiderPerformance performance);

	void onProgress(uk.co.mivotor.utils.utils.Progress progress);

	void onFinish();

	void onLoadComplete();

	/**
	 * onProgressChanged is also overloaded, for SpiderProgress and Progress, and follows the same
	 * overload rule.
	 */
	void onProgressChanged(SpiderProgress progress);

	void onCrawlComplete();

	void onRefresh();

	void onIdle();

	void onSync();

	void onRetry();

	void onProgressChanged(uk.co.mivotor.utils.utils.Progress progress);

	void onAbort();

	void onSwitch();

	void onBlocked();

	void onPreamble(CrawlFilePreamble preamble);

	void onRunContext(CrawlRequest context);

	void onError(ReadFailure error);

	void onSubProgress(uk.co.mivotor.utils.utils.Progress progress);

	void onResumeData();

	void onSaveSuccess(ValidatedValue success);

	void onFlagged(ExportSetting value);

	void onItemProgress(uk.co.mivotor.utils.utils.Progress progress);

	void onFlag(FlagHolder value);

	void onStatus(String message);

	void onErrorChanged(ReadFailure error);

	void onSessionEnd();

	void onDetailProgress(uk.co.mivotor.utils.utils.Progress progress);

	void onDataUpdate();

	void onAnalysisTask(CrawlAnalysisTask task);

	void onMemoryWarning();

	void onDiskWarning();

	void onStepProgress(uk.co.mivotor.utils.utils.Progress progress);

	void onEnabledChanged(boolean enabled);

	void onMessage(String message);

	void onFlush();
}
