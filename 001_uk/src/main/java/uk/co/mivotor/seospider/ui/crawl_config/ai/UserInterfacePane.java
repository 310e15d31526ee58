package uk.co.mivotor.seospider.ui.crawl_config.ai;

import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.utils.bg.fx.controls.BorderWrapper.wrapWithTitle;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.layout.VBox;

import seo.spider.config.GeminiAiAdvancedConfig;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.SpinnerOption;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;

/**
 * Advanced Gemini settings: server URLs, system prompt, connection timeout, per-minute request
 * limits, page content limits and missing content replacement.
 */
public final class UserInterfacePane extends ConfigSection {

    /**
     * Static, so a single tracker is shared by every field on every instance of this pane.
     */
    private static final AnalyticsTracker tracker = new AnalyticsTracker("Gemini Config UI");
    private final Node serverUrl;
    private final Node imageServerUrl;
    private final Node ttsServerUrl;
    private final Node embeddingsServerUrl;
    private final Node pageContentLimits;
    private final Node missingContent;

    /**
     * Field nodes are built once here against the Gemini config read at construction, and reused
     * whenever content is built.
     */
    public UserInterfacePane(CrawlConfigContext ctx) {
        super(ctx, "configuration.gemini.advanced.title", "configuration.gemini.advanced.intro");
        GeminiAiAdvancedConfig config = parentPane.getConfig().getExcludeConfig().getGeminiAiAdvancedConfig();
        // The last argument is the value the field resets to; all four server URL fields share the
        // same default endpoint base.
        serverUrl = new ResettableTextField(tracker, "configuration.ai.config.account.server_url",
            "configuration_ai_url_origin_field", config::getServerUrl, config::setServerUrl, "https://generativelanguage.googleapis.com/v1beta/models/").getNode();
        imageServerUrl = new ResettableTextField(tracker, "configuration.ai.config.account.image_generation_server_url",
            "configuration_ai_image_url_origin_field", config::getImageGenerationServerUrl, config::setImageGenerationServerUrl, "https://generativelanguage.googleapis.com/v1beta/models/").getNode();
        ttsServerUrl = new ResettableTextField(tracker, "configuration.ai.config.account.text_to_speech_server_url",
            "configuration_ai_text_to_speech_url_origin_field", config::getTextToSpeechServerUrl, config::setTextToSpeechServerUrl, "https://generativelanguage.googleapis.com/v1beta/models/").getNode();
        embeddingsServerUrl = new ResettableTextField(tracker, "configuration.ai.config.account.embeddings_server_url",
            "configuration_ai_embeddings_url_origin_field", config::getEmbeddingsServerUrl, config::setEmbeddingsServerUrl, "https://generativelanguage.googleapis.com/v1beta/models/").getNode();
        // These two are handed config sub-objects at construction, so they keep editing those
        // objects even if buildContent later reads a different config.
        pageContentLimits = new AiContentLimitPane(tracker, config.getPageContentLimitsConfig()).getContent();
        missingContent = new MissingContentReplacementField(tracker, config.getMissingContentConfig(), "configuration_ai_missing_content_replacement_field").getNode();
    }

    /**
     * The prompt, timeout and request limit editors are created fresh on every call, unlike the
     * nodes built in the constructor.
     */
    @Override protected final Node buildContent() {
        VBox container = new VBox(20);
        container.setPadding(new Insets(10));
        container.setFillWidth(true);
        // The nodes built in the constructor are added again on each build. A JavaFX node has only
        // one parent, so adding one here moves it out of any earlier container.
        ObservableList<Node> children = container.getChildren();

        // The config is read again here, so the editors below bind to the config current when
        // content is built.
        GeminiAiAdvancedConfig geminiConfig = parentPane.getConfig().getExcludeConfig().getGeminiAiAdvancedConfig();

        // Children are shown in this order: text to speech URL comes before the image URL, unlike
        // the constructor order.
        children.addAll(serverUrl, ttsServerUrl, imageServerUrl, embeddingsServerUrl,
            new SystemPromptEditor(tracker, translate("configuration.ai.advanced.system_prompt"), "configuration_ai_system_prompt_field", geminiConfig::getSystemPrompt, geminiConfig::setSystemPrompt, "").getView(),
            new RequestTimeoutSpinner(tracker, translate("configuration.ai.advanced.connection_timeout"), translate("configuration.ai.advanced.connection_timeout_tooltip"), geminiConfig::getConnectionTimeoutSecs, geminiConfig::setConnectionTimeoutSecs, 120).getView(),
            wrapWithTitle(translate("configuration.gemini.advanced.chat_max_requests_per_minute"),
                new SpinnerOption(tracker,
                    "configuration.gemini.advanced.chat_max_requests_per_minute",
                    translate("configuration.gemini.advanced.chat_max_requests_per_minute.tooltip"),
                    geminiConfig::getChatMaxRequestsPerMinute, geminiConfig::setChatMaxRequestsPerMinute,
                    10).getContent()),
            wrapWithTitle(translate("configuration.gemini.advanced.tts_max_requests_per_minute"),
                new SpinnerOption(tracker,
                    "configuration.gemini.advanced.tts_max_requests_per_minute",
                    translate("configuration.gemini.advanced.tts_max_requests_per_minute.tooltip"),
                    geminiConfig::getTtsMaxRequestsPerMinute, geminiConfig::setTtsMaxRequestsPerMinute,
                    3).getContent()),
            wrapWithTitle(translate("configuration.gemini.advanced.image_generation_max_requests_per_minute"),
                new SpinnerOption(tracker,
                    "configuration.gemini.advanced.image_generation_max_requests_per_minute",
                    translate("configuration.gemini.advanced.image_generation_max_requests_per_minute.tooltip"),
                    geminiConfig::getImageGenerationMaxRequestsPerMinute, geminiConfig::setImageGenerationMaxRequestsPerMinute,
                    10).getContent()),
            wrapWithTitle(translate("configuration.gemini.advanced.embeddings_max_requests_per_minute"),
                new SpinnerOption(tracker,
                    "configuration.gemini.advanced.embeddings_max_requests_per_minute",
                    translate("configuration.gemini.advanced.embeddings_max_requests_per_minute.tooltip"),
                    geminiConfig::getEmbeddingsMaxRequestsPerMinute, geminiConfig::setEmbeddingsMaxRequestsPerMinute,
                    20).getContent()),
            pageContentLimits,
            missingContent
        );

        // Content scrolls vertically only; the width follows the pane.
        ScrollPane scroller = new ScrollPane(container);
        scroller.setFitToWidth(true);
        scroller.setHbarPolicy(ScrollBarPolicy.NEVER);
        scroller.getStyleClass().add("thin-border");
        return scroller;
    }
}
