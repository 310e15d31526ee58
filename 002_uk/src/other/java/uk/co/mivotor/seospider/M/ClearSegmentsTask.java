/*
 * Task that passes the results' store for each column listed by id1426977862.id406866189 to
 * id.id1491090013, then runs a call chain on the CRAWL store; it names itself ReSegmentClearTask.
 */
package uk.co.mivotor.seospider.M;

import seo.spider.results.id1801461608;
import seo.spider.seoelements.id1426977862;

final class ClearSegmentsTask extends uk.co.mivotor.seospider.I.id142006137 {

	private id1801461608 results;

	ClearSegmentsTask(final id1801461608 results) {
		this.results = results;
	}

	@Override
	protected final void id1986286646() {
		id1426977862.id406866189().stream()
				.map(column -> this.results.id1986286646(column))
				.forEach(seo.spider.seoelements.id::id1491090013);
		this.results.id1986286646(seo.spider.results.id.CRAWL)
				.id995128248().id406866189();
	}

	@Override
	public final String id142006137() {
		return "ReSegmentClearTask";
	}
}
