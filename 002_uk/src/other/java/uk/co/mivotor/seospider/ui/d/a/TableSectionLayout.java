/*
 * Assembles the section view: a drop-down listing the main table and then its child tables, a
 * stack holding the main table and one split pane per child, a footer below, and a top bar made of
 * panels, sort controls, the selector and other tools. Binding the section's parent property to
 * the selector makes the drop-down choice the selected table, and the split panes and footer take
 * the table to show from that property. The constructor does all the wiring, and getNode returns
 * the finished root.
 */
package uk.co.mivotor.seospider.ui.d.a;

import uk.co.mivotor.seospider.ui.aggregate.AggregateFooter;
import uk.co.mivotor.seospider.ui.aggregate.AggregatePaneBuilder;
import uk.co.mivotor.seospider.ui.aggregate.AggregateSource;
import uk.co.mivotor.seospider.ui.aggregate.AggregateSplitPane;
import uk.co.mivotor.seospider.ui.details.aggregate.TableGroup;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.ui.b.id1491090013;
import uk.co.mivotor.seospider.ui.b.id247932021;
import uk.co.mivotor.utils.ui.components.DropDown;

public final class TableSectionLayout<T> {

    final TableGroup<T> section;
    private final DropDown<AggregateSource> tabSelector;
    private final StackPane tablesPane;
    private final Node root;

    TableSectionLayout(AggregatePaneBuilder<T> builder) {
        this.section = builder.source;

        final List<AggregateSource> tables = new ArrayList<>();
        // The section goes first so that it is the first option in the drop-down.
        tables.add(this.section);
        tables.addAll(this.section.getChildTables());

        var selector = new DropDown<>(tables, AggregateSource::getTitle);
        // While bound, the parent property follows only the selector, and JavaFX throws if code
        // calls set on a bound property.
        this.section.parentProperty().bind(selector.id());
        selector.id185793919();
        selector.id1986286646(uk.co.mivotor.utils.icons.IconFactory.createIcon(FontAwesome.Glyph.TABLE));
        this.tabSelector = selector;

        // Child split panes are added after the main table, so each one is drawn above it in the
        // stack.
        this.tablesPane = new StackPane(this.section.id234677204());
        this.section.getChildTables().forEach(child -> {
            var  tableView = child.id234677204();

            VBox.setVgrow(tableView, Priority.ALWAYS);
            var splitPane = new AggregateSplitPane(this, child);
            this.tablesPane.getChildren().add(splitPane);

        });

        // The inner pane holds the tables and the footer, and the outer root adds the top bar
        // above them.
        this.root = new BorderPane();
        var border = new BorderPane();
        border.setCenter(this.tablesPane);
        border.setBottom(new AggregateFooter(this, builder.extraNode));
        ((BorderPane) this.root).setCenter(border);

        ((BorderPane) this.root).setTop(
                id247932021.id1986286646()
                        .id1986286646(id1491090013.id1986286646(builder.topPanels, builder.bottomPanels))
                        .id1986286646(builder.sortProperty, builder.sortHandler)
                        .id1986286646(this.tabSelector.id1986286646())
                        .id142006137(id1491090013.id1986286646(this.section.id234677204(), builder.loader))
                        .id185793919(id1491090013.id1986286646(this.section))
                        .id1986286646());
    }


    /**
     * Static entry point that starts a builder for the given section.
     */
    public static <T> AggregatePaneBuilder<T> builder(TableGroup<T> section) {
        return new AggregatePaneBuilder<>(section);
    }

    public final Node getNode() {
        return this.root;
    }

}
