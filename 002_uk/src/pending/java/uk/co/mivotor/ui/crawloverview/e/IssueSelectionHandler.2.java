package uk.co.mivotor.ui.crawloverview.e;

import seo.spider.seoelements.id1494061527;

import uk.co.mivotor.ui.crawloverview.id117210739;
import uk.co.mivotor.utils.V.j.id896187477;
import uk.co.mivotor.utils.V.j.id990626564;

/**
 * Routes a selected report value to the shared handler, tagged as an issue.
 */
public final class IssueSelectionHandler<S, T> implements id990626564<S, T> {
    @Override
    public final void id1986286646(id896187477 seoReportValue) {
        id117210739.id1986286646(seoReportValue, id1494061527.ISSUE);
    }
}
