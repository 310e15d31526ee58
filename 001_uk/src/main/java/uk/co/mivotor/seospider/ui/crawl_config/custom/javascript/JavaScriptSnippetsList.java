/*
 * Presents custom JavaScript snippets as a preset list. The superclass gets a PresetStore under
 * the product directory's "javascript_snippets" folder that migrates stored JSON through
 * CustomJavaScriptInfo.migrateJson. This class overrides the list's hooks: bundled samples are
 * loaded from the resource files named in sampleSnippetFiles, and edits go through
 * JavascriptPresetDialog and are saved only on OK. A failed save is logged and shown in a warning
 * dialog rather than thrown to the caller.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.javascript;

import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.ui.UiConfig;

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.BasicAlertType;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.presets_list.Preset;
import uk.co.mivotor.utils.presets_list.PresetLoader;
import uk.co.mivotor.utils.presets_list.PresetStore;
import uk.co.mivotor.utils.presets_list.PresetsListPanel;
import uk.co.mivotor.utils.store.StringStore;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Shows a list of presets.
 */
final class JavaScriptSnippetsList extends PresetsListPanel {
	private static final Logger logger = LogManager.getLogger(JavaScriptSnippetsList.class);


	private static final AnalyticsTracker TRACKER = new AnalyticsTracker("JS Snippet Presets List");

	/**
	 * The text block strips the shared indentation, and its final newline produces a trailing
	 * empty string that String.split discards, so the list holds only the file names, in the order
	 * given to the loader.
	 */
	private static List<String> sampleSnippetFiles = List.of("""
		chatgpt_embeddings.json
		chatgpt_alt_text_for_image_urls.json
		chatgpt_alt_text_for_image_links_on_page.json
		chatgpt_intent_of_page.json
		chatgpt_language_of_page.json
		chatgpt_sentiment_of_page.json
		chatgpt_template.json
		gemini_alt_text_for_image_urls.json
		gemini_embeddings.json
		gemini_intent_of_page.json
		gemini_language_of_page.json
		gemini_sentiment_of_page.json
		gemini_template.json
		ollama_alt_text_for_image_urls.json
		ollama_generate_alt_text_for_image_links_on_page.json
		ollama_sentiment_of_page.json
		sistrix_domain_visibility.json
		body_text_word_freq.json
		csv_file_write.json
		extract_person_names.json
		list_fonts.json
		page_scroller.json
		save_content.json
		save_images.json
		tensorflow_image_classification_for_image_urls.json
		trigger_mouseover_events.json
		accept_cookies.json
		alsoasked_unanswered_questions.json
		indexing_insight.json
		passage_embeddings.json
		""".split("\n"));


	/**
	 * These four fields exist only to build a JavascriptPresetDialog on each edit; resources holds
	 * the store passed in as userAgentStore.
	 */
	private final AppDirs paths;
	private final SpiderConfigPersistableState state;
	private final Theme dialogs;
	private final StringStore resources;


	/////////////////////////////
	// construction
	/////////////////////////////
	JavaScriptSnippetsList(final Node ownerNode, final SpiderConfigPersistableState state, final UiConfig uiConfig,
						   final AppDirs paths, final Theme dialogs, final StringStore userAgentStore,
						   final Consumer<List<CustomJavaScriptInfo>> editedBy) {
		super(ownerNode, TRACKER, uiConfig, editedBy,
			new PresetStore<>(paths.getProductDir(), "javascript_snippets", CustomJavaScriptInfo.class,
				CustomJavaScriptInfo::migrateJson));
		this.paths = paths;
		this.state = state;
		this.dialogs = dialogs;
		this.resources = userAgentStore;
	}


	/////////////////////////
	// presets list interface
	/////////////////////////
	@Override
	protected final List<CustomJavaScriptInfo> getPresets() {
		// Each listed file name is resolved under "javascript_snippets/sample_snippets", and the
		// inherited presetManager is passed to the loader along with them.
		return PresetLoader.loadPresets(sampleSnippetFiles, "javascript_snippets/sample_snippets", presetManager);
	}

	@Override
	protected final void editPreset(final Preset preset) {
		// The cast assumes this panel only holds CustomJavaScriptInfo presets; any other Preset
		// type throws ClassCastException.
		final CustomJavaScriptInfo info = (CustomJavaScriptInfo) preset;
		final JavascriptPresetDialog editDialog //
			= new JavascriptPresetDialog(state, info, paths, dialogs, resources);
		// An empty result, or any button other than OK, leaves the store untouched; on OK the
		// dialog's current script info is saved, not the original info object.
		editDialog.showDialog(FxThreads.findOwnerWindow(ownerNode)).ifPresent((result) -> {
			if (result == ButtonType.OK) {
				try {
					presetManager.save(editDialog.getScriptInfo());
				} catch (final Exception e) {
					logger.error(() -> "Failed to save preset " + info + ". " + e, e);
					ButtonDialog.create(BasicAlertType.WARNING, //
						FxThreads.findOwnerWindow(ownerNode), //
						UiStrings.translate("presets_list.save_dialog.error"), //
						e.getLocalizedMessage()).build().show();
				}
			}
		});
	}

	@Override
	protected final AbstractPreset createNewPreset() {
		// Returns a blank snippet for the list's "new" action.
		return new CustomJavaScriptInfo();
	}

	@Override
	protected final AbstractPreset createUserPreset(final Preset preset) {
		// Builds a user preset from the given one through CustomJavaScriptInfo's constructor that
		// takes an existing info.
		return new CustomJavaScriptInfo((CustomJavaScriptInfo) preset);
	}
}
