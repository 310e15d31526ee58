/*
 * Shows structured-data validation issues as a table of Requirement rows with type, severity and
 * detail columns, under a header row with PROPERTY_LABEL and a value flow. Callers fill it with
 * setItems and showDetails, reset it with clear, and can change the empty-table text with
 * showPlaceholder. getNode wraps the shared table and value flow in a new layout. Every column is
 * built by createColumn, which ties its cell factory to the same selection model that drives the
 * copy context menu.
 */
package seo.spider.ui.m.a;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.utils.bg.contextmenu.ListTableViewCopyHandler;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.V.j.id1042291041;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.bg.selection.TableViewSelectionModel;

final class StructuredDataPane {

    /**
     * Rows are Requirement objects, and the table lets the user select several single cells rather
     * than whole rows.
     */
    private final TableView<uk.co.mivotor.seospider.structured.data.issues.Requirement> table;
    /**
     * Holds the value shown beside the label; showDetails rewrites it and clear resets it.
     */
    private final TextFlow valueFlow = new TextFlow();

    private static final String PROPERTY_LABEL = uk.co.mivotor.seospider.i18n.Messages.translate("details.structureddata.property");

    StructuredDataPane() {
        this.table = new TableView<>();
        this.table.setStyle("-fx-background-insets: 0; -fx-padding: 0;");
        this.table.getSelectionModel().setCellSelectionEnabled(true);
        this.table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

        // One selection model is shared by the context menu and every column's cell factory, so
        // copying acts on the same cells the user selected.
        final TableViewSelectionModel<uk.co.mivotor.seospider.structured.data.issues.Requirement> context =
                new TableViewSelectionModel<>(table);
        // The builder gets a supplier that always returns "issues" and a copy handler bound to
        // this table, and id1986286646() is called to finish it.
        new ContextMenuBuilder<>(context, () -> "issues",
                new ListTableViewCopyHandler<uk.co.mivotor.seospider.structured.data.issues.Requirement>(table),
                new id247932021()).id1986286646();

        // The type column passes no extra cell callback, so its cells get only the factory's
        // default behaviour.
        final TableColumn<uk.co.mivotor.seospider.structured.data.issues.Requirement, String> typeColumn =
                createColumn(uk.co.mivotor.seospider.i18n.Messages.translate("details.structureddata.column.validationtype"),
                        150, null, uk.co.mivotor.seospider.structured.data.issues.Requirement::id406866189, context);
        final TableColumn<uk.co.mivotor.seospider.structured.data.issues.Requirement, uk.co.mivotor.seospider.structured.data.issues.Severity> severityColumn =
                createColumn(uk.co.mivotor.seospider.i18n.Messages.translate("details.structureddata.column.issueseverity"),
                        150, new id1986286646(), uk.co.mivotor.seospider.structured.data.issues.Requirement::id1702790497, context);
        // The wide details column installs a wrapping tooltip on each cell through
        // TooltipCallback, so long text can be read in full.
        final TableColumn<uk.co.mivotor.seospider.structured.data.issues.Requirement, String> detailsColumn =
                createColumn(uk.co.mivotor.seospider.i18n.Messages.translate("details.structureddata.column.details"),
                        700, new TooltipCallback<>(), uk.co.mivotor.seospider.structured.data.issues.Requirement::id1986286646, context);

        this.table.getColumns().addAll(Arrays.asList(typeColumn, severityColumn, detailsColumn));
    }

    /**
     * Each call builds a new BorderPane and HBox but reuses the same table and value flow; a
     * JavaFX node has only one parent, so a second call moves them out of the earlier layout.
     */
    final Node getNode() {
        HBox propertyHeader = new HBox(5.0);
        propertyHeader.setPadding(new Insets(3.0, 5.0, 3.0, 5.0));
        propertyHeader.getChildren().addAll(new Label(PROPERTY_LABEL + ":"), valueFlow);
        BorderPane root = new BorderPane(table);
        root.setTop(propertyHeader);
        return root;
    }

    /**
     * Replaces all rows and resets the placeholder to the no-issues message, so an empty list
     * never keeps text set earlier by showPlaceholder.
     */
    final void setItems(List<uk.co.mivotor.seospider.structured.data.issues.Requirement> issues) {
        table.getItems().setAll(issues);
        table.setPlaceholder(uk.co.mivotor.utils.bg.fx.controls.Placeholders.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("details.structureddata.placeholder.noissues"), TextAlignment.CENTER, "placeholder_text"));
    }

    /**
     * When the id1986286646.id142006137 check accepts the source (with true as second argument),
     * the value goes through RdfUtils.id234677204 and is written as a link, using that same string
     * as both target and text. Otherwise the raw value is written.
     */
    final void showDetails(uk.co.mivotor.seospider.structured.data.node.Node source) {
        if (uk.co.mivotor.seospider.structured.data.a.a.id1986286646.id142006137(source, true)) {
            String escaped = uk.co.mivotor.seospider.structured.data.rdf.RdfUtils.id234677204(source.id142006137());
            uk.co.mivotor.utils.bg.fx.controls.TextFlows.id1986286646(valueFlow, "<a href=\""+escaped+"\">"+escaped+ "</a>");
            return;
        }
        uk.co.mivotor.utils.bg.fx.controls.TextFlows.id1986286646(valueFlow, source.id142006137());
    }

    /**
     * The placeholder is visible only while the table has no rows, and the next setItems
     * overwrites it.
     */
    final void showPlaceholder(final String placeholderKey) {
        table.setPlaceholder(uk.co.mivotor.utils.bg.fx.controls.Placeholders.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate(placeholderKey), TextAlignment.CENTER, "placeholder_text"));
    }

    /**
     * The placeholder is left as last set, so the emptied table shows that text.
     */
    final void clear() {
        table.getItems().clear();
        uk.co.mivotor.utils.bg.fx.controls.TextFlows.newTextFlow(valueFlow);
    }

    /**
     * Builds a column with a fixed preferred width that cannot be sorted. f extracts the cell
     * value from each row and must return an E, because its result is cast to E without a check.
     */
    private static <E> TableColumn<uk.co.mivotor.seospider.structured.data.issues.Requirement, E> createColumn(
            final String headerText,
            final int width,
            final CellEventHandler<uk.co.mivotor.seospider.structured.data.issues.Requirement, E> cellFactoryCallback,
            final Function<uk.co.mivotor.seospider.structured.data.issues.Requirement, ?> f,
            final TableViewSelectionModel<uk.co.mivotor.seospider.structured.data.issues.Requirement> context) {

        final TableColumn<uk.co.mivotor.seospider.structured.data.issues.Requirement, E> column = new TableColumn<>(headerText);
        column.setPrefWidth(width);
        column.setSortable(false);
        final uk.co.mivotor.utils.V.j.id1702790497<uk.co.mivotor.seospider.structured.data.issues.Requirement, E> cellFactory =
                new uk.co.mivotor.utils.V.j.id1702790497<>(
                        Collections.singletonList(new id1042291041<uk.co.mivotor.seospider.structured.data.issues.Requirement, E>()),
                        context);
        // The callback is optional; a null leaves the factory with only its single id1042291041
        // entry.
        if (cellFactoryCallback != null) {
            cellFactory.id1986286646(cellFactoryCallback);
        }
        column.setCellFactory(cellFactory.id1986286646());
        // The holder does not observe the Requirement, so the cell shows whatever f returned when
        // the value was requested.
        column.setCellValueFactory(f1 -> new ReadOnlyObjectWrapper<E>((E) f.apply(f1.getValue())));
        return column;
    }

}
