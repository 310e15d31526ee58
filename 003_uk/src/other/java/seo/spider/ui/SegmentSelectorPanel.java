/*
 * Provides the segment dropdown and configuration button shown beside results, and applies a
 * chosen segment through the main window controller. The dropdown always offers "no segment" and
 * "all segments", followed by the configured segments when refresh rebuilds it. refresh runs on
 * construction and whenever the tab's selected state changes: it empties the container and only
 * re-adds the controls while a diff session is active, otherwise forcing the selection back to "no
 * segment". A selection change saves the segment, behind a progress dialog when the panel's window
 * is focused. setContextMenu must be called before the configuration button is used.
 */
package seo.spider.ui;

import static seo.spider.config.SegmentInfo.ALL_SEGMENTS;
import static seo.spider.config.SegmentInfo.NO_SEGMENT;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfig;
import seo.spider.config.UpdateType;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.segments.SegmentGraphics;
import uk.co.mivotor.seospider.resegment.SegmentUtils;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.fx.MenuIds;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.V.c.progress.ProgressAlertBuilder;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.fx.icons.Icons;
import uk.co.mivotor.utils.fx.windows.WindowUtils;
import uk.co.mivotor.utils.logging.AppConsoleLog;
import uk.co.mivotor.utils.popup.menu.ContextMenu;

public final class SegmentSelectorPanel {

    private final ResultsManager results;
    private final SpiderConfig config;
    private final DropdownSelector<SegmentInfo> dropdown;
    private final MainWindowController segmentManager;
    private final HBox container;
    private final Button configButton;
    /**
     * Set later through setContextMenu; showConfigMenu requires it to be non-null.
     */
    private ContextMenu contextMenu;

    SegmentSelectorPanel(ResultsManager results, MainWindowController segmentManager, TabStateHolder stateHolder) {
        this.results = results;
        this.config = results.getConfig();
        this.segmentManager = segmentManager;

        dropdown = new DropdownSelector<>(List.of(NO_SEGMENT, ALL_SEGMENTS), SegmentInfo::getName);
        dropdown.setId("segments_dropdown_id");
        // Starts on the first item, NO_SEGMENT.
        dropdown.selectFirst();
        dropdown.setGraphic2(Icons.glyph(Icon.CHART_PIE));
        // Every selection change routes through applySegment, which saves the segment on the
        // controller.
        dropdown.setOnSelectionChanged(this::applySegment);

        configButton = new ButtonBuilder()
                .withText("")
                .withStyleId("segments_config_button_id")
                .withIcon(Icon.COG)
                .withAction(this::showConfigMenu)
                .build();
        container = new HBox();
        container.setAlignment(Pos.CENTER);
        container.getChildren().addAll(dropdown.getNode(), configButton);

        // tab selected - update selection if required
        stateHolder.getController().selectedProperty().addListener((value, oldValue, newValue) -> refresh());
        // closing of the tab
        stateHolder.getController().visibleProperty().addListener((value, oldValue, newValue) -> {
            // Looks up the segment the segments configuration currently refers to; the reset below
            // only happens if that segment is not among the configured segments.
            SegmentInfo selectedSegment = SegmentUtils.findSegmentById(config.getSegmentsConfig());
            boolean isSegmentInConfig = config.getSegmentsConfig().getSegments().contains(selectedSegment);
            // Only the change to hidden counts; becoming visible never resets the selection.
            boolean isClosingTab = Boolean.FALSE.equals(newValue) && !isSegmentInConfig;
            if (isClosingTab) {
                // Deferred to a later pulse of the JavaFX thread instead of changing the dropdown
                // inside the visibility listener.
                Platform.runLater(() -> setSelectedSegment(NO_SEGMENT));
            }
        });
        // Initial build, so the container matches the diff-session state from the start.
        refresh();
    }

    public final void setContextMenu(ContextMenu contextMenu) {
        this.contextMenu = contextMenu;
    }

