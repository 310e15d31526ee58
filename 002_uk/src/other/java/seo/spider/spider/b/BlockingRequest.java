/*
 * Turns an asynchronous fetch into a blocking call. request dispatches a FetchRequest that names
 * this object as its callback, then waits until one of the two callbacks records an outcome and
 * releases the semaphore. Only the id142006137 callback builds a result, and it keeps that result
 * only for GET.
 */
package seo.spider.spider.b;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.function.Function;

import seo.spider.robots.FetchRequest;
import seo.spider.fetch.FetchResult;
import seo.spider.h.id762949364;
import seo.spider.spider.RobotsBlockingUtils;

import uk.co.mivotor.seospider.data.AmpResult;

public final class BlockingRequest implements id762949364 {

	private final List<AmpResult> results = new ArrayList<>();
	/**
	 * It starts with zero permits, so the acquire in request waits for a callback's release; that
	 * release also makes the callback's writes visible to the waiting thread.
	 */
	private final Semaphore completion = new Semaphore(0);
	private final seo.spider.h.id142006137 dispatcher;
	private final Function<String, AmpResult> resourceFactory;
	private boolean succeeded = false;
	private String url;
	private uk.co.mivotor.utils.v.id1986286646 method;

	BlockingRequest(seo.spider.h.id142006137 dispatcher, Function<String, AmpResult> resourceFactory) {
		this.url = "";
		this.dispatcher = dispatcher;
		this.resourceFactory = resourceFactory;
	}

	final List<AmpResult> getResults() {
		return results;
	}

	/**
	 * Dispatches the request and blocks the calling thread until it has finished or produced a result.
	 */
	public final boolean request(String url, uk.co.mivotor.utils.v.id1986286646 method) {
		this.url = url;
		this.method = method;
		// When this URL check holds, nothing is dispatched and request returns true at once.
		if (uk.co.mivotor.utils.urlops.UrlUtils.id234677204(url)) {
			this.succeeded = true;
		} else {
			FetchRequest request = new FetchRequest(url, false, this);
			dispatcher.id1986286646(request);
			completion.acquireUninterruptibly();
		}
		return this.succeeded;
	}

	@Override
	public final void id1986286646(FetchResult renderedPage) {
		this.succeeded = true;
		completion.release();
	}

	@Override
	public final void id142006137(FetchResult renderedPage) {
		AmpResult resource = this.resourceFactory.apply(url);
		RobotsBlockingUtils.id1986286646(renderedPage, resource);
		if (this.method == uk.co.mivotor.utils.v.id1986286646.GET) {
			results.add(resource);
		}
		// A call to this callback always makes request return false, even when a result was kept.
		this.succeeded = false;
		completion.release();
	}

}
