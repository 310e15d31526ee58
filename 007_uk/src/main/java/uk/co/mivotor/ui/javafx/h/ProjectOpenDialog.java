/*
 * Shows a picker over the workspace's recent projects and returns the chosen project's name, or an
 * empty string when nothing is opened. The constructor loads each recent project with its on-disk
 * size into a backing list. That list feeds a filtered list driven by the search field, and then a
 * sorted list bound to the table's column sorting. open() guards the dialog with a lock file in
 * the projects directory, and showDialog() builds the window and reads the selected row when the
 * result is OK. Open, rename, delete and export act on the selection through buttons, a context
 * menu and keys, and hand the work to the project event manager, whose callbacks update the rows.
 */
package uk.co.mivotor.ui.javafx.h;

import static uk.co.mivotor.utils.W.e.GlyphSize.SMALL;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.collections.transformation.SortedList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.ui.javafx.u.ProjectEvents;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.utils.W.b.SearchBar;
import uk.co.mivotor.utils.W.e.FontAwesomeGlyphs;
import uk.co.mivotor.utils.utils.InstanceLock;
import uk.co.mivotor.utils.utils.SizeFormatter;
import uk.co.mivotor.utils.z.FileHelper;

public class ProjectOpenDialog {

	private static final uk.co.mivotor.utils.F.a.UserInteraction actionLog = new uk.co.mivotor.utils.F.a.UserInteraction("Project Open Dialog");
	private static final Logger     LOG      = LogManager.getLogger(ProjectOpenDialog.class);
	/**
	 * Static, so every instance checks the same lock object against its lock file.
	 */
	private static final InstanceLock fileLock = new InstanceLock("ProjectOpenDialog");
	private final          Stage              stage;
	private final          File               lockFile;
	private final          Path               projectsDir;
	private final          ObservableList<ImportRow> projects = FXCollections.observableArrayList();
	/**
	 * Starts with a predicate that accepts every row; the search field swaps the predicate, and
	 * sortedProjects wraps this list, so sorting applies only to rows that pass the filter.
	 */
	private final FilteredList<ImportRow> filteredProjects = new FilteredList<>(
		projects,
		uk.co.mivotor.utils.r.Predicates.alwaysTrue());
	/**
	 * Its comparator is bound to the table's in setupTable, so clicking a column header reorders
	 * this view and leaves the backing projects list in load order.
	 */
	private final SortedList<ImportRow>   sortedProjects   = new SortedList<>(filteredProjects);
	private final Button openButton;
	private final Button deleteButton;
	private final Button renameButton;
	private final ProjectEvents                 manager;
	private final uk.co.mivotor.analyser.workspace.AsyncAnalyserWorkspace          workspace;

	/**
	 * Assigned in addColumns and kept so setupTable can make it the default sort column.
	 */
	private TableColumn<ImportRow, Number> lastModifiedColumn;

	private final Label  projectCountLabel = new Label();
	private final Label  usedSpaceLabel    = new Label();
	private final Label  freeSpaceLabel    = new Label();
	private final TextField searchField;
	private       TableView<ImportRow> table;
	/**
	 * Not final: showDialog replaces the dialog built in the constructor, and the handlers that
	 * set a result read this field when they run, so they act on whichever dialog is current.
	 */
	private       Alert                  dialog;

	/**
	 * Order matters: the three buttons must exist before setupTable, whose context menu binds to
	 * them, and setupTable must create the table before setupKeyHandling adds its handler.
	 */
	public ProjectOpenDialog(ProjectContext context) {
		stage = context.getStage();
		projectsDir = context.productDirs().getProductDir();
		// The lock file sits inside the projects directory, so every dialog over that directory
		// checks the same path.
		lockFile = new File(FileHelper.joinPath(projectsDir.toString(), "project_open_ui_lock"));
		// A placeholder with no content; showDialog builds the dialog that is actually shown.
		dialog = (Alert) new uk.co.mivotor.utils.W.d.b.DialogBuilder(
			stage,
			Translations.translate("project.open"),
			null)
			.buttons(ButtonType.CLOSE).build()
			.getDialog();
		manager = context.stateMachine();
		workspace = context.workspace();
		projects.setAll(loadProjects());
		LOG.info("Projects:");
		projects.forEach(p -> LOG.info(p.project().getProjectName()));
		openButton = createOpenButton();
		deleteButton = createDeleteButton();
		renameButton = createRenameButton();
		searchField = createSearchField();
		setupTable();
		setupKeyHandling();
		updateLabels();
	}

