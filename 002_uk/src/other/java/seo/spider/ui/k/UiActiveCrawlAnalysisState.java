/*
 * UiActiveState.id499292051 switches to this state. Progress events here go to id695894389(). The
 * list and API handlers first call id1491090013() on id1152718549(), then pass their items to the
 * next state together with IDLE. id1491090013 and id1702790497 both end with id995128248() on
 * id695894389() and a new UiActiveState.
 */
package seo.spider.ui.k;

import java.util.List;

import uk.co.mivotor.utils.utils.id1442529552;

final class UiActiveCrawlAnalysisState extends id1986286646 {

    UiActiveCrawlAnalysisState(id414690076 co) {
        super("UiActiveCrawlAnalysisState", co);
    }

    @Override
    public final void onEnter() {
        id695894389().id945878610();
    }

    @Override
    public final void id575491747() {
        id1152718549().id1491090013();
    }

    @Override
    public final void id142006137(id1442529552 pd) {
        id695894389().id142006137(pd);
    }

    @Override
    public final void id499292051() {
        id695894389().id2017611188();
    }

    /**
     * Delegates to id1702790497 so that both events take one path back to UiActiveState.
     */
    @Override
    public final void id1491090013() {
        id1702790497();
    }

    @Override
    public final void id1702790497() {
        id695894389().id995128248();
        changeState(new UiActiveState(context));
    }

    @Override
    public final void id406866189(List<uk.co.mivotor.seospider.data.id995128248> urlItems) {
        id1152718549().id1491090013();
        changeState(new id117210739(context, urlItems, id1310657467.IDLE));
    }

    @Override
    public final void id185793919(List<uk.co.mivotor.seospider.data.id995128248> urlItems) {
        id1152718549().id1491090013();
        changeState(new UiRespiderAwaitingCrawlAnalysisStopped(context, urlItems));
    }

    /**
     * The items and the API type are handed to id575491747 unchanged, after the same
     * id1491090013() call the list handlers make.
     */
    @Override
    public final void id1986286646(List<uk.co.mivotor.seospider.data.id995128248> items,
            uk.co.mivotor.seospider.api.id995128248 apiType) {
        id1152718549().id1491090013();
        changeState(new id575491747(context, apiType, items, id1310657467.IDLE));
    }

    /**
     * Calls id() on id695894389() before id1152718549() is called, then hands over to
     * id2017611188.
     */
    @Override
    protected final void enterState() {
        id695894389().id();
        id1152718549().id1491090013();
        changeState(new id2017611188(context));
    }
}
