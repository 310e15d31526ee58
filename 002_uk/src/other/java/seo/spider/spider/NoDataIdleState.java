/*
 * Idle state for a spider with no data. Two of its hooks make the same
 * id117210739().id1434253325() call on the spider, and id1575318163 does nothing.
 */
package seo.spider.spider;

/**
 * State for when the spider contains no data.
 */
public final class NoDataIdleState extends id {

	public NoDataIdleState(final id615660173 spider) {
		super(spider, "SpiderNoDataIdleState");
	}

	@Override
	public final void id284993349() {
		id142006137_2.id117210739().id1434253325();
	}

	@Override
	public final void id762949364() {
		id142006137_2.id117210739().id1434253325();
	}

	@Override
	public final void id1575318163() {
	}

}
