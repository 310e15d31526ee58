/*
 * Queues each control call on an executor so the wrapped request manager runs it on that
 * executor's thread, not the caller's. The constructor is package-private, and
 * GscRequestManager.create passes in the same single-thread executor the manager uses, so queued
 * calls run one at a time in the order they were made. Each method returns before its effect
 * happens.
 */
package seo.spider.google.searchconsole.request;

import java.util.concurrent.ExecutorService;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.google.searchconsole.service.ConsoleHandle;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.FetchMode;

public final class GscAsyncRequestControl implements GscRequestControl {

	private final ExecutorService executor;
	private final GscRequestControl delegate;

	GscAsyncRequestControl(final GscRequestManager gscRequestMgr, final ExecutorService exec) {
		delegate = gscRequestMgr;
		executor = exec;
	}

	@Override
	public void setListener(final ApiCallback listener) {
		executor.execute(() -> delegate.setListener(listener));
	}

	@Override
	public void onAuthorized(final ConsoleHandle handle) {
		executor.execute(() -> delegate.onAuthorized(handle));
	}

	@Override
	public void deauthorize() {
		executor.execute(delegate::deauthorize);
	}

	@Override
	public void startRequesting(final GSCAccountConfig accountConfiguration,
			final FetchMode fetchMode, final SpiderGSCConfig config) {
		executor.execute(() -> delegate.startRequesting(accountConfiguration, fetchMode, config));
	}

	@Override
	public void pauseRequesting() {
		executor.execute(delegate::pauseRequesting);
	}
	@Override
	public void priorityRequest(final GSCAccountConfig account, final SpiderGSCConfig config) {
		executor.execute(() -> delegate.priorityRequest(account, config));
	}

	@Override
	public void clearData() {
		executor.execute(delegate::clearData);
	}

	@Override
	public void interruptPriority() {
		delegate.interruptPriority();
	}


}
