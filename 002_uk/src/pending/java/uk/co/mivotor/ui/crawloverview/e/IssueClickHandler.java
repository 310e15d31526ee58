package uk.co.mivotor.ui.crawloverview.e;

import seo.spider.seoelements.id1494061527;

import uk.co.mivotor.ui.crawloverview.id1193039905;
import uk.co.mivotor.utils.V.j.id896187477;
import uk.co.mivotor.utils.V.j.id990626564;

/**
 * Forwards a click on a cell to the overview handler, tagged as an issue.
 */
public final class IssueClickHandler<S, T> implements id990626564<S, T> {
	@Override
	public final void id1986286646(id896187477 c) {
		id1193039905.id1986286646(c, id1494061527.ISSUE);
	}
}
