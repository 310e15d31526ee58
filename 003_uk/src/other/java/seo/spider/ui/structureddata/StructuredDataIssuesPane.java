/*
 * Builds the issues panel: a table of Requirement rows showing rule name, severity glyph and
 * title, under a header line that shows the selected node's qualified name. Callers fill it
 * through setIssues, setDetail, showPlaceholder and clearIssues. The table allows multiple cell
 * selection. A single list selection model is shared by the context menu keyed "issues" and by
 * every column's cell factory.
 */
package seo.spider.ui.structureddata;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javafx.beans.property.ReadOnlyObjectWrapper;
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

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.node.Node2;
import uk.co.mivotor.seospider.structured.data.nodes.schema.SchemaTypes;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;
import uk.co.mivotor.seospider.structured.data.issues.Requirement;
import uk.co.mivotor.seospider.structured.data.issues.Severity;
import uk.co.mivotor.utils.ui.layout.text.PlaceholderFactory;
import uk.co.mivotor.utils.ui.layout.text.TextFlowFactory;
import uk.co.mivotor.utils.V.table.CellEventDelegate;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.ListTableSelectionModel;
import uk.co.mivotor.utils.ui.table.ComposableTableCellFactory;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.ui.contextmenu.TableInteraction;

final class StructuredDataIssuesPane {
    /**
     * Translated once, when the class is loaded.
     */
    private static final String propertyLabel = Messages.translate("details.structureddata.property");
    /**
     * The same TextFlow is placed in the header by getNode and rewritten by setDetail and
     * clearIssues.
     */
    private final TextFlow detailsText = new TextFlow();
    private final TableView<Requirement> issuesTable;

    StructuredDataIssuesPane() {
        TableView requirementsTable = new TableView();
        requirementsTable.setStyle("-fx-background-insets: 0; -fx-padding: 0;");
        requirementsTable.getSelectionModel().setCellSelectionEnabled(true);
        requirementsTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        // This model wraps the table for the context menu and is passed to each column's cell
        // factory, so both work on the same selection.
        ListTableSelectionModel selection = new ListTableSelectionModel(requirementsTable);
        (new ContextMenuBuilder(selection, () -> {
            return "issues";
        }, new TableInteraction(requirementsTable), new ContextMenuFactory())).install();
        // The columns have preferred widths of 150, 150 and 700. The rule-name column gets no
        // extra behaviour. Severity cells draw glyphs through IssueGlyphCell, and title cells get
        // tooltips through TextCellUpdater.
        requirementsTable.getColumns().addAll(Arrays.asList(new TableColumn[]{createColumn(Messages.translate("details.structureddata.column.validationtype"), 150, (CellEventHandler)null, (Function<Requirement, String>)Requirement::getRuleName, selection), createColumn(Messages.translate("details.structureddata.column.issueseverity"), 150, new IssueGlyphCell(), (Function<Requirement, Severity>)Requirement::getSeverity, selection), createColumn(Messages.translate("details.structureddata.column.details"), 700, new TextCellUpdater(), (Function<Requirement, String>)Requirement::getTitle, selection)}));
        this.issuesTable = requirementsTable;
    }

    final Node getNode() {
        HBox linkDetails = new HBox(5.0);
        linkDetails.setPadding(new Insets(3.0, 5.0, 3.0, 5.0));
        linkDetails.getChildren().addAll(new Node[]{new Label(propertyLabel + ":"), this.detailsText});
        BorderPane issues = new BorderPane(this.issuesTable);
        issues.setTop(linkDetails);
        return issues;
    }

    final void setIssues(List<Requirement> issues) {
        this.issuesTable.getItems().setAll(issues);
        // The "no issues" placeholder is set after the items and replaces any placeholder set
        // earlier through showPlaceholder. It is visible only while the list is empty.
        this.issuesTable.setPlaceholder(PlaceholderFactory.create(
                Messages.translate("details.structureddata.placeholder.noissues"), TextAlignment.CENTER, "placeholder_text"));
    }

    final void setDetail(Node2 node) {
        String text;
        // When resolveNode accepts the node, the header shows the name after stripIoSuffix as a
        // link whose target is that same text.
        if (SchemaTypes.resolveNode(node, true)) {
            text = RdfUtils.stripIoSuffix(node.getQualifiedName());
            TextFlowFactory.setContent(this.detailsText, "<a href=\"" + text + "\">" + text + "</a>");
        } else {
            // Otherwise the qualified name is shown unchanged, as plain content.
            TextFlowFactory.setContent(this.detailsText, node.getQualifiedName());
        }

    }

    final void showPlaceholder(String messageKey) {
        this.issuesTable.setPlaceholder(PlaceholderFactory.create(Messages.translate(messageKey), TextAlignment.CENTER, "placeholder_text"));
    }

    final void clearIssues() {
        // The rows and header text are cleared, but the current placeholder stays.
        this.issuesTable.getItems().clear();
        TextFlowFactory.clear(this.detailsText);
    }

    /**
     * Each cell value is the function applied to the row's Requirement, wrapped read-only. Sorting
     * is turned off. Every cell factory starts with a CellEventDelegate and adds the given
     * behaviour only when it is not null.
     */
    private static TableColumn createColumn(String text, int width, CellEventHandler delegate, Function function, ListTableSelectionModel selectionModel) {
        TableColumn column = new TableColumn(text);
        column.setPrefWidth((double)width);
        column.setSortable(false);
        column.setCellValueFactory((features) -> {
            return new ReadOnlyObjectWrapper(function.apply(((CellDataFeatures)features).getValue()));
        });
        ComposableTableCellFactory cellFactory = new ComposableTableCellFactory(Collections.singletonList(new CellEventDelegate()), selectionModel);
        if (delegate != null) {
            cellFactory.addBehaviour(delegate);
        }

        column.setCellFactory(cellFactory.createCellFactory());
        return column;
    }
}
