/*
 * Terminal state that holds the reason a render finished. Entering it drops the context's tab from
 * the context's tab collection. Every event, reset and timeout callback is overridden as a no-op,
 * so nothing here can start another transition. describe appends the reason for logging.
 */
package seo.spider.spider.cdp;

import seo.spider.spider.render.RenderContext;
import uk.co.mivotor.cdt.protocol.events.fetch.RequestPaused;
import uk.co.mivotor.cdt.protocol.events.network.LoadingFailed;
import uk.co.mivotor.cdt.protocol.events.network.RequestWillBeSent;
import uk.co.mivotor.cdt.protocol.events.network.ResponseReceived;

/**
 * Final state: removes the tab from the context and ignores all further events.
 *
 */
public final class CdpShutdownState extends CdpState {
	
	private final String completedReason;
	
	public CdpShutdownState(final RenderContext context, final String completedReason) {
		super("CdpShutdownState", context);
		this.completedReason = completedReason;
	}

	@Override
	public String describe() {
		// For example, a reason "X" yields the base description followed by ", completedReason:
		// X".
		return super.describe()
				+ ", completedReason: " + completedReason
				;
	}	
	
	@Override
	public void onEnter() {
		this.getContext().getTabs().remove(this.getContext().getTab());
	}

	@Override
	public void onRequestWillBeSent(RequestWillBeSent event) {
	}

	@Override
	public void onResponseReceived(ResponseReceived event) {
	}

	@Override
	public void onLoadingFailed(LoadingFailed event) {
	}

	@Override
	public void onRequestPaused(RequestPaused event) {
	}

	@Override
	public void onRequestPausedAgain(RequestPaused event) {
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onTimeout() {
	}


}
