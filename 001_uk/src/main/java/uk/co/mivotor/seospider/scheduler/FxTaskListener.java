/*
 * Makes a ConfigSink safe to call from any thread by wrapping another sink and posting each call
 * to the JavaFX application thread with Platform.runLater. AbstractTaskScheduler reports results
 * to its sink from whichever thread runs its methods, so wrapping the view in this class keeps
 * view updates on the FX thread. Each method returns at once, and the wrapped sink runs later, in
 * the order the calls were posted.
 */
package uk.co.mivotor.seospider.scheduler;

import java.util.List;

import javafx.application.Platform;

import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * A decorator for a ConfigSink to ensure that the mutable method-calls are
 * handled on the FxThread.
 */
public final class FxTaskListener implements ConfigSink {

	/**
	 * The ConfigSink to operate on on the FxThread.
	 */
	private final ConfigSink listener;

	/**
	 * The view is kept without a null check, so a null view only fails later, inside the queued
	 * task on the FX thread.
	 */
	public FxTaskListener(ConfigSink view) {
		this.listener = view;
	}

	@Override
	public final void addCrawlUrls(List<Task2> csvPaths) {
		Runnable target = () -> this.listener.addCrawlUrls(csvPaths);
		// Lists and other arguments are captured by reference, so a caller that changes a list
		// after this returns changes what the view later sees.
		Platform.runLater(target);
	}

	@Override
	public final void addCrawlUrl(Task2 csvPath) {
		Runnable target = () -> this.listener.addCrawlUrl(csvPath);
		Platform.runLater(target);
	}

	@Override
	public final void addSitemapUrls(List<Task2> sitemapPaths) {
		Runnable target = () -> this.listener.addSitemapUrls(sitemapPaths);
		Platform.runLater(target);
	}

	@Override
	public final void addUrlPair(Task2 oldSchedule, Task2 newSchedule) {
		Runnable target = () -> this.listener.addUrlPair(oldSchedule, newSchedule);
		Platform.runLater(target);
	}

	@Override
	public final void addFileUrls(List<Task2> schedules) {
		Runnable target = () -> this.listener.addFileUrls(schedules);
		Platform.runLater(target);
	}

	@Override
	public final void addListUrls(List<Task2> schedules) {
		Runnable target = () -> this.listener.addListUrls(schedules);
		Platform.runLater(target);
	}

	@Override
	public final void addUrlWithResult(Task2 schedule, ValidationResult validationResult) {
		Runnable target = () -> this.listener.addUrlWithResult(schedule, validationResult);
		Platform.runLater(target);
	}

	@Override
	public final void setInputPath(String inputPath) {
		Runnable target = () -> this.listener.setInputPath(inputPath);
		Platform.runLater(target);
	}

	@Override
	public final void setCrawlPaths(List<String> crawlPaths) {
		Runnable target = () -> this.listener.setCrawlPaths(crawlPaths);
		Platform.runLater(target);
	}

	@Override
	public final void setSitemapUrl(String sitemapUrl) {
		Runnable target = () -> this.listener.setSitemapUrl(sitemapUrl);
		Platform.runLater(target);
	}

	@Override
	public final void setExcludePatterns(List<String> excludePatterns) {
		Runnable target = () -> this.listener.setExcludePatterns(excludePatterns);
		Platform.runLater(target);
	}
}
