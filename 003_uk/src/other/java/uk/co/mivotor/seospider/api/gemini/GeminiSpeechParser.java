/*
 * Handles Gemini text-to-speech models, which GeminiParserFactory selects for infos in the
 * TEXT_TO_SPEECH category. buildPromptBody sends the templated prompt to the model's
 * generateContent endpoint with audio output and a prebuilt voice configuration. A default
 * voiceName parameter is merged with the info's own parameters to form that configuration.
 * parseResponse takes the inline data of the first part of the first candidate. In normal runs it
 * saves that data to the session's image store and returns a translated label; in other modes it
 * returns the data itself.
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
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.BooleanWithReason;

public final class GeminiSpeechParser implements AiProvider2 {

    /**
     * A default voice parameter that buildPromptBody merges with the info's parameters before
     * writing them into prebuiltVoiceConfig.
     */
    private static final List<AiModelParameter> voiceParameters = List.of(new AiModelParameter("voiceName", AiModelParameter.Type.STRING, "Kore"));


    @Override
    public String toModelName(String request) {
        return request;
    }

    @Override
    public int getMaxTokens(SystemLevelConfig config) {
        // GeminiPromptHandler divides one minute by this value, so the configured maximum audio
        // tokens also sets the request spacing for speech models.
        return config.getGeminiAiAdvancedConfig().getMaxAudioTokens();
    }

    @Override
    public List<AiModelParameter> getModelParameters() {
        return Collections.unmodifiableList(voiceParameters);
    }

    @Override
    public String parseResponse(AiInfo baseInfo, AiRunMode mode, CrawlContext context, String response, int pageId, AbstractLink requestData) {
        var geminiInfo = (GeminiInfo) baseInfo;
        // Only index 0 is read at both levels; a reply with an empty candidates or parts array
        // makes get(0) throw IndexOutOfBoundsException.
        var candidate = new Gson().fromJson(response, GeminiTtsCandidatesResponse.class).candidates.get(0);
        var data = candidate.content.parts.get(0).inlineData.data;

        String result;
        if (mode == AiRunMode.NORMAL) {
            // audio goes to the media store, the cell only shows a placeholder text
            requestData.getOwner().getOllamaImageStore().saveMedia(data, pageId, requestData);
            result = Messages.translate("ai.text_to_speech");
        } else {
            result = data;
        }
        return result;
    }

    @Override
    public MediaStore formatMetrics(CrawlSession results) {
        return results.getOllamaImageStore();
    }

    /**
     * Text-to-speech defines no target format, so any call throws UnsupportedOperationException.
     */
    @Override
    public String formatTarget(AiInfo info, String question) {
        var geminiInfo = (GeminiInfo) info;
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isSupported(AbstractAiInfo baseInfo) {
        var info = (GeminiInfo) baseInfo;
        return info.getCategory() == GeminiModelCategory.TEXT_TO_SPEECH;
    }

    @Override
    public String buildPromptBody(AbstractLink requestData, AiInfo baseInfo) {
        var geminiInfo = (GeminiInfo) baseInfo;
        var chatParams = AiModelParameterJson.mergeParameters(voiceParameters, geminiInfo.getParameters());
        var prompt = geminiInfo.getPromptTemplate().build(geminiInfo, requestData);

        // MessageFormat treats braces as placeholders, so literal JSON braces are quoted as '{'
        // and '}'. {0} receives the JSON-escaped prompt, so a prompt such as Say "hi" becomes Say
        // \"hi\" inside the string. {1} receives the merged voice fields, rendered by
        // toJsonFields.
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
                        "response_modalities": ["Audio"],
                        "speechConfig": '{'
                            "voiceConfig": '{'
                                "prebuiltVoiceConfig": '{' {1} '}',
                                '}'
                       '}'
                    '}'
                '}'
                """;
        //noinspection MessageFormatNumberArguments
        return MessageFormat.format(format, StringEscapeUtils.escapeJson(prompt), AiModelParameterJson.toJsonFields(chatParams, false));
    }

    @Override
    public String buildUrl(SystemLevelConfig config, AiInfo baseInfo) {
        var geminiInfo = (GeminiInfo) baseInfo;

        // Plain concatenation with no separator inserted: base URL B and model m produce
        // "Bm:generateContent", so B must already end with whatever precedes the model name.
        return GeminiProvider.getBaseUrl(config) + geminiInfo.getModelName() + ":generateContent";
    }

    @Override
    public BooleanWithReason createConfig(SpiderConfigPersistableState model, AiInfo baseInfo) {
        var info = (GeminiInfo) baseInfo;
        return AiConfigValidator.validateModel(model, info);
    }
}
