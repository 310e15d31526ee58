/*
 * Builds Ollama embedding request bodies, sends them to the embeddings endpoint and turns each
 * reply vector into comma-separated text. formatValue renders the embedding template for a page,
 * while formatTarget takes a prompt string as given. Both pass the text to formatMessage, so the
 * two kinds of request share one body layout. toModelName reads the message from an error body,
 * and each parse makes its own Gson.
 */
package uk.co.mivotor.seospider.api.ollama;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.OllamaAiAdvancedConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.config.ai.ollama.OllamaModelCategory;
import seo.spider.results.CrawlSession;
import seo.spider.results.MediaStore;
import seo.spider.spider.context.CrawlContext;

import uk.co.mivotor.seospider.api.ai.AiConfigValidator;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.seospider.api.ai.AiRunMode;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * Builds embedding requests and turns the returned vector into comma-separated text.
 */
public final class OllamaEmbeddingsFormat
        implements AiProvider2<OllamaInfo> {

    /**
     * Both the model name and the prompt are JSON-escaped, so a prompt such as say "hi" is sent as
     * say \"hi\" and cannot end the string early.
     */
    private static String formatMessage(OllamaInfo info, String prompt) {
        // This body has no "stream" field, unlike the chat formats.
        return MessageFormat.format(
                /* language=JSON*/
                """
                        '{'
                          "model": "{0}",
                          "prompt": "{1}",
                          "options": '{'{2}'}'
                        '}'""",
                StringEscapeUtils.escapeJson(info.getModel()),
                StringEscapeUtils.escapeJson(prompt),
                AiModelParameterJson.toJsonFields(info.getModelParameters(), false));
    }

    @Override
    public int getMaxTokens(SystemLevelConfig config) {
        // A fixed limit of 60; the config argument is not read.
        return 60;
    }

    @Override
    public MediaStore formatMetrics(CrawlSession results) {
        // This format has no metrics to report and throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<AiModelParameter> getModelParameters() {
        // Any options sent come from the model info in formatMessage, not from this empty list.
        return Collections.emptyList();
    }

    @Override
    public boolean isSupported(AbstractAiInfo info) {
        // Selected by category alone, whatever the content type.
        return ((OllamaInfo) info).getCategory() == OllamaModelCategory.EMBEDDINGS;
    }

    @Override
    public String extractResponse(
            OllamaInfo info,
            AiRunMode mode,
            CrawlContext crawlContext,
            String completion,
            int defaultMaxTokens,
            AbstractLink currentPage) {
        // A new Gson per call keeps parsing free of shared state.
        Gson gson = new Gson();
        // The "embedding" array of the reply is mapped onto OllamaEmbeddingResponse.
        OllamaEmbeddingResponse response = gson.fromJson(completion, OllamaEmbeddingResponse.class);

        // For example, [0.1, -0.2] becomes "0.1,-0.2", and a reply with no "embedding" field
        // becomes an empty string.
        return response.embedding
                .stream()
                .map(Object::toString)
                .collect(Collectors.joining(","));
    }

    /**
     * Unlike the chat formats, this one accepts a free prompt, such as a search phrase, and embeds
     * it with the same body as a page.
     */
    @Override
    public String formatTarget(OllamaInfo info, String prompt) {
        return formatMessage(info, prompt);
    }

    @Override
    public String formatValue(AbstractLink link, OllamaInfo info) {
        // Uses the embedding template rather than the prompt template used by the chat formats.
        String template = info.getEmbeddingTemplate().build(info, link);

        return formatMessage(info, template);
    }

    @Override
    public String buildPromptText(SystemLevelConfig config, OllamaInfo info) {
        // The path is read from the advanced Ollama settings, so it can be changed without
        // touching this class.
        OllamaAiAdvancedConfig ollamaAiAdvancedConfig = config.getOllamaAiAdvancedConfig();
        String embeddingsPath = ollamaAiAdvancedConfig.getEmbeddingsModelPath();

        // Uses the embeddings path instead of the completions path.
        return OllamaProvider.getBaseUrl(config) + embeddingsPath;
    }

    @Override
    public BooleanWithReason validateInfo(SpiderConfigPersistableState state, OllamaInfo info) {
        // Validates only the model, not the full config as the chat formats do.
        return AiConfigValidator.validateModel(state, info);
    }

    @Override
    public String toModelName(String obj) {
        Gson gson = new Gson();
        // The reply is read as an error body with an "error" field.
        OllamaErrorResponse value = gson.fromJson(obj, OllamaErrorResponse.class);

        // The message is returned exactly as the server sent it.
        return value.error;
    }
}
