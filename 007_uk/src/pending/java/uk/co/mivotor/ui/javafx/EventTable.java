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

/**
 * Table of events with seven fixed columns; the first three show time values in the zone given.
 */
public final class EventTable extends TableColumnsData<ImportEvent>
{
	public EventTable(
			final id1138649077 view, 
			final ZoneId zone
			) {
		super(createColumns(view, zone));
		}

	private static List<TableColumnData<ImportEvent, ?>> 
		createColumns(
			final TableView<ImportEvent> view, 
			final ZoneId zoneId
			) {
		List<TableColumnData<ImportEvent, ?>> c;
		c = new ArrayList<TableColumnData<ImportEvent, ?>>();
		// Each column is built by a supplier, so a fresh TableColumn is created every time the
		// supplier is called.
		c.addAll(Arrays.asList(
			new TableColumnData<>(
				id1260881473.id,
				() -> {
					TableColumn<ImportEvent, Number> i = new TableColumn<>();
					// The value is wrapped in a SimpleLongProperty, so the column is typed Number
					// rather than Long.
					i.setCellValueFactory(f -> new SimpleLongProperty(f.getValue().getFirstEventTime()));
					configureTimeColumn(view, i, zoneId);
					return 
						i;
					}
				),
				new TableColumnData<>(
						id1260881473.id1088776601,
					() -> {
						TableColumn<ImportEvent, Number> i = new TableColumn<>();
						i.setCellValueFactory(f -> new SimpleLongProperty(f.getValue().getLastEventTime()));
						configureTimeColumn(view, i, zoneId);
						return 
							i;
						}
					),
				new TableColumnData<>(
					id1260881473.id1162298492_2,
					() -> {
						TableColumn<ImportEvent, Number> i = new TableColumn<>();
						i.setCellValueFactory(f -> new SimpleLongProperty(f.getValue().getTimestamp()));
						configureTimeColumn(view, i, zoneId);
						return 
							i;
						}
					),
				new TableColumnData<>(
					id1260881473.id222405990,
					() -> {
						TableColumn<ImportEvent, Number> i = new TableColumn<>();
						i.setCellValueFactory(f -> new SimpleLongProperty(f.getValue().getNumProcessedLines()));
						// Numeric column that gets its own decorator instead of the time-zone one.
						configureColumn(i, view, uk.co.mivotor.utils.W.h.id647078399::new);
						return 
							i;
						}
					),
				new TableColumnData<>(
					id1260881473.id795471378,
					() -> {
						TableColumn<ImportEvent, String> i = new TableColumn<>();
						i.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().getFileName()));
						// A null extra decorator means only the default decorator is applied.
						configureColumn(i, view, null);
						return 
							i;
						}
					),
				new TableColumnData<>(
					id1260881473.id950495942,
					() -> {
						TableColumn<ImportEvent, String> i = new TableColumn<>();
						i.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().isCompleted()));
						configureColumn(i, view, null);
						return 
							i;
						}
					),
				new TableColumnData<>(
					id1260881473.id1792046545,
					() -> {
						TableColumn<ImportEvent, String> i = new TableColumn<>();
						i.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().isLicenceLimitExceeded()));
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

	private static void 
	configureTimeColumn(
		TableView<ImportEvent> view,
		TableColumn<ImportEvent, Number> column, 
		ZoneId zoneId
		) {
	// Time columns add a decorator bound to zoneId to the default one.
	configureColumn(
		column, 
		view,
		 () -> new uk.co.mivotor.utils.W.h.id1459003492<>(zoneId)
		 );
	}

	private static <T> void 
	configureColumn(
		TableColumn<ImportEvent, T> column,
		TableView<ImportEvent> view, 
		Supplier<uk.co.mivotor.utils.W.c.id1162298492<ImportEvent, T>> extraDecorator
		) {
	// the default decorator is always applied, followed by the optional column-specific one
	Supplier<List<uk.co.mivotor.utils.W.c.id1162298492<ImportEvent, T>>> 
		decorators = 
		() -> {
			List<uk.co.mivotor.utils.W.c.id1162298492<ImportEvent, T>> list = new ArrayList<>();
			list.add( new uk.co.mivotor.utils.W.h.id453105914() );
			if (extraDecorator != null) {
				list.add(extraDecorator.get());
				}
			return 
				list;
			};
	column.setCellFactory(
		new uk.co.mivotor.utils.W.c.id1088776601<>(
			decorators,
			new uk.co.mivotor.utils.W.h.id491830274<>(view)
			)
		.id1162298492()
		);
	}
	}
