/*
 * Builds and shows the settings popover for one dashboard widget. The popover stacks a title
 * field, the type-specific settings row from DashboardWidget.create and, for segmentable widgets,
 * a segment drop-down. Each control reports its edits straight to the WidgetSettingsListener, so
 * changes apply as they are made rather than when the popover closes. Auto-hide is on, so the
 * popover can close without any explicit action.
 */
package seo.spider.ui.dashboard.widgets;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.control.PopOver.ArrowLocation;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.ui.dashboard.model.WidgetInstance;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.components.PopOver;
import uk.co.mivotor.utils.ui.components.DropDown;

public final class SettingsPopOverFactory {
    /**
     * Creates a new settings popover for the specified widget, using the specified
     * configuration.
     *
     * @param owner the node to show the popover on
     * @param widget the widget to edit
     * @param title the existing widget name
     * @param elements the available SEO elements to pick from
     * @param segments the segment configuration
     * @param listener the settings listener
     * @return the new popover window
     */
    public static PopOver create(Node owner, WidgetInstance widget, String title, SeoElementChoices elements,
            SpiderSegmentsConfig segments, WidgetSettingsListener listener) {
        PopOver popOver = new PopOver();
        // Config edits made in the type-specific row are forwarded to onConfigChanged.
        DashboardWidget settingsRow = DashboardWidget.create(widget.widgetType(), widget.config(),
                elements, listener::onConfigChanged);
        popOver.setId("dashboard_widget_settings_popover");
        popOver.setArrowLocation(ArrowLocation.TOP_RIGHT);
        popOver.setAutoHide(true);
        TextField chartTitleField = new TextField(title);
        // Every text change, and so every keystroke, calls onTitleChanged with the full new title.
        chartTitleField.textProperty().addListener((observable, oldTitle, newTitle) -> listener.onTitleChanged(newTitle));
        VBox popOverContent = new VBox(8);
        HBox.setHgrow(chartTitleField, Priority.ALWAYS);
        popOverContent.getChildren().add(labeledRow("dashboard.settings.title", chartTitleField));
        popOverContent.getChildren().add(settingsRow.getContent());
        // The segment row appears only for segmentable types, and then only if segments are
        // configured or the widget already has its own segment to show.
        if (widget.widgetType().isSegmentable() && (segments.hasSegments() || widget.hasOwnSegment())) {
            popOverContent.getChildren().add(segmentsRow(widget.segment(), segments, listener));
        }
        popOverContent.setPadding(new Insets(10));
        popOverContent.setPrefWidth(300);
        popOver.setContentNode(popOverContent);
        // The popover is shown on the owner before it is returned, so callers receive a window
        // that is already visible.
        popOver.show(owner);
        return popOver;
    }

    private static Node segmentsRow(int selectedSegment, SpiderSegmentsConfig segments,
            WidgetSettingsListener listener) {
        // 0 uses the selected segment; 1 and 2 are the predefined SegmentInfo entries
        List<Integer> segmentValues = new ArrayList<>();
        segmentValues.add(0);
        segmentValues.add(1);
        segmentValues.add(2);
        // Configured segments follow the three fixed entries, in their configured order.
        segments.getSegments().forEach(s -> segmentValues.add(s.getIdx()));
        // A selected index that is no longer configured, say 7 after that segment was removed, is
        // still appended so the drop-down can show it, labelled as missing.
        if (!segmentValues.contains(selectedSegment)) {
            segmentValues.add(selectedSegment);
        }
        DropDown<Integer> segmentChoice = new DropDown<>(segmentValues,
                i -> switch (i) {
                    case 0 -> Messages.translate("dashboard.settings.segment.selected");
                    case 1 -> SegmentInfo.ALL_SEGMENT.getName();
                    case 2 -> SegmentInfo.NONE_SEGMENT.getName();
                    // Indices above the fixed entries are looked up by idx among the configured
                    // segments.
                    default -> segments.getSegments().stream()
                            .filter(s -> s.getIdx() == i)
                            .findFirst()
                            .map(SegmentInfo::getName)
                            .orElseGet(() -> Messages.translate("dashboard.settings.segment.missing"));
                });
        segmentChoice.refresh();
        segmentChoice.setId("dashboard_settings_segment");
        // The selection is set before the listener is added, so opening the popover reports no
        // segment change.
        segmentChoice.setSelectedItem(selectedSegment);
        segmentChoice.valueProperty().addListener((observable, oldSegment, newSegment) -> {
            if (newSegment != null) {
                listener.onSegmentChanged(newSegment);
            }
        });
        return labeledRow("dashboard.settings.segment", segmentChoice.getNode());
    }

    private static Node labeledRow(String label, Node node) {
        // The control, not the label, takes the row's spare width.
        HBox.setHgrow(node, Priority.ALWAYS);
        Label nodeLabel = new Label(Messages.translate(label));
        // Double.NEGATIVE_INFINITY is the JavaFX USE_PREF_SIZE value, so the label never shrinks
        // below the width of its text.
        nodeLabel.setMinWidth(Double.NEGATIVE_INFINITY);
        HBox rowBox = new HBox(8, nodeLabel, node);
        rowBox.setAlignment(Pos.CENTER_LEFT);
        return rowBox;
    }
}
