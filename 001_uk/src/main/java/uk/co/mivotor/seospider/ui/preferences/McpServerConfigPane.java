/*
 * Builds the preferences panel for the MCP server: port and maximum response size spinners, an
 * auto-start checkbox, an McpServerDirectoryPane, a node scripting checkbox and a toolbar with a
 * start/stop button and the server URL. The constructor seeds the controls and the nodeEnabled and
 * autoStart fields from the session's McpServerConfig. Edits stay in those controls and fields
 * until validate copies them back into that config. A shared running property, flipped by the
 * start/stop button, disables the editing controls and shows the URL row while the server runs. A
 * separate window shows the tool documentation as HTML and can save it as Markdown.
 */
package uk.co.mivotor.seospider.ui.preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.McpServerConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.links.ConfigLinks;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.mcp.ToolDocRenderer;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.DatabaseDisabledCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.MemoryStorageCondition;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.AppIcons;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.bg.filedialog.FileChooserFactory;
import uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.ConfigPanel;

/**
 * Configuration panel for the MCP server settings.
 */
class McpServerConfigPane extends ConfigPanel {
	private static final Logger log = LogManager.getLogger(McpServerConfigPane.class);
	private static final AnalyticsTracker uiLog = new AnalyticsTracker("MCP Server Config UI");
	/**
	 * Static, so it is shared by every instance of this panel. It holds the open tools window, or
	 * null when none is open, so that a second click focuses the existing window instead of
	 * opening another.
	 */
	private static Stage viewToolsStage = null;

	private final McpServerController controller;
	private final VBox contentBox = new VBox(10);

	private final McpServerConfig config;

	private final McpServerDirectoryPane serverControl;
	private final Spinner<Integer> portSpinner;
	private final Spinner<Integer> maxResponseSizeSpinner;

	/**
	 * Starts from the config's enabled flag. createEditor binds the disabled state of the grid,
	 * the auto-start pane and the node pane to it, and binds the URL row's visibility to it.
	 */
	private final BooleanProperty running;

	/**
	 * These two flags mirror their checkboxes and are written to the config only in validate, so
	 * closing without validating leaves the config unchanged.
	 */
	private boolean nodeEnabled;
	private boolean autoStart;

	/**
	 * Reads the config once, from the session's exclude config. Later changes to the config do not
	 * reach the spinners or flags built here.
	 */
	McpServerConfigPane(McpServerController controller, CrawlSessionResults session, List<ConfigEntry> entries) {
		super(buildEntries(session, entries));

		this.controller = controller;

		config = session.getSpiderConfig().getExcludeConfig().getMcpServerConfig();

		this.running = new SimpleBooleanProperty(config.isEnabled());

		// Passes the same running property to the directory pane, so the pane sees the same
		// start/stop state as this panel.
		serverControl = new McpServerDirectoryPane(uiLog, config.getRoot(), session.getSettings(), running);

		// init port spinner
		final Spinner<Integer> spinner = new Spinner<Integer>(1, 65535, config.getPort());
		// Typed text is committed through the spinner's value factory. The port range is 1 to
		// 65535, and the size range runs from 1 to Integer.MAX_VALUE bytes.
		spinner.setEditable(true);
		spinner.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.system.mcp_server.port.tooltip")));
		this.portSpinner = spinner;

		// init max response size spinner
		final Spinner<Integer> maxResponseSizeSpinner = new Spinner<Integer>(1, Integer.MAX_VALUE, config.getMaxResponseSizeBytes());
		maxResponseSizeSpinner.setEditable(true);
		maxResponseSizeSpinner.setTooltip(
			ControlFactory.tooltip(Messages.translate("configuration.system.max_response_size_bytes.tooltip"))
		);
		this.maxResponseSizeSpinner = maxResponseSizeSpinner;

		nodeEnabled = config.isNodeScripting();
		autoStart = config.isAutoStart();
	}

	/**
	 * Static because it runs inside the super(...) call, before any instance field exists. It
	 * copies the caller's list so the two read-only condition entries are not added to it.
	 */
	private static List<ConfigEntry> buildEntries(CrawlSessionResults crawl, List<ConfigEntry> entries) {
		final SystemLevelConfig config = crawl.getSpiderConfig().getExcludeConfig();
		List<ConfigEntry> allEntries = new ArrayList<>(entries);
		allEntries.add(new DatabaseDisabledCondition(config));
		allEntries.add(new MemoryStorageCondition(config));
		return allEntries;
	}

	@Override
	public BooleanExpression validProperty() {
		return serverControl.validProperty();
	}

	@Override
	public IntegerExpression errorCountProperty() {
		// Maps validity to an error count of 0 or 1. An invalid directory pane gives 1, and the
		// binding recomputes whenever validProperty changes.
		return Bindings.createIntegerBinding(() -> {
			return validProperty().get() ? 0 : 1;
		}, validProperty());
	}

	@Override
	final public Node getIcon() {
		return IconFonts.iconOf(Icon.SERVER);
	}

	@Override
	final public Optional<String> getDescription2() {
		return Optional.of(ConfigLinks.mcpServer);
	}

