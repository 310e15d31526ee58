/*
 * Adds an "add to library" button to the JavaScript editor dialog and saves the current script
 * info as a new preset when the user confirms. buildContent places the button in the grid the
 * parent dialog passes in. Clicking the button runs saveToPreset, which asks for preset details in
 * a modal input dialog and then writes the info to a JSON preset store kept under storagePath.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.browser;

import java.io.IOException;

import javafx.scene.control.ButtonType;
import javafx.scene.layout.GridPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.ui.OwnerWindow;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.PresetStore;
import uk.co.mivotor.utils.ui.dialogs.alert.AlertBuilder;
import uk.co.mivotor.utils.ui.dialogs.alert.AlertType;
import uk.co.mivotor.utils.V.c.inputdialog.InputDialogBuilder;
import uk.co.mivotor.utils.ui.util.WindowUtils;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.theme.Theme;
import uk.co.mivotor.utils.utils.ProductDirs;

public class JavaScriptPresetDialog extends JavaScriptEditorDialog {
	private static final Logger logger = LogManager.getLogger(JavaScriptPresetDialog.class);

	public JavaScriptPresetDialog(final SpiderConfigPersistableState config, final CustomJavaScriptInfo info,
	                              final ProductDirs productDirs, final Theme theme,
	                              final OwnerWindow ownerWindow) {
		super(config, info, Messages.get("js_snippets.editor.custom_config_ui.dialog.window.title"),
			Messages.get("js_snippets.editor.custom_config_ui.dialog.edit_info"),
			productDirs, theme, ownerWindow);
	}

	/**
	 * Returns row + 1 as the next free row index for the caller, so a call with row 3 returns 4.
	 */
	@Override
	protected final int buildContent(final GridPane grid, final int row) {
		grid.add(
			new ButtonBuilder()
			.withText(Messages.get("js_snippets.presets.add_to_library"))
			.withAction(this::saveToPreset)
			.build(),
			row, 0);

		return row + 1;
	}

	private void saveToPreset() {
		final var info = getScriptInfo();
		// The preset grid is built from the same info object that is later saved.
		final var grid = JavaScriptSnippetUtils.createPresetGrid(info);
		final var dialog = new InputDialogBuilder<>(
			WindowUtils.getWindow(contentPane),
			Messages.get("js_snippets.presets.add_to_library"),
			grid).build();

		// Blocks until the modal input dialog is closed.
		final var result = dialog.showAndWait();

		// Cancelling, or closing the dialog without pressing a button, leaves the result empty or
		// non-OK, so nothing is saved.
		if (result.isPresent() && result.get() == ButtonType.OK) {
			// A new store is built on each save over the "javascript_snippets" collection, with
			// migrateJson used to upgrade older stored JSON.
			final var store = new PresetStore<>(
				storagePath,
				"javascript_snippets",
				CustomJavaScriptInfo.class,
				CustomJavaScriptInfo::migrateJson
			);

			try {
				store.saveNew(info);
			} catch (IOException e) {
				// The log message is passed as a lambda, so log4j only builds it when error
				// logging is enabled.
				logger.error(() -> "Failed to save preset " + info + ". " + e, e);

				// A failed save is logged and also shown to the user as a warning, and the dialog
				// stays open.
				AlertBuilder.create(AlertType.WARNING,
					WindowUtils.getWindow(contentPane),
					Messages.get("presets_list.save_dialog.error"),
					e.getLocalizedMessage()
				).build().showAndWait();
			}
		}
	}
}
