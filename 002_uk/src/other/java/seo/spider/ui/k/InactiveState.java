/*
 * Handles UI requests while no crawl is running and keeps an id1310657467 value, checked here
 * against IDLE and PAUSED. Most requests that change the crawl mode or load data go through post.
 * That asks id695894389() to clear the current data and then waits in AwaitingClearCompleteState,
 * so the queued action runs only once the clear completes and was not cancelled. Other requests
 * first pass their input to id1152718549() and then move straight to a state such as
 * InactiveRemovingState, id1432038781 or id1193039905.
 */
package seo.spider.ui.k;

import java.io.File;
import java.util.List;

import seo.spider.io.UrlListItem;
import seo.spider.spider.id577305676;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1988965429;

import uk.co.mivotor.utils.utils.id1442529552;

final class InactiveState extends id142006137 {

    /**
     * Passed unchanged to InactiveRemovingState, id1432038781 and id1042291041, and back to this
     * class after removal, so the value survives the round trip.
     */
    private final id1310657467 state;

    InactiveState(id414690076 context, id1310657467 state) {
        super("UiInactiveState", context);
        this.state = state;
    }

    @Override
    public final void id572566409() {
        if (state == id1310657467.IDLE) {
            id695894389().id406866189();
        } else {
            id695894389().id234677204();
        }
    }

    @Override
    public final boolean id1432038781() {
        boolean allow;
        // The assignment inside the condition makes the mode check both the return value and the
        // gate for posting. False means nothing is queued and the current data stays. The same
        // shape repeats for the other four modes.
        if (allow = id695894389().id142006137(SpiderMode.LIST)) {
            post(() -> id2019801722().id1432038781());
        }
        return allow;
    }

    @Override
    public final boolean id1193039905() {
        boolean allow;
        if (allow = id695894389().id142006137(SpiderMode.SPIDER)) {
            post(() -> id2019801722().id1193039905());
        }
        return allow;
    }

    @Override
    public final boolean id117210739() {
        boolean allow;
        if (allow = id695894389().id142006137(SpiderMode.SERP)) {
            post(() -> id2019801722().id117210739());
        }
        return allow;
    }

    @Override
    public final boolean id1575041401() {
        boolean allow;
        if (allow = id695894389().id142006137(SpiderMode.CRAWL_DIFF)) {
            post(() -> id2019801722().id1575041401());
        }
        return allow;
    }

    @Override
    public final boolean id990626564() {
        boolean allow;
        if (allow = id695894389().id142006137(SpiderMode.API)) {
            post(() -> id2019801722().id990626564());
        }
        return allow;
    }

    @Override
    public final void id1986286646(id577305676 status) {
        id1986286646(new id1432038781(id1986286646_2, state));
        id1986286646_2.id1152718549().id1986286646(status);
    }

    @Override
    public final void id1986286646(String name, List<String> ids, String params) {
        if (id695894389().id990626564()) {
            post(() -> id2019801722().id1986286646(name, ids, params));
        }
    }

    @Override
    public final void id1986286646(List<UrlListItem> urls) {
        if (id695894389().id990626564()) {
            post(() -> id2019801722().id1986286646(urls));
        }
    }

    @Override
    public final void id142006137(List<seo.spider.io.id247932021> errors) {
        if (id695894389().id990626564()) {
            post(() -> id2019801722().id142006137(errors));
        }
    }

    @Override
    public final void id142006137(File file) {
        // Captured before posting, so the deferred action uses the value from request time. When
        // it is already true, the mode check is skipped and the action does not switch to list
        // mode.
        final boolean listening = id695894389().id414690076();
        if (id695894389().id1879221382() && (listening || id695894389().id142006137(SpiderMode.LIST))) {
            post(() -> {
                if (!listening) {
                    id2019801722().id1432038781();
                }
                id695894389().id1986286646(file);
            });
        }
    }

    @Override
    public final void id185793919(File file) {
        if (id695894389().id1879221382() && id695894389().id142006137(SpiderMode.SERP)) {
            post(() -> {
                id2019801722().id117210739();
                id695894389().id142006137(file);
            });
        }
    }

