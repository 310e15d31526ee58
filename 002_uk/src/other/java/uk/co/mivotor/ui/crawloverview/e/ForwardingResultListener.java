/*
 * Passes the two link-carrying callbacks to the listener in the target's id185793919 field; the
 * other three callbacks do nothing.
 */
package uk.co.mivotor.ui.crawloverview.e;

import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import uk.co.mivotor.seospider.urllist.UrlListener;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Forwards overview updates to the target's listener and ignores every other result event.
 */
final class ForwardingResultListener implements UrlListener {
	private id617849390 target;

	ForwardingResultListener(id617849390 target) {
		this.target = target;
	}

	@Override
	public final void id1986286646(AbstractLink overviewUpdateData) {
		// The field is read on every call, so replacing the target's listener takes effect at
		// once.
		target.id185793919.id1986286646(overviewUpdateData);
	}

	@Override
	public final void id142006137(AbstractLink overviewUpdateData) {
		target.id185793919.id142006137(overviewUpdateData);
	}

	/**
	 * These have no link, so nothing is forwarded.
	 */
	@Override
	public final void id1986286646() {
	}

	@Override
	public final void id142006137() {
	}

	@Override
	public final void id1986286646(boolean onMainThread, List<AbstractColumnData> errors) {
	}
}
