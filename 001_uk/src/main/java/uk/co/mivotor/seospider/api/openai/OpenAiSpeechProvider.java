/*
 * Turns prompt text into speech through OpenAI's text-to-speech endpoint. formatValue sends the
 * built prompt as input along with a voice parameter that defaults to alloy. extractResponse
 * passes the raw reply body to AiImageUtils.resolveImageOrDefault with the link owner's TTS store.
 * There is no token usage to record, and validation always passes.
 */
package uk.co.mivotor.seospider.api.openai;

import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.AiModelParameterType;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.ai.openai.OpenAiModelCategory;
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

public final class OpenAiSpeechProvider extends AiProviderBase {

    /**
     * Default voice parameter, also returned by getModelParameters.
     */
    private static final List<AiModelParameter> VOICE_PARAMETERS =
        List.of(new AiModelParameter("voice", AiModelParameterType.STRING, "alloy"));

    @Override
    public TokenUsage recordTarget(String body) {
        return new TokenUsage();
    }

    @Override
    public MediaStore formatMetrics(CrawlSession session) {
        // Audio results for a session live in its OpenAI TTS store.
        return session.getOpenAiTtsStore();
    }

    @Override
    public List<AiModelParameter> getModelParameters() {
        return VOICE_PARAMETERS;
    }

    @Override
    public ValidationResult validate(AiInfo info) {
        return ValidationResult.valid();
    }

    @Override
    public String extractResponse(
        AiInfo info, AiCallMode mode, HttpHeaders headers,
        String body, int statusCode, AbstractLink link
    ) {
        // The body is not parsed; it goes as-is to resolveImageOrDefault with the
        // "ai.text_to_speech" key.
        return AiImageUtils.resolveImageOrDefault(mode, body, link.getOwner().getOpenAiTtsStore(), statusCode, link,"ai.text_to_speech");
    }

    @Override
    public String formatValue(AbstractLink link, AiInfo info) {
        OpenAiInfo openAiInfo = (OpenAiInfo) info;
        // mergeParameters combines the default voice with the prompt's own parameters before they
        // are written as JSON.
        List<AiModelParameter> parameters = AiModelParameterJson.mergeParameters(VOICE_PARAMETERS, openAiInfo.getParameters());
        String prompt = openAiInfo.getPromptType().buildPrompt(openAiInfo, link);

        // Parameter fields, including voice, follow the input value with no comma between, so the
        // serialised fields must start with one.
        return MessageFormat.format("""
            '{'
              "model":"{0}",
              "input":"{1}"{2}
            '}'
            """,
            StringEscapeUtils.escapeJson(openAiInfo.getModel()),
            StringEscapeUtils.escapeJson(prompt),
            AiModelParameterJson.toJsonFields(parameters, true));
    }

    @Override
    public String buildPromptText(SystemLevelConfig cfg, AiInfo info) {
        return OpenAiIntegration.getModelName(cfg) +
            cfg.getOpenAiAdvancedConfig().getTextToSpeechModelUrl();
    }

    @Override
    public boolean isSupported(AiInfo abstractAiInfo) {
        // Chosen for TEXT_TO_SPEECH-category prompts.
        return ((OpenAiInfo) abstractAiInfo).getModelCategory() == OpenAiModelCategory.TEXT_TO_SPEECH;
    }
}
