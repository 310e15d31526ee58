/*
 * Shows a slice of a log file as a table with two columns, line numbers and text, plus a copy
 * context menu and mouse selection. The load method reads the requested lines on the calling
 * thread, replaces the table items, and sizes the fixed number column to fit the widest number. It
 * then selects and scrolls to the chosen line on a later FX pulse. A read failure is logged and
 * leaves the previous content in place.
 */
package uk.co.mivotor.ui.javafx.h.a;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.beans.Observable;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.Font;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.tableview2.TableView2;

import uk.co.mivotor.analyser.g.FileReaders;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.W.h.a.ContextMenuBuilder;
import uk.co.mivotor.utils.W.h.a.TableViewCopyHandler;
import uk.co.mivotor.utils.W.h.a.CopyContextMenuFactory;
import uk.co.mivotor.utils.W.h.TableViewSelection;
import uk.co.mivotor.utils.W.h.TextMeasure;
import uk.co.mivotor.utils.W.h.EllipsisCell;
import uk.co.mivotor.utils.W.h.MouseSelectionCell;
import uk.co.mivotor.utils.W.c.CellFactory;

/**
 * View of a raw log segment.
 *
 */
class RawLogView
{
	private static final Logger LOG = LogManager.getLogger(
			RawLogView.class);

	private final Node root;
	/**
	 * Initialized before the constructor body runs, so buildPane can place it, and the items
	 * listener inside createTable reads this field.
	 */
	private final TableView2<LogLine> table = createTable();

	/**
	 * Creates a new view instance.
	 */
	RawLogView()
	{
		root = buildPane();
	}

	/**
	 * Returns the JavaFX root node.
	 *
	 * @return the root node
	 */
	final Node getNode()
	{
		return root;
	}

	/**
	 * Loads and displays a log segment.
	 *
	 * @param file         the file
	 * @param firstLine    the first line
	 * @param length       the number of lines
	 * @param selectedLine the selected line or -1
	 */
	final void load(
			final File file,
			final long firstLine,
			final long length,
			final long selectedLine)
	{
		loadLog(table, file, firstLine, length, selectedLine);
	}

	private Node buildPane()
	{
		final var pane = new BorderPane();
		pane.setTop(
				new ToolBar(
						new Label(
								Translations.translate(
										"raw_log_view.title"))));
		pane.setCenter(table);
		return pane;
	}

	private TableView2<LogLine> createTable()
	{
		final var table = new TableView2<LogLine>();
		table.getStyleClass().addAll("hide-header", "striped-table");

		final var model = new TableViewSelection<>(
				table);
		new ContextMenuBuilder<>(
				model, () -> "lfa-raw-log",
				new TableViewCopyHandler<>(table),
				new CopyContextMenuFactory<>())
				.refresh();

		final var numberColumn = new TableColumn<LogLine, Number>(
				"");
		numberColumn.setStyle(
				"-fx-alignment: CENTER-RIGHT");
		numberColumn.setCellValueFactory(
				p -> new SimpleLongProperty(
						p.getValue().lineNumber()));
		numberColumn.setCellFactory(
				new CellFactory<>(
						() -> List.of(
								new MouseSelectionCell<LogLine, Number>()),
						model).create());

		final var textColumn = new TableColumn<LogLine, String>(
				"");
		textColumn.setCellValueFactory(
				p -> new SimpleStringProperty(
						p.getValue().text()));
		textColumn.setCellFactory(
				new CellFactory<>(
						() -> List.of(
								new MouseSelectionCell<LogLine, String>(),
								new EllipsisCell<LogLine, String>()),
						model).create());
		// A large maximum lets the text column grow wide enough for long log lines.
		textColumn.setMaxWidth(
				32767.0);

		table.getColumns().add(
				numberColumn);
		// The number column is fixed so it stays visible while the text scrolls sideways.
		table.getFixedColumns().add(
				numberColumn);
		table.getColumns().add(
				textColumn);
		// Any change to the items resizes the number column to fit the widest line number.
		table.getItems().addListener(
				(final Observable observable) -> {
					final int width = maxWidth(
							this.table,
							line -> Long.toString(line.lineNumber()));
					numberColumn.setPrefWidth(
							width);
				});

		return table;
	}

	private static <T> int maxWidth(
			final TableView<T> table,
			final Function<T, String> text)
	{
		final double fontSize = Font.getDefault().getSize();
		// Measures each item's text at the default font size and takes the widest. An empty table
		// falls back to 20, and 10 is added as padding, so numbers measuring 21 pixels give a
		// width of 31.
		final int maxWidth = table.getItems().stream().map(
				line -> TextMeasure.measureWidth(
						text.apply(line),
						(int)fontSize)).max(Integer::compare).orElse(20);
		return maxWidth + 10;
	}

	private void loadLog(
			final TableView<LogLine> table,
			final File file,
			final long firstLine,
			final long length,
			final long selectedLine)
	{
		final List<LogLine> linesToShow;
		try {
			try (BufferedReader reader = FileReaders.open(
					file)) {
				// The counter starts one below firstLine and increments only for the lines that
				// are kept, so with firstLine 275 the lines are numbered 275, 276 and so on.
				final var lineNumber = new AtomicLong(
						firstLine - 1);
				try (Stream<String> lines = reader.lines()) {
					linesToShow = lines
							.skip(firstLine - 1)
							.limit(length)
							.map(l -> new LogLine(
									lineNumber.incrementAndGet(),
									l))
							.toList();
				}
			}

			// The selection is cleared before the items are replaced, so no old index is carried
			// over to the new slice.
			table.getSelectionModel().clearSelection();
			table.getItems().setAll(linesToShow);

			final var column = table.getColumns().getFirst();
			final int width = maxWidth(this.table, line -> Long.toString(line.lineNumber()));
			column.setPrefWidth(width);

			if (selectedLine != -1L) {
				final long index = selectedLine - firstLine;
				// Selecting and scrolling are deferred to a later pulse, after the table has taken
				// the new items.
				Platform.runLater(() -> {
					table.getSelectionModel().select((int)index);
					table.scrollTo((int)index);
				});
			}
		}
		catch (final IOException | UncheckedIOException ex) {
			// Failures while opening or reading the file end up here, including the unchecked form
			// thrown from inside the lines stream. The table keeps its previous items because
			// setAll is never reached.
			LOG.error(
					() -> "getLog failed. " + ex,
					ex);
		}
	}
}
