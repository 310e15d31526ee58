/*
 * Shows a preset list of JavaScript snippets that combines bundled sample files with user presets
 * held in a PresetStore under the product directory. The base panel receives the sample path, the
 * sample file names, the store and the callback. This class supplies how presets are created,
 * copied and edited. Editing opens a JavascriptPresetDialog and, on OK, saves the dialog's preset
 * through the inherited preset manager, showing a warning alert if saving fails.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.browser;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.ui.UiHandler;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.PresetStore;
import uk.co.mivotor.utils.presets_list.PresetsListPanel;
import uk.co.mivotor.utils.scripting.ScriptEvaluator;
import uk.co.mivotor.utils.ui.dialogs.alerts.AlertType;
import uk.co.mivotor.utils.ui.dialogs.alerts.Alerts;
import uk.co.mivotor.utils.ui.theme.Theme;
import uk.co.mivotor.utils.ui.window.WindowUtils;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.seospider.ui.crawl_config.custom.javascript.JavascriptPresetDialog;

final class JavaScriptSampleSnippetsPane extends PresetsListPanel {

    private static final Logger          log       = LogManager.getLogger(JavaScriptSampleSnippetsPane.class);
    /**
     * Names of the bundled sample snippet files, handed to the base panel by getResourcePaths; a
     * sample file is listed only if its name appears here.
     */
    private static final List<String>    SAMPLE_FILES;

    /**
     * This field and the three after it are only passed on to each JavascriptPresetDialog the pane
     * opens.
     */
    private final AppDirs            browserSettings;
    private final SpiderConfigPersistableState   config;
    private final Theme               settings;
    private final ScriptEvaluator evaluator;

    static {
        SAMPLE_FILES = List.of("chatgpt_embeddings.json",
                "chatgpt_alt_text_for_image_urls.json",
                "chatgpt_alt_text_for_image_links_on_page.json", "chatgpt_intent_of_page.json",
                "chatgpt_language_of_page.json", "chatgpt_sentiment_of_page.json",
                "chatgpt_template.json",
                "gemini_alt_text_for_image_urls.json", "gemini_embeddings.json", "gemini_intent_of_page.json",
                "gemini_language_of_page.json", "gemini_sentiment_of_page.json",
                "gemini_template.json",
                "ollama_alt_text_for_image_urls.json", "ollama_generate_alt_text_for_image_links_on_page.json",
                "ollama_sentiment_of_page.json", "sistrix_domain_visibility.json", "body_text_word_freq.json",
                "csv_file_write.json", "extract_person_names.json", "list_fonts.json", "page_scroller.json",
                "save_content.json", "save_images.json", "tensorflow_image_classification_for_image_urls.json",
                "trigger_mouseover_events.json",
                "accept_cookies.json",
                "alsoasked_unanswered_questions.json",
                "indexing_insight.json", "passage_embeddings.json"
        );
    }

    JavaScriptSampleSnippetsPane(Node destinationToolbar, SpiderConfigPersistableState config,
            UiHandler handler, AppDirs browserSettings, Theme settings,
            ScriptEvaluator evaluator,
            Consumer<List<CustomJavaScriptInfo>> callback) {
        // The store is typed to CustomJavaScriptInfo and is given the snippet type accessor, so
        // presets read from it come back as that class.
        super(destinationToolbar, "javascript_snippets/sample_snippets", handler,
                callback, new PresetStore<>(browserSettings.getProductDir(), "javascript_snippets",
                        CustomJavaScriptInfo.class, CustomJavaScriptInfo::getType));
        this.browserSettings = browserSettings;
        this.config = config;
        this.settings = settings;
        this.evaluator = evaluator;
    }

    @Override
    protected final List<String> getResourcePaths() {
        return SAMPLE_FILES;
    }

    @Override
    protected final void buildPresetForm(AbstractPreset preset) {
        // The cast assumes every preset in this panel is a CustomJavaScriptInfo; any other type
        // throws ClassCastException.
        CustomJavaScriptInfo jsPreset = (CustomJavaScriptInfo) preset;
        var dialog = new JavascriptPresetDialog(config, jsPreset, browserSettings, settings, evaluator);
        Optional<ButtonType> result = dialog.showDialog(WindowUtils.getWindow(ownerNode));
        // A dismissed dialog, or any button other than OK, leaves the store unchanged.
        result.ifPresent(buttonType -> {
            if(buttonType == ButtonType.OK) {
                try {
                    // Saves the preset the dialog returns, not the jsPreset argument.
                    presetManager.save(dialog.getPreset());
                } catch (IOException e) {
                    // A save IOException is logged together with the preset and shown as a warning
                    // owned by this panel's window; the dialog is not reopened.
                    log.error(() -> "Failed to save preset " + jsPreset + ". " + e, e);
                    Alerts.create(
                            AlertType.WARNING,
                            WindowUtils.getWindow(ownerNode),
                            Messages.translate("presets_list.save_dialog.error"),
                            e.getLocalizedMessage()
                    ).build().show();
                }
            }
        });
    }

    @Override
    protected final AbstractPreset createNewPreset() {
        // New presets start as a default-constructed CustomJavaScriptInfo.
        return new CustomJavaScriptInfo();
    }

    @Override
    protected final AbstractPreset createUserPreset(AbstractPreset preset) {
        CustomJavaScriptInfo jsPreset = (CustomJavaScriptInfo) preset;
        // User copies go through the copy constructor, so the returned preset is a separate object
        // from the one passed in.
        return new CustomJavaScriptInfo(jsPreset);
    }
}
