/*
 * Builds and shows a debug dialog. It holds a bordered HTML view of the log folder information
 * taken from AppInfo. Below that is a footer with either a debug checkbox or an options button,
 * plus a privacy message. The constructor fills the shared content box once, and show() displays
 * it, exporting the debug logs only when the save button is chosen. The options button opens a
 * second dialog that lists one LogEntry per LevelGroup. Its reset and set-all buttons act on that
 * same list of entries.
 */
package uk.co.mivotor.utils.W.d.f;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.tools.Borders;

import uk.co.mivotor.utils.F.LoggerLevels;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.W.b.ButtonBuilder;
import uk.co.mivotor.utils.W.f.b.TextFlows;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.DebugLogExporter;
import uk.co.mivotor.utils.x.Messages;

public class DebugDialog {
	private static final Logger logger = LogManager.getLogger(DebugDialog.class);

	private final String appName;
	private final String logFileName;
	private final Window owner;
	private final AppInfo logSource;
	private final VBox content;
	/**
	 * Compared by identity in show(), so the same instance has to be both passed to buttons() and
	 * used in the filter.
	 */
	private final ButtonType saveLogsButton;

	public DebugDialog(final Window owner, final AppInfo logSource, final String appName,
			final List<uk.co.mivotor.utils.F.LevelGroup> sources,
			final String appNameWithVersion, final String logFileName) {
		// Filled once by addContent, reused by every show() call, and used by showOptions to find
		// the owner window.
		content = new VBox(10);
		saveLogsButton = new ButtonType(Messages.getString("debug.button.savelogs"));

		this.owner = owner;
		this.logSource = logSource;
		this.appName = appName;
		this.logFileName = logFileName;
		// Must run after the field assignments, because addContent reads logSource and
		// logFileName.
		addContent(sources, appNameWithVersion);
	}

	/**
	 * Shows the debug dialog.
	 */
	public final void show() {
		final Optional<ButtonType> saveLogs;
		saveLogs = new uk.co.mivotor.utils.W.d.b.DialogBuilder(
				owner, Messages.getString("debug.debuginformation"),
				content).buttons(saveLogsButton, ButtonType.CLOSE).size(380, 210).showAndWait()
						.filter(v -> v == saveLogsButton);
		// The filter leaves the Optional empty for CLOSE or for a dismissed dialog, so only the
		// save button leads to an export.
		if (saveLogs.isPresent()) {
			logger.info("Save Logs clicked on debug dialog");
			(new DebugLogExporter(owner, logSource, appName)).saveDebugLogs();
		}
	}

	private void addContent(final List<uk.co.mivotor.utils.F.LevelGroup> sources,
			final String appNameWithVersion) {
		final Node logView;
		final Node logViewBorder;
		// The HTML node is 500 by 350, built from folder info, logSource.toHtml(2) and the log
		// file name, and wrapped in a light grey line border with zero inner and outer padding.
		content.getChildren().add(logViewBorder = Borders.wrap(logView = uk.co.mivotor.utils.W.d.m.HtmlNodes.create(
				logSource.getLogFolderInfo(), logSource.toHtml(2),
				logFileName, 500.0, 350.0)).lineBorder().color(Color.LIGHTGREY)
						.innerPadding(0).outerPadding(0).build().build());
		// Gives the log view any spare vertical space, so the footer keeps its own height when the
		// dialog is resized.
		VBox.setVgrow(logViewBorder, Priority.ALWAYS);

		final BorderPane footer;
		(footer = new BorderPane()).setLeft(
				sources.isEmpty() ? createEnableDebugCheckBox() : createOptionsButton(sources));
		final TextFlow privacyMessage;
		TextFlows.setHtml(privacyMessage = new TextFlow(),
				Messages.getString("privacy.message", appNameWithVersion));
		footer.setRight(privacyMessage);

		content.getChildren().add(footer);
	}