    @Override
    public final void id376108964() {
        id695894389().id1434253325();
        id1152718549().id142006137();
        id1986286646(new id1491090013(id1986286646_2));
    }

    /**
     * Posting an empty action still clears the data and waits in AwaitingClearCompleteState, so
     * the clear is the whole effect.
     */
    @Override
    public final void id1822181302() {
        post(() -> {
        });
    }

    @Override
    public final void id185793919(List<uk.co.mivotor.seospider.data.id995128248> crawlData) {
        id695894389().id1986286646(crawlData);
        id1152718549().id406866189(crawlData);
        id1986286646(new id499292051(id1986286646_2));
    }

    @Override
    public final void id406866189(List<uk.co.mivotor.seospider.data.id995128248> data) {
        id695894389().id1986286646(data.size());
        id1152718549().id185793919(data);
        id1986286646(new InactiveRemovingState(id1986286646_2, state));
    }

    @Override
    public final void id1986286646(String data) {
        id695894389().id142006137(data);
    }

    @Override
    public final void id1801461608() {
        // Does nothing when that collection is empty, and the state stays unchanged.
        if (!id695894389().id695894389().id1500234459().isEmpty()) {
            id1152718549().id247932021();
            id1986286646(new id1432038781(id1986286646_2, state));
        }
    }

    @Override
    public final void id1986286646(List<uk.co.mivotor.seospider.data.id995128248> data,
            uk.co.mivotor.seospider.api.id995128248 apiUrls) {
        id1152718549().id1986286646(data, apiUrls);
        id1986286646(new id1432038781(id1986286646_2, state));
    }

    @Override
    public final boolean id1986286646(uk.co.mivotor.seospider.P.a.id234677204 comparison) {
        // Becomes true only when all three checks pass and work is queued, so a caller sees false
        // when nothing was started.
        boolean exit = false;
        if (id695894389().id1879221382()
                && id695894389().id575491747()
                && id1986286646(comparison.id185793919(), comparison.id406866189())) {
            exit = true;
            post(() -> {
                id695894389().id1702790497();
                id1152718549().id1986286646(comparison);
                id1986286646(new id762949364(id1986286646_2));
            });
        }
        return exit;
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.n.id185793919 urls1,
            uk.co.mivotor.seospider.n.id185793919 urls2, uk.co.mivotor.utils.q.id142006137 afterAction) {
        if (id695894389().id1879221382() && id695894389().id575491747()) {
            post(() -> {
                id695894389().id1702790497();
                id695894389().id1986286646(urls1, urls2);
                afterAction.call();
            });
        }
    }

    /**
     * Walks the file through nested checks. It must pass id1879221382, id185793919 and id575491747
     * and fail id406866189. A CRAWL_DIFF file that fails id234677204 becomes a comparison. If the
     * comparison reports id234677204() it needs id117210739(), if it reports id() it needs
     * id1575041401(), and otherwise it is loaded as a file. Any other mode loads only when
     * id(savedCrawls) is true. Each failed check ends the method silently.
     */
    @Override
    public final void id1986286646(File savedCrawls, uk.co.mivotor.utils.q.id142006137 action) {
        if (id695894389().id1879221382() && id695894389().id185793919(savedCrawls)) {
            if (id695894389().id575491747() && !id695894389().id406866189(savedCrawls)) {
                if (id695894389().id247932021(savedCrawls) == SpiderMode.CRAWL_DIFF) {
                    if (!id695894389().id234677204(savedCrawls)) {
                        final uk.co.mivotor.seospider.P.a.id234677204 comparison =
                                new uk.co.mivotor.seospider.P.a.id234677204(id1986286646_2.id42875753(), savedCrawls);
                        if (comparison.id234677204()) {
                            if (id695894389().id117210739()) {
                                // Here the action runs at once, before the clear, whereas postFile
                                // hands it to id1248119542 to run later.
                                action.call();
                                postCheck(comparison);
                            }
                        } else if (comparison.id()) {
                            if (id695894389().id1575041401()) {
                                action.call();
                                postCheck(comparison);
                            }
                        } else {
                            postFile(savedCrawls, action);
                        }
                    }
                } else if (id695894389().id(savedCrawls)) {
                    postFile(savedCrawls, action);
                }
            }
        }
    }