    public static void runWithLoadingDialog(SegmentInfo segment, Node node, VoidCallback action) {
        Window window = WindowUtils.windowOf(node);
        // Without a window, or when it is not focused, the action runs directly on the calling
        // thread with no dialog and no log entry.
        if (window == null || !window.isFocused()) {
            action.call();
            return;
        }
        AppConsoleLog.info("selected segment: " + segment.getName());
        ProgressAlertBuilder progressAlertBuilder = new ProgressAlertBuilder(window);
        // The action is handed to the progress alert builder, which shows the title and message
        // while running it.
        progressAlertBuilder.showProgress(
                Messages.get("overviewpanel.segments.loading_segment_progress_title"),
                Messages.get("overviewpanel.segments.loading_segment_progress_msg"),
                action::call
        );
    }

    final Node getView() {
        return container;
    }

    final void setSelectedSegment(SegmentInfo segment) {
        // Hands the segment to the dropdown's enableItem, the same call refresh uses to restore
        // the previous selection.
        dropdown.enableItem(segment);
    }

    private void refresh() {
        container.getChildren().clear();
        boolean diffFilterVisible = results.isDiffSessionActive();
        // Outside a diff session the container stays empty; saveSegment is only called when the
        // selection is not already NO_SEGMENT, which avoids a redundant save.
        if (!diffFilterVisible) {
            if (dropdown.getSelectedValue() != NO_SEGMENT) {
                segmentManager.saveSegment(NO_SEGMENT);
            }
            return;
        }
        // Must run before setItems, because findSelectedSegment compares the old dropdown items
        // with the available segments.
        SegmentInfo currentlySelected = findSelectedSegment(dropdown);
        List<SegmentInfo> list = new ArrayList<>();
        list.add(NO_SEGMENT);
        list.add(ALL_SEGMENTS);
        list.addAll(config.getSegmentsConfig().getSegments());
        dropdown.setItems(list);
        dropdown.setSeparators(Set.of(1));
        // Adds a segment badge graphic for each configured segment.
        populateDropdown(dropdown);
        dropdown.enableItem(currentlySelected);
        container.getChildren().add(dropdown.getNode());
        container.getChildren().add(configButton);
    }

    private SegmentInfo findSelectedSegment(DropdownSelector<SegmentInfo> dropdown) {
        // Matches the current dropdown value by id against the available segments; with no match,
        // falls back to NO_SEGMENT.
        SegmentInfo found = getAvailableSegments().stream()
                .filter(segment -> segment.getId() == this.dropdown.getSelectedValue().getId())
                .findFirst()
                .orElse(NO_SEGMENT);
        Set<UpdateType> updateTypes = SegmentUtils.computeUpdateTypes(dropdown.getItemsList(), getAvailableSegments());
        // A change set that is non-empty and has no UI_UPDATE resets the selection to NO_SEGMENT;
        // an empty set, or one containing UI_UPDATE, keeps the match.
        boolean needsReset = !updateTypes.isEmpty() && !updateTypes.contains(UpdateType.UI_UPDATE);
        return needsReset ? NO_SEGMENT : found;
    }

    private List<SegmentInfo> getAvailableSegments() {
        return SegmentUtils.allSegments(config.getSegmentsConfig());
    }

    private void populateDropdown(DropdownSelector<SegmentInfo> dropdown) {
        List<SegmentInfo> segments = config.getSegmentsConfig().getSegments();
        for (int i = 0; i < segments.size(); i++) {
            dropdown.setItemGraphic(i + 3, SegmentGraphics.segmentBadge(segments.get(i)));
        }
    }

    private void applySegment(SegmentInfo segment) {
        runWithLoadingDialog(segment, dropdown.getNode(), () -> segmentManager.saveSegment(segment));
    }

    private void showConfigMenu() {
        // Throws if setContextMenu was never called; otherwise shows the segments configuration
        // menu.
        Objects.requireNonNull(contextMenu).show(MenuIds.menuId(Messages.get("menu.configuration.segments")));
    }

}
