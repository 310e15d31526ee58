package uk.co.mivotor.ui.crawloverview.e;

import java.util.List;

import seo.spider.columndata.id406866189;
import seo.spider.results.id1042291041;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Forwards overview updates to the target's listener and ignores every other result event.
 */
final class ForwardingResultListener implements id1042291041 {
	private id617849390 target;

	ForwardingResultListener(id617849390 target) {
		this.target = target;
	}

	@Override
	public final void id1986286646(id995128248 overviewUpdateData) {
		target.id185793919.id1986286646(overviewUpdateData);
	}

	@Override
	public final void id142006137(id995128248 overviewUpdateData) {
		target.id185793919.id142006137(overviewUpdateData);
	}

	@Override
	public final void id1986286646() {
	}

	@Override
	public final void id142006137() {
	}

	@Override
	public final void id1986286646(boolean onMainThread, List<id406866189> errors) {
	}
}
