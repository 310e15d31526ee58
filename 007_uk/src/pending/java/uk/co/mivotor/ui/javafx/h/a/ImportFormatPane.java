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

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.analyser.g.LogAnalysis;
import uk.co.mivotor.analyser.g.LogFormat;
import uk.co.mivotor.analyser.g.b.FilterCriterion;
import uk.co.mivotor.analyser.g.d.ColumnField;
import uk.co.mivotor.analyser.g.e.FilterState;
import uk.co.mivotor.analyser.g.f.ColumnFilter;
import uk.co.mivotor.analyser.g.f.FieldIndex;
import uk.co.mivotor.analyser.g.f.FilterListener;
import uk.co.mivotor.analyser.g.f.FilterRegistry;
import uk.co.mivotor.analyser.g.f.UrlFilter;
import uk.co.mivotor.analyser.g.f.ValueFilter;
import uk.co.mivotor.analyser.project.fileimporter.FileImporter;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.W.b.Builders;
import uk.co.mivotor.utils.W.e.IconSize;
import uk.co.mivotor.utils.W.e.Icons;
import uk.co.mivotor.utils.W.f.b.Layouts;
import uk.co.mivotor.utils.W.f.b.InfoBox;

public final class ImportFormatPane
{
	private final Node root;
	private final List<ToggleButton> toggles = new ArrayList<>();
	private final FilterController controller;
	private Consumer<FilterTarget> filterListener = b -> {};

	ImportFormatPane(
			final LogAnalysis settings,
			final FileImporter importer,
			final SimpleBooleanProperty resetEnabled,
			final boolean error)
	{
		final FilterRegistry registry = createRegistry(
				settings);
		controller = new FilterController(
				settings,
				registry,
				resetEnabled,
				toggles);
		root = createContent(importer, error);
		// Called again after the rows exist, because the controller's constructor ran when it had
		// none.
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

	final List<FilterCriterion> getCriteria()
	{
		return controller.criteria();
	}

	final Consumer<FilterState> getUpdater()
	{
		return controller::update;
	}

	final void setFilterListener(
			final Consumer<FilterTarget> filterListener)
	{
		this.filterListener = filterListener;
	}

	final void setListener(
			final BiConsumer<FilterTarget, List<FilterCriterion>> listener)
	{
		controller.setListener(
				listener);
	}

	private Node createContent(
			final FileImporter importer,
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
		column.getChildren().add(Layouts.spacer(Priority.ALWAYS));
		column.getChildren().add(
				createResetButton());
		border.setBottom(column);

		return border;
	}

	private Node createGrid(
			final FileImporter importer)
	{
		// Components
		final var grid = Builders.grid(
				new ColumnConstraints(),
				new ColumnConstraints(),
				new ColumnConstraints(),
				Builders.rowConstraints());
		grid.setHgap(
				5);
		grid.setVgap(
				6);

		// Assemble
		int y = 0;

		// Separators span five columns, wider than the three defined column constraints.
		grid.add(
				Layouts.separator(),
				0,
				y++,
				5,
				1);
		addHeaderRow(
				importer,
				grid,
				y++);
		grid.add(
				Layouts.separator(),
				0,
				y++,
				5,
				1);

		final var toggleGroup = new ToggleGroup();
		final var fields = ColumnField.all();
		// One row per field, starting at grid row 3, below the header and two separators.
		for (final ColumnField field : fields) {
			addFilterRow(
					grid,
					y++,
					field,
					toggleGroup);
		}

		return grid;
	}

	private void addHeaderRow(
			final FileImporter importer,
			final GridPane grid,
			final int row)
	{
		final FieldRow fieldRow = createFieldRow(
				importer);

		// Placed at grid row 1 whatever the row argument is; createGrid passes 1 for this call.
		grid.add(
				FieldRow.headerLabel(),
				0,
				1,
				1,
				1);
		grid.add(
				fieldRow.getValueNode(),
				2,
				1,
				1,
				1);
		grid.add(
				fieldRow.getDetailNode(),
				3,
				1,
				1,
				1);
	}

	private void addFilterRow(
			final GridPane grid,
			final int row,
			final ColumnField field,
			final ToggleGroup group)
	{
		final FilterRow filterRow = controller.createRow(
				field);
		final var button = createFilterButton(
				filterRow,
				group);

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
				filterRow.getValueNode(),
				2,
				row,
				1,
				1);
		grid.add(
				filterRow.getCountNode(),
				3,
				row,
				1,
				1);
	}

	private static Node createLabel(final ColumnField field)
	{
		final String text = field.label() +
				(field.isRequired()
						? " *"
						: "");
		return new Label(
				text);
	}

	private FieldRow createFieldRow(final FileImporter importer)
	{
		final var fieldRow = new FieldRow(
				importer);
		fieldRow.setUpdater(
				controller::update);
		return fieldRow;
	}

	private static Node createHeader(
			final FileImporter importer,
			final boolean error)
	{
		final LogFormat logFormat = importer.getInfo().getSource().getFormat();
		final String infoText = Translations.translate(
				error
						? "dialog.confirm_format.info_errored"
						: "dialog.confirm_format.info",
				logFormat.getName(),
				"https://www.vendor.example/log-file-analyser/" +
						"user-guide/general/#importing-log-files");
		return InfoBox.create(
				infoText);
	}

	private Node createFilterButton(
			final FilterRow row,
			final ToggleGroup toggleGroup)
	{
		final var button = new ToggleButton();
		button.setTooltip(
				Builders.tooltip(
						Translations.translate(
								"dialog.confirm_format.filter_button.tooltip")));
		button.setGraphic(
				Icons.icon(
						FontAwesome.Glyph.FILTER,
						IconSize.SMALL));

		// All filter buttons share one toggle group, so at most one is selected.
		button.setToggleGroup(
				toggleGroup);
		toggles.add(
				button);

		// Deselecting a button reports FilterTarget.NONE instead of the row's binding.
		button.setOnAction(
				e -> filterListener.accept(
						button.isSelected()
								? row.getStatus().getBinding()
								: FilterTarget.NONE));

		return button;
	}

	private Node createResetButton()
	{
		final var button = new Button(
				Translations.translate(
						"button.confirm_format.reset_to_default"));
		button.setTooltip(
				Builders.tooltip(
						Translations.translate(
								"button.confirm_format.reset_to_default.tooltip")));
		button.setOnAction(
				e -> controller.reset());
		return button;
	}

	private static FilterRegistry createRegistry(
			final LogAnalysis logAnalysis)
	{
		final var fields = logAnalysis.getFields();
		final var fieldIndex = new FieldIndex(
				fields);

		// Each filter is attached to the registry after it is built from the same field index.
		final List<FilterListener> listeners = List.of(
				new ValueFilter(fieldIndex),
				new ColumnFilter(fieldIndex),
				new UrlFilter(
						logAnalysis.getUrl(),
						logAnalysis.getSettings()));

		final FilterRegistry registry = FilterRegistry.of(
				fieldIndex.getAll());
		listeners.forEach(l -> l.attach(
				registry));

		return registry;
	}
}
