/*
 * Shows the issues of one selected structured data node: a summary line with the node's property
 * name and a table listing its issues with type, severity and details columns. The constructor
 * builds the table once; getView wraps it with the summary, showItem fills both parts from a node,
 * and clear and setPlaceholder reset them. Every column shares one selection model, which also
 * backs the copy context menu, so selection, copying and the menu act on the same cells.
 */
package seo.spider.ui.structureddata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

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
import uk.co.mivotor.seospider.structured.data.nodes.StructuredNode;
import uk.co.mivotor.seospider.structured.data.nodes.schema.SchemaTypes;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;
import uk.co.mivotor.seospider.structured.data.issues.Requirement;
import uk.co.mivotor.seospider.structured.data.issues.TypeItem;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.ui.cells.CellFactoryBuilder;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.bg.selection.SelectionEventBinder;
import uk.co.mivotor.utils.bg.selection.TableViewSelectionModel;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.bg.contextmenu.ListTableViewCopyHandler;

final class StructuredDataDetailsView {

	private static final String propertyLabel;
	private final TextFlow summaryFlow;
	private final TableView<Requirement> issuesTable;

	static {
		propertyLabel = Messages.translate("details.structureddata.property");
	}

	StructuredDataDetailsView() {
		// init summary flow
		summaryFlow = new TextFlow();
		
		// init issues table
    	TableView<Requirement> table = new TableView<>();
    	table.setId("structured_data_details_issues_table");     	
    	table.setStyle("-fx-background-insets: 0; -fx-padding: 0;");
    	// Cell selection in multiple mode lets users pick single cells across rows for copying,
    	// rather than whole rows.
    	table.getSelectionModel().setCellSelectionEnabled(true);
		table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		TableViewSelectionModel selectionModel = new TableViewSelectionModel(table);
       	new ContextMenuBuilder(selectionModel, () -> {return "issues";}, new ListTableViewCopyHandler(table), new StructuredDataContextMenu()).install();
       	    	
		// Validation type has no extra cell behaviour, so its cells show only the mapped value;
		// the severity and details columns add their own cell factories on top of the selection
		// binding.
		TableColumn validationType = createColumn(Messages.translate("details.structureddata.column.validationtype"), 150, null, Requirement::getRuleName, selectionModel);
		TableColumn severity = createColumn(Messages.translate("details.structureddata.column.issueseverity"), 150, GlyphCellFactory::new, Requirement::getSeverity, selectionModel);
		TableColumn details = createColumn(Messages.translate("details.structureddata.column.details"), 700, TooltipCellFactory::new, Requirement::getTitle, selectionModel);
				
		table.getColumns().addAll(validationType, severity, details);

		issuesTable = table;
	}

	/**
	 * Each call makes a new summary box and pane around the same table and text flow; since a
	 * JavaFX node has a single parent, the latest pane takes them from any earlier one.
	 */
	final Node getView() {
		HBox summary = new HBox(5);
		summary.setPadding(new Insets(3, 5, 3, 5));
		summary.getChildren().addAll(new Label(propertyLabel + ":"), summaryFlow);

		BorderPane pane = new BorderPane(issuesTable);
		pane.setTop(summary);
		return pane;
	}	
	
	final void showItem(StructuredNode item) {
		// Class nodes show their name as a link whose target and text are both the stripped
		// qualified name; other nodes show the plain qualified name.
		if (SchemaTypes.isClassNode(item, true)) {

			String qname = RdfUtils.stripIoSuffix(item.getQualifiedName());
			TextFlows.setText(summaryFlow, "<a href=\"" + qname + "\">" + qname + "</a>");
		} else {

			String qname = item.getQualifiedName();
			TextFlows.setText(summaryFlow, qname);
		}

		// Issues of the node followed by those of its types, sorted by severity
		List<Requirement> sortedItems =
				new ArrayList<>(item.getItems());
		
		item.getTypes().forEach(type -> sortedItems.add(new TypeItem(type)));
		// The sort is stable, so within one severity the node's own issues keep their order ahead
		// of the entries made from its types.
		sortedItems.sort(Comparator.comparing(Requirement::getSeverity));
		issuesTable.getItems().setAll(sortedItems);

		// Set on every show, so a message from setPlaceholder is replaced by the no-issues text
		// once a node is shown.
		issuesTable.setPlaceholder(Placeholders.createTextBox(Messages.translate("details.structureddata.placeholder.noissues"), TextAlignment.CENTER, "placeholder_text"));
	}
	
	final void setPlaceholder(final String message) {
		issuesTable.setPlaceholder(Placeholders.createTextBox(Messages.translate(message), TextAlignment.CENTER, "placeholder_text"));
	}

	/**
	 * Only rows and the summary are cleared; the placeholder stays as it was.
	 */
	final void clear() {
		issuesTable.getItems().clear();
		
		TextFlows.clear(summaryFlow);
	}	
	
	private static TableColumn createColumn(String header, int preferredWidth, Supplier<CellBehavior> cellSupplier, Function<Requirement, ?> mapper, TableViewSelectionModel selectionModel) {
    	TableColumn column = new TableColumn(header);
    	column.setPrefWidth(preferredWidth);
    	column.setSortable(false);
    	//noinspection unchecked
    	column.setCellValueFactory(param -> new ReadOnlyObjectWrapper<>(mapper.apply(((CellDataFeatures<Requirement, ?>) param).getValue())));

    	// Each request gets a new list, so cells never share behaviour objects; the selection
    	// binder always comes first, and a null supplier leaves it as the only one.
    	Supplier<List> behaviour = () -> {
    		List behaviours = new ArrayList<>();
    		behaviours.add(new SelectionEventBinder());
    		if (cellSupplier != null) {
    			behaviours.add(cellSupplier.get());
    		}
    		return behaviours;
    	};
    	//noinspection unchecked
    	column.setCellFactory(new CellFactoryBuilder(behaviour, selectionModel).build());
    	return column;
    }
}
