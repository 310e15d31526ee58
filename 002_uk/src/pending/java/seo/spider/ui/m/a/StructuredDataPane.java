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
import javafx.scene.control.TableColumn$CellDataFeatures;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.utils.V.j.b.id2070281971;
import uk.co.mivotor.utils.V.j.b.id990626564;
import uk.co.mivotor.utils.V.j.id1042291041;
import uk.co.mivotor.utils.V.j.id1432038781;
import uk.co.mivotor.utils.V.j.id284993349;

/**
 * Issues table for structured data, with a header line above it that shows the property value
 * currently being inspected.
 */
final class StructuredDataPane {

    private final TableView<uk.co.mivotor.seospider.structured.data.d.c.id185793919> table;
    private final TextFlow valueFlow = new TextFlow();

    private static final String PROPERTY_LABEL = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.structureddata.property");

    StructuredDataPane() {
        this.table = new TableView<>();
        this.table.setStyle("-fx-background-insets: 0; -fx-padding: 0;");
        // Cell selection plus MULTIPLE mode lets the user pick single cells across rows and
        // columns, not only whole rows.
        this.table.getSelectionModel().setCellSelectionEnabled(true);
        this.table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

        final id284993349<uk.co.mivotor.seospider.structured.data.d.c.id185793919> context =
                new id284993349<>(table);
        // The context is shared with every column's cell factory below, so it has to exist before
        // the columns are built.
        new id990626564<>(context, () -> "issues",
                new id2070281971<uk.co.mivotor.seospider.structured.data.d.c.id185793919>(table),
                new id247932021()).id1986286646();

        // A null callback leaves the type cells with only the default cell behaviour; severity and
        // details get extra per-cell handling.
        final TableColumn<uk.co.mivotor.seospider.structured.data.d.c.id185793919, String> typeColumn =
                createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.structureddata.column.validationtype"),
                        150, null, uk.co.mivotor.seospider.structured.data.d.c.id185793919::id406866189, context);
        final TableColumn<uk.co.mivotor.seospider.structured.data.d.c.id185793919, uk.co.mivotor.seospider.structured.data.d.c.id2070281971> severityColumn =
                createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.structureddata.column.issueseverity"),
                        150, new id1986286646(), uk.co.mivotor.seospider.structured.data.d.c.id185793919::id1702790497, context);
        final TableColumn<uk.co.mivotor.seospider.structured.data.d.c.id185793919, String> detailsColumn =
                createColumn(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.structureddata.column.details"),
                        700, new TooltipCallback<>(), uk.co.mivotor.seospider.structured.data.d.c.id185793919::id1986286646, context);

        this.table.getColumns().addAll(Arrays.asList(typeColumn, severityColumn, detailsColumn));
    }

    final Node getNode() {
        HBox propertyHeader = new HBox(5.0);
        propertyHeader.setPadding(new Insets(3.0, 5.0, 3.0, 5.0));
        propertyHeader.getChildren().addAll(new Label(PROPERTY_LABEL + ":"), valueFlow);
        BorderPane root = new BorderPane(table);
        root.setTop(propertyHeader);
        return root;
    }

    /**
     * Items are replaced, not appended. The no-issues placeholder is set afterwards, so an empty
     * list shows that text and not one left by showPlaceholder.
     */
    final void setItems(List<uk.co.mivotor.seospider.structured.data.d.c.id185793919> issues) {
        table.getItems().setAll(issues);
        table.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.structureddata.placeholder.noissues"), TextAlignment.CENTER, "placeholder_text"));
    }

    /**
     * When the check passes, the text is escaped once and used as both the link target and the
     * link label. Otherwise it is shown as it stands.
     */
    final void showDetails(uk.co.mivotor.seospider.structured.data.a.id142006137 source) {
        if (uk.co.mivotor.seospider.structured.data.a.a.id1986286646.id142006137(source, true)) {
            String escaped = uk.co.mivotor.seospider.structured.data.c.id1491090013.id234677204(source.id142006137());
            uk.co.mivotor.utils.V.g.b.id762949364.id1986286646(valueFlow, "<a href=\""+escaped+"\">"+escaped+ "</a>");
            return;
        }
        uk.co.mivotor.utils.V.g.b.id762949364.id1986286646(valueFlow, source.id142006137());
    }

    /**
     * The key is looked up as a localisation key, not shown as literal text.
     */
    final void showPlaceholder(final String placeholderKey) {
        table.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646(placeholderKey), TextAlignment.CENTER, "placeholder_text"));
    }

    /**
     * Clears the rows and the property value, but keeps whatever placeholder was last set.
     */
    final void clear() {
        table.getItems().clear();
        uk.co.mivotor.utils.V.g.b.id762949364.id1986286646(valueFlow);
    }

    /**
     * Builds a non-sortable column of the given preferred width. The cast in the value factory is
     * unchecked, so the accessor f must return E or the cell fails when it renders.
     */
    private static <E> TableColumn<uk.co.mivotor.seospider.structured.data.d.c.id185793919, E> createColumn(
            final String headerText,
            final int width,
            final id1432038781<uk.co.mivotor.seospider.structured.data.d.c.id185793919, E> cellFactoryCallback,
            final Function<uk.co.mivotor.seospider.structured.data.d.c.id185793919, ?> f,
            final id284993349<uk.co.mivotor.seospider.structured.data.d.c.id185793919> context) {

        final TableColumn<uk.co.mivotor.seospider.structured.data.d.c.id185793919, E> column = new TableColumn<>(headerText);
        column.setPrefWidth(width);
        column.setSortable(false);
        final uk.co.mivotor.utils.V.j.id1702790497<uk.co.mivotor.seospider.structured.data.d.c.id185793919, E> cellFactory =
                new uk.co.mivotor.utils.V.j.id1702790497<>(
                        Collections.singletonList(new id1042291041<uk.co.mivotor.seospider.structured.data.d.c.id185793919, E>()),
                        context);
        // An optional callback adds behaviour to each cell this factory makes; null skips it.
        if (cellFactoryCallback != null) {
            cellFactory.id1986286646(cellFactoryCallback);
        }
        column.setCellFactory(cellFactory.id1986286646());
        column.setCellValueFactory(f1 -> new ReadOnlyObjectWrapper<E>((E) f.apply(f1.getValue())));
        return column;
    }

}
