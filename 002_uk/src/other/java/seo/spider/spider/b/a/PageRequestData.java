/*
 * Holds a page and its method, both fixed at construction, plus a request id that setRequestId may
 * replace later. The StopWatch is created with the object and id1986286646 is called on it in the
 * constructor, so its timing is tied to when the object is created.
 */
package seo.spider.spider.b.a;

import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.data.id1226632114;

public final class PageRequestData {

	private final id1226632114 page;
	private final StopWatch stopWatch = new StopWatch();
	private final String method;

	private String requestId;

	public PageRequestData(id1226632114 page, String method, String requestId) {
		this.page = page;
		this.requestId = requestId;
		this.method = method;

		this.stopWatch.id1986286646();
	}

	public final id1226632114 getPage() {
		return page;
	}

	final StopWatch getStopWatch() {
		return stopWatch;
	}

	public final String getRequestId() {
		return requestId;
	}

	public final void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public final String getMethod() {
		return method;
	}

	@Override
	public final String toString() {
		return new uk.co.mivotor.utils.R.id406866189("PageRequestData", this)
				.id1986286646("encodedUrl", page.id945878610())
				.id1986286646("mRequestId", requestId)
				.id1986286646("mMethod", method)
				.toString();
	}

}
