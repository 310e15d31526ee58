/*
 * Provides the JavaScript-snippet version of a presets list. The base class receives the sample
 * resource path, the consumer for chosen presets and an object built from a data directory, the
 * "javascript_snippets" folder name and CustomJavaScriptInfo.class. This class adds the sample
 * file names, creates blank presets and copies presets. It also edits a preset in a modal dialog,
 * saves the result only on OK, and reports a failed save both in the log and in a warning dialog.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.b;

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
import seo.spider.ui.id489604646;

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;
import uk.co.mivotor.utils.utils.id649765253;

final class JavaScriptPresetList extends uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.id406866189 {

    private static final Logger LOG = LogManager.getLogger(JavaScriptPresetList.class);

    /**
     * Names of the bundled sample snippets. List.of makes the list immutable, so sampleFileNames
     * can return it directly.
     */
    private static final List<String> SAMPLE_FILE_NAMES = List.of(
            // OpenAI
            "chatgpt_embeddings.json",
            "chatgpt_alt_text_for_image_urls.json",
            "chatgpt_alt_text_for_image_links_on_page.json",
            "chatgpt_intent_of_page.json",
            "chatgpt_language_of_page.json",
            "chatgpt_sentiment_of_page.json",
            "chatgpt_template.json",
            // Google Gemini
            "gemini_alt_text_for_image_urls.json",
            "gemini_embeddings.json",
            "gemini_intent_of_page.json",
            "gemini_language_of_page.json",
            "gemini_sentiment_of_page.json",
            "gemini_template.json",
            // Local ollama
            "ollama_alt_text_for_image_urls.json",
            "ollama_generate_alt_text_for_image_links_on_page.json",
            "ollama_sentiment_of_page.json",
            // Other
            "sistrix_domain_visibility.json",
            "body_text_word_freq.json",
            "csv_file_write.json",
            "extract_person_names.json",
            "list_fonts.json",
            "page_scroller.json",
            "save_content.json",
            "save_images.json",
            "tensorflow_image_classification_for_image_urls.json",
            "trigger_mouseover_events.json",
            "accept_cookies.json",
            "alsoasked_unanswered_questions.json",
            "indexing_insight.json",
            "passage_embeddings.json"
    );

    /**
     * These four fields are kept only to build the editor dialog in editPreset.
     */
    private final SpiderConfigPersistableState state;
    private final id649765253 dirs;
    private final uk.co.mivotor.utils.V.k.id247932021 store;
    private final uk.co.mivotor.utils.E.id142006137 environment;

    JavaScriptPresetList(Node owner, final SpiderConfigPersistableState state, id489604646 uiHelper, id649765253 dirs,
                         uk.co.mivotor.utils.V.k.id247932021 store, uk.co.mivotor.utils.E.id142006137 environment,
                         final Consumer<List<CustomJavaScriptInfo>> presetsConsumer) {
        super(owner, "javascript_snippets/sample_snippets", uiHelper, presetsConsumer,
                new uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.id896187477<>(dirs.id142006137(),"javascript_snippets", CustomJavaScriptInfo.class));
        this.dirs = dirs;
        this.state = state;
        this.store = store;
        this.environment = environment;
    }

    @Override
    protected final List<String> sampleFileNames() {
        return SAMPLE_FILE_NAMES;
    }

    @Override
    protected final void editPreset(AbstractPreset preset) {
        // The cast holds for presets made by newPreset and copyPreset; any other AbstractPreset
        // subtype would throw ClassCastException here.
        final CustomJavaScriptInfo info = (CustomJavaScriptInfo) preset;

        final id2017611188 dialog = new id2017611188(
                state, info, dirs, store, environment);

        final Optional<ButtonType> result = dialog.showDialog(uk.co.mivotor.utils.V.g.id142006137.id1986286646(id185793919));
        // Nothing is saved unless the dialog returns OK, and then the object from dialog.getInfo()
        // is saved rather than the info passed in.
        result.ifPresent(buttonType -> {
            if (buttonType == ButtonType.OK) {
                try {
                    id406866189.id1986286646(dialog.getInfo());
                } catch (IOException e) {
                    // A failed save is logged with the preset and shown as a warning with the
                    // exception's localized message; the exception is not rethrown.
                    LOG.error(() -> "Failed to save preset " + info + ". " + e, e);
                    uk.co.mivotor.utils.V.c.b.id1986286646.id1986286646(uk.co.mivotor.utils.V.c.b.id142006137.WARNING,
                            uk.co.mivotor.utils.V.g.id142006137.id1986286646(id185793919),
                            uk.co.mivotor.seospider.w.id1986286646.id1986286646("presets_list.save_dialog.error"),
                            e.getLocalizedMessage()).id1986286646().id142006137();
                }
            }
        });
    }

    @Override
    protected final AbstractPreset newPreset() {
        // A blank snippet for the base class to add.
        return new CustomJavaScriptInfo();
    }

    @Override
    protected final AbstractPreset copyPreset(AbstractPreset preset) {
        // Uses the same cast rule as editPreset. The new preset comes from the
        // CustomJavaScriptInfo constructor that takes an existing info, the same one the editor
        // uses.
        final CustomJavaScriptInfo info = (CustomJavaScriptInfo) preset;
        return new CustomJavaScriptInfo(info);
    }
}