	@Override
	public String getLocalizedName() {
		return Messages.translate("configuration.system.mcp_server.title");
	}

	@Override
	public String getDevName() {
		return Messages.translateRaw("configuration.system.mcp_server.title");
	}

	@Override
	final protected String getTitle() {
		return Messages.translate("configuration.system.mcp_server.intro");
	}

	@Override
	final protected Node createEditor() {
		// make sure we disable the controls when server is running
		final GridPane grid =
			ControlFactory.gridPane(
				ControlFactory.leftAlignedColumn(),
				ControlFactory.growingColumn(),
				ControlFactory.rightAlignedColumn()
			);


		// While the server runs, both spinners and both reset buttons are disabled together.
		grid.disableProperty().bind(running);

		int row = 0;

		grid.add(new Label(Messages.translate("configuration.system.mcp_server.port")), 0, row);
		grid.add(portSpinner, 1, row);
		grid.add(createResetButton(() -> {
			uiLog.track("Reset Port");
			// Only sets the spinner value. The config gets 11435 only once validate runs.
			portSpinner.getValueFactory().setValue(11435);
		}), 2, row);
		row++;

		grid.add(new Label(Messages.translate("configuration.system.max_response_size_bytes")), 0, row);
		grid.add(maxResponseSizeSpinner, 1, row);
		grid.add(createResetButton(() -> {
			uiLog.track("Reset Max Response Size");
			maxResponseSizeSpinner.getValueFactory().setValue(100_000);
		}), 2, row);
		row++;

		var children = contentBox.getChildren();

		final Button startStopButton =
			new ButtonBuilder()
				.eventHandler(this::toggleServer)
				.build();

		startStopButton.setPrefHeight(30);
		// A server cannot be started or stopped while the directory pane reports invalid.
		startStopButton.disableProperty().bind(serverControl.validProperty().not());
		startStopButton.getStyleClass().add("sf-button-confirm");

		// The listener keeps the label and icon in step with later changes. The call after it sets
		// the initial look from the controller's own running state.
		running.addListener((observable, oldValue, newValue) -> updateStartStopButton(startStopButton, newValue));
		updateStartStopButton(startStopButton, controller.runningProperty().get());

		final McpUrlRow controlUrlRow = new McpUrlRow(controller.getUrl());
		controlUrlRow.visibleProperty().bind(running);
		// The URL is read again on each switch to running, because the controller may report a
		// different URL after a restart.
		running.addListener((observable, oldValue, newValue) -> {
			if (newValue) {
				controlUrlRow.setUrl(controller.getUrl());
			}
		});
		var controlUrlNode = controlUrlRow.getRow();

		ToolBar toolBar = new ToolBar();
		toolBar.setPrefHeight(52);
		toolBar.getItems().addAll(startStopButton, Spacers.hgrowSpacer(Priority.ALWAYS), controlUrlNode);

		children.add(toolBar);

		final BorderPane autoStartNodePane = new BorderPane();
		autoStartNodePane.getStyleClass().add("radio-pane");
		// The callback only updates the autoStart field. The config is not touched until validate.
		var autoStartCheckbox = ControlFactory.checkBox(
			Messages.translate("configuration.system.mcp.auto_start.label"),
			autoStart,
			(selected) -> autoStart = selected
		);
		autoStartCheckbox.setTooltip(ControlFactory.tooltip(
			Messages.translate("configuration.system.mcp.auto_start.tooltip"))
		);
		BorderPane.setMargin(autoStartCheckbox, new Insets(10));
		autoStartNodePane.setLeft(autoStartCheckbox);
		autoStartNodePane.disableProperty().bind(running);
		children.add(autoStartNodePane);

		children.add(grid);
		final BorderPane pathPane = new BorderPane(serverControl.getContainer());
		pathPane.getStyleClass().add("radio-pane");
		BorderPane.setMargin(serverControl.getContainer(), new Insets(10));
		children.add(pathPane);

		final BorderPane nodePane = new BorderPane();
		nodePane.getStyleClass().add("radio-pane");
		final Node danger = InfoBox.infoBox(AlertType.WARNING, Messages.translate("configuration.system.mcp.enable_node.warning"));
		nodePane.setTop(new VBox(danger));
		var nodeCheckbox = ControlFactory.checkBox(
			Messages.translate("configuration.system.mcp.enable_node.label"),
			nodeEnabled,
			(selected) -> nodeEnabled = selected
		);
		nodeCheckbox.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.system.mcp.enable_node.tooltip")));
		BorderPane.setMargin(nodeCheckbox, new Insets(10));
		nodePane.setLeft(nodeCheckbox);

		// Node scripting cannot be toggled while the server runs, matching the grid and the
		// auto-start pane.
		nodePane.disableProperty().bind(running);

		children.add(nodePane);

		final Button viewTools =
			new ButtonBuilder()
			.text(Messages.translate("configuration.system.mcp.view_tools"))
			.graphic(Icon.SCREWDRIVER_WRENCH)
			.tooltip(Messages.translate("configuration.system.mcp.view_tools.tooltip"))
			.eventHandler(this::updateMessage)
			.build();
		viewTools.setPrefHeight(30);

		children.add(viewTools);

		return contentBox;
	}

