/*
 * Builds OpenAI chat requests that pair a text prompt with an image URL taken from the crawl task,
 * then reads the reply's first choice as text. The body uses the chat messages layout with a
 * two-part content array and a fixed max_tokens of 300. The path suffix is the same one the chat
 * handler uses. isImageModel is true only for AiContentType.IMAGE. Prompt formatting passes text
 * through unchanged, and convertResult and createRequest throw UnsupportedOperationException.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.SystemLevelConfig;

final class OpenAiImageGenerator implements uk.co.mivotor.seospider.api.ai.id1434253325 {
	@Override
	public final String formatPrompt(String prompt) {
		return prompt;
	}

	@Override
	public final uk.co.mivotor.seospider.api.ai.id945878610 getDefaultSize() {
		return new uk.co.mivotor.seospider.api.ai.id945878610(-1, -1);
	}

	@Override
	public final seo.spider.results.MediaStore convertResult(seo.spider.results.CrawlSession aiPromptResult) {
		// Should never be called
		throw new UnsupportedOperationException();
	}

	@Override
	public final List<AiModelParameter> getModelParameters() {
		return Collections.emptyList();
	}

	@Override
	public final String parseResponse(final AiInfo info, final uk.co.mivotor.seospider.api.ai.id aiProvider, final seo.spider.spider.headers.HttpHeaders m, final String response, final int taskId, final uk.co.mivotor.seospider.data.AbstractLink task) {
		OpenAiInfo openAiInfo = (OpenAiInfo) info;
		// The reply is parsed with the chat response type, so only the first choice's message
		// content is returned; an empty choices list makes get(0) throw.
		OpenAiChatResponse imageResponse = new Gson().fromJson(response, OpenAiChatResponse.class);

		return imageResponse.choices.get(0).message.content;
	}

	@Override
	public final String createRequest(AiInfo i, String prompt) {
		OpenAiInfo info = (OpenAiInfo) i;
		throw new UnsupportedOperationException();
	}

	@Override
	public final String buildRequestJson(final uk.co.mivotor.seospider.data.AbstractLink adjustedTask, AiInfo i) {
		OpenAiInfo info = (OpenAiInfo) i;

		final String prompt = info.id().id1986286646(info, adjustedTask);
		final String modelParameters = uk.co.mivotor.seospider.api.ai.id247932021.id1986286646(info.id1434253325(), true);

		// Three values are JSON-escaped before substitution: the model, the prompt, and the task's
		// id945878610 string, which goes into the url field. A quote inside that URL becomes \" in
		// the output. The raw parameter string follows max_tokens with no comma, so a non-empty
		// value must start with one. Unlike the other templates, this one has no trailing newline
		// after the closing brace.
		return MessageFormat.format("""
			'{'
			    "model": "{0}",
			    "messages": [
			        '{'
			            "role": "user",
			            "content": [
			                '{'
			                    "type": "text",
			                    "text": "{1}"
			                '}',
			                '{'
			                    "type": "image_url",
			                    "image_url": '{' "url": "{2}" '}'
			                '}'
			            ]
			        '}'
			    ],
			    "max_tokens": 300
			    {3}
			'}'""",
			StringEscapeUtils.escapeJson(info.isSameAs()),
			StringEscapeUtils.escapeJson(prompt),
			StringEscapeUtils.escapeJson(adjustedTask.id945878610()),
			modelParameters
		);
	}

	@Override
	public final String buildRequestPath(SystemLevelConfig config, String model, AiInfo i) {
		OpenAiInfo info = (OpenAiInfo) i;
		return OpenAiIntegration.getModelName(config) + config.id896187477().id185793919();
	}

	@Override
	public final uk.co.mivotor.utils.utils.Result getConfigStatus(SpiderConfigPersistableState spiderConfig, AiInfo info) {
		// Uses the same id1986286646 status check as the chat handler.
		return uk.co.mivotor.seospider.api.ai.id499292051.id1986286646(spiderConfig, (OpenAiInfo) info);
	}

	@Override
	public final boolean isImageModel(AbstractAiInfo baseInfo) {
		OpenAiInfo info = (OpenAiInfo) baseInfo;
		return info.id142006137() == AiContentType.IMAGE;
	}
}
