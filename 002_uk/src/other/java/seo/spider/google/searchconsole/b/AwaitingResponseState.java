/*
 * State held while a Search Analytics request is in flight. Each successful page is stored in the
 * context; then either the fetch finishes or the next page is requested while this state stays
 * current. A failure ends the fetch, and pausing moves to an id247932021 state that carries the
 * same context.
 */
package seo.spider.google.searchconsole.b;

import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.util.List;

public final class AwaitingResponseState extends GscRequestState {

	private final GscRequestContext mContext;

	public AwaitingResponseState(GscRequestManager pManager, GscRequestContext pContext) {
		super("GSCRequestMgrAwaitingGSCServiceResponseState", pManager);
		this.mContext = pContext;
	}

	@Override
	public final void pauseRequestingGscData() {
		this.mManager.setState(new id247932021(this.mManager, this.mContext));

	}

	@Override
	public final boolean isAwaitingResponse() {
		return true;
	}

	@Override
	public final void handleGscServiceSuccessResponse(List<ApiDataRow> pRows) {
		this.mContext.addResults(pRows, this.mManager.getStorage());
		if (this.mContext.isFinished()) {
			this.finishWithSuccess(this.mContext);
		} else {
			this.sendRequest(this.mContext);
		}
	}

	@Override
	public final void handleGscServiceFailureResponse(String pFailureReason) {
		this.finishWithFailure(this.mContext, pFailureReason);
	}

}