	@Override
	final protected boolean validate() {
		// Returns true every time. The root is written only when the directory pane is valid,
		// while node scripting, auto-start, size and port are written unconditionally.
		boolean isDirectorySet = serverControl.validProperty().get();
		if (isDirectorySet) {
			config.setRoot(serverControl.getDirectory());
		}
		config.setNodeScripting(nodeEnabled);
		config.setAutoStart(autoStart);
		config.setMaxResponseSizeBytes(maxResponseSizeSpinner.getValue());
		config.setPort(portSpinner.getValue());
		return true;
	}

	@Override
	final protected boolean canApply() {
		// This panel's changes are saved only through validate and never through an apply step.
		return false;
	}

	@Override
	final protected BooleanExpression createValidProperty() {
		return new SimpleBooleanProperty(false);
	}

	/**
	 * True shows the STOP glyph and the stop text. False shows PLAY and the start text.
	 */
	private static void updateStartStopButton(Button button, boolean newValue) {
		String textKey;
		if (newValue) {
			button.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.STOP));
			textKey = "configuration.system.mcp.stop";
		} else {
			button.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.PLAY));
			textKey = "configuration.system.mcp.start";
		}
		button.setText(Messages.translate(textKey));
	}

	private void updateMessage() {
		uiLog.track("View Tools");

		// Reuses the open window so that repeated clicks do not stack windows.
		if (viewToolsStage != null) {
			viewToolsStage.requestFocus();
			return;
		}

		// The closures below use contentBox to find the owner window and the stylesheets. This
		// requires that createEditor's content is already in a scene, since owner.getScene() is
		// dereferenced below.
		var owner = contentBox;

		final WebView webView = new WebView();
		String content = ToolDocRenderer.renderHtml();
		webView.getEngine().loadContent(content);

		ToolBar toolBar = new ToolBar(
			new ButtonBuilder()
				.text(Messages.translate("configuration.system.mcp.download_markdown"))
				.graphic(FontAwesome.Glyph.DOWNLOAD)
				.tooltip(Messages.translate("configuration.system.mcp.download_markdown.tooltip"))
				.eventHandler((e) -> {
					uiLog.track("Download Markdown");
					FileChooserWrapper fc = FileChooserFactory.create();
					fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("Markdown", "*.md"));
					fc.setInitialFileName("mcp-tools.md");
					// A cancelled dialog returns null, which becomes an empty Optional and skips
					// the write.
					Optional<File> file = Optional.ofNullable(fc.showSaveDialog(FxThreads.findOwnerWindow(owner)));
					if (file.isPresent()) {
						try (FileOutputStream out = new FileOutputStream(file.get())) {
							// The Markdown is rendered anew at save time rather than taken from
							// the HTML in the view. It is written as UTF-8, and a failure is only
							// logged.
							IOUtils.write(ToolDocRenderer.renderMarkdown(), out, StandardCharsets.UTF_8);
							log.info(() -> "Saved MCP tools markdown to " + file.get());
						} catch (IOException ex) {
							log.error(() -> "Failed to save MCP tools markdown: " + ex, ex);
						}
					}
					// Focus goes back to the tools window after the modal save dialog closes.
					if (viewToolsStage != null) {
						viewToolsStage.requestFocus();
					}
				})
				.build()
		);

		BorderPane root = new BorderPane();
		root.setTop(toolBar);
		root.setCenter(webView);

		final Stage stage = new Stage();
		final Scene scene = new Scene(root, 900, 900);
		// Copies the owner scene's stylesheets so the new window is styled like the panel.
		scene.getStylesheets().addAll(owner.getScene().getStylesheets());
		stage.getIcons().addAll(AppIcons.getImages());
		stage.setTitle(Messages.translate("configuration.system.mcp.view_tools.window.title"));
		stage.setScene(scene);
		final Window win = FxThreads.findOwnerWindow(owner);
		// Places the window 10 pixels right of and below the owner window's top-left corner. For
		// an owner at (100, 50), the window opens at (110, 60).
		stage.setX(win.getX() + 10);
		stage.setY(win.getY() + 10);
		stage.setWidth(900);
		stage.setHeight(900);
		// Clearing the field on close lets the next click build a new window.
		stage.setOnCloseRequest((e) -> viewToolsStage = null);
		stage.show();
		viewToolsStage = stage;
	}

	private static Button createResetButton(Runnable resetFunction) {
		return new ButtonBuilder()
			.text(Messages.translate("configuration.system.mcp.reset"))
			.graphic(FontAwesome.Glyph.UNDO)
			.eventHandler(resetFunction::run)
			.build();
	}

	private void toggleServer() {
		// Chooses the direction from the config's enabled flag rather than from the running
		// property. It then calls the controller and sets running, which in turn drives the button
		// label, the URL row and the disabled panes.
		if (!config.isEnabled()) {
			uiLog.track("Start MCP Server");
			controller.start();
			running.set(true);
		} else {
			uiLog.track("Stop MCP Server");
			controller.stop();
			running.set(false);
		}
	}
}
