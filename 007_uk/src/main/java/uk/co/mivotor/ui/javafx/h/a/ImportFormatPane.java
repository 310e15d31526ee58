/*
 * Lays out the import format confirmation form: an info header, a grid holding a site URL row and
 * one filter row per visible log column, and a footer with a reset button. The FilterController
 * owns the rows and the reset-enabled flag. This class builds the nodes, wires each row's toggle
 * button to the filter listener, and exposes the controller's criteria, base URL and update hook.
 * The controller must exist before the content is built, because building the grid asks it to
 * create the rows and fills the toggles list the two share.
 */
package uk.co.mivotor.ui.javafx.h.a;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.analyser.g.LogFileParser;
import uk.co.mivotor.analyser.g.LogType;
import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.d.LogColumn;
import uk.co.mivotor.analyser.g.e.LineTokens;
import uk.co.mivotor.analyser.g.f.Row;
import uk.co.mivotor.analyser.project.fileimporter.ImporterContext;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.W.b.FormControls;
import uk.co.mivotor.utils.W.e.Glyphs;
import uk.co.mivotor.utils.W.e.Icon;
import uk.co.mivotor.utils.W.e.IconSize;
import uk.co.mivotor.utils.W.f.b.LayoutUtils;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.InfoBox;

public final class ImportFormatPane
{
	private final Node root;
	private final List<ToggleButton> toggles = new ArrayList<>();
	private final FilterController controller;
	/**
	 * Receives the mappings of the row whose filter button was pressed, and does nothing until
	 * setFilterListener is called.
	 */
	private Consumer<LogLineComponentTuple> filterListener = b -> {};

	ImportFormatPane(
			final LogFileParser settings,
			final ImporterContext importer,
			final SimpleBooleanProperty resetEnabled,
			final boolean error)
	{
		// The candidate registry is computed once and shared by every filter row through the
		// controller.
		final Row registry = createRegistry(
				settings);
		controller = new FilterController(
				settings,
				registry,
				resetEnabled,
				toggles);
		root = createContent(importer, error);
		// The reset state is recomputed after all rows exist, because the controller's constructor
		// computed it with no rows.
		controller.updateResetState();
	}

	final Node getNode()
	{
		return root;
	}

	final String getBaseUrl()
	{
		return controller.baseUrl();
	}

	final List<FieldType> getCriteria()
	{
		return controller.criteria();
	}

	final Consumer<LineTokens> getUpdater()
	{
		// The returned updater pushes new line tokens into every filter row while the change
		// listener is suspended.
		return controller::update;
	}

	final void setFilterListener(
			final Consumer<LogLineComponentTuple> filterListener)
	{
		this.filterListener = filterListener;
	}

	final void setListener(
			final BiConsumer<LogLineComponentTuple, List<FieldType>> listener)
	{
		controller.setListener(
				listener);
	}

	private Node createContent(
			final ImporterContext importer,
			final boolean error)
	{
		// Components
		final Node grid = createGrid(
				importer);
		BorderPane.setMargin(
				grid,
				new Insets(
						5,
						0,
						5,
						0));

		final var border = new BorderPane();
		border.setPadding(
				new Insets(
						5,
						5,
						5,
						5));

		// Header
		border.setTop(
				createHeader(
						importer,
						error));

		// Content
		border.setCenter(
				grid);

		// Footer
		final var column = new HBox();
		column.getChildren().add(
				new Label(
						Translations.translate(
								"dialog.confirm_format.required_fields")));
		column.getChildren().add(LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS));
		column.getChildren().add(
				createResetButton());
		border.setBottom(column);

