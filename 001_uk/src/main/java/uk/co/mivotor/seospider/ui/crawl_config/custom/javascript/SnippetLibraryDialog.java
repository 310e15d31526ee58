/*
 * Adds an "add to library" button to a CustomJavaScriptEditor opened with a fixed translated title
 * and info text. Pressing the button shows an input dialog where the snippet's name and comments
 * are edited on the current script info. On OK, that info is saved as a new preset in a
 * "javascript_snippets" store under the inherited filePath. A failed save is logged and reported
 * in a warning dialog.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.javascript;

import java.io.IOException;
import java.util.Optional;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.GridPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.dialog.input.InputDialog;
import uk.co.mivotor.utils.dialog.input.InputDialogBuilder;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.BasicAlertType;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.presets_list.PresetStore;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.store.StringHistory;
import uk.co.mivotor.utils.utils.AppDirs;

public class SnippetLibraryDialog extends CustomJavaScriptEditor {
	private static final Logger logger = LogManager.getLogger(SnippetLibraryDialog.class);


	public SnippetLibraryDialog(final SpiderConfigPersistableState config, final CustomJavaScriptInfo info,
								final AppDirs paths, final Theme dialogs,
								final StringHistory userAgents) {
		super(config, info, //
			Messages.translate("js_snippets.editor.custom_config_ui.dialog.window.title"), //
			Messages.translate("js_snippets.editor.custom_config_ui.dialog.edit_info"), paths, dialogs, userAgents);
	}

	@Override
	protected final int layoutFields(final GridPane pane, final int y) {
		final Button button = new ButtonBuilder().text(Messages.translate("js_snippets.presets.add_to_library"))
			.eventHandler(this::saveToLibrary)
			.build();
		pane.add(button, y, 0);
		return y + 1;
	}

	private void saveToLibrary() {
		// Taken before the input dialog opens, so the name and comment fields in the info pane
		// edit this same object that is later saved.
		final CustomJavaScriptInfo info = getScriptInfo();
		final InputDialog inputDialog = new InputDialogBuilder<>(FxThreads.findOwnerWindow(root), //
			Messages.translate("js_snippets.presets.add_to_library"), //
			SnippetUi.createInfoPane(info))
			.build();
		final Optional<ButtonType> result = inputDialog.showAndWait();
		// Cancel or closing the dialog saves nothing.
		if (result.isPresent() && result.get() == ButtonType.OK) {
			final PresetStore<CustomJavaScriptInfo> presetUi //
				= new PresetStore<>(filePath, "javascript_snippets", CustomJavaScriptInfo.class, CustomJavaScriptInfo::migrateJson);
			try {
				presetUi.saveNew(info);
			} catch (final Exception e) {
				logger.error(() -> "Failed to save preset " + info + ". " + e, e);
				ButtonDialog.create(BasicAlertType.WARNING, //
					FxThreads.findOwnerWindow(root), //
					UiStrings.translate("presets_list.save_dialog.error"), //
					e.getLocalizedMessage()).build().show();
			}
		}
	}
}
