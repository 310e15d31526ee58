/*
 * Segments page of the crawl configuration: a split pane with the segment list on the left and a
 * SegmentEditor on the right. Selecting in the list drives the editor, and name edits in the
 * editor call the list's refresher. The editor exists only after createContent has run, yet the
 * activate, deactivate and state-loaded hooks all call into it, so they depend on the content
 * being created first. Leaving the page or loading state flushes the open query into its segment.
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments;

import java.util.Collection;
import java.util.Optional;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.BorderPane;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.MemoryModeCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.ReadOnlyConditions;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.settings2.Lockable;
import uk.co.mivotor.utils.tabs.RunWhenShowing;
import uk.co.mivotor.utils.utils.ProductDirs;

public final class SegmentsConfigPane extends ConfigPanel {
    private final BorderPane header = new BorderPane();
    private final SpiderSegmentsConfig segmentsConfig;
    private final SpiderConfigPersistableState config;
    private final SystemLevelConfig stateStore;
    private final ProductDirs uiContext;
    private SegmentEditor segmentEditor;

    public SegmentsConfigPane(ConfigContext context, ProductDirs productDirs) {
        super(context, "configuration.segments.title", "configuration.segments.intro");
        config = context.getPersistableState();
        stateStore = context.getConfig().getSystemLevelConfig();
        segmentsConfig = context.getPersistableState().getSegmentsConfig();
        uiContext = productDirs;
    }

    @Override
    protected final void onActivate() {
        segmentEditor.refresh();
    }

    @Override
    public final Node getIcon() {
        return GlyphFonts.glyph(Icon.CHART_PIE);
    }

    @Override
    public final Optional<String> getSummary() {
        // The summary is the segments help URL rather than text.
        return Optional.of(ConfigHelpUrls.segmentsUrl);
    }

    @Override
    protected final Collection<Lockable> getStatusProviders(ConfigContext context) {
        // Adds the memory-mode condition to the shared read-only conditions for this page.
        return ReadOnlyConditions.createWith(context, new MemoryModeCondition(context));
    }

    @Override
    protected final Node createContent() {
        BorderPane content = new BorderPane();
        segmentEditor = new SegmentEditor(config, stateStore, uiContext);
        SegmentListPane listPane;
        (listPane = new SegmentListPane(FXCollections.observableList(segmentsConfig.getSegments()))).setSelectionListener(segmentEditor.selectionHandler());
        segmentEditor.setChangeListener(listPane.getRefresher());
        SplitPane splitPane;

        (splitPane = new SplitPane()).getItems().addAll(new Node[]{listPane.getNode(), segmentEditor.getNode()});
        // Gives the list about 21% of the width once the split pane is on screen.
        RunWhenShowing.runWhenShown(splitPane, () -> splitPane.setDividerPositions(new double[]{0.21}));
        content.setTop(header);
        content.setCenter(splitPane);
        return content;
    }

    @Override
    protected final void onStateLoaded(SpiderConfigPersistableState state) {
        // Flushes the open query before names are made unique on the loaded state.
        segmentEditor.updateSegmentStage();
        state.getSegmentsConfig().makeSegmentNamesUnique();
    }

    @Override
    protected final void onDeactivate() {
        // Stores the open query and its stage when the page is left.
        segmentEditor.updateSegmentStage();
    }
}
