/*
 * Text-to-speech provider for Gemini. formatValue merges the default voice parameter with the
 * info's parameters and builds a generateContent request that asks for audio. extractResponse
 * takes the first inline data part and stores it through AiImageUtils in the session's TTS store.
 * Token usage is read from the response's usage metadata, and only model infos in the
 * TEXT_TO_SPEECH category are accepted.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.GeminiAiAdvancedConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.AiModelParameterType;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.config.ai.gemini.GeminiModelCategory;
import seo.spider.results.MediaStore;
import seo.spider.results.CrawlSession;
import seo.spider.spider.headers.HttpHeaders;
import uk.co.mivotor.seospider.api.ai.AiCallMode;
import uk.co.mivotor.seospider.api.ai.AiImageUtils;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProviderBase;
import uk.co.mivotor.seospider.api.ai.TokenUsage;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class GeminiSpeechProvider extends AiProviderBase {


    /**
     * Default parameter set: a voiceName string of "Kore". It is immutable and shared by every
     * call, and getModelParameters also returns it.
     */
    private static final List<AiModelParameter> defaultParameters = List.of(
            new AiModelParameter("voiceName",  AiModelParameterType.STRING, "Kore")
    );

    @Override
    public TokenUsage recordTarget(String json) {
        Gson gson = new Gson();
        GenerateContentResponse response = gson.fromJson(json, GenerateContentResponse.class);
        // The second count adds candidate tokens to the thought token count.
        return new TokenUsage(response.usageMetadata.promptTokenCount,
                response.usageMetadata.candidatesTokenCount + response.usageMetadata.thoughtTokenCount);
    }

    @Override
    public int getMaxTokens(SystemLevelConfig config) {
        GeminiAiAdvancedConfig geminiConfig = config.getGeminiAiAdvancedConfig();
        // Returns the configured text-to-speech requests-per-minute setting.
        return geminiConfig.getTtsMaxRequestsPerMinute();
    }

    @Override
    public MediaStore formatMetrics(CrawlSession session) {
        return session.getGeminiTtsStore();
    }

    @Override
    public List<AiModelParameter> getModelParameters() {
        return defaultParameters;
    }

    @Override
    public ValidationResult validate(AiInfo info) {
        // The cast throws ClassCastException for a non-Gemini info; every GeminiInfo is reported
        // as valid.
        GeminiInfo geminiInfo  = (GeminiInfo) info;
        return ValidationResult.valid();
    }

    @Override
    public String extractResponse(AiInfo aiInfo, AiCallMode callType, HttpHeaders headers, String payload, int statusCode,
            AbstractLink link) {
        GeminiInfo geminiInfo = (GeminiInfo) aiInfo;
        Gson gson = new Gson();
        CandidateList candidateList = gson.fromJson(payload, CandidateList.class);
        // An empty candidates list gives an empty part list, so the result is "" and
        // resolveImageOrDefault takes its fallback path with the "ai.text_to_speech" key.
        // Otherwise only the first part of the first candidate is read.
        List<InlinePart> parts = candidateList.candidates.isEmpty() ? List.of() :
                candidateList.candidates.getFirst().content.parts;
        var result = parts.isEmpty() ? "" : parts.getFirst().inlineData.data;
        CrawlSession owner = link.getOwner();
        return AiImageUtils.resolveImageOrDefault(callType, result, owner.getGeminiTtsStore(), statusCode,
                link, "ai.text_to_speech");
    }

    @Override
    public String formatValue(AbstractLink link, AiInfo aiInfo) {

        GeminiInfo info = (GeminiInfo) aiInfo;
        // mergeParameters combines the "Kore" voice default with the parameters set on the info,
        // and the merged list is what {1} renders.
        List<AiModelParameter> modelParameters = AiModelParameterJson.mergeParameters(defaultParameters,
                info.getParameters());
        String prompt = info.getPromptType().buildPrompt(info, link);

        // In MessageFormat, quoted '{' and '}' are literal braces and {0} and {1} are arguments.
        // The prompt is JSON-escaped, so Say "hi" becomes Say \"hi\" inside the text string, and
        // the parameter fields land inside prebuiltVoiceConfig.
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
                        "response_modalities": ["Audio"],
                        "speechConfig": '{'
                            "voiceConfig": '{'
                                "prebuiltVoiceConfig": '{' {1} '}',
                                '}'
                       '}'
                    '}'
                '}'
                """, StringEscapeUtils.escapeJson(prompt), AiModelParameterJson.toJsonFields(modelParameters, false));
    }

    @Override
    public String buildPromptText(SystemLevelConfig config, AiInfo aiInfo) {
        GeminiInfo geminiInfo = (GeminiInfo) aiInfo;
        String baseUrl = GeminiProvider.getBaseUrl(config);
        // The URL is the TTS server URL + model id + ":generateContent".
        return baseUrl + geminiInfo.getModel() + ":" + "generateContent";
    }

    @Override
    public boolean isSupported(AiInfo aiInfo) {
        return ((GeminiInfo) aiInfo).getModelCategory() == GeminiModelCategory.TEXT_TO_SPEECH;
    }



}
