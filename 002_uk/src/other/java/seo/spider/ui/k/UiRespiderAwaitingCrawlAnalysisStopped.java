/*
 * Holds the list of items given at construction until id1491090013 or id1702790497 arrives. Either
 * event runs finishRespider, which passes the list to id695894389() and to
 * id1152718549().id406866189 and then moves to id499292051. UiActiveCrawlAnalysisState.id185793919
 * creates this state after calling id1491090013() on id1152718549().
 */
package seo.spider.ui.k;

import java.util.List;

import uk.co.mivotor.utils.utils.id1442529552;

final class UiRespiderAwaitingCrawlAnalysisStopped extends id1986286646 {

    /**
     * The list is kept as given and is used only in finishRespider.
     */
    private final List<uk.co.mivotor.seospider.data.id995128248> items;

    public UiRespiderAwaitingCrawlAnalysisStopped(id414690076 co,
            List<uk.co.mivotor.seospider.data.id995128248> items) {
        super("UiRespiderAwaitingCrawlAnalysisStopped", co);
        this.items = items;
    }

    @Override
    public final void id142006137(id1442529552 pd) {
        id695894389().id142006137(pd);
    }

    @Override
    public final void id499292051() {
        id695894389().id2017611188();
    }

    @Override
    public final void id1491090013() {
        finishRespider();
    }

    @Override
    public final void id1702790497() {
        finishRespider();
    }

    @Override
    protected final void enterState() {
        id695894389().id();
    }

    private void finishRespider() {
        // id995128248() is called on id695894389() before the list is passed on, as in
        // UiActiveCrawlAnalysisState.id1702790497.
        id695894389().id995128248();
        id695894389().id1986286646(items);
        id1152718549().id406866189(items);
        changeState(new id499292051(context));
    }
}
