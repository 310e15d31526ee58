/*
 * Builds and parses OpenAI embedding requests for prompts whose model category is EMBEDDINGS.
 * formatValue renders the prompt template against crawled link data, and embeddingBody then places
 * the escaped model name, the escaped input and any extra parameter fields into a JSON body with
 * float encoding. extractResponse parses the reply with Gson and returns the first embedding
 * vector as a comma-joined string. Each method that takes an info casts it to OpenAiInfo, so it
 * must only be given OpenAI infos.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.ai.openai.OpenAiModelCategory;
import seo.spider.results.CrawlSession;
import seo.spider.results.MediaStore;
import seo.spider.spider.http.CrawlContext;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.seospider.api.ai.AiRunMode;
import uk.co.mivotor.seospider.api.ai.AiConfigValidator;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.BooleanWithReason;

public final class OpenAiEmbeddingProvider implements AiProvider2 {

    @Override
    public boolean isSupported(final AbstractAiInfo abstractAiInfo) {
        final var aiInfo = (OpenAiInfo) abstractAiInfo;
        // OpenAiProviders.forInfo uses this check to choose this builder; an info of another
        // provider fails the cast with ClassCastException.
        return aiInfo.getModelCategory() == OpenAiModelCategory.EMBEDDINGS;
    }

    @Override
    public String formatValue(final AbstractLink data,
                              final AiInfo aiInfo) {
        final var openAi = (OpenAiInfo) aiInfo;
        final var prompt = openAi.getPromptTemplate().render(openAi, data);

        return embeddingBody(openAi, prompt);
    }

    @Override
    public String buildPromptText(final SystemLevelConfig sysConfig,
                            final AiInfo aiInfo) {
        final var openAi = (OpenAiInfo) aiInfo;
        // Joins whatever OpenAiIntegration.getModelName returns with the embedding endpoint path
        // from the advanced config, with no separator added.
        return OpenAiIntegration.getModelName(sysConfig) +
            sysConfig.getOpenAiAdvancedConfig().getEmbeddingEndpoint();
    }

    @Override
    public BooleanWithReason validateInfo(final SpiderConfigPersistableState config,
                                final AiInfo aiInfo) {
        final var openAi = (OpenAiInfo) aiInfo;
        return AiConfigValidator.validateModel(config, openAi);
    }

    @Override
    public String toModelName(final String promptResult) {
        return promptResult;
    }

    @Override
    public List<AiModelParameter> getModelParameters() {
        return Collections.emptyList();
    }

    @Override
    public int getMaxTokens(final SystemLevelConfig systemLevelConfig) {
        return -1;
    }

    @Override
    public String formatTarget(final AiInfo aiInfo, final String prompt) {
        // Produces the same body as formatValue, but from a prompt that has already been rendered.
        return embeddingBody((OpenAiInfo) aiInfo, prompt);
    }

    @Override
    public String extractResponse(final AiInfo aiInfo, final AiRunMode runMode,
                               final CrawlContext context,
                               final String requestBody, final int status,
                               final AbstractLink data) {
        final var openAi = (OpenAiInfo) aiInfo;
        final var gson = new Gson();
        // The text passed as requestBody is parsed as an EmbeddingResponse; the status, run mode,
        // context and data arguments are not consulted.
        final var response = gson.fromJson(requestBody,
                                           EmbeddingResponse.class);
        // Only the first entry of data is read; any further embeddings in the response are
        // ignored.
        final var embedding = response.data.getFirst().embedding;

        // Each vector element is joined with commas and no spaces, e.g. elements "0.1" and "-0.2"
        // become "0.1,-0.2".
        return String.join(",", embedding);
    }

    @Override
    public MediaStore formatMetrics(final CrawlSession results) {
        throw new UnsupportedOperationException();
    }

    private static String embeddingBody(final OpenAiInfo dataModelInfo,
                                 final String prompt) {
        // MessageFormat treats single quotes as escapes, so '{' and '}' print literal braces while
        // {0}, {1} and {2} are placeholders. Whatever AiModelParameterJson.toJsonFields returns
        // for {2} is spliced in after the encoding_format line.
        final var body = """
                '{'
                    "model": "{0}",
                    "input": "{1}",
                    "encoding_format": "float"
                    {2}
                '}'
                """;

        // escapeJson keeps quotes and line breaks in the model name or rendered page text from
        // ending the JSON string early.
        return MessageFormat.format(body,
                                    StringEscapeUtils.escapeJson(dataModelInfo.getModelName()),
                                    StringEscapeUtils.escapeJson(prompt),
                                    AiModelParameterJson.toJsonFields(dataModelInfo.getParameters(), true));
    }

}