	/**
	 * Returns the chosen project's name, or an empty string when the lock is held, the lock file
	 * cannot be created, or the dialog closes without OK.
	 */
	public final String open() {
		String result = "";

		if (fileLock.isLocked(lockFile)) {
			uk.co.mivotor.utils.W.d.b.WarningDialogs.show(
				stage,
				Translations.translate("dialog.projects.unabletoopen.title"),
				Translations.translate("dialog.projects.unabletoopen.message")
			);
		} else {
			try {
				FileHelper.createFile(lockFile);
				fileLock.tryLock(lockFile);

				// The finally releases the lock even when showDialog throws, so a failed dialog
				// does not leave the lock held for later calls.
				try {
					result = showDialog();
				} finally {
					fileLock.unlock(lockFile);
				}
			} catch (IOException e) {
				// An IOException from creating the file or taking the lock ends here; the dialog
				// is not shown and the empty result is returned.
				LOG.warn("Failed to create lock file at {}: {}", lockFile, e, e);
			}
		}
		return result;
	}

	private List<ImportRow> loadProjects() {
		return workspace.getRecentProjects().stream()
			.map(this::toItem)
			.toList();
	}

	private ImportRow toItem(uk.co.mivotor.analyser.project.ProjectProperties project) {
		var size = sizeOf(project.getProjectName());
		return new ImportRow(project, size);
	}

	/**
	 * pathFor may return null for a project without a folder; the Optional chain then yields
	 * ProjectSize.UNKNOWN instead of failing.
	 */
	private ProjectSize sizeOf(String name) {
		return Optional.ofNullable(workspace.pathFor(name))
			.map(Path::of)
			.map(Path::toFile)
			.map(ProjectSize::of)
			.orElse(ProjectSize.UNKNOWN);
	}

	private String showDialog() {
		Pane pane = createContent();

		dialog = (Alert) new uk.co.mivotor.utils.W.d.b.DialogBuilder(
			stage,
			Translations.translate("project.open"),
			pane
		).size(800, 400).buttons(ButtonType.CLOSE).build().getDialog();

		table.requestFocus();
		// Deferred so the selection happens once the dialog is showing; index 0 is the first row
		// of the sorted view, which by default is the most recently modified project.
		Platform.runLater(() -> table.getSelectionModel().select(0));

		var result = "";
		var selection = dialog.showAndWait();
		// Closing with the Close button or the window gives no OK, so the result stays empty; with
		// OK, the first selected row supplies the name.
		if (selection.isPresent()) {
			if (selection.get() == ButtonType.OK) {
				uk.co.mivotor.analyser.project.ProjectProperties selected = table.getSelectionModel().getSelectedItems().getFirst().project();
				result = selected.getProjectName();
				LOG.info("User selected project " + result);
			}
		}
		return result;
	}

