/*
 * Provides the site structure overview tab: a vertical split pane with a level view for the
 * current depth in the first slot and a depth stats graph in the second. Level views are cached by
 * depth, created on demand, and pruned when a crawl stops running or the panel is reinitialised.
 * Instances come only from create, which registers the panel with the controller, wraps the split
 * pane in a tab and activates the panel whenever the tab becomes visible. The divider position is
 * saved and restored in UI settings under HEIGHT_KEY.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import javafx.geometry.Orientation;
import javafx.scene.control.SplitPane;

import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.UiStateEvent;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.settings.SettingsObserver;
import seo.spider.ui.settings.UiSettings;

import uk.co.mivotor.seospider.ui.SeoSpiderUi;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.ui.crawloverview.OverviewTabPanel;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.RunWhenShowing;
import uk.co.mivotor.seospider.resegment.SegmentUtils;

public final class SiteStructurePanel extends OverviewTabPanel implements SettingsObserver {
    private static final String HEIGHT_KEY = "ui.overview.site_structure_graph.height";

    /**
     * In a vertical split pane item 0 is the upper pane and item 1 the lower one.
     */
    private static final int LEFT_INDEX = 0;
    private static final int RIGHT_INDEX = 1;

    private static int DEFAULT_LEVEL = 2;

    private final SplitPane splitPane;

    /**
     * Cache of level views keyed by depth; showCurrentLevel and initialise fill it, and
     * removeStaleViews removes from it.
     */
    private Map<Integer, SiteStructureLevel> levelViews = new HashMap<>();

    private DepthStatsPanel graphPanel;

    private final BiConsumer<RowSink, List<String>> openHandler;

    private SiteStructurePanel(ResultsManager context,
                               TabStateHolder tab,
                               BiConsumer<RowSink, List<String>> openHandler) {

        super(context);
        this.openHandler = openHandler;
        splitPane = new SplitPane();
        // Placeholders create both slots, so later set calls at these indices replace an existing
        // item instead of failing on an empty list.
        splitPane.getItems().add(LEFT_INDEX, null);
        splitPane.getItems().add(RIGHT_INDEX, null);
        splitPane.orientationProperty().set(Orientation.VERTICAL);

        // Runs when the crawl stops; Boolean.FALSE.equals also copes with a null value. Stale
        // views are dropped first, and the current level is rebuilt only if the panel is active.
        tab.getController().runningProperty().addListener((o, old, val) -> {
            if (Boolean.FALSE.equals(val)) {
                removeStaleViews();
                if (panelState.isActive()) {
                    showCurrentLevel();
                }
            }
        });

        // Calling initialise here ensures graphPanel and the first level view exist before
        // refresh, onHide or dispose touch them.
        initialise(context.getConfig().getMode());
    }

    public static SiteStructurePanel create(ResultsManager context,
                                            TabStateHolder tab,
                                            MainWindowController controller,
                                            BiConsumer openHandler) {
        final SiteStructurePanel panel = new SiteStructurePanel(context, tab, openHandler);
        controller.addPanel(panel);
        panel.setCustomTab(new CustomisableTab(
                Messages.get("overviewpanel.site_structure.title"),
                Messages.getTooltip("overviewpanel.site_structure.title"),
                panel.splitPane
        ));
        panel.getCustomTab().setTabId(ComponentIds.overviewTab(panel.getCustomTab().getTitle()));

        final CustomisableTab tabListener = panel.getCustomTab();
        // Only selection triggers activation; deselection is handled by onHide.
        tabListener.addVisibilityListener(selected -> {
            if (selected) {
                panel.onActivate();
            }
        });
        return panel;
    }

    @Override
    public final void dispose() {
        graphPanel.refreshView();
        removeStaleViews();
        super.dispose();
    }

    @Override
    public final void refresh(UiStateEvent event) {
        super.refresh(event);
        graphPanel.enableContainer();
        // setBusy disables each level's export container and passes the active flag on as the
        // loading state.
        levelViews.values().forEach(level -> level.setBusy(panelState.isActive()));
    }

    @Override
    public final void onHide() {
        super.onHide();
        graphPanel.disableContainer();
        levelViews.values().forEach(level -> level.setReady(panelState.isActive()));
    }

    @Override
    public final void handleEvent(UiModeConfig config) {
        initialise(config.getMode());
    }

    @Override
    public final void onChange(UiSettings settings) {
        // The divider position is stored in pixels whenever settings change; onReset reads it
        // back, falling back to SeoSpiderUi.DEFAULT_HEIGHT when no value is stored.
        settings.putInt(HEIGHT_KEY,
                settings.getDividerPixels(splitPane));
    }

    @Override
    public final void onReset(UiSettings settings) {
        int height = settings.getInt(HEIGHT_KEY,
                SeoSpiderUi.DEFAULT_HEIGHT);
        settings.setDividerPixels(splitPane, height);
    }

    @Override
    public final boolean isPersistable() {
        return true;
    }

    @Override
    protected final void onShow() {
        // Clears every cached level, not just the visible one, and then points the graph at the
        // current depth.
        levelViews.values().forEach(SiteStructureLevel::clear);
        graphPanel.setDepth(depth);
    }

    @Override
    protected final void onActivate() {
        // The order matters: showCurrentLevel guarantees an entry for depth, so the lookup passed
        // to setLevelView cannot return null.
        if (panelState.isActive()) {
            showCurrentLevel();
            setLevelView(levelViews.get(depth));
            onShow();
        }
    }

    private void removeStaleViews() {
        levelViews.values().forEach(SiteStructureLevel::pruneStale);
        // After each view prunes itself, the entries whose keys segmentNames returns for the
        // current key set are removed from the cache.
        SegmentUtils.segmentNames(levelViews.keySet()).forEach(i -> levelViews.remove(i));
    }

    private void showCurrentLevel() {
        SiteStructureLevel level;
        // Reuses a cached view for this depth or builds and caches a new one.
        if ((level = levelViews.get(depth)) == null) {
            level = createLevelView(depth);
        }
        // setReady is deferred through RunWhenShowing until the level's pane is actually shown.
        RunWhenShowing.runWhenShown(level.getPane(), level::setReady);
    }

    private void setLevelView(SiteStructureLevel level) {
        splitPane.getItems().set(LEFT_INDEX, level.getPane());
    }

    private void setGraphView(DepthStatsPanel panel) {
        splitPane.getItems().set(RIGHT_INDEX, panel.getRoot());
    }

    private SiteStructureLevel createLevelView(int level) {
        final SiteStructureLevel siteStructureLevel = new SiteStructureLevel(level, context, openHandler);
        levelViews.put(level, siteStructureLevel);
        return siteStructureLevel;
    }

    /**
     * Rebuilds both halves for the given mode; putting a new view at the current depth replaces
     * any cached view there, and a new graph panel replaces the old one.
     */
    private void initialise(SpiderMode mode) {
        removeStaleViews();
        final SiteStructureLevel level = createLevelView(depth);
        graphPanel = new DepthStatsPanel(mode, context);
        setLevelView(level);
        setGraphView(graphPanel);
        // The graph keeps its size when the window resizes, so extra space goes to the level view.
        SplitPane.setResizableWithParent(graphPanel.getRoot(), false);
    }
}
