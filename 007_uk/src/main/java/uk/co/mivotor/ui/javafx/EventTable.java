/*
 * Defines the seven columns of the import history table. Each column pairs an
 * ImportHistoryColumnProperties key with a supplier that builds a TableColumn reading one
 * ImportEvent getter. The three time columns render with a DateTimeCell in the given zone and the
 * line-count column with NumberFormatCell. The text columns get no extra renderer. Every column's
 * cell factory also applies MouseSelectionCell and a TableViewSelection over the same table view.
 */
package uk.co.mivotor.ui.javafx;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import uk.co.mivotor.analyser.db.tables.ImportEvent;

public final class EventTable extends TableColumnsData<ImportEvent>
{
	public EventTable(
			final SortableTableView view, 
			final ZoneId zone
			) {
		// createColumns has to be static because it runs inside the super() call, before this
		// instance exists.
		super(createColumns(view, zone));
		}

	/**
	 * Each column is wrapped in a lambda that captures view and zoneId, so no TableColumn is
	 * created here, only when TableColumnData calls the supplier.
	 */
	private static List<TableColumnData<ImportEvent, ?>> 
		createColumns(
			final TableView<ImportEvent> view, 
			final ZoneId zoneId
			) {
		List<TableColumnData<ImportEvent, ?>> c;
		// Copying into an ArrayList gives a resizable list; the entries keep the order written
		// below.
		c = new ArrayList<TableColumnData<ImportEvent, ?>>();
		c.addAll(Arrays.asList(
			new TableColumnData<>(
				ImportHistoryColumnProperties.FIRST_EVENT_TIME,
				() -> {
					TableColumn<ImportEvent, Number> i = new TableColumn<>();
					// Times are read as longs and wrapped in SimpleLongProperty to match the
					// column's Number type.
					i.setCellValueFactory(f -> new SimpleLongProperty(f.getValue().getFirstEventTime()));
					configureTimeColumn(view, i, zoneId);
					return 
						i;
					}
				),
				new TableColumnData<>(
						ImportHistoryColumnProperties.LAST_EVENT_TIME,
					() -> {
						TableColumn<ImportEvent, Number> i = new TableColumn<>();
						i.setCellValueFactory(f -> new SimpleLongProperty(f.getValue().getLastEventTime()));
						configureTimeColumn(view, i, zoneId);
						return 
							i;
						}
					),
				new TableColumnData<>(
					ImportHistoryColumnProperties.TIMESTAMP,
					() -> {
						TableColumn<ImportEvent, Number> i = new TableColumn<>();
						i.setCellValueFactory(f -> new SimpleLongProperty(f.getValue().getTimestamp()));
						configureTimeColumn(view, i, zoneId);
						return 
							i;
						}
					),
				new TableColumnData<>(
					ImportHistoryColumnProperties.NUM_LINES,
					() -> {
						TableColumn<ImportEvent, Number> i = new TableColumn<>();
						i.setCellValueFactory(f -> new SimpleLongProperty(f.getValue().getNumProcessedLines()));
						// A constructor reference serves as the renderer supplier, so every call
						// yields a new NumberFormatCell.
						configureColumn(i, view, uk.co.mivotor.utils.W.h.NumberFormatCell::new);
						return 
							i;
						}
					),
				new TableColumnData<>(
					ImportHistoryColumnProperties.SITE_URL,
					() -> {
						TableColumn<ImportEvent, String> i = new TableColumn<>();
						i.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().getSiteUrl()));
						// Passing null leaves this text column with only the default
						// MouseSelectionCell renderer.
						configureColumn(i, view, null);
						return 
							i;
						}
					),
				new TableColumnData<>(
					ImportHistoryColumnProperties.LOG_TYPE,
					() -> {
						TableColumn<ImportEvent, String> i = new TableColumn<>();
						i.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().getLogType()));
						configureColumn(i, view, null);
						return 
							i;
						}
					),
				new TableColumnData<>(
					ImportHistoryColumnProperties.FILE_NAME,
					() -> {
						TableColumn<ImportEvent, String> i = new TableColumn<>();
						i.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().getFileName()));
						configureColumn(i, view, null);
						return 
							i;
						}
					)
				)
			);
		return 
			c;
		}

	/**
	 * Shared by the three time columns; the lambda builds a new DateTimeCell for the same zone on
	 * each call.
	 */
	private static void 
	configureTimeColumn(
		TableView<ImportEvent> view,
		TableColumn<ImportEvent, Number> column, 
		ZoneId zoneId
		) {
	configureColumn(
		column, 
		view,
		 () -> new uk.co.mivotor.utils.W.h.DateTimeCell<>(zoneId)
		 );
	}

	/**
	 * Generic in T so that Number and String columns go through one path; extraDecorator may be
	 * null.
	 */
	private static <T> void 
	configureColumn(
		TableColumn<ImportEvent, T> column,
		TableView<ImportEvent> view, 
		Supplier<uk.co.mivotor.utils.W.c.CellRenderer<ImportEvent, T>> extraDecorator
		) {
	// the default decorator is always applied, followed by the optional column-specific one
	Supplier<List<uk.co.mivotor.utils.W.c.CellRenderer<ImportEvent, T>>> 
		decorators = 
		() -> {
			// Each call of the supplier builds a new list with new renderer instances, so cells do
			// not share renderer objects.
			List<uk.co.mivotor.utils.W.c.CellRenderer<ImportEvent, T>> list = new ArrayList<>();
			list.add( new uk.co.mivotor.utils.W.h.MouseSelectionCell<>() );
			if (extraDecorator != null) {
				list.add(extraDecorator.get());
				}
			return 
				list;
			};
	// CellFactory combines the decorator supplier with a TableViewSelection over the view, and
	// create() produces the callback installed as this column's cell factory.
	column.setCellFactory(
		new uk.co.mivotor.utils.W.c.CellFactory<>(
			decorators,
			new uk.co.mivotor.utils.W.h.TableViewSelection<>(view)
			)
		.create()
		);
	}
	}
