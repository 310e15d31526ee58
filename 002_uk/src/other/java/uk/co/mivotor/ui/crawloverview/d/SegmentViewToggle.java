/*
 * Shows two radio buttons, issues and URLs, in an HBox, and hands a freshly built column list to
 * the consumer whenever one is chosen or addTo is called. mode holds the current choice: ISSUES
 * takes the columns from id1575318163.id1986286646, and any other value takes
 * SegmentColumns.columns, both built from the same results and config.
 */
package uk.co.mivotor.ui.crawloverview.d;

import java.util.List;
import java.util.function.Consumer;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;

import seo.spider.config.SegmentInfo;

final class SegmentViewToggle {
    private final seo.spider.results.id1801461608 results;
    private final uk.co.mivotor.seospider.N.id247932021 config;
    private final Consumer<List<TableColumn<SegmentInfo, Number>>> consumer;
    private final Node node;
    private uk.co.mivotor.ui.crawloverview.d.a.id1434253325 mode;

    SegmentViewToggle(final seo.spider.results.id1801461608 results,
                      final uk.co.mivotor.seospider.N.id247932021 config,
                      final Consumer<List<TableColumn<SegmentInfo, Number>>> consumer) {
        final HBox toggleNode = new HBox();
        // Insets run top, right, bottom, left, so this sets 8 px of padding on each side and none
        // above or below.
        toggleNode.setPadding(new Insets(0, 8, 0, 8));

        // Putting both buttons in one ToggleGroup allows only one of them to be selected at a
        // time.
        final ToggleGroup group = new ToggleGroup();

        final RadioButton issues = uk.co.mivotor.utils.V.a.id762949364.id1986286646(uk.co.mivotor.ui.crawloverview.d.a.id1434253325.ISSUES.id1986286646());
        issues.setToggleGroup(group);
        // Each handler sets mode before calling updateColumns, because updateColumns reads mode to
        // choose the builder.
        issues.setOnAction(e -> {
            mode = uk.co.mivotor.ui.crawloverview.d.a.id1434253325.ISSUES;
            updateColumns();
        });

        final RadioButton urls = uk.co.mivotor.utils.V.a.id762949364.id1986286646(uk.co.mivotor.ui.crawloverview.d.a.id1434253325.URLS.id1986286646());
        urls.setToggleGroup(group);
        urls.setOnAction(e -> {
            mode = uk.co.mivotor.ui.crawloverview.d.a.id1434253325.URLS;
            updateColumns();
        });

        // Shows the issues button as selected without running its action handler.
        group.selectToggle(issues);
        toggleNode.getChildren().addAll(issues, urls);

        this.node = toggleNode;
        this.mode = uk.co.mivotor.ui.crawloverview.d.a.id1434253325.id185793919;
        this.results = results;
        this.config = config;
        this.consumer = consumer;
    }

    /**
     * Removes everything already in the target HBox before adding the toggle, then pushes columns
     * once so the consumer has a column set before any click.
     */
    final void addTo(final HBox node) {
        node.getChildren().clear();
        node.getChildren().add(this.node);
        updateColumns();
    }

    final uk.co.mivotor.ui.crawloverview.d.a.id1434253325 getMode() {
        return mode;
    }

    /**
     * Builds a new list on every call, so the consumer receives new TableColumn objects each time
     * rather than the ones it already had.
     */
    private void updateColumns() {
        if (mode == uk.co.mivotor.ui.crawloverview.d.a.id1434253325.ISSUES) {
            consumer.accept(id1575318163.id1986286646(results, config));
        } else {
            consumer.accept(SegmentColumns.columns(results, config));
        }
    }
}
