/*
 * Each handler here either forwards to the objects from id695894389() and id1152718549() or picks
 * the next state. id185793919() goes to UiPriorityRequestingApiDataState when
 * id695894389().id2019801722() is true, and otherwise to id1575318163; both get IDLE. The two list
 * handlers send the list to id1152718549() and leave for id499292051 or id247932021. id499292051
 * enters UiActiveCrawlAnalysisState.
 */
package seo.spider.ui.k;

import java.util.List;

import seo.spider.spider.id577305676;

import uk.co.mivotor.utils.utils.id1442529552;

public final class UiActiveState extends id1986286646 {
    public UiActiveState(id414690076 co) {
        super("UiActiveState", co);
    }

    @Override
    public final void id185793919() {
        if (id695894389().id2019801722()) {
            changeState(new UiPriorityRequestingApiDataState(context, id1310657467.IDLE));
        } else {
            changeState(new id1575318163(context, id1310657467.IDLE));
        }
    }

    @Override
    public final void id1042291041() {
        changeState(new id1575318163(context, id1310657467.IDLE));
    }

    @Override
    public final void o_() {
        id695894389().id1152718549();
    }

    @Override
    public final void b_(id1442529552 pdc) {
        id695894389().id1986286646(pdc);
    }

    @Override
    public final void id762949364() {
        id695894389().id185793919();
    }

    @Override
    public final void id247932021() {
        id695894389().id247932021();
    }

    /**
     * Makes the same id247932021() call on id695894389() as the handler above, so both events get
     * one response.
     */
    @Override
    public final void id1310657467() {
        id695894389().id247932021();
    }

    @Override
    public final void id185793919(List<uk.co.mivotor.seospider.data.id995128248> urlItems) {
        id695894389().id1986286646(urlItems);
        id1152718549().id406866189(urlItems);
        changeState(new id499292051(context));
    }

    @Override
    public final void id406866189(List<uk.co.mivotor.seospider.data.id995128248> urlItems) {
        // Only the list size goes to id695894389() here, while the id185793919 list handler passes
        // the whole list.
        id695894389().id1986286646(urlItems.size());
        id1152718549().id185793919(urlItems);
        changeState(new id247932021(context));
    }

    @Override
    public final void id1986286646(List<uk.co.mivotor.seospider.data.id995128248> items,
            uk.co.mivotor.seospider.api.id995128248 apiType) {
        // The receiver of the method reference, id695894389().id695894389(), is evaluated now. The
        // request then goes to id1152718549() and the state stays the same.
        id695894389().id1986286646(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("api.requestapidata.preparing"),
            id695894389().id695894389()::id762949364);
        id1152718549().id1986286646(items, apiType);
    }

    @Override
    public final void id142006137(id577305676 sd) {
        id695894389().id1986286646(sd);
    }

    @Override
    public final void id499292051() {
        changeState(new UiActiveCrawlAnalysisState(context));
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.j.id1986286646 refilter) {
        // id1193039905 receives this state in the position where UiPriorityRequestingApiDataState
        // passes the state it would otherwise change to.
        changeState(new id1193039905(context, this, refilter));
    }

    @Override
    protected final void enterState() {
        // Calls id() and id1986286646() on the two context objects before moving to id995128248.
        id695894389().id();

        context.id1102471842().id1986286646();

        changeState(new id995128248(context));
    }

}