	private static Node createEnableDebugCheckBox() {
		final CheckBox cb;
		(cb = new CheckBox(Messages.getString("debug.button.enable")))
				.setSelected(LogManager.getRootLogger().getLevel() == Level.DEBUG);
		cb.setPadding(new Insets(0, 0, 10, 0));
		// Ticking passes Level.DEBUG to LoggerLevels.setLevel and unticking passes Level.INFO; no
		// other level can be chosen here.
		cb.setOnAction(event -> LoggerLevels.setLevel(
				"", cb.isSelected() ? Level.DEBUG : Level.INFO));
		return cb;
	}

	private Node createOptionsButton(final List<uk.co.mivotor.utils.F.LevelGroup> sources) {
		return new ButtonBuilder()
				.text(Messages.getString("debug.options"))
				.graphic(FontAwesome.Glyph.COG)
				.onAction((uk.co.mivotor.utils.r.VoidCall) () -> showOptions(sources))
				.build();
	}

	/**
	 * Each click builds fresh LogEntry objects from the sources, so the pickers show the levels as
	 * they are when the dialog opens.
	 */
	private void showOptions(final List<uk.co.mivotor.utils.F.LevelGroup> sources) {
		final VBox optionsContent;
		(optionsContent = new VBox(10)).setPrefSize(500, 600);

		final Button resetButton;
		final Button debugButton;
		final HBox buttonBar;
		optionsContent.getChildren().add(buttonBar = new ButtonRowBuilder()
				.addRight(
						resetButton = new ButtonBuilder().text(
								Messages.getString("debug.restore_to_defaults"))
										.graphic(FontAwesome.Glyph.UNDO)
										.build(),
						debugButton = new ButtonBuilder().text(
								Messages.getString("debug.set_all_to_debug"))
										.graphic(FontAwesome.Glyph.BUG)
										.build())
				.setPadding(new Insets(0, 0, 10, 0)).build());

		final ListView<LogEntry> entryList;
		final List<LogEntry> entries;
		optionsContent.getChildren().add(entryList = createEntryList());
		VBox.setVgrow(entryList, Priority.ALWAYS);

		// The same entries list is captured by both button handlers below, so they act on exactly
		// the rows shown.
		entryList
				.getItems()
				.setAll(
						entries = sources.stream().map(LogEntry::new)
								.collect(Collectors.toList()));

		debugButton.setOnAction(event -> setAllToDebug(entries));
		resetButton.setOnAction(event -> restoreDefaults(entries));

		new uk.co.mivotor.utils.dialog.DialogBuilder<>(
				uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(content),
				Messages.getString("debug.title"), optionsContent).setMinSize(320, 220)
						.show();

	}

	private ListView<LogEntry> createEntryList() {
		final ListView<LogEntry> levelListView;
		(levelListView = new ListView<>())
				.setId("debug_dialog_debug_options_list_view");
		// Any selection is cleared, so rows never stay highlighted. The clear is deferred with
		// runLater so it happens after the current selection change rather than inside this
		// listener.
		levelListView
				.getSelectionModel()
				.selectedIndexProperty()
				.addListener(
						(o, oldVal, newVal) -> Platform.runLater(() -> levelListView
								.getSelectionModel().clearSelection()));
		// Every cell draws its entry's prebuilt view node.
		levelListView.setCellFactory(list -> new LogLevelCell(this));
		return levelListView;
	}

	private static void setAllToDebug(final List<LogEntry> entries) {
		// Sets the logging level first, then moves every picker to DEBUG so the rows match.
		LoggerLevels.setLevel("", Level.DEBUG);
		entries.stream().map(entry -> entry.level)
				.forEach(level -> level.selectItem(Level.DEBUG));
	}

	/**
	 * Sets the root logger back to INFO, then sets each picker from the object it returns via
	 * getContext().
	 */
	private static void restoreDefaults(final List<LogEntry> entries) {
		LoggerLevels.setLevel("", Level.INFO);
		// The context is the LevelGroup that the LogEntry constructor stored with setContext,
		// which is what makes this cast hold.
		entries
				.forEach(entry -> entry.level.selectItem(
						((uk.co.mivotor.utils.F.LevelGroup) entry.level.getContext()).getDefaultLevel()));
	}
}
