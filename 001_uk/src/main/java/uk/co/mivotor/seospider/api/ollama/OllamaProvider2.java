/*
 * Builds non-streaming Ollama image-generation requests and turns their responses into stored
 * images. formatValue makes the prompt text from a link, escapes it into a JSON body with a fixed
 * 1024 by 768 size and the model's parameters under "options", and buildPromptText gives the
 * endpoint as the Ollama base URL plus the completions model path. extractResponse decodes the
 * reply with Gson and hands its image to AiImageUtils.resolveImage together with the link owner's
 * Ollama image store. isSupported limits this handler to infos whose category is IMAGE_GENERATION,
 * and no token usage is recorded.
 */
package uk.co.mivotor.seospider.api.ollama;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.config.ai.ollama.OllamaModelCategory;
import seo.spider.config.SystemLevelConfig;
import seo.spider.results.CrawlSession;
import seo.spider.results.MediaStore;
import seo.spider.spider.headers.HttpHeaders;

import uk.co.mivotor.seospider.api.ai.AiCallMode;
import uk.co.mivotor.seospider.api.ai.AiImageUtils;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProviderBase;
import uk.co.mivotor.seospider.api.ai.TokenUsage;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Handles image generation requests via Ollama.
 */
public final class OllamaProvider2 extends AiProviderBase {

  @Override
  public TokenUsage recordTarget(String resultJson) {
    // No token counts are read, so every response gives an empty TokenUsage whatever its JSON
    // holds.
    return new TokenUsage();
  }

  @Override
  public int getMaxTokens(final SystemLevelConfig systemLevelConfig) {
    // The result is a constant and does not depend on the configuration passed in.
    return 60;
  }

  @Override
  public MediaStore formatMetrics(CrawlSession crawlSession) {
    // This is the session's Ollama image store, reached through the same getter that
    // extractResponse calls on the link's owner.
    return crawlSession.getOllamaImageStore();
  }

  @Override
  public String extractResponse(final AiInfo ilm, final AiCallMode callMode, final HttpHeaders httpHeaders,
                               final String responseBodyStr, final int retryCount, final AbstractLink abstractLink) {
    // Only the decoded image field is used; the retry count and call mode are passed through so
    // resolveImage can decide what to do with it.
    OllamaGenerateResponse response = new Gson().fromJson(responseBodyStr, OllamaGenerateResponse.class);
    return AiImageUtils.resolveImage(callMode, response.image, abstractLink.getOwner().getOllamaImageStore(),
        retryCount, abstractLink);
  }

  @Override
  public String formatValue(final AbstractLink abstractLink, final AiInfo aInfo) {
    OllamaInfo info = (OllamaInfo) aInfo;
    List modelParameters = info.getParameters();

    // The prompt type builds the text from the link's content, and it is escaped with escapeJson
    // before it is placed in the template so quotes or newlines in page text cannot break the
    // JSON.
    String contentPath = info.getPromptType().buildPrompt(info, abstractLink);

    // In MessageFormat a quoted '{' or '}' is a literal brace, while {0}, {1} and {2} are filled
    // with the model, the escaped prompt and the parameter fields, which go inside "options".
    return MessageFormat.format(
        """
            '{'
                "model": "{0}",
                "prompt": "{1}",
                "stream": false,
                "width": 1024,
                "height": 768,
                "options": '{'
                  {2}
                '}'
            '}'"""
        , info.getModel(),
        StringEscapeUtils.escapeJson(contentPath),
        AiModelParameterJson.toJsonFields(modelParameters, false));
  }

  @Override
  public String buildPromptText(SystemLevelConfig systemLevelConfig, AiInfo aInfo) {
    OllamaInfo info = (OllamaInfo) aInfo;
    String endpoint = systemLevelConfig.getOllamaAiAdvancedConfig().getCompletionsModelPath();
    // The URL is a plain join of the base URL and the configured path, so any slash between them
    // must come from one of those two values.
    return OllamaProvider.getBaseUrl(systemLevelConfig) + endpoint;
  }

  @Override
  public boolean isSupported(final AiInfo abstractAiInfo) {
    OllamaInfo ollamaInfo;
    // The cast throws ClassCastException for any info that is not an OllamaInfo, and only the
    // IMAGE_GENERATION category is accepted.
    return (ollamaInfo = (OllamaInfo) abstractAiInfo).getModelCategory() ==
        OllamaModelCategory.IMAGE_GENERATION;
  }

}
