/*
 * Builds the aggregated links view: a toolbar on top, a stack of tables in the center and a count
 * footer below. The TableGroup is the first entry of a source dropdown, followed by each of its
 * ItemTables. The group's selected property is bound to that dropdown, so the choice decides which
 * stacked DetailsSplitPane is visible and which table TableFooter counts. The builder's fields are
 * read once, in the constructor.
 */
package uk.co.mivotor.seospider.ui.details.aggregate;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.ui.table.TableControls;
import uk.co.mivotor.seospider.ui.table.TableToolBar;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;

public final class AggregatedLinksPane<T> {

    final TableGroup<T> group;

    private final DropdownSelector<TableSource> dropdown;
    private final Node root;
    private final StackPane tablesPane;

    AggregatedLinksPane(final AggregatedLinksBuilder<T> builder) {
        group = builder.group;

        List<TableSource> sources = new ArrayList<>();
        sources.add(group);
        // refreshPlaceholder returns the group's list of item tables, so the sources run group
        // first, then the tables in the order they were added.
        sources.addAll(group.refreshPlaceholder());

        var sourceSelector = new DropdownSelector<>(sources, TableSource::getName);
        // Bound before selectFirst so the group's selection follows the first choice at once;
        // while bound, the property cannot be set directly.
        group.selectedProperty().bind(sourceSelector.selectedProperty());
        sourceSelector.selectFirst();
        sourceSelector.setGraphic2(FontAwesomeGlyphs.glyph(FontAwesome.Glyph.TABLE));
        sourceSelector.setId("aggregated_links_dropdown");

        dropdown = sourceSelector;
        var root = new BorderPane();
        var centerPane = new BorderPane();

        // The group's table is the bottom child of the stack with no visibility binding here; each
        // item table is wrapped in a DetailsSplitPane that is visible only while it is selected.
        tablesPane = new StackPane(group.getTable());
        group.refreshPlaceholder().forEach(table -> {
            VBox.setVgrow(table.getTable(), Priority.ALWAYS);
            tablesPane.getChildren().add(new DetailsSplitPane(this, table));
        });
        centerPane.setCenter(tablesPane);
        centerPane.setBottom(new TableFooter(this, builder.footerNode));
        root.setCenter(centerPane);

        // The export button and the search field are wired to the group's table, whichever source
        // is selected in the dropdown.
        root.setTop(TableToolBar.builder()
                                .filters(TableControls.createFilterNodes(builder.topSections, builder.bottomSections))
                                .dropdown(builder.dropdown, builder.dropdownHandler)
                                .node(dropdown.getNode())
                                .exportButton(TableControls.createExportButton(group.getTable(), builder.refreshAction))
                                .search(TableControls.createSearchField(group))
                .build());
        this.root = root;
    }

    public static <T> AggregatedLinksBuilder<T> create(final TableGroup<T> group) {
        return new AggregatedLinksBuilder<>(group);
    }

    public Node getRoot() {
        return root;
    }

}
