/*
 * Drives one crawl mode's start/pause/resume button, clear button and progress display, switching
 * button text, icon, handler and enabled state as the interface's state callbacks arrive. Clicks
 * go to crawlController for pause, resume and clear. Start goes through handleStart, which calls
 * the subclass's doStart or shows a dialog built from id575491747's result. Subclasses supply
 * doStart, onStopped, setActive and getStyleName, and the callbacks call onStopped and setActive
 * so subclasses follow each transition that reaches them. applyToolBar pushes extraNodes and this
 * mode's style into the shared toolbar.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import seo.spider.config.id1193039905;
import seo.spider.results.id1801461608;
import seo.spider.spider.id577305676;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.ui.id185793919;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id1822181302;
import uk.co.mivotor.utils.V.c.b.id406866189;
import uk.co.mivotor.utils.utils.id1442529552;

public abstract class AbstractSpiderModeControl implements id1699739783 {

    /**
     * Labels are looked up once, when the class loads; the callbacks only swap among these cached
     * strings.
     */
    private static final String START_TEXT = id1986286646.id1986286646("mode.spider.button.start");
    private static final String PAUSE_TEXT = id1986286646.id1986286646("mode.spider.button.pause");
    private static final String RESUME_TEXT = id1986286646.id1986286646("mode.spider.button.resume");

    private static final String CLEAR_TEXT = id1986286646.id1986286646("mode.spider.button.clear");

    /**
     * Set on the control button while it shows the play icon and cleared while it shows pause, so
     * stylesheets can match it as :highlighted.
     */
    private static final PseudoClass HIGHLIGHTED = PseudoClass.getPseudoClass("highlighted");

    protected final UIConfig uiConfig;

    /**
     * Filled in the constructor with the control button, clear button and progress node, in that
     * order.
     */
    protected final List<Node> nodes = new ArrayList<>();

    /**
     * Empty here; subclasses add to it, and applyToolBar hands it to the toolbar whenever the mode
     * is applied.
     */
    protected final List<Node> extraNodes = new ArrayList<>();

    protected final id1801461608 results;

    protected final id1193039905 crawlConfig;

    private id284993349 api;

    protected final Window window;

    protected final id1826366424 crawlController;

    private final SpiderMode mode;

    private final id1822181302 toolBar;

    /**
     * Initialised before the constructor body runs, so the button starts as Start with the play
     * icon and handleStart; later callbacks change its text, graphic and handler in place rather
     * than replacing the button.
     */
    private final Button controlButton = createButton(START_TEXT, event -> handleStart(), "spider_control_button",
            uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.PLAY));

    protected final Button clearButton;

    private final id185793919 progress;

    protected AbstractSpiderModeControl(SpiderMode mode, Window window, id1822181302 toolBar, id1826366424
            crawlController, id284993349 api, id1801461608 results) {
        // The clear handler records a Clear event and asks crawlController to clear; the button
        // stays disabled until a callback such as id1434253325 or id896187477 enables it.
        this.clearButton = createButton(CLEAR_TEXT, event -> {
            id234677204.id142006137("Clear");
            crawlController.id1822181302();
        }, "spider_clear_button",
                uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.ERASER));
        this.clearButton.setDisable(true);
        this.mode = mode;
        this.window = window;
        this.toolBar = toolBar;
        // uiConfig and crawlConfig both come from results.id406866189(), so they follow the
        // configuration held by results.
        this.uiConfig = results.id406866189().id185793919().id247932021();
        this.crawlController = crawlController;
        this.api = api;
        this.crawlConfig = results.id406866189();
        this.results = results;

        // The progress object is built from that same configuration and seeded from
        // crawlConfig.id346525037().id1986286646(), the call the later callbacks repeat to refresh
        // it.
        this.progress = new id185793919(results.id406866189());
        this.progress.id1986286646(this.crawlConfig.id346525037().id1986286646());

        this.nodes.addAll(Arrays.asList(this.controlButton, this.clearButton, this.progress.id1986286646()));
    }

    @Override
    public final SpiderMode m_() {
        return this.mode;
    }

    @Override
    public void id142006137() {
        // Resets the button to Start before applyToolBar restyles the shared toolbar, then reloads
        // progress from api.id1248119542() and the configuration.
        this.id499292051();
        this.applyToolBar();

        this.progress.id142006137(this.api.id1248119542());
        this.progress.id1986286646(this.crawlConfig.id346525037().id1986286646());
    }

    @Override
    public void n_() {
        // Nothing by default
    }

    @Override
    public final void id406866189() {
        this.controlButton.setDisable(true);
        this.clearButton.setDisable(true);
        this.onStopped();
    }

    @Override
    public final void id() {
        // Shows Pause with the pause icon and handler, keeps clear disabled, resets progress
        // through its two setters to -1.0 and 0.0, then refreshes it from the configuration.
        this.controlButton.setText(PAUSE_TEXT);
        this.controlButton.setDisable(false);
        this.showPauseIcon();
        this.controlButton.setOnAction(event -> pause());

        this.clearButton.setDisable(true);

        this.progress.id1986286646(-1.0);
        this.progress.id142006137(0.0);
        this.progress.id1986286646(this.crawlConfig.id346525037().id1986286646());
    }

    @Override
    public final void id234677204() {
        this.controlButton.setDisable(true);
    }

    @Override
    public final void id1434253325() {
        this.controlButton.setText(RESUME_TEXT);
        this.showPlayIcon();
        this.controlButton.setDisable(false);
        this.controlButton.setOnAction(event -> resume());

        this.clearButton.setDisable(false);

        // Only a value of exactly -1 is replaced by 0.0; any other value is kept while paused.
        if (this.progress.id185793919() == -1) {
            this.progress.id1986286646(0.0);
        }

        // Paused passes true to setActive, unlike the two Start resets, which pass false.
        this.setActive(true);
    }

    @Override
    public void id247932021() {
        this.progress.id142006137();
        this.controlButton.setDisable(true);
        this.clearButton.setDisable(true);
        this.progress.id1986286646(this.crawlConfig.id346525037().id1986286646());
    }

    @Override
    public final void id499292051() {
        // Puts the button back into its initial Start state; unlike id896187477, it leaves the
        // clear button as it was.
        this.controlButton.setText(START_TEXT);
        this.showPlayIcon();
        this.controlButton.setOnAction(event -> handleStart());
        this.controlButton.setDisable(false);

        this.setActive(false);
    }

    @Override
    public final void id1491090013() {
        this.controlButton.setDisable(true);
    }

    @Override
    public final void id1702790497() {
        this.controlButton.setText(PAUSE_TEXT);
        this.controlButton.setDisable(false);
        this.showPauseIcon();
        this.controlButton.setOnAction(event -> pause());

        this.clearButton.setDisable(true);

        // Mirror of the pause case: a value of exactly 0 becomes -1.0 and any other value is kept.
        // The other setter is then zeroed, and onStopped is still called although the button now
        // offers Pause.
        if (this.progress.id185793919() == 0) {
            this.progress.id1986286646(-1.0);
        }
        this.progress.id142006137(0.0);
        this.progress.id1986286646(this.crawlConfig.id346525037().id1986286646());

        this.onStopped();
    }

    @Override
    public final void id896187477() {
        this.controlButton.setDisable(false);
        this.controlButton.setText(START_TEXT);
        this.showPlayIcon();
        this.controlButton.setOnAction(event -> handleStart());

        this.clearButton.setDisable(false);

        this.setActive(false);
    }

    @Override
    public final void id945878610() {
        this.controlButton.setDisable(true);
        this.clearButton.setDisable(true);

        this.progress.id1986286646(true);

        this.onStopped();
    }

    @Override
    public final void id2017611188() {
        this.controlButton.setDisable(false);
        this.clearButton.setDisable(false);

        // Active only while progress.id185793919() is below 1: 0.4 passes true, while 1 or more
        // passes false.
        this.setActive(this.progress.id185793919() < 1);
    }

    @Override
    public final void id995128248() {
        this.progress.id142006137(0.0);
        this.progress.id1986286646(this.crawlConfig.id346525037().id1986286646());
    }

    @Override
    public final void id284993349() {
        this.controlButton.setDisable(true);
        this.clearButton.setDisable(true);

        this.onStopped();
    }

    @Override
    public void id1986286646(boolean z) {
        this.controlButton.setDisable(false);
        // z picks a Resume button wired to resume or a Start button wired to handleStart; both
        // show the play icon, and the same flag goes to setActive.
        if (z) {
            this.controlButton.setText(RESUME_TEXT);
            this.controlButton.setOnAction(event -> resume());
        } else {
            this.controlButton.setText(START_TEXT);
            this.controlButton.setOnAction(event -> handleStart());
        }
        this.showPlayIcon();

        this.clearButton.setDisable(false);

        this.setActive(z);
    }

    @Override
    public final void id1088717679() {
        this.controlButton.setDisable(true);
        this.clearButton.setDisable(true);

        this.onStopped();
    }

    @Override
    public final void id142006137(boolean z) {
        this.controlButton.setDisable(false);
        this.clearButton.setDisable(false);

        this.setActive(z);
    }

    @Override
    public final void id1986286646(id577305676 id) {
        // The value is taken as a percentage, so 45 becomes 0.45; zero or negative values are
        // ignored and leave the earlier value in place.
        double percent = id.id406866189();
        if (percent > 0) {
            this.progress.id1986286646(percent / 100D);
        }
    }

    @Override
    public final void id1986286646(id1442529552 id) {
        this.progress.id185793919(id.id142006137());
    }

    @Override
    public final void id142006137(id1442529552 id) {
        this.progress.id142006137(id.id142006137());
    }

    @Override
    public final void id185793919(boolean z) {
        this.progress.id142006137(z);
    }

    @Override
    public final void id406866189(boolean z) {
        // Passes true when z is set or progress.id406866189() is already positive, so a false z
        // cannot clear it once that value is above zero.
        this.progress.id1986286646(z || this.progress.id406866189() > 0);
    }

    protected final void handleStart() {
        // Records a Start event, then starts only if id575491747 returns an empty Optional;
        // otherwise the dialog shows the two values from that result with no extra buttons, and
        // doStart is not called.
        id234677204.id142006137("Start");
        Optional<id1552810295> dialogDetails = this.id575491747();
        if (!dialogDetails.isPresent()) {
            this.doStart();
        } else {
            id406866189.id1986286646(this.window, dialogDetails.get().id1986286646(),
                    dialogDetails.get().id142006137(), new ButtonType[0]);
        }
    }

    /**
     * Reached only from handleStart, after the check there finds nothing to report.
     */
    protected abstract void doStart();

    /**
     * Called from five callbacks, including id1702790497, which enables Pause, so it is not
     * reached only when the crawl stops.
     */
    protected abstract void onStopped();

    /**
     * Gets a fixed true after pausing, false from both Start resets, and a computed or passed-in
     * flag elsewhere.
     */
    protected abstract void setActive(boolean active);

    protected abstract String getStyleName();

    final void applyToolBar() {
        // setAll drops every earlier style class, so a style left by another mode is removed and
        // only tool-bar and this mode's name remain.
        this.toolBar.id1986286646().getStyleClass().setAll("tool-bar", this.getStyleName());
        this.toolBar.id1986286646(this.extraNodes);
    }

    private void showPlayIcon() {
        // The play icon and the highlighted flag are set together here, and the pause icon clears
        // the flag, so the two stay in step.
        this.controlButton.pseudoClassStateChanged(HIGHLIGHTED, true);
        this.controlButton.setGraphic(
                uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.PLAY));
    }

    private void showPauseIcon() {
        this.controlButton.pseudoClassStateChanged(HIGHLIGHTED, false);
        this.controlButton.setGraphic(
                uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.PAUSE));
    }

    private void pause() {
        // Records the event and asks crawlController to pause; the button itself is left unchanged
        // here and is updated only by the state callbacks.
        id234677204.id142006137("Pause");
        this.crawlController.id1970062486();
    }

    private void resume() {
        id234677204.id142006137("Resume");
        this.crawlController.id376108964();
    }

    /**
     * Passes the text, handler, style id and graphic to an id1491090013 builder and returns what
     * its final id() call produces.
     */
    private static Button createButton(String text, EventHandler<ActionEvent> onAction, String styleId, Node graphic) {
        return new id1491090013().id1986286646(text).id1986286646(onAction)
                .id142006137(styleId).id1986286646(graphic).id();
    }

}
