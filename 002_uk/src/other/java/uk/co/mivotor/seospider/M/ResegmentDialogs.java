/*
 * Builds the two RESEGMENTER dialog runners with localized titles: one runs ResegmentTask with
 * ClearSegmentsTask attached, the other runs only ClearSegmentsTask. Each registers a callback
 * that receives the run's result and sets two flags on the results.
 */
package uk.co.mivotor.seospider.M;

import java.util.function.Supplier;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.id1801461608;
import seo.spider.seoelements.id1426977862;
import seo.spider.seoelements.id823666721;
import seo.spider.spider.id42875753;

public final class ResegmentDialogs {

	public static uk.co.mivotor.seospider.j.id1986286646 resegment(
			final id1801461608 results,
			final SpiderConfigPersistableState config) {
		// The lambda defers building ResegmentTask until the supplier is called, so each call gets
		// a new task bound to this results and config.
		final Supplier taskSupplier =
				() ->
						new ResegmentTask(
								results.id1986286646(id823666721.class, id1426977862.RESPONSE_CODE),
								results,
								results.id1986286646(seo.spider.results.id.CRAWL),
								config);
		return new uk.co.mivotor.seospider.j.id142006137(
				id42875753.RESEGMENTER.name(),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.segments.title"),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.segments.resegmenting_dialog.title"))
				.id1986286646(taskSupplier)
				.id142006137(() -> new ClearSegmentsTask(results))
				.id1986286646(result -> {
					// Both flags follow the outcome: a user cancel passes false here and true
					// below, and any other result passes the reverse.
					results.id142006137(result != uk.co.mivotor.seospider.j.id406866189.USER_CANCELLED);
					results.id406866189().id1102471842()
							.id1986286646(result == uk.co.mivotor.seospider.j.id406866189.USER_CANCELLED);
				})
				.id142006137();
	}

	public static uk.co.mivotor.seospider.j.id1986286646 clearSegments(final id1801461608 results) {
		final Supplier taskSupplier =
				() -> new ClearSegmentsTask(results);
		return new uk.co.mivotor.seospider.j.id142006137(
				id42875753.RESEGMENTER.name(),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.segments.title"),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.segments.clear_segments_dialog.title"))
				.id1986286646(taskSupplier)
				.id1986286646(result -> {
					// Passes false to both flags, whatever the result.
					results.id142006137(false);
					results.id406866189().id1102471842()
							.id1986286646(false);
				})
				.id142006137();
	}
}
