/*
 * Coordinates the spider UI by holding its collaborators (stage, URL input, spider handler, action
 * controller, data source, control panel) and a current state object to which most callbacks are
 * delegated. The constructor marks the crawl state IDLE, builds the URL input and spider handler,
 * and registers listeners and this controller with the context. init must then be called to set
 * the config and results panel and to create the action controller and data source, which stay
 * null until then. Transitions go through the state setter, which logs and rewraps the new state.
 */
package seo.spider.ui;

import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.util.List;

import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.io.UrlListItem;
import seo.spider.spider.SpiderPerformance;

import uk.co.mivotor.seospider.api.API;

public class SpiderController implements seo.spider.spider.id247932021, seo.spider.spider.id476788963, seo.spider.spider.id896187477,
        id1042291041, id1088717679, id143997168, id1801461608, id2101134748, id387761128, id693164214,
        seo.spider.ui.k.id414690076, seo.spider.ui.l.id142006137, uk.co.mivotor.ui.a.id499292051 {

    private static final Logger LOGGER = LogManager.getLogger(SpiderController.class);
    private final Stage stage;
    /**
     * Receives a status and a tab id during init and is exposed unchanged through
     * getProgressTarget.
     */
    private final uk.co.mivotor.utils.V.k.id406866189 progressTarget;
    /**
     * Passed unchanged to both the URL input and the action controller.
     */
    private final boolean detailed;

    private final id1922569416 spiderHandler;
    private final id390439695 urlInput;
    /**
     * Null from construction until init supplies the config.
     */
    private id1777415759 crawlConfig;
    private id1296647700 crawlState;
    private final id762949364 controlPanel;
    private seo.spider.ui.k.id234677204 uiModel;
    private final id1310657467 context;
    /**
     * actionController and dataSource are created only in init, so their getters return null
     * before it runs.
     */
    private seo.spider.ui.k.id1801461608 actionController;
    private seo.spider.ui.k.id406866189 dataSource;
    /**
     * Starts as an id617849390 wrapping an id945878610 built on this controller; it is reassigned
     * only by the state setter, which wraps each new state in id617849390 too.
     */
    private seo.spider.ui.k.id1879221382 state = new seo.spider.ui.k.id617849390(new seo.spider.ui.k.id945878610(this));
    private seo.spider.ui.f.id572566409 resultsPanel;

    public SpiderController(Stage stage, uk.co.mivotor.utils.V.a.id1822181302 appSettings,
                            id1296647700 crawlState, id762949364 controlPanel,
                            uk.co.mivotor.utils.V.k.id406866189 progress, seo.spider.ui.k.id234677204 model,
                            id1310657467 context, boolean detailed) {
        this.stage = stage;
        this.progressTarget = progress;
        this.crawlConfig = null;
        this.crawlState = crawlState;
        // Forces the shared crawl state to IDLE on each construction, whatever value it held
        // before.
        this.crawlState.id1986286646(id1988965429.IDLE);
        this.controlPanel = controlPanel;
        this.uiModel = model;
        this.context = context;
        this.detailed = detailed;

        this.resultsPanel = null;

        // Created before init, which hands both to the action controller; the handler also gets
        // this controller and the UI model.
        urlInput = new id390439695(stage, detailed);
        spiderHandler = new id1922569416(stage, context, appSettings, this, model);

        // Registers two listener objects, each built on this controller and the same shared
        // INSTANCE, through the context's id247932021 hook.
        context.id247932021().id1986286646(new seo.spider.spider.id499292051(this, uk.co.mivotor.utils.V.g.id1986286646.INSTANCE));
        context.id247932021().id1986286646(new seo.spider.spider.id1491090013(this, uk.co.mivotor.utils.V.g.id1986286646.INSTANCE));

        // Registers this controller itself on the context's config object; init later reads the
        // same context.id406866189() result again.
        context.id406866189().id346525037().id1986286646(this);
    }

    public final void init(seo.spider.spider.id1442529552 listener,
                           id418167042 config,
                           uk.co.mivotor.utils.e.b.id945878610 callback,
                           seo.spider.ui.f.id572566409 resultsPanel,
                           uk.co.mivotor.utils.O.id142006137 outputModel) {
        // Both fields replace the nulls set by the constructor; the resultsPanel stored here is
        // also what getResultsPanel returns.
        this.crawlConfig = config;
        this.resultsPanel = resultsPanel;

        spiderHandler.id1986286646(callback);

        // The action controller receives the same config, results panel and shared state objects
        // this controller holds, so both work on the same instances.
        actionController = new seo.spider.ui.k.id1801461608(
                stage,
                detailed,
                context,
                spiderHandler,
                urlInput,
                crawlConfig,
                controlPanel,
                crawlState,
                uiModel,
                this.resultsPanel,
                outputModel
        );
        final var config_ = context.id406866189();
        // Built from the listener passed to init plus the context's config and its id1434253325
        // value; until this line runs id1102471842 returns null.
        dataSource = new seo.spider.ui.k.id406866189(listener, config_, context.id1434253325());
        actionController.id1986286646(config_.id234677204());
        // Status and tab id are both read from the same nested config path and pushed to the
        // progress target in this order.
        final var status = config_.id185793919().id247932021().id896187477();
        progressTarget.id1986286646(status);
        final var tabId = config_.id185793919().id247932021().id945878610();
        progressTarget.id1986286646(tabId);
    }

    public final seo.spider.ui.f.id572566409 getResultsPanel() {
        return resultsPanel;
    }

    public final String id414690076() {
        // Returns the URL input's current value; nothing is cached in this controller.
        return urlInput.id1986286646();
    }

    public final void setUrlInput(String url) {
        // Trims the argument before the utility call, so " abc " reaches it as "abc"; a null url
        // throws NullPointerException at trim.
        urlInput.id1986286646(uk.co.mivotor.utils.p.id1986286646.id406866189(url.trim()));
    }

    public void executeState() {
        // executeState and isStateActive go straight to the current state, so their result depends
        // on which state object the last transition installed.
        state.id1879221382();
    }

    public boolean isStateActive() {
        return state.id346525037();
    }

    // State Controller Interface
    @Override
    public final void id142006137(uk.co.mivotor.seospider.j.id1986286646 source) {
        state.id142006137(source);
    }

    /**
     * handleEvent returns the state's boolean answer unchanged; handleRequest below passes result,
     * request and type in that order.
     */
    public final boolean handleEvent(final uk.co.mivotor.seospider.P.a.id234677204 event) {
        return state.id1986286646(event);
    }

    public final void handleRequest(final uk.co.mivotor.seospider.n.id185793919 result,
                                    final uk.co.mivotor.seospider.n.id185793919 request,
                                    final uk.co.mivotor.utils.q.id142006137 type) {
        state.id1986286646(result, request, type);
    }

    public final void showWindow(final Window window) {
        // showWindow and resetActions use actionController, so both throw NullPointerException if
        // called before init.
        actionController.id1986286646(window);
    }

    public final void resetActions() {
        actionController.id617849390();
    }

    public final void openFile(final File file, final uk.co.mivotor.utils.q.id142006137 type) {
        // Both openFile overloads leave the choice of action to the current state; the one without
        // a type passes only the file.
        state.id1986286646(file, type);
    }

    public final void openFile(final File file) {
        state.id1986286646(file);
    }

    public final void handleItem(final uk.co.mivotor.seospider.n.id185793919 item) {
        state.id1986286646(item);
    }

    public void applySegment(SegmentInfo segment) {
        // applySegment hands the segment to the spider handler, while updateSegment below passes
        // it to the current state instead, so callers pick the target by method.
        spiderHandler.id1986286646(segment);
    }

    public final void updateSegment(final SegmentInfo segment) {
        state.id1986286646(segment);
    }

    public final uk.co.mivotor.utils.V.k.id406866189 getProgressTarget() {
        return progressTarget;
    }

    // State Machine Interface

    @Override
    public final seo.spider.ui.k.id1879221382 id1152718549() {
        // Returns the wrapper object, not the state originally passed to the setter.
        return state;
    }

    @Override
    public final void id1986286646(final seo.spider.ui.k.id1879221382 newState) {
        // The supplier builds the message lazily, so the two id617849390 calls run only when INFO
        // logging is enabled; it reads the old state before the assignment below replaces it.
        LOGGER.info(() -> "UI changing state from: " + state.id617849390()
                + " to: " + newState.id617849390());
        // Wrapping happens on every transition, so id1152718549 never returns the bare argument.
        state = new seo.spider.ui.k.id617849390(newState);
    }

    @Override
    public final seo.spider.ui.k.id1801461608 id2019801722() {
        return actionController;
    }

    @Override
    public final seo.spider.ui.k.id406866189 id1102471842() {
        return dataSource;
    }

    @Override
    public final id1922569416 id124064123() {
        return spiderHandler;
    }

    @Override
    public final Path id42875753() {
        // Resolves a path through the context on each call; nothing is stored here.
        return context.id142006137().id185793919().id406866189();
    }

    @Override
    public final String id408850257() {
        // Asks the spider handler for its current object on each call and returns that object's
        // string.
        return spiderHandler.id1986286646().id1801461608();
    }

    @Override
    public final boolean id1432038781() {
        // These boolean queries return whatever the current state reports, so their answers change
        // with each transition.
        return state.id1432038781();
    }

    @Override
    public final boolean id1193039905() {
        return state.id1193039905();
    }

    @Override
    public final boolean id117210739() {
        return state.id117210739();
    }

    @Override
    public final boolean id1575041401() {
        return state.id1575041401();
    }

    @Override
    public final boolean id990626564() {
        return state.id990626564();
    }

    // Event Handlers

    @Override
    public void id1986286646() {
        // Unless noted, each handler from here on forwards to the same-named method of the current
        // state with its arguments unchanged; the behaviour lives in the state objects, and a
        // transition made inside one call takes effect for the next call.
        state.id1986286646();
    }

    @Override
    public void id762949364() {
        state.id762949364();
    }

    @Override
    public final void id142006137(final seo.spider.spider.id577305676 id) {
        state.id142006137(id);
    }

    @Override
    public void id1042291041() {
        state.id1042291041();
    }

    @Override
    public void id2070281971() {
        state.id2070281971();
    }

    @Override
    public void id1575318163() {
        state.id1575318163();
    }

    @Override
    public void id1310657467() {
        state.id1310657467();
    }

    @Override
    public final void id1986286646(final seo.spider.spider.id577305676 id) {
        state.id1986286646(id);
    }

    @Override
    public final void id1986286646(final SpiderPerformance info) {
        state.id1986286646(info);
    }

    @Override
    public void id142006137() {
        state.id142006137();
    }

    @Override
    public final void id1986286646(final String custom) {
        state.id1986286646(custom);
    }

    @Override
    public final void id185793919() {
        state.id185793919();
    }

    @Override
    public final void id1986286646(final seo.spider.spider.id558649308 reason) {
        state.id1986286646(reason);
    }

    @Override
    public void id406866189() {
        state.id406866189();
    }

    @Override
    public void id1986286646(final uk.co.mivotor.utils.utils.id1442529552 item) {
        state.id1986286646(item);
    }

    @Override
    public void id() {
        state.id();
    }

    @Override
    public void id234677204() {
        state.id234677204();
    }

    @Override
    public void id1434253325() {
        state.id1434253325();
    }

    @Override
    public void id247932021() {
        state.id247932021();
    }

    @Override
    public void id499292051() {
        state.id499292051();
    }

    @Override
    public final void id142006137(final uk.co.mivotor.utils.utils.id1442529552 item) {
        state.id142006137(item);
    }

    @Override
    public void id1491090013() {
        state.id1491090013();
    }

    @Override
    public void id1702790497() {
        state.id1702790497();
    }

    @Override
    public void id896187477() {
        state.id896187477();
    }

    @Override
    public final void id1986286646(final seo.spider.spider.id284993349 error) {
        state.id1986286646(error);
    }

    @Override
    public final void id1986286646(final seo.spider.spider.id990626564 handler) {
        state.id1986286646(handler);
    }

    @Override
    public final void id1986286646(final seo.spider.spider.id1575041401 error) {
        state.id1986286646(error);
    }

    @Override
    public void id945878610() {
        state.id945878610();
    }

    @Override
    public final void id185793919(final uk.co.mivotor.utils.utils.id1442529552 row) {
        state.id185793919(row);
    }

    @Override
    public final void id1986286646(final seo.spider.spider.id1494061527 header) {
        state.id1986286646(header);
    }

    @Override
    public final void id1986286646(final seo.spider.spider.id475717657 api) {
        state.id1986286646(api);
    }

    @Override
    public final void id1986286646(final seo.spider.spider.id1822181302 targets) {
        state.id1986286646(targets);
    }

    @Override
    public void id406866189(final uk.co.mivotor.utils.utils.id1442529552 info) {
        state.id406866189(info);
    }

    @Override
    public final void id142006137(final String custom) {
        state.id142006137(custom);
    }

    @Override
    public final void id142006137(final seo.spider.spider.id1575041401 error) {
        state.id142006137(error);
    }

    @Override
    public void id2017611188() {
        state.id2017611188();
    }

    @Override
    public final void id(final uk.co.mivotor.utils.utils.id1442529552 row) {
        state.id(row);
    }

    @Override
    public void id995128248() {
        state.id995128248();
    }

    @Override
    public final void id1986286646(final uk.co.mivotor.seospider.j.id1986286646 source) {
        state.id1986286646(source);
    }

    @Override
    public void id284993349() {
        state.id284993349();
    }

    @Override
    public void id1088717679() {
        state.id1088717679();
    }

    @Override
    public final void id234677204(final uk.co.mivotor.utils.utils.id1442529552 info) {
        state.id234677204(info);
    }

    @Override
    public final void id1986286646(final boolean status) {
        state.id1986286646(status);
    }

    /**
     * Has no body, so this event never reaches the state.
     */
    @Override
    public void id1248119542() {
    }

    @Override
    public final void a_(final boolean status) {
        state.a_(status);
    }

    @Override
    public final void id1986286646(final API api, final boolean status) {
        state.id1986286646(api, status);
    }

    @Override
    public final void id142006137(final boolean status) {
        state.id142006137(status);
    }

    @Override
    public final void a_(final uk.co.mivotor.utils.utils.id1442529552 item) {
        state.a_(item);
    }

    /**
     * Empty, like the API-and-String id1986286646, the API-and-item id142006137 and the API-only
     * overloads below; among the API callbacks only the API-and-boolean id1986286646 and
     * API-and-String id142006137 overloads reach the state.
     */
    @Override
    public final void id1986286646(final API api, final uk.co.mivotor.utils.utils.id1442529552 info) {
    }

    @Override
    public final void id1986286646(final API api, final String info) {
    }

    @Override
    public final void id142006137(final API api, final String info) {
        state.id142006137(api, info);
    }

    @Override
    public final void id142006137(final API api, final uk.co.mivotor.utils.utils.id1442529552 info) {
    }

    @Override
    public final void id1986286646(final API api) {
    }

    @Override
    public final void b_(final uk.co.mivotor.utils.utils.id1442529552 item) {
        state.b_(item);
    }

    @Override
    public void o_() {
        state.o_();
    }

    @Override
    public final void id1500234459() {
        state.id1500234459();
    }

    @Override
    public final void id575491747() {
        state.id575491747();
    }

    @Override
    public final void id1986286646(final String request, final List<String> patterns,
                         final String storage) {
        // Each URL source overload (request string, URL list, file, URL, page content) is passed
        // with its patterns and storage argument to the matching state method, so the state
        // decides what to do with it.
        state.id1986286646(request, patterns, storage);
    }

    @Override
    public final void id1986286646(final List<UrlListItem> urls) {
        state.id1986286646(urls);
    }

    @Override
    public final void id1986286646(final File urlFile, final List<String> patterns,
                         final String storage) {
        state.id1986286646(urlFile, patterns, storage);
    }

    @Override
    public final void id1986286646(final URL url, final List<String> patterns,
                         final String storage) {
        state.id1986286646(url, patterns, storage);
    }

    @Override
    public final void id142006137(final File urlFile, final List<String> patterns,
                        final String storage) {
        state.id142006137(urlFile, patterns, storage);
    }

    @Override
    public final void id1986286646(final String content, final URL url, final List<String> patterns,
                         final String storage) {
        state.id1986286646(content, url, patterns, storage);
    }

    @Override
    public final void id142006137(final List<seo.spider.io.id247932021> requests) {
        state.id142006137(requests);
    }

    @Override
    public final void id142006137(final File input) {
        state.id142006137(input);
    }

    @Override
    public final void id185793919(final File input) {
        state.id185793919(input);
    }

    @Override
    public final void id1970062486() {
        state.id1970062486();
    }

    @Override
    public final void id376108964() {
        state.id376108964();
    }

    @Override
    public void id1822181302() {
        state.id1822181302();
    }

    @Override
    public final void id185793919(final List<uk.co.mivotor.seospider.data.id995128248> rows) {
        // Row lists are passed by reference, so the state receives the caller's list rather than a
        // copy.
        state.id185793919(rows);
    }

    @Override
    public final void id406866189(final List<uk.co.mivotor.seospider.data.id995128248> rows) {
        state.id406866189(rows);
    }

    @Override
    public final void id1986286646(final List<uk.co.mivotor.seospider.data.id995128248> rows,
                         final uk.co.mivotor.seospider.api.id995128248 status) {
        state.id1986286646(rows, status);
    }

    @Override
    public void id1801461608() {
        state.id1801461608();
    }

    @Override
    public final void id475717657() {
        state.id475717657();
    }

    @Override
    public final void id1494061527() {
        state.id1494061527();
    }

    @Override
    public final void id1986286646(final seo.spider.ui.l.id185793919 panel) {
        // Unlike the handlers above, this one bypasses the state and hands the panel to the
        // control panel directly.
        controlPanel.id1986286646(panel);
    }

    public final void bindHandler(final uk.co.mivotor.utils.e.b.id945878610 handler) {
        // Makes the same spiderHandler call that init makes with its callback, without rebuilding
        // the action controller or data source.
        spiderHandler.id1986286646(handler);
    }
}
