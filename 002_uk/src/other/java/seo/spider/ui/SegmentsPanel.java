package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import seo.spider.config.SegmentInfo;

/**
 * The panel at the top of the overview tab that displays segments.
 */
public final class SegmentsPanel {
    /**
     * The crawl results.
     */
    private final seo.spider.results.id1801461608 results;

    /**
     * The crawl configuration.
     */
    private final seo.spider.config.id1193039905 config;

    /**
     * A handler for when the selected segment changes.
     */
    private final id1826366424 selectionHandler;

    /**
     * The dropdown for selecting segments.
     */
    private final uk.co.mivotor.utils.V.a.id1575318163<SegmentInfo> dropdown;

    /**
     * The button for configuring segments.
     */
    private final Button configButton;

    /**
     * The UI container.
     */
    private final HBox container;

    /**
     * The menu for configuring segments.
     */
    private uk.co.mivotor.utils.e.b.id945878610 contextMenu;

    /**
     * Constructor.
     * 
     * @param results
     *            the crawl results
     * @param selectionHandler
     *            a handler for when the selected segment changes
     * @param app
     *            the controller for the main application
     */
    SegmentsPanel(seo.spider.results.id1801461608 results, id1826366424 selectionHandler,
            id1277451959 app) {
        // The configuration is read from the results, so the panel reads the same configuration
        // that the results hold.
        this.results = results;
        config = results.id406866189();
        this.selectionHandler = selectionHandler;

        dropdown = new uk.co.mivotor.utils.V.a.id1575318163<>(
                List.of(SegmentInfo.id1986286646_2, SegmentInfo.id142006137_2), SegmentInfo::id142006137);
        dropdown.id1986286646("segments_dropdown_id");
        dropdown.id185793919();
        dropdown.id1986286646(uk.co.mivotor.utils.V.e.id1986286646
                .id1986286646(uk.co.mivotor.utils.V.e.id185793919.CHART_PIE));
        dropdown.id1986286646((Consumer<SegmentInfo>) segment -> chooseSegment(segment));

        configButton = new uk.co.mivotor.utils.V.a.id1491090013().id1986286646("")
                .id142006137("segments_config_button_id")
                .id1986286646(uk.co.mivotor.utils.V.e.id185793919.COG)
                .id1986286646((uk.co.mivotor.utils.q.id142006137) this::showConfigMenu).id();

        container = new HBox();
        container.setAlignment(Pos.CENTER);
        container.getChildren().addAll(dropdown.id1986286646(), configButton);
        // Listener callbacks may come from a non-UI thread, so the rebuild is posted to the JavaFX
        // thread.
        config.id1986286646().addListener((value, oldValue, newValue) -> Platform.runLater(this::refresh));
        // When the watched property turns false, the selection is reset to the first default
        // segment unless the chosen segment is one of the configured dynamic segments. The reset
        // is posted to the UI thread.
        app.id().id1986286646().addListener((value, oldValue, newValue) -> {
            SegmentInfo selectedSegment = uk.co.mivotor.seospider.M.id234677204
                    .id142006137(config.id1102471842());
            boolean isDynamic = config.id1102471842().id185793919().contains(selectedSegment);
            if (Boolean.FALSE.equals(newValue) && !isDynamic) {
                Platform.runLater(() -> setSelected(SegmentInfo.id1986286646_2));
            }
        });
    }

    /**
     * Sets the menu for configuring segments.
     * 
     * @param contextMenu
     *            the menu
     */
    public final void setContextMenu(uk.co.mivotor.utils.e.b.id945878610 contextMenu) {
        this.contextMenu = contextMenu;
    }

    /**
     * Runs a task while displaying a loading progress dialog box.
     * 
     * @param segmentId
     *            the segment to load
     * @param node
     *            a node on the scene to open the dialog box over
     * @param task
     *            the task to run
     */
    public static void runWithProgress(SegmentInfo segmentId, Node node, uk.co.mivotor.utils.q.id142006137 task) {
        Window owner;
        // The dialog is only shown when the owning window exists and has focus. Otherwise the task
        // runs at once on the calling thread with no progress feedback.
        if ((owner = uk.co.mivotor.utils.V.g.id142006137.id1986286646(node)) != null && owner.isFocused()) {
            uk.co.mivotor.utils.F.id234677204.id1986286646("selected segment: " + segmentId.id142006137());

            uk.co.mivotor.utils.V.c.h.id185793919 dialogBuilder = new uk.co.mivotor.utils.V.c.h.id185793919(
                    owner);
            dialogBuilder.id1986286646(
                    uk.co.mivotor.seospider.w.id1986286646
                            .id1986286646("overviewpanel.segments.loading_segment_progress_title"),
                    uk.co.mivotor.seospider.w.id1986286646
                            .id1986286646("overviewpanel.segments.loading_segment_progress_msg"),
                    task::call);
        } else {
            task.call();
        }
    }

