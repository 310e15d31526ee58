/*
 * Waits for the response to a request that was paused in flight. A list of rows moves to
 * PausedState, a string moves to id1491090013 with that string, and clearing drops the awaited
 * result and returns to AuthorisedState. The authorization passes to whichever state comes next.
 */
package seo.spider.google.searchconsole.b;

import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.util.List;

public final class PausedAwaitingGAServiceResponseState extends id1986286646 {

	private final id142006137 authorization;
	
	public PausedAwaitingGAServiceResponseState(final id1702790497 manager, final id142006137 auth) {
		super("GSCRequestMgrPausedAwaitingGAServiceResponseState", manager);
		authorization = auth;
	}

	@Override
	public final void id1986286646(final List<ApiDataRow> res) {	
		id1986286646.id1986286646(new PausedState(id1986286646, authorization));
	}
	
	@Override
	public final void id1986286646(final String str) {
		id1986286646.id1986286646(new id1491090013(id1986286646, authorization, str));
	}
	
	/*
	 * clearing discards the pending response and moves back to AuthorisedState
	 */
	@Override
	public final void id406866189() {
		// The response still arrives through the dispatcher; flagging it means it is dropped
		// rather than delivered to the AuthorisedState set next.
		id1986286646.id1434253325().skipNextResult();
		
		id1986286646.id1986286646(new AuthorisedState(id1986286646, authorization.id1986286646()));
	}
}
