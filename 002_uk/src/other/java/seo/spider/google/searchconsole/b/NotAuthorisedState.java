/*
 * State before authorization. Authorize moves to a new id406866189 state built from the given
 * Search Console client. Start, pause, clear and spider-complete events are ignored silently
 * instead of logging the base-class warning, while other events still log it.
 */
package seo.spider.google.searchconsole.b;

import com.google.api.services.searchconsole.v1.SearchConsole;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.api.id617849390;

public final class NotAuthorisedState extends GscRequestState {

	public NotAuthorisedState(GscRequestManager pManager) {
		super("GSCRequestMgrNotAuthorisedState", pManager);
	}

	@Override
	public final void authorize(SearchConsole pSearchConsole) {
		this.mManager.setState(new id406866189(this.mManager, pSearchConsole));
	}

	@Override
	public final void startRequestingGscData(GSCAccountConfig pAccountConfig,
	                                         SpiderGSCConfig pConfig,
	                                         id617849390 pStatus) {
	}

	@Override
	public final void pauseRequestingGscData() {
	}

	@Override
	public final void clearGscData() {
	}

	@Override
	public final void spiderComplete() {
	}

}
