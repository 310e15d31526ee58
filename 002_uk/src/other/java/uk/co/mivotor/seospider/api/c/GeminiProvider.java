/*
 * Adapts a Gemini-style AI configuration to the crawler's AI provider interface. Each
 * request-building method casts the given AiInfo to GeminiInfo and gets a template object from
 * createModel, which picks one of two types by the configured model name. buildUrl, buildBody and
 * buildRequest all go through that same template choice, so one model name gives a consistent URL,
 * body and request. Text preprocessing passes input through unchanged, and the model parameter
 * list is always empty.
 */
package uk.co.mivotor.seospider.api.c;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.config.ai.gemini.GeminiModelCategory;
import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.data.AbstractLink;

public final class GeminiProvider implements uk.co.mivotor.seospider.api.ai.id1434253325{

  @Override
  public final String preprocess(String text) {
    return text;
  }

  @Override
  public final uk.co.mivotor.seospider.api.ai.id945878610 getLimits() {
    // Fixed limits that do not depend on any AiInfo.
    return new uk.co.mivotor.seospider.api.ai.id945878610(1_000, 10);
  }

  @Override
  public final seo.spider.results.MediaStore getResults(seo.spider.results.CrawlSession input) {
    return input.id762949364();
  }

  private static id2017611188 createModel(GeminiInfo geminiInfo) {
    // The literal comes first, so a null model name gives false and the default type rather than
    // an exception. Any name other than that one, in any letter case, gets the second type.
    return "imagen-3.0-generate-002".equalsIgnoreCase(geminiInfo.id1986286646()) ? new id1491090013() : new id142006137();
  }

  @Override
  public final List<AiModelParameter> getModelParameters() {
    return Collections.emptyList();
  }

  @Override
  public final String buildRequest(AiInfo aiInfo,
                                   uk.co.mivotor.seospider.api.ai.id mode,
                                   seo.spider.spider.headers.HttpHeaders requestParams, String url, int requestId,
                                   AbstractLink urlData) {
    // A non-Gemini AiInfo fails here with ClassCastException.
    GeminiInfo geminiInfo = (GeminiInfo)aiInfo;
    String builtUrl = createModel(geminiInfo).id1986286646(url);
    String result = builtUrl;
    // Only NORMAL mode transforms the built value and passes it, with the request id and link, to
    // an object reached through the link's owner. Every other mode returns the template's output
    // as is.
    if (mode == uk.co.mivotor.seospider.api.ai.id.NORMAL) {
      result = uk.co.mivotor.seospider.api.ai.id234677204.id142006137(builtUrl);
      urlData.getOwner().id762949364().id1986286646(builtUrl, requestId, urlData);
    }
    return result;
  }

  @Override
  public final String unsupported(AiInfo aiInfo, String url) {
    GeminiInfo geminiInfo = (GeminiInfo)aiInfo;
    throw new UnsupportedOperationException();
  }

  @Override
  public final String buildBody(AbstractLink urlData, AiInfo aiInfo) {
    GeminiInfo geminiInfo = (GeminiInfo)aiInfo;
    List<String> imageData = geminiInfo.id1434253325();
    String prePrompt = geminiInfo.id().id1986286646(geminiInfo, urlData);
    // MessageFormat fills argument 0 with the prompt escaped as JSON string content and argument 1
    // with the rendered image list, so the template decides where each one lands.
    return MessageFormat.format(createModel(geminiInfo).id1986286646(), StringEscapeUtils.escapeJson(prePrompt), uk.co.mivotor.seospider.api.ai.id247932021.id1986286646(imageData, true));
  }

  @Override
  public final String buildUrl(SystemLevelConfig protocol, String domain, AiInfo aiInfo) {
    GeminiInfo geminiInfo = (GeminiInfo)aiInfo;
    // The URL is assembled as base + model name + ":" + template suffix + "?key=" + domain. For
    // example, base "B/", model "m" and suffix "s" give "B/m:s?key=" followed by the domain value.
    return uk.co.mivotor.seospider.api.gemini.GeminiProvider.id142006137(protocol)
        + geminiInfo.id1986286646()
        + ":" + createModel(geminiInfo).id142006137() + "?key=" + domain;
  }

  @Override
  public final uk.co.mivotor.utils.utils.Result getSettings(SpiderConfigPersistableState model, AiInfo aiInfo) {
    return uk.co.mivotor.seospider.api.ai.id499292051.id1986286646(model, (GeminiInfo)aiInfo);
  }

  @Override
  public final boolean isImageGeneration(AbstractAiInfo aiInfo) {
    GeminiInfo geminiInfo = (GeminiInfo)aiInfo;
    // True only for IMAGE_GENERATION; any other category, including null, gives false.
    return geminiInfo.id284993349() == GeminiModelCategory.IMAGE_GENERATION;
  }
}
