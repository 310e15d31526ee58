/*
 * Passes results back to the request manager on the shared executor, one queued task per result.
 * skipNextResult lets a state drop exactly the next delivered result.
 */
package seo.spider.google.searchconsole.b;

import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.util.List;
import java.util.concurrent.ExecutorService;

public final class ResultDispatcher implements seo.spider.google.searchconsole.a.id {
	
	private final ExecutorService executor;
	/**
	 * Package-visible so dispatch tasks can call the manager directly.
	 */
	final seo.spider.google.searchconsole.a.id delegate;
	
	/**
	 * Not volatile; it is read and reset by tasks on the executor, so setting it from another
	 * thread may not be seen by them.
	 */
	boolean skipNext = false;
	
	ResultDispatcher(final ExecutorService executorService, final GSCRequestMgr request) {
		executor = executorService;
		delegate = request;
	}
	
	public final void skipNextResult() {
		skipNext = true;	
	}
	
	@Override
	public final void id1986286646(final List<ApiDataRow> res) {	
		executor.execute(new id2017611188(this, res));
	}
	
	@Override
	public final void id1986286646(final String res) {
		executor.execute(new StringDispatchTask(this, res));
	} 
}
