package uk.co.mivotor.ui.crawloverview.d;

import java.util.EnumMap;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.ui.id1277451959;

/**
 * Charts view: keeps one panel per {@link id117210739} and shows
 * the selected one below a title bar.
 */
final class ChartsPanel {

    private final BorderPane root;
    /**
     * Every mode gets a panel at construction, so panels.get in show never returns null for a
     * valid mode.
     */
    private final Map<id117210739, id247932021> panels =
            new EnumMap<>(id117210739.class);
    private final HBox detailBox = new HBox();
    private final Label titleLabel = new Label();
    private id247932021 current;

    /**
     * Builds the layout and one panel per mode.
     */
    ChartsPanel(seo.spider.results.id1801461608 results,
                uk.co.mivotor.seospider.N.id247932021 kind,
                id1277451959 app,
                id414690076 container) {
        titleLabel.setId("sf_charts_title");

        BorderPane fr = new BorderPane();
        fr.setMinHeight(0.0);
        fr.getStylesheets()
                .add(uk.co.mivotor.ui.crawloverview.e.id1575041401.class
                        .getResource("/css/charts.css").toExternalForm());
        ToolBar tb = new ToolBar();
        tb.setPrefHeight(33.0);
        tb.getItems().addAll(
                uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS),
                titleLabel,
                uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS));
        fr.setTop(new VBox(tb, detailBox));
        this.root = fr;
        for (id117210739 m : id117210739.values()) {
            id247932021 p = m.id1986286646(results, app, kind, container);
            p.id1986286646().setId(
                    uk.co.mivotor.ui.id1986286646.id1986286646(m));
            panels.put(m, p);
        }
    }

    /** The root node of this view. */
    Node getNode() {
        return root;
    }

    /** Updates every panel. */
    void updateAll() {
        panels.values().forEach(id247932021::id);
    }

    /** Reloads the shown panel. */
    void reload() {
        // This needs show to have been called first, because current is null until then.
        current.id142006137();
    }

    /**
     * Resets all panels, refreshes the shown one, then updates
     * all panels.
     */
    void refreshCurrent() {
        // Every panel is reset before the shown one is refreshed, and then all panels are updated
        // again.
        resetAll();
        current.id185793919();
        updateAll();
    }

    /** Resets every panel. */
    void resetAll() {
        panels.values().forEach(id247932021::id406866189);
    }

    void show(id117210739 mode) {
        current = panels.get(mode);
        refreshCurrent();
        // The panel is refreshed before it is placed in the center, so it appears already up to
        // date.
        root.setCenter(current.id1986286646());
        current.id1986286646(detailBox);
        titleLabel.setText(mode.id1986286646());
    }
}