		return border;
	}

	private Node createGrid(
			final ImporterContext importer)
	{
		// Components
		final var grid = FormControls.columnGrid(
				new ColumnConstraints(),
				new ColumnConstraints(),
				new ColumnConstraints());
		grid.setHgap(
				5);
		grid.setVgap(
				6);

		// Assemble
		int y = 0;

		// The index y advances once per added grid row: the separator is placed at 0, the site URL
		// row reserves 1, another separator goes at 2, and the filter rows start at 3.
		grid.add(
				LayoutUtils.horizontalSeparator(),
				0,
				y++,
				5,
				1);
		addHeaderRow(
				importer,
				grid,
				y++);
		grid.add(
				LayoutUtils.horizontalSeparator(),
				0,
				y++,
				5,
				1);

		final var toggleGroup = new ToggleGroup();
		// Each visible column gets one grid row, one controller row and one toggle in the shared
		// group, so at most one filter button is selected at a time.
		final var fields = LogColumn.visibleColumns();
		for (final LogColumn field : fields) {
			addFilterRow(
					grid,
					y++,
					field,
					toggleGroup);
		}

		return grid;
	}

	private void addHeaderRow(
			final ImporterContext importer,
			final GridPane grid,
			final int row)
	{
		// The site URL field reports each change to the controller, which stores the base URL,
		// filters the rows when a host and port can be found, and refreshes the reset state.
		final SiteUrlField fieldRow = createFieldRow(
				importer);

		grid.add(
				SiteUrlField.createLabel(),
				0,
				1,
				1,
				1);
		grid.add(
				fieldRow.getControl(),
				2,
				1,
				1,
				1);
		grid.add(
				fieldRow.getBox(),
				3,
				1,
				1,
				1);
	}

	private void addFilterRow(
			final GridPane grid,
			final int row,
			final LogColumn field,
			final ToggleGroup group)
	{
		// Creating the row through the controller registers it and gives it an initial selection
		// before its nodes are placed.
		final LogLineFilterRow filterRow = controller.createRow(
				field);
		final var button = createFilterButton(
				filterRow,
				group);

		// Grid columns hold, from left to right: the label, the filter toggle, the row's control
		// and the row's box.
		grid.add(
				createLabel(
						field),
				0,
				row,
				1,
				1);
		grid.add(
				button,
				1,
				row,
				1,
				1);
		grid.add(
				filterRow.node(),
				2,
				row,
				1,
				1);
		grid.add(
				filterRow.getBox(),
				3,
				row,
				1,
				1);
	}

	private static Node createLabel(final LogColumn field)
	{
		// Visible columns are marked as required with a trailing asterisk, which matches the
		// required-fields note in the footer.
		final String text = field.label() +
				(field.visible()
						? " *"
						: "");
		return new Label(
				text);
	}

	private SiteUrlField createFieldRow(final ImporterContext importer)
	{
		final var fieldRow = new SiteUrlField(
				importer);
		fieldRow.setOnChange(
				controller::setBaseUrl);
		return fieldRow;
	}

	private static Node createHeader(
			final ImporterContext importer,
			final boolean error)
	{
		final LogType logFormat = importer.getFileList().getCurrentFile().getLogType();
		// The header uses a different text when the import had errors, and the translation
		// receives the current file's log type label and a user guide address.
		final String infoText = Translations.translate(
				error
						? "dialog.confirm_format.info_errored"
						: "dialog.confirm_format.info",
				logFormat.getLabel(),
				"https://www.vendor.example/log-file-analyser/" +
						"user-guide/general/#importing-log-files");
		return InfoBox.infoBox(
				AlertType.INFO,
				infoText);
	}

	private Node createFilterButton(
			final LogLineFilterRow row,
			final ToggleGroup toggleGroup)
	{
		final var button = new ToggleButton();
		button.setTooltip(
				FormControls.defaultTooltip(
						Translations.translate(
								"dialog.confirm_format.filter_button.tooltip")));
		button.setGraphic(
				Glyphs.glyph(
						Icon.FILTER,
						IconSize.SMALL));

		button.setToggleGroup(
				toggleGroup);
		// Each button is also recorded in toggles, which the controller fires to unselect them
		// when a value is chosen in a row.
		toggles.add(
				button);

		// Deselecting a button reports LogLineComponentTuple.EMPTY instead of the row's mappings.
		button.setOnAction(
				e -> filterListener.accept(
						button.isSelected()
								? row.selected().getMappings()
								: LogLineComponentTuple.EMPTY));

		return button;
	}

	private Node createResetButton()
	{
		final var button = new Button(
				Translations.translate(
						"button.confirm_format.reset_to_default"));
		button.setTooltip(
				FormControls.defaultTooltip(
						Translations.translate(
								"button.confirm_format.reset_to_default.tooltip")));
		// Reset selects the first match again in every row and leaves the base URL unchanged.
		button.setOnAction(
				e -> controller.reset());
		return button;
	}

	private static Row createRegistry(
			final LogFileParser logAnalysis)
	{
		// The candidate field types of every column, found by the parser's rules over the file's
		// log lines.
		return logAnalysis.checkCandidates();
	}
}
