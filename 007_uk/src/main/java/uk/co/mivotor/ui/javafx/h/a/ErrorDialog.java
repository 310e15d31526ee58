/*
 * Builds and shows an error dialog for an imported file, with the error line numbers on the left,
 * the raw log around the selected error in the center and that error's message at the bottom. The
 * static show method builds the content once through the private constructor, wraps it in an
 * application dialog with a single close button, and displays it. Selecting a list entry drives a
 * shared RawLogView and status label, so both are created before the list that writes into them.
 */
package uk.co.mivotor.ui.javafx.h.a;

import java.io.File;
import java.util.List;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.analyser.project.fileimporter.ImportError;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.W.d.b.AlertDialog;
import uk.co.mivotor.utils.W.d.b.DialogBuilder;

/**
 * Dialog for displaying line errors.
 *
 */
public final class ErrorDialog
{
	/**
	 * The whole dialog body, built at construction and handed by show to the dialog builder.
	 */
	private final Node content;

	private ErrorDialog(
			final File file,
			final List<ImportError> errors)
	{
		content = buildContent(file, errors);
	}

	/**
	 * Shows the line error dialog.
	 *
	 * @param owner  the owning window
	 * @param file   the file
	 * @param errors the errors
	 */
	public static void show(
			final Window owner,
			final File file,
			final List<ImportError> errors)
	{
		final var dialog = new ErrorDialog(
				file,
				errors);

		final AlertDialog appDialog = new DialogBuilder(owner, 
				Translations.translate("dialog.line_errors.title"), dialog.content).
				buttons(ButtonType.CLOSE).
				size(1024, 402).
				build();

		// The same 1024 by 402 preferred size is applied directly to the Alert's dialog pane, in
		// addition to the builder's size call.
		final Alert alert = (Alert) appDialog.getDialog();
		alert.getDialogPane().setPrefSize(
				1024.0,
				402.0);
		appDialog.show();
	}

	private static Node buildContent(
			final File file,
			final List<ImportError> errors)
	{
		// Components
		final var pane = new BorderPane();
		final var statusLabel = new Label();
		statusLabel.setPadding(new Insets(4, 0, 4, 0));
		final var rawLog = new RawLogView();

		// The list is built after rawLog and statusLabel because its selection listener writes
		// into both, and buildList already selects the first error, which loads the log view.
		pane.setLeft(buildList(file, errors, rawLog, statusLabel));
		// The translation receives 50 as its argument.
		pane.setTop(new Label(Translations.translate("dialog.import.warning.truncated_errors", 50)));
		pane.setCenter(rawLog.getNode());
		pane.setBottom(statusLabel);

		return pane;
	}

	private static Node buildList(
			final File file,
			final List<ImportError> errors,
			final RawLogView rawLog,
			final Label status)
	{
		final var list = new ListView<ImportError>();
		list.setPrefWidth(
				50);
		list.setCellFactory(p -> new LineErrorCell());
		list.getSelectionModel().selectedItemProperty().addListener(
				(observable, oldValue, newValue) -> {
					final long lineNumber = newValue.lineNumber();
					rawLog.load(
							file,
							Math.max(1, lineNumber - 125),
							250,
							lineNumber);
					status.setText(newValue.message());
					list.requestFocus();
				});

		// Errors whose line number is -1 are left out, since there is no line to show in the raw
		// log.
		errors.stream()
				.filter(e -> e.lineNumber() != -1)
				.forEach(list.getItems()::add);
		list.getSelectionModel().selectFirst();

		// The focus request is deferred with runLater so it runs on a later FX pulse, once the
		// dialog is showing.
		Platform.runLater(list::requestFocus);

		// Assemble
		final var column = new ToolBar();
		column.getItems().add(new Label(Translations.translate("dialog.line_errors.line_number")));
		VBox.setVgrow(list, Priority.ALWAYS);
		return new VBox(column, list);
	}
}