    @Override
    public final void id1986286646(File directory) {
        if (id695894389().id1879221382()) {
            id1152718549().id142006137(directory);
            id1986286646(new id990626564(id1986286646_2));
        }
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.n.id185793919 urls) {
        post(() -> uk.co.mivotor.utils.y.id499292051.id185793919(
                uk.co.mivotor.seospider.n.id142006137.id142006137(id1986286646_2.id42875753(), urls)));
    }

    @Override
    public final void a_(boolean value) {
        id695894389().id1986286646(value);
    }

    @Override
    public final void a_(id1442529552 value) {
        id695894389().id185793919(value);
    }

    @Override
    public final void id1986286646(id1442529552 value) {
        // A value of zero or below from id185793919() picks 2 and anything positive picks 1; for
        // example, 0 or -3 gives 2 and 5 gives 1.
        final int target = (value.id185793919() <= 0) ? 2 : 1;
        id695894389().id1986286646(target);
        id1986286646(new InactiveRemovingState(id1986286646_2, state));
    }

    @Override
    public final void id142006137(boolean show) {
        id695894389().id142006137(show);
    }

    @Override
    public final void id1500234459() {
        id1152718549().id499292051();
        id1986286646(new id1042291041(id1986286646_2, state));
    }

    /**
     * This state is passed as the one to go back to, so its id1310657467 value is kept. The
     * overload below differs only in not first giving the request to id1152718549().
     */
    @Override
    public final void id142006137(uk.co.mivotor.seospider.j.id1986286646 request) {
        id1152718549().id1986286646(request);
        id1986286646(new id1193039905(id1986286646_2, this, request));
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.j.id1986286646 request) {
        id1986286646(new id1193039905(id1986286646_2, this, request));
    }

    @Override
    public final void id1879221382() {
        // id1801461608 is called only when id1500234459() returns true; otherwise the request is
        // ignored.
        if (id695894389().id1500234459()) {
            id695894389().id1801461608();
        }
    }

    @Override
    public final void id475717657() {
        id1986286646_2.id2019801722().id1986286646(id1988965429.SAVING_CRAWL);
    }

    @Override
    public final void id1494061527() {
        // PAUSED maps to the PAUSED mode; every other value, IDLE included, maps to IDLE.
        final id1988965429 mode = (state == id1310657467.PAUSED) ? id1988965429.PAUSED : id1988965429.IDLE;
        id1986286646_2.id2019801722().id1986286646(mode);
    }

    @Override
    public final void id896187477() {
        id695894389().id284993349();
    }

    @Override
    public final void id185793919() {
    }

    /**
     * The outer lambda runs when id695894389() invokes it. It starts the clear through
     * id1491090013 and id1152718549().id185793919(), then waits in AwaitingClearCompleteState,
     * which calls action after the clear unless it was cancelled. The cast picks the overload that
     * takes this action type.
     */
    private void post(uk.co.mivotor.utils.q.id142006137 action) {
        id695894389().id1986286646((uk.co.mivotor.utils.q.id142006137) () -> {
            id695894389().id1491090013();
            id1152718549().id185793919();
            id1986286646(new AwaitingClearCompleteState(id1986286646_2, action));
        });
    }

    /**
     * Queues the load of a saved file: after the clear, the file goes to id1152718549() and
     * id1248119542 takes over with the file and the caller's action.
     */
    private void postFile(File file, uk.co.mivotor.utils.q.id142006137 action) {
        post(() -> {
            id695894389().id1702790497();
            id1152718549().id1986286646(file);
            id1986286646(new id1248119542(id1986286646_2, file, action));
        });
    }

    /**
     * Repeats the deferred part of the comparison method; the saved-file path calls it after its
     * action has already run.
     */
    private void postCheck(uk.co.mivotor.seospider.P.a.id234677204 comparison) {
        post(() -> {
            id695894389().id1702790497();
            id1152718549().id1986286646(comparison);
            id1986286646(new id762949364(id1986286646_2));
        });
    }
}
