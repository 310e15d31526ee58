/*
 * Shows a scrollable two-column grid where each row pairs a detail's localized name with a value
 * label. The rows come from model.details(), and the values come from the labeler. rebuildRows
 * creates the rows and records each value label in labelsByDetail. refresh then walks only that
 * map, so it does nothing until rows exist. createContent and setModel both call rebuildRows
 * before refresh, so a new model never shows stale rows or empty values.
 */
package seo.spider.ui.dashboard;

import java.util.EnumMap;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;

import seo.spider.ui.dashboard.model.AuditDetail;
import seo.spider.ui.dashboard.model.AuditWidgetConfig;

import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.dashboard.DashboardWidget;
import uk.co.mivotor.utils.dashboard.TwoColumnGridPane;

/**
 * Dashboard widget that visualizes Audit Details as name/value rows.
 */
public final class AuditDetailsWidget extends DashboardWidget {
    private final CrawlDetailFormatter labeler;
    private final TwoColumnGridPane grid;
    private final ScrollPane scrollPane;
    /**
     * Holds the value label for each detail and is filled by rebuildRows. Because it is an
     * EnumMap, refresh visits details in enum declaration order. A detail listed twice in the
     * model gets two grid rows, but only the later label stays in the map and is updated.
     */
    private final Map<AuditDetail, Label> labelsByDetail;
    private AuditWidgetConfig model;

    /**
     * Constructs the widget.
     *
     * @param title Widget display title
     * @param labeler Information provider
     */
    public AuditDetailsWidget(final String title, final CrawlDetailFormatter labeler, final AuditWidgetConfig model) {
        super(title);

        grid = new TwoColumnGridPane();
        scrollPane = new ScrollPane(grid);
        labelsByDetail = new EnumMap<>(AuditDetail.class);
        this.labeler = labeler;
        this.model = model;
    }

    /**
     * Rows are rebuilt first because refresh only updates labels already present in
     * labelsByDetail.
     */
    public final void setModel(final AuditWidgetConfig model) {
        this.model = model;
        rebuildRows();
        refresh();
    }

    /** {@inheritDoc} */
    @Override
    protected final Node createContent() {
        grid.setPadding(new Insets(12D));
        scrollPane.setFitToWidth(true);
        scrollPane.getStyleClass().add("dashboard-widget-details");

        rebuildRows();
        refresh();

        return scrollPane;
    }

    /** {@inheritDoc} */
    @Override
    public final void refresh() {
        // A label's text and tooltip are rewritten only when the formatted value differs from what
        // is shown, so repeated refreshes with unchanged data leave the labels alone.
        labelsByDetail.forEach((detail, label) -> {
            final String value = labeler.getDetailValue(detail);

            if (!value.equals(label.getText())) {
                label.setText(value);
                label.getTooltip().setText(value);
            }
        });
    }

    /** Rebuilds name/value rows from {@code model.details()}. */
    private void rebuildRows() {
        // Both the grid and the map are cleared together so no label from the previous model stays
        // visible or keeps getting updated.
        grid.getChildren().clear();
        labelsByDetail.clear();

        int row = 0;
        for (final AuditDetail detail : model.details()) {
            final Label name = new Label(detail.getLocalizedName());
            final Label value = new Label();

            name.getStyleClass().add("dashboard-widget-detail-name");
            value.setMaxWidth(Double.MAX_VALUE);
            // The tooltip starts empty and is filled by refresh, which assumes every value label
            // has a tooltip.
            value.setTooltip(ControlFactory.tooltip(""));

            // The post-increment gives rows 0, 1, 2… in the order model.details() returns them.
            grid.addRow(row++, name, value);
            labelsByDetail.put(detail, value);
        }
    }
}
