/*
 * State holding a failed fetch's context and message. It handles only clearing, which moves to a
 * new id406866189 state built from the context's Search Console client; every other event falls
 * back to the base-class warning.
 */
package seo.spider.google.searchconsole.b;

public final class FailedPausedState extends GscRequestState {

	private final GscRequestContext mContext;
	private final String mMessage;

	public FailedPausedState(GscRequestManager pManager, GscRequestContext pContext,
	                         String pMessage) {
		super("GSCRequestMgrServiceResponseFailedPausedState", pManager);
		this.mContext = pContext;
		this.mMessage = pMessage;
	}

	@Override
	public final void clearGscData() {
		this.mManager.setState(new id406866189(this.mManager, this.mContext.getSearchConsole()));
	}

}
