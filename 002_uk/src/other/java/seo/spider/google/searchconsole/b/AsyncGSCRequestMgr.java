/*
 * Wraps a request manager so that each call except id() is handed to an executor and runs there in
 * submission order rather than on the caller's thread. Arguments are captured in lambdas, so the
 * wrapped manager sees the values given at call time. The wrapper keeps no state of its own.
 */
package seo.spider.google.searchconsole.b;

import seo.spider.google.searchconsole.request.GscRequestManager;
import java.util.concurrent.ExecutorService;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.api.ApiRunType;
import uk.co.mivotor.seospider.api.id617849390;

public final class AsyncGSCRequestMgr implements id185793919 {

	private final ExecutorService executor;
	/**
	 * Typed as the interface; every method forwards to it unchanged.
	 */
	private final id185793919 manager;
	
	/* Package-private so that instances come from GSCRequestMgr.create */
	AsyncGSCRequestMgr(final GscRequestManager requestManager, final ExecutorService executorService) {
		manager = requestManager;
		executor = executorService;
	}

	@Override
	public final void id1986286646(final id617849390 host) {
		executor.execute(() -> manager.id1986286646(host));
	}
	
	@Override
	public final void id1986286646(final seo.spider.google.searchconsole.service.ConsoleHandle auth) {
		executor.execute(() -> manager.id1986286646(auth));
	}
	
	@Override
	public final void id1986286646() {
		executor.execute(manager::id1986286646);
	}

	@Override
	public final void id1986286646(final GSCAccountConfig accountConfig, final ApiRunType mode, final SpiderGSCConfig siteConfig) {
		executor.execute(() -> manager.id1986286646(accountConfig, mode, siteConfig));
	}

	@Override
	public final void id142006137() {
		executor.execute(manager::id142006137);
	}

	@Override
	public final void id1986286646(final GSCAccountConfig accountConfig, final SpiderGSCConfig siteConfig) {
		executor.execute(() -> manager.id1986286646(accountConfig, siteConfig));
	}

	@Override
	public final void id185793919() {
		executor.execute(manager::id185793919);
	}

	@Override
	public final void id406866189() {
		executor.execute(manager::id406866189);
	}

	@Override
	public final void id() {
		// Runs on the caller's thread instead of being queued, so in GSCRequestMgr the cancel flag
		// is set at once and not after work already waiting on the executor.
		manager.id();
	}
}
