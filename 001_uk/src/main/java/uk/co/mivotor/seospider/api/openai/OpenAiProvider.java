/*
 * Handles OpenAI embedding requests. formatValue builds the input text from a link, while
 * formatTarget takes text that is already built; both produce a JSON body through
 * buildEmbeddingRequestBody. extractResponse decodes the reply and returns the first embedding as
 * a comma-joined string, and recordTarget counts the prompt tokens. isSupported accepts only the
 * EMBEDDINGS category, and validate accepts every info.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.ai.openai.OpenAiModelCategory;
import seo.spider.config.SystemLevelConfig;
import seo.spider.spider.headers.HttpHeaders;

import uk.co.mivotor.seospider.api.ai.AiCallMode;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProviderBase;
import uk.co.mivotor.seospider.api.ai.TokenUsage;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Handles embeddings generation via OpenAI.
 */
public final class OpenAiProvider extends AiProviderBase {

  @Override
  public TokenUsage recordTarget(String resultJson) {
    OpenAiChatResponse response = new Gson().fromJson(resultJson, OpenAiChatResponse.class);
    // The reply is read as an OpenAiChatResponse only for its usage block, and only prompt tokens
    // are recorded, with 0 for completion. OpenAiChatResponse has a no-arg constructor, so Gson
    // keeps the zero usage from its field initializer when "usage" is missing.
    return new TokenUsage(response.usage.promptTokens, 0);
  }

  @Override
  public String formatTarget(final AiInfo aInfo, final String contentPath) {
    OpenAiInfo info = (OpenAiInfo) aInfo;
    // This path takes the content as given instead of building it from a link, but it shares the
    // same body builder as formatValue.
    return buildEmbeddingRequestBody(info, contentPath);
  }

  @Override
  public ValidationResult validate(final AiInfo aInfo) {
    OpenAiInfo info = (OpenAiInfo) aInfo;
    // No checks are made, so every info passes.
    return ValidationResult.valid();
  }

  @Override
  public String extractResponse(final AiInfo aInfo, final AiCallMode callMode, final HttpHeaders httpHeaders, final String responseBodyStr,
                               final int retryCount, final AbstractLink abstractLink) {
    OpenAiInfo info = (OpenAiInfo) aInfo;
    final EmbeddingResponse response = new Gson().fromJson(responseBodyStr, EmbeddingResponse.class);
    // An empty data list gives an empty string instead of an error.
    if (response.data.isEmpty()) {
      return "";
    } else {
      // Only the first data entry is used, and its values are joined with commas: ["0.1", "-0.2"]
      // becomes "0.1,-0.2".
      return String.join(",", response.data.getFirst().embedding);
    }
  }

  @Override
  public String formatValue(final AbstractLink abstractLink, final AiInfo aInfo) {
    OpenAiInfo info = (OpenAiInfo) aInfo;
    final String contentPath = info.getPromptType().buildPrompt(info, abstractLink);
    return buildEmbeddingRequestBody(info, contentPath);
  }

  @Override
  public String buildPromptText(final SystemLevelConfig systemLevelConfig, final AiInfo aInfo) {
    OpenAiInfo info = (OpenAiInfo) aInfo;
    // The URL is the value from OpenAiIntegration.getModelName followed by the configured
    // embeddings path.
    return OpenAiIntegration.getModelName(systemLevelConfig) + systemLevelConfig.getOpenAiAdvancedConfig().getEmbeddingsModelUrl();
  }

  @Override
  public boolean isSupported(final AiInfo abstractAiInfo) {
    OpenAiInfo openAiInfo;
    return (openAiInfo = (OpenAiInfo) abstractAiInfo).getModelCategory() == OpenAiModelCategory.EMBEDDINGS;
  }

  /**
   * Builds up request body for OpenAI embeddings.
   *
   * @param aInfo     configuration for open AI embedding model that prompts are to be created
   * @param inputText content to fill in text inputs
   * @return json request body string
   */
  private static String buildEmbeddingRequestBody(final OpenAiInfo aInfo, final String inputText) {
    // A raw List is passed on to AiModelParameterJson.
    List modelParameters = aInfo.getParameters();

    // Both the model name and the input are escaped. The template has no comma after the
    // "encoding_format" line, so any separator needed before the extra parameter fields must come
    // from toJsonFields, which is called here with true.
    return MessageFormat.format("""
            '{'
                "model": "{0}",
                "input": "{1}",
                "encoding_format": "float"
                {2}
            '}'
            """
        , StringEscapeUtils.escapeJson(aInfo.getModel())
        , StringEscapeUtils.escapeJson(inputText)
        , AiModelParameterJson.toJsonFields(modelParameters, true));
  }

}
