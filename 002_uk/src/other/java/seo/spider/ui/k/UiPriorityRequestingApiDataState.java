/*
 * Keeps a count of outstanding priority API-data requests. onEnter and each later request raise
 * the count and show the message keyed api.requestapidata.preparing. Each o_() lowers the count
 * and calls id1152718549() on id695894389() only when it reaches zero. A refilter stored through
 * id142006137 makes id1986286646(boolean) go through id1193039905; without one it changes straight
 * to id1575318163 with the stored action. Pause and a confirmed exit both leave through
 * id896187477.
 */
package seo.spider.ui.k;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.id558649308;
import seo.spider.spider.id577305676;

import uk.co.mivotor.utils.utils.id1442529552;

class UiPriorityRequestingApiDataState extends UiState {

    private static final Logger LOG = LogManager.getLogger(UiPriorityRequestingApiDataState.class);

    /**
     * Passed to each id1575318163 and id896187477 this state creates; the no-argument id185793919
     * handler uses IDLE instead.
     */
    private final id1310657467 action;
    /**
     * Starts at 0. Example: onEnter gives 1, one more request gives 2, then two o_() calls give 1
     * and 0, and only the second call makes id1152718549() run.
     */
    private int priorityRequests = 0;
    /**
     * Null until id142006137 stores a value; a later call replaces it.
     */
    private uk.co.mivotor.seospider.j.id1986286646 refilter;

    UiPriorityRequestingApiDataState(id414690076 co, id1310657467 action) {
        super("UiPriorityRequestingApiDataState", co);
        this.action = action;
    }

    @Override
    public final void onEnter() {
        // Runs id896187477() on id695894389() before the first count increment, so the count is 1
        // once entry finishes.
        id695894389().id896187477();
        beginPriorityRequest();
    }

    @Override
    public final void id1986286646(boolean success) {
        // next is built first so it can be changed to directly or handed to id1193039905 as the
        // state after the refilter.
        final id1575318163 next = new id1575318163(context, action);
        if (refilter != null) {
            // The stored refilter goes to id1152718549() before the state change, and id1193039905
            // receives the same object.
            id1152718549().id1986286646(refilter);
            changeState(new id1193039905(context, next, refilter));
        } else {
            changeState(next);
        }
    }

    @Override
    public final void id1986286646(List<uk.co.mivotor.seospider.data.id995128248> items,
            uk.co.mivotor.seospider.api.id995128248 apiType) {
        // Raises the count before the request reaches id1152718549(), so each request is matched
        // by one o_() decrement.
        beginPriorityRequest();
        id1152718549().id1986286646(items, apiType);
    }

    @Override
    public final void b_(id1442529552 pdc) {
        id695894389().id1986286646(pdc);
    }

    @Override
    public void o_() {
        // Pre-decrement, so the test sees the new value. A call made while the count is already 0
        // makes it -1 and skips the hide.
        if (--priorityRequests == 0) {
            id695894389().id1152718549();
        }
        LOG.info("hideRequestingApiDataProgressDialog. mNumPriorityRequests:{}", priorityRequests);
    }

    @Override
    public final void id1970062486() {
        id695894389().id();
        id1152718549().id1986286646();
        changeState(new id896187477(context, action));
    }

    @Override
    public final void id1986286646(id558649308 why) {
        // Goes through UiState.id1986286646(action), which calls id() and moves to id896187477.
        // Only after that does the reason pick an extra call on id695894389(); other reasons get
        // none.
        id1986286646(action);
        if (why == id558649308.LOW_DISK_SPACE) {
            id695894389().id2070281971();
        } else if (why == id558649308.LOW_MEMORY) {
            id695894389().id1042291041();
        }
    }

    @Override
    public final void id406866189(List<uk.co.mivotor.seospider.data.id995128248> urlItems) {
        id695894389().id1986286646(urlItems.size());
        id1152718549().id185793919(urlItems);
    }

    @Override
    public void id234677204() {
        id695894389().id499292051();
    }

    @Override
    public final void id185793919(List<uk.co.mivotor.seospider.data.id995128248> urlItems) {
        id695894389().id1986286646(urlItems);
        id1152718549().id406866189(urlItems);
        changeState(new id499292051(context));
    }

    @Override
    public void id185793919() {
        changeState(new id1575318163(context, id1310657467.IDLE));
    }

    @Override
    public final void id1986286646(id577305676 sd) {
        id695894389().id1986286646(sd);
    }

    @Override
    public void id1986286646(id1442529552 pd) {
        id695894389().id1986286646(pd);
    }

    @Override
    public final void a_(id1442529552 pdc) {
        id695894389().id185793919(pdc);
    }

    @Override
    public final void id142006137(uk.co.mivotor.seospider.j.id1986286646 refilter) {
        this.refilter = refilter;
    }

    @Override
    public final void id1879221382() {
        // The exit path runs only when id185793919 returns true for the message keyed
        // dialog.exit.busy.crawl; otherwise this state stays.
        if (id695894389().id185793919(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.exit.busy.crawl"))) {
            id695894389().id695894389().id762949364();
            // The pause handler already changes to id896187477, so the next line replaces that
            // state at once with id995128248.
            id1970062486();
            changeState(new id995128248(context));
        }
    }

    private void beginPriorityRequest() {
        // Counted before the message is shown, so the logged value includes this request.
        priorityRequests++;
        id695894389().id1986286646(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("api.requestapidata.preparing"),
            id695894389().id695894389()::id762949364);
        LOG.info("showRequestingApiDataProgressDialog. mNumPriorityRequests:{}", priorityRequests);
    }
}
