/*
 * Builds and reads the JSON for Gemini text generation. buildPromptBody renders the page's prompt
 * template, while formatTarget takes a free-form question. Both put the JSON-escaped text in
 * contents.parts and the model parameters inside generationConfig, using the same MessageFormat
 * template. buildUrl joins a prefix from GeminiProvider, the model name and ":generateContent",
 * and parseResponse returns the first candidate's text. isSupported decides which infos this
 * parser handles.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.config.ai.gemini.GeminiModelCategory;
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
 * Request builder for plain Gemini text models, meaning any content type except images.
 */
public final class GeminiTextParser implements AiProvider2 {
    @Override
    public String toModelName(String request) {
        // Expects an error body. The result is the nested error message, so the body must carry an
        // "error" object.
        var response = new Gson().fromJson(request, ErrorResponse.class);
        return response.error.message;
    }

    @Override
    public int getMaxTokens(SystemLevelConfig config) {
        // GeminiPromptHandler.getRequestDelay treats the smallest of these values across active
        // models as requests per minute. For example, a limit of 20 gives 60000 / 20 = 3000 ms
        // between requests.
        return config.getGeminiAiAdvancedConfig().getMaxTokens();
    }

    @Override
    public MediaStore formatMetrics(CrawlSession results) {
        // Text results come back as strings, so this parser has no media store.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<AiModelParameter> getModelParameters() {
        // There are no default parameters here, unlike the speech parser's voice default, so
        // request bodies carry only the info's own parameters.
        return Collections.emptyList();
    }

    @Override
    public String parseResponse(AiInfo info, AiRunMode mode, CrawlContext context, String response, int id, AbstractLink requestData) {
        var geminiInfo = (GeminiInfo) info;
        // Gson fills only the fields that GeminiCandidates declares and ignores other JSON
        // members.
        var candidateResponse = new Gson().fromJson(response, GeminiCandidates.class);
        // Only the first part of the first candidate is used. Empty lists throw
        // IndexOutOfBoundsException.
        return candidateResponse.candidates.get(0).content.parts.get(0).text;
    }

    @Override
    public String formatTarget(AiInfo baseInfo, String question) {
        var info = (GeminiInfo) baseInfo;
        // In MessageFormat a brace wrapped in single quotes is literal, so only {0} and {1} are
        // replaced. Argument text is not parsed for quotes or braces.
        final String format = """
                '{'
                  "contents": [
                    '{'
                      "parts": [
                        '{'
                          "text":"{0}"
                        '}'
                      ]
                    '}'],
                    "generationConfig": '{'
                        "stopSequences": [
                        ]
                        {1}
                    '}'
                '}'
                """;
        // escapeJson stops quotes, backslashes and newlines in the question from ending the JSON
        // string early.
        return MessageFormat.format(format, StringEscapeUtils.escapeJson(question), AiModelParameterJson.toJsonFields(info.getParameters(), true));
    }

    @Override
    public String buildPromptBody(AbstractLink requestData, AiInfo baseInfo) {
        var info = (GeminiInfo) baseInfo;
        // The model parameters become extra generationConfig fields, placed after stopSequences.
        var chatParams = info.getParameters();
        // The template is filled from this info and the crawled page before it is escaped.
        var prompt = info.getPromptTemplate().build(info, requestData);

        //noinspection MessageFormatNumberArguments
        return MessageFormat.format("""
                '{'
                  "contents": [
                    '{'
                      "parts": [
                        '{'
                          "text":"{0}"
                        '}'
                      ]
                    '}'],
                    "generationConfig": '{'
                        "stopSequences": [
                        ]
                        {1}
                    '}'
                '}'
                """, StringEscapeUtils.escapeJson(prompt), AiModelParameterJson.toJsonFields(chatParams, true));
    }

    @Override
    public String buildUrl(SystemLevelConfig config, AiInfo baseInfo) {
        var info = (GeminiInfo) baseInfo;
        var secret = GeminiProvider.getModelId(config);

        // No separator is added here, so for a model named m the URL is the prefix followed
        // directly by m:generateContent.
        return secret + info.getModelName() + ":generateContent";
    }

    @Override
    public BooleanWithReason createConfig(SpiderConfigPersistableState model, AiInfo baseInfo) {
        var info = (GeminiInfo) baseInfo;
        return AiConfigValidator.validateConfig(model, info);
    }

    @Override
    public boolean isSupported(AbstractAiInfo baseInfo) {
        var info = (GeminiInfo) baseInfo;
        // Image content types are excluded here, so those models fall through to a later parser in
        // the factory list.
        return info.getCategory() == GeminiModelCategory.GEMINI && info.getContentType() != AiContentType.IMAGE;
    }
}