	private Pane createContent() {
		HBox searchBox = new HBox(5);
		searchBox.setPadding(new Insets(0, 0, 7, 0));
		searchBox.setAlignment(Pos.CENTER_LEFT);
		searchBox.getChildren().addAll(searchField);

		VBox content;
		(content = new VBox()).getStylesheets().add(ProjectOpenDialog.class.getResource("/css/open_project.css").toExternalForm());
		content.setPrefSize(780, 400);
		Pane        tablePane  = createTablePane();
		content.getChildren().addAll(searchBox, tablePane);
		VBox.setVgrow(tablePane, Priority.ALWAYS);
		// The find shortcut pressed anywhere in the content moves focus to the search field;
		// consuming the event keeps it from reaching other handlers.
		content.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
			if (uk.co.mivotor.utils.W.KeyboardShortcuts.find().match(event)) {
				Platform.runLater(searchField::requestFocus);
				event.consume();
			}
		});
		return content;
	}

	private Pane createTablePane() {
		Pane bottomBar = createBottomBar();

		BorderPane border;
		(border = new BorderPane()).getStyleClass().add("crawl-open-table-pane");
		border.setCenter(table);
		border.setBottom(bottomBar);
		return border;
	}

	/**
	 * The buttons sit on the left, and the grow spacer pushes the count, used and free labels to
	 * the right edge, with separators between them.
	 */
	private Pane createBottomBar() {
		HBox hbox;
		(hbox = new uk.co.mivotor.utils.bg.controls.ButtonRowBuilder()
			.addLeft(deleteButton, renameButton, openButton)
			.setPadding(new Insets(5)).setEmbedded().build())
			.getChildren().addAll(
			uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS),
			projectCountLabel,
			uk.co.mivotor.utils.W.f.b.LayoutUtils.verticalSeparator(),
			usedSpaceLabel,
			uk.co.mivotor.utils.W.f.b.LayoutUtils.verticalSeparator(),
			freeSpaceLabel);
		return hbox;
	}

	private TextField createSearchField() {
		TextField textField;
		(textField = new SearchBar().getField()).setId("project_open_search_field");
		textField.setPrefWidth(250);
		textField.setPromptText(uk.co.mivotor.utils.x.Messages.getString("search.placeholder"));
		textField.setTooltip(uk.co.mivotor.utils.W.b.FormControls.defaultTooltip(Translations.translate("dialog.project.open.search.tooltip")));
		// Blank text, including text of only spaces, restores the accept-all predicate; otherwise
		// the text is lower-cased first, so typing "Shop" and "shop" builds the same predicate.
		textField.textProperty().addListener((observable, oldValue, newValue) -> {
			String filter = newValue;
			if (filter.isBlank()) {
				filteredProjects.setPredicate(uk.co.mivotor.utils.r.Predicates.alwaysTrue());
				updateProjectCount();
				return;
			}

			String filterText = filter.toLowerCase();
			filteredProjects.setPredicate(ImportRow.nameContains(filterText));
			updateProjectCount();
		});

		return textField;
	}

	private void updateLabels() {
		updateProjectCount();
		updateUsedSpace();
		updateFreeSpace();
	}

	private void updateProjectCount() {
		// The count is read now, after the new predicate has re-filtered the list, and only the
		// label update is deferred to the FX thread.
		var count = filteredProjects.size();
		Platform.runLater(() -> projectCountLabel.setText(String.format(
			"%s %d",
			Translations.translate("dialog.project.open.labels.projects"),
			count)));
	}

	private void updateUsedSpace() {
		// Shows the size of the whole projects directory, not only the listed projects.
		usedSpaceLabel.setText(String.format(
			"%s %s",
			Translations.translate("dialog.project.open.labels.used"),
			FileHelper.getFormattedSize(projectsDir.toFile())));
	}

	private void updateFreeSpace() {
		// Usable bytes on the volume that holds the projects directory, formatted for display
		// below.
		var value = projectsDir.toFile().getUsableSpace();
		freeSpaceLabel.setText(String.format(
			"%s %s",
			Translations.translate("dialog.project.open.labels.free"),
			SizeFormatter.format(value)));
	}

	private void setupTable() {
		table = new TableView<>();
		// Bound before setItems and before the sort order is set at the end of this method, so
		// that sort order reorders sortedProjects.
		sortedProjects.comparatorProperty().bind(table.comparatorProperty());
		// Multiple selection lets delete act on several rows, while open, rename and export
		// require exactly one.
		table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		table.setId("project_open_table_view");
		table.getStyleClass().add("striped-table");
		table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
		table.setPlaceholder(uk.co.mivotor.utils.W.f.b.Placeholders.placeholderBox(
			Translations.translate("table.placeholder.noprojects"),
			TextAlignment.CENTER, "placeholder_text"));
		addColumns(table);

		var contextMenu = createContextMenu();
		table.setContextMenu(contextMenu);

		table.setRowFactory(view -> {
			TableRow<ImportRow> row;
			(row = new TableRow<>()).addEventFilter(MouseEvent.MOUSE_PRESSED, event -> {
				// A double press anywhere on a non-empty row sets the OK result, which closes the
				// dialog as if Open were pressed.
				if (event.getClickCount() == 2 && !row.isEmpty())
					dialog.setResult(ButtonType.OK);
			});
			return row;
		});

		table.getItems().addListener((ListChangeListener<ImportRow>) change -> {
			if (table.getItems().isEmpty()) {
				openButton.setDisable(true);
				deleteButton.setDisable(true);
				renameButton.setDisable(true);
			}
		});
		table.getSelectionModel()
			.selectedItemProperty()
			.addListener((observable, oldValue, newValue) -> updateButtons());
		table.setItems(sortedProjects);
		table.requestFocus();
		// Clearing first and then adding lastModifiedColumn, whose sort type is DESCENDING, shows
		// the newest project first; addColumns must already have set the column.
		table.getSortOrder().clear();
		table.getSortOrder()
			.add(lastModifiedColumn);
	}

	/**
	 * The factory maps a row to the observable a cell shows; each call creates a fresh property,
	 * so cells read the row's current values when they are rendered.
	 */
	private static <T> TableColumn<ImportRow, T> createColumn(
		String heading,
		Function<ImportRow, ObservableValue<T>> cellDataFactory
	) {
		var column = new TableColumn<ImportRow, T>(heading);
		column.setCellValueFactory(features -> cellDataFactory.apply(features.getValue()));
		return column;
	}

	/**
	 * Reads the timestamp from the row's ProjectSize as a long, draws it with TimestampCell, and
	 * sorts descending once it is in the table's sort order.
	 */
	private static TableColumn<ImportRow, Number> createLastModifiedColumn() {
		var heading = Translations.translate("dialog.project.open.column.last_modified");
		TableColumn<ImportRow, Number> column;
		(column = new TableColumn<>(heading)).setCellValueFactory(features -> new SimpleLongProperty(features.getValue()
			.size()
			.lastModified()));
		column.setCellFactory(c -> new TimestampCell());
		column.setSortType(TableColumn.SortType.DESCENDING);
		return column;
	}

	private void addColumns(TableView<ImportRow> view) {

		var nameColumn = createColumn(
			Translations.translate("dialog.project.open.column.name"),
			item -> new SimpleStringProperty(item.project().getProjectName()));

		var linesColumn = createColumn(
			Translations.translate("dialog.project.open.column.lines"),
			item -> new SimpleLongProperty(item.project().getNumLines()));
		linesColumn.setCellFactory(c -> new NumberTableCell());

		var siteColumn = createColumn(
			Translations.translate("dialog.project.open.column.siteurl"),
			item -> new SimpleStringProperty(item.project().getSiteUrl()));

		lastModifiedColumn = createLastModifiedColumn();

		var sizeColumn = createColumn(
			Translations.translate("dialog.project.open.column.size"),
			item -> new SimpleStringProperty(item.size().displaySize()));

		nameColumn.setPrefWidth(200);
		linesColumn.setPrefWidth(150);
		siteColumn.setPrefWidth(300);
		lastModifiedColumn.setPrefWidth(200);
		sizeColumn.setPrefWidth(100);

		// The display order differs from the creation order: name, site, lines, last modified,
		// size.
		view.getColumns().addAll(List.of(nameColumn, siteColumn, linesColumn, lastModifiedColumn, sizeColumn));
	}

	/**
	 * For example, two selected rows enable only Delete, one row enables all three buttons, and no
	 * selection disables all three.
	 */
	private void updateButtons() {
		List<ImportRow> selection = table.getSelectionModel().getSelectedItems();
		boolean singleSelection = 1 == selection.size();
		openButton.setDisable(!singleSelection);
		renameButton.setDisable(!singleSelection);
		deleteButton.setDisable(selection.isEmpty());
	}

	private void deleteSelected() {
		// Copied because removing the deleted rows later changes the live selection list; this
		// copy is what the deletion callback removes.
		List<ImportRow> selection = new ArrayList<>(table.getSelectionModel().getSelectedItems());
		String msg;
		String prompt;
		// A single row gets the singular title and prompt; two or more rows get the plural ones.
		if (1 == selection.size()) {
			msg = Translations.translate("project.delete");
			prompt = Translations.translate("project.delete.confirm");
		} else {
			msg = Translations.translate("projects.delete");
			prompt = Translations.translate("projects.delete.confirm");
		}
		if (uk.co.mivotor.utils.W.d.b.ConfirmDialogs.confirm(uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(openButton), msg, prompt)) {
			List<String> names = selection.stream().map(ImportRow::project)
				.map(uk.co.mivotor.analyser.workspace.ProjectSettings::getProjectName).toList();
			LOG.info("deleting projects " + names);
			// The manager performs the deletion and reports through the callback whether it
			// succeeded.
			manager.deleteProject(names, b -> onDeleteConfirmed(b, selection));
		}
	}

	private ContextMenu createContextMenu() {
		// Each item mirrors its button: the disabled state and the action handler are bound, so
		// choosing the item runs the same code under the same selection rules.
		BiFunction<Button, Enum<?>, MenuItem> mapButtonToMenuItem = (button, icon) -> {
			String msg = button.getText();
			Enum<?> enum_ = icon;
			MenuItem menuItem;
			(menuItem = new MenuItem(msg, FontAwesomeGlyphs.glyph(icon, SMALL))).disableProperty().bind(button.disabledProperty());
			menuItem.onActionProperty().bind(button.onActionProperty());
			return menuItem;
		};

		MenuItem open = mapButtonToMenuItem.apply(openButton, FontAwesome.Glyph.FOLDER_OPEN);
		MenuItem rename = mapButtonToMenuItem.apply(renameButton, FontAwesome.Glyph.EDIT);
		MenuItem delete = mapButtonToMenuItem.apply(deleteButton, FontAwesome.Glyph.TRASH);
		MenuItem export;
		(export = new MenuItem(
			Translations.translate("button.export"),
			FontAwesomeGlyphs.glyph(FontAwesome.Glyph.UPLOAD, SMALL))).setOnAction(event -> exportSelected());
		// Export shares rename's enabled state, so it is available only while exactly one row is
		// selected.
		export.disableProperty().bind(renameButton.disabledProperty());

		// The ids are the lower-cased enum constant names.
		export.setId(ContextMenuAction.CONTEXT_MENU_EXPORT.name().toLowerCase());
		rename.setId(ContextMenuAction.CONTEXT_MENU_RENAME.name().toLowerCase());

		return new ContextMenu(open, new SeparatorMenuItem(), rename, export, delete);
	}

	private void onDeleteConfirmed(boolean isDeleted, List<ImportRow> deleted) {
		// On success the rows leave the backing list, which also updates the filtered and sorted
		// views; on failure the whole dialog closes and open() returns an empty name.
		if (isDeleted) {
			projects.removeIf(deleted::contains);
			table.getSelectionModel().clearSelection();
		} else {
			dialog.close();
		}
	}

	private Button createOpenButton() {
		uk.co.mivotor.utils.W.b.ButtonBuilder builder;
		(builder = new uk.co.mivotor.utils.W.b.ButtonBuilder()
			.text(Translations.translate("button.toolbar.open"))
			.graphic(FontAwesomeGlyphs.glyph(FontAwesome.Glyph.FOLDER_OPEN, SMALL))).disabled(true);
		Button button;
		(button = builder.onAction(event -> {
			actionLog.logAction("Open button");
			// Setting the result closes the dialog with OK, and showDialog then reads the selected
			// row.
			dialog.setResult(ButtonType.OK);
		}).build()).getStyleClass().add("sf-button-confirm");
		return button;
	}

	private Button createDeleteButton() {
		Button superButton;
		(superButton = uk.co.mivotor.utils.W.b.ButtonBuilder.delete(() -> {
			actionLog.logAction("Delete button");
			deleteSelected();
		})).setId("project_open_dialog_delete_button");
		// Stays disabled until updateButtons sees at least one selected row.
		superButton.setDisable(true);
		return superButton;
	}

	private Button createRenameButton() {
		return new uk.co.mivotor.utils.W.b.ButtonBuilder()
			.elementId("project_open_dialog_rename_button")
			.text(Translations.translate("button.rename"))
			.graphic(FontAwesomeGlyphs.glyph(FontAwesome.Glyph.EDIT, SMALL))
			.disabled(true)
			.onAction(event -> {
				actionLog.logAction("Rename button");
				renameSelected();
			}).build();
	}

	private void setupKeyHandling() {
		table.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
			ImportRow item = table.getSelectionModel().getSelectedItem();
			// With nothing selected, neither Enter nor Delete does anything.
			if (item == null) return;

			if (KeyCode.ENTER == event.getCode()) {
				openSelected();
				event.consume();
				return;
			}
			// Either the Delete key or the shortcut from KeyboardShortcuts.delete() starts a
			// deletion.
			if (KeyCode.DELETE == event.getCode() ||
				uk.co.mivotor.utils.W.KeyboardShortcuts.delete().match(event)) {
				actionLog.logAction("Delete key");
				deleteSelected();
				event.consume();
			}
		});
	}

	private void openSelected() {
		ObservableList<ImportRow> selection = table.getSelectionModel().getSelectedItems();
		int size = selection.size();
		// Enter with one selected row closes the dialog with OK; with several rows it only logs
		// the action and the dialog stays open.
		if (size == 1) {
			actionLog.logAction("Enter on selected item");
			dialog.setResult(ButtonType.OK);
		} else if (size > 1) {
			actionLog.logAction("Enter on multiple selected items");
		}
	}

	private void renameSelected() {
		ImportRow item = table.getSelectionModel().getSelectedItem();
		if (item == null) return;
		// The manager asks for the new name, using the table's window as the owner, and calls back
		// with it.
		manager.renameProject(
			item.project().getProjectName(),
			uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(table),
			s -> applyRename(item, s));
	}

	private void applyRename(ImportRow item, String name) {
		uk.co.mivotor.utils.utils.PropertiesSettings project = item.project();
		// Writes the new name into the row's project settings, so the name column shows it after
		// refresh; selecting the row again keeps it selected.
		project.setString("project.name", name);
		table.refresh();
		table.getSelectionModel().select(item);
	}

	private void exportSelected() {
		ImportRow item = table.getSelectionModel().getSelectedItem();
		if (item == null) return;
		// The save chooser opens in a later run of the FX thread rather than inside this action
		// handler.
		Platform.runLater(() -> {
			uk.co.mivotor.utils.W.d.d.FileDialog chooser;
			(chooser = uk.co.mivotor.utils.W.d.d.FileDialogFactory.create()).setTitle(Translations.translate("dialog.project.export.title"));
			// The default file name is the project name passed through the sanitizer.
			chooser.setInitialFileName(uk.co.mivotor.utils.files.FileUtils2.sanitizeFileName(item.project().getProjectName(), ""));
			chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(Translations.translate(
				"dialog.project.export.filetype"),
				"*.logfileanalyser"));
			Optional<File> result = chooser.showSaveDialog(uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(table));
			// Cancelling the chooser leaves the Optional empty, so nothing is exported.
			result.ifPresent(file -> manager.exportProject(
				item.project(),
				file,
				uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(table)));
		});
	}
}