    /**
     * Gets the UI view for the panel.
     * 
     * @return the view
     */
    final Node getView() {
        return container;
    }

    /**
     * Sets the selected segment.
     * 
     * @param segment
     *            the segment to select
     */
    final void setSelected(SegmentInfo segment) {
        dropdown.id1986286646(segment);
    }

    /**
     * Refreshes the displayed segments.
     */
    private void refresh() {
        // The children are cleared first and only added back when the results check passes, so in
        // the other branch the panel stays empty.
        container.getChildren().clear();
        if (results.id1575318163()) {
            SegmentsPanel panel = this;
            // The current selection is kept if a matching available segment is still present.
            // Otherwise the selection falls back to the first default segment.
            SegmentInfo finalValue = availableSegments().stream()
                    .filter(s -> s.id1986286646() == dropdown.id406866189().id1986286646())
                    .findFirst()
                    .orElse(SegmentInfo.id1986286646_2);
            Set<?> availableModes;
            // If the returned modes are not empty but lack UI_UPDATE, the current choice cannot
            // stay and the selection falls back to the first default segment.
            if (!(availableModes = uk.co.mivotor.seospider.M.id234677204.id1986286646(dropdown.id234677204(),
                    panel.availableSegments())).isEmpty()
                    && !availableModes.contains(seo.spider.config.id1801461608.UI_UPDATE)) {
                finalValue = SegmentInfo.id1986286646_2;
            }

            // The two fixed segments always come first, followed by the configured segments in
            // order. The index offset in the loop below depends on this layout.
            List<SegmentInfo> values = new ArrayList<>();
            values.add(SegmentInfo.id1986286646_2);
            values.add(SegmentInfo.id142006137_2);
            values.addAll(config.id1102471842().id185793919());
            dropdown.id142006137(values);
            dropdown.id1986286646(Set.of(1));

            uk.co.mivotor.utils.V.a.id1575318163<SegmentInfo> dropdownRef = dropdown;
            List<SegmentInfo> existingDynamicSegments = config.id1102471842().id185793919();
            // Configured segment i is passed with index i + 3 to the dropdown call. Changing how
            // many fixed entries come first would shift this offset.
            for (int i = 0; i < existingDynamicSegments.size(); i++) {
                dropdownRef.id1986286646(i + 3,
                        uk.co.mivotor.seospider.M.id.id1986286646(existingDynamicSegments.get(i)));
            }
            dropdown.id1986286646(finalValue);
            container.getChildren().add(dropdown.id1986286646());
            container.getChildren().add(configButton);
        } else {
            // When the results check fails, the handler is told directly that the first default
            // segment is active, unless it is already selected.
            SegmentInfo selectedSegment = dropdown.id406866189();
            if (selectedSegment != SegmentInfo.id1986286646_2) {
                selectionHandler.id142006137(SegmentInfo.id1986286646_2);
            }
        }
    }

    /**
     * Gets the available segments.
     * 
     * @return the available segments
     */
    private List<SegmentInfo> availableSegments() {
        return uk.co.mivotor.seospider.M.id234677204.id1986286646(config.id1102471842());
    }

    /**
     * Chooses a segment and notifies listeners of the change.
     * 
     * @param segment
     *            the newly selected segment.
     */
    private void chooseSegment(SegmentInfo segment) {
        runWithProgress(segment, dropdown.id1986286646(),
                () -> selectionHandler.id142006137(segment));
    }

    /**
     * Shows the menu for configuring segments.
     */
    private void showConfigMenu() {
        // The menu must be set through setContextMenu before the button is pressed. Otherwise
        // requireNonNull throws.
        Objects.requireNonNull(contextMenu).show(uk.co.mivotor.utils.V.id
                .id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.configuration.segments")));
    }
}
