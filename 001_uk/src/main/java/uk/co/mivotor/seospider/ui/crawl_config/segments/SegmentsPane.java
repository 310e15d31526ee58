/*
 * Configuration section for crawl segments: a split view with the segment list on the left and an
 * editor for the selected segment on the right. Selecting a list row passes it to the editor's
 * segment handler, and the editor's change callback refreshes the list. The list wraps the
 * config's own segment list, so every structural edit bumps the config's revision. Leaving the
 * section or applying it first saves the editor's open segment; applying also deduplicates segment
 * names.
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments;

import java.util.Collection;
import java.util.Optional;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.BorderPane;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.MemoryStorageCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.ReadOnlyConditions;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.ui.customisabletabs.StageShowingWaiter;
import uk.co.mivotor.utils.utils.AppDirs;

public final class SegmentsPane extends ConfigSection {
    private final SpiderConfigPersistableState persistableState;
    private final AppDirs context;
    private final BorderPane topPane = new BorderPane();
    private final SpiderSegmentsConfig segmentsConfig;
    private final SystemLevelConfig spiderConfig;
    /**
     * Created in buildContent, not the constructor; every override that uses it relies on
     * buildContent having run.
     */
    private SegmentsConfigView2 segmentEditor;

    /**
     * @param configContext      Configuration context
     * @param appContext  Application context
     */
    public SegmentsPane(CrawlConfigContext configContext,
                        AppDirs appContext) {

        // All fields come from the context at construction, but segmentEditor is only created in
        // buildContent. Calling refreshContent, saveTo or loadState before that call throws a
        // NullPointerException.
        super(configContext, "configuration.segments.title", "configuration.segments.intro");
        this.persistableState = configContext.getPersistableState();
        this.spiderConfig = configContext.getConfig().getExcludeConfig();
        this.segmentsConfig = configContext.getPersistableState().getSegmentsConfig();
        this.context = appContext;
    }

    @Override
    protected final void onActivate() {
        segmentEditor.refresh();
    }

    @Override
    public final Node getIcon() {
        return IconFonts.iconOf(Icon.CHART_PIE);
    }

    @Override
    public final Optional<String> getDescription2() {
        return Optional.of(ConfigLinks.segments);
    }

    @Override
    protected final Collection<ConfigEntry> getEntries(CrawlConfigContext configContext) {
        // Entries carry a read-only condition tied to memory storage, built from the same context.
        return ReadOnlyConditions.withConditions(configContext, new MemoryStorageCondition(configContext));
    }

    @Override
    protected final Node buildContent() {
        BorderPane pane = new BorderPane();

        segmentEditor = new SegmentsConfigView2(this.persistableState, this.spiderConfig, this.context);
        // observableList wraps the config's list rather than copying it, so add, remove and
        // reorder through the view change the config directly; each change event bumps the
        // revision once.
        ObservableList segmentList = FXCollections.observableList(segmentsConfig.getSegments());
        segmentList.addListener((ListChangeListener) change -> segmentsConfig.incrementRevision());

        SegmentsConfigView segmentsConfigView = new SegmentsConfigView(segmentList, this.persistableState);
        // Two-way wiring: a row selected in the list goes to the editor, and the editor's changes
        // trigger the list's refresh action.
        segmentsConfigView.setSelectionListener(segmentEditor.getSegmentHandler());
        segmentEditor.setOnSegmentChanged(segmentsConfigView.getRefreshAction());

        SplitPane splitPane = new SplitPane();
        splitPane.getItems().addAll(segmentsConfigView.getRoot(), segmentEditor.getRoot());
        // The divider is placed only once the stage is showing, giving the list about 21% of the
        // split's width.
        StageShowingWaiter.runAfterStageIsShowing(splitPane, () -> splitPane.setDividerPositions(0.21));
        pane.setTop(topPane);
        pane.setCenter(splitPane);
        return pane;
    }

    @Override
    protected final void applyState(SpiderConfigPersistableState uiConfigAdapter) {
        // Saving first writes the editor's open segment, including a name still being edited, into
        // the config before deduplicateNames runs on the passed state's segments.
        segmentEditor.saveSegment();
        uiConfigAdapter.getSegmentsConfig().deduplicateNames();
    }

    @Override
    protected final void onDeactivate() {
        // Loading state flushes the current editor contents into the config, the same as the first
        // step of applyState.
        segmentEditor.saveSegment();
    }
}
