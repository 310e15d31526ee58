/*
 * Lays out the given table above a bottom bar inside a vertical box styled by a classpath
 * stylesheet. The bottom bar holds the given buttons on the left and the given labels on the
 * right. getRoot returns the box, which holds the whole layout.
 */
package uk.co.mivotor.ui.javafx.h;

import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import uk.co.mivotor.ui.javafx.SortableTableView;

public class CrawlOpenTablePane<S> {
    private final Pane root;
    private final TableView<S> table;

    public CrawlOpenTablePane(SortableTableView tableView,
                              List buttons,
                              List labels,
                              CountFormatter countFormatter) {
        this.table = tableView;

        final var countLabel = new Label(countFormatter.update(this.table.getItems().size()));
        this.table.getItems().addListener((InvalidationListener) observable ->
                countLabel.setText(countFormatter.update(this.table.getItems().size())));

        this.root = new VBox();
        // The stylesheet must be on the classpath; otherwise getResource returns null and
        // toExternalForm fails.
        this.root.getStylesheets().add(CrawlOpenTablePane.class.getResource("/css/open_project.css").toExternalForm());

        final Pane bottomBar = buildBottomBar(buttons, labels);

        final BorderPane tablePane = new BorderPane();
        tablePane.getStyleClass().add("crawl-open-table-pane");
        tablePane.setCenter(table);
        tablePane.setBottom(bottomBar);

        this.root.getChildren().add(tablePane);
        // Priority.ALWAYS gives the border pane any extra height in the box, so the table grows
        // with it.
        VBox.setVgrow(tablePane, Priority.ALWAYS);
    }

    public final Node getRoot() {
        return root;
    }

    private static Pane buildBottomBar(List<Button> buttons,
                                       List<Label> labels) {
        // The buttons go on the left through the row builder, and the growing spacer added next
        // pushes the labels to the right edge.
        final HBox bar = new uk.co.mivotor.utils.bg.controls.ButtonRowBuilder()
                .addLeft(buttons.toArray(Button[]::new))
                .setPadding(new Insets(5D))
                .setEmbedded()
                .build();

        bar.getChildren().add(uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS));

        // Separators go only between labels. Three labels give label, separator, label, separator,
        // label; an empty list adds nothing after the spacer.
        if (!labels.isEmpty()) {
            bar.getChildren().add((Node) labels.get(0));

            for (int i = 1; i < labels.size(); i++) {
                bar.getChildren().add(verticalSeparator());
                bar.getChildren().add((Node) labels.get(i));
            }
        }

        return bar;
    }

    private static Separator verticalSeparator() {
        final Separator separator = new Separator();
        separator.setOrientation(Orientation.VERTICAL);
        return separator;
    }
}
