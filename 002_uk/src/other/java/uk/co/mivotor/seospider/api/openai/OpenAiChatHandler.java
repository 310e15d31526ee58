/*
 * Handles OpenAI chat requests by building a JSON body with the model name and a single user
 * message, then reading the reply back as the text of the first choice. The request path is the
 * OpenAiIntegration.getModelName base plus a suffix from the system config. Config status is
 * delegated to id499292051. Prompts pass through unchanged and no model parameters are offered.
 * convertResult and createRequest throw UnsupportedOperationException, so request bodies come only
 * from buildRequestJson.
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

final class OpenAiChatHandler implements uk.co.mivotor.seospider.api.ai.id1434253325 {

	@Override
	public final String formatPrompt(String prompt) {
		return prompt;
	}

	@Override
	public final uk.co.mivotor.seospider.api.ai.id945878610 getDefaultSize() {
		return new uk.co.mivotor.seospider.api.ai.id945878610(-1, -1);
	}

	@Override
	public final seo.spider.results.MediaStore convertResult(final seo.spider.results.CrawlSession aiPromptResult) {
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

		// Gson maps the reply onto OpenAiChatResponse, and only the message content of the first
		// choices entry is returned; an empty choices array makes get(0) throw
		// IndexOutOfBoundsException.
		final OpenAiChatResponse chatResponse = new Gson().fromJson(response, OpenAiChatResponse.class);
		return chatResponse.choices.get(0).message.content;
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
		// The template puts nothing between the messages array and this string, so a non-empty
		// value must carry its own leading comma for the body to parse.
		final String modelParameters = uk.co.mivotor.seospider.api.ai.id247932021.id1986286646(info.id1434253325(), true);

		// MessageFormat reads quoted '{' and '}' as literal braces, so only {0}, {1} and {2} are
		// filled. Model and prompt are JSON-escaped: a prompt of Say "hi" goes in as Say \"hi\",
		// which keeps the body valid.
		return MessageFormat.format("""
			'{'
			    "model": "{0}",
			    "messages": [
			        '{'
			            "role": "user",
			            "content": "{1}"
			        '}'
			    ]
			    {2}
			'}'
			""",
			StringEscapeUtils.escapeJson(info.isSameAs()),
			StringEscapeUtils.escapeJson(prompt),
			modelParameters
		);
	}

	@Override
	public final String buildRequestPath(SystemLevelConfig config, String model, AiInfo i) {
		OpenAiInfo info = (OpenAiInfo) i;
		// The suffix is appended directly with no separator, and the model and info arguments play
		// no part in the result.
		return OpenAiIntegration.getModelName(config) + config.id896187477().id185793919();
	}

	@Override
	public final uk.co.mivotor.utils.utils.Result getConfigStatus(SpiderConfigPersistableState spiderConfig, AiInfo info) {
		return uk.co.mivotor.seospider.api.ai.id499292051.id1986286646(spiderConfig, (OpenAiInfo) info);
	}

	@Override
	public final boolean isImageModel(AbstractAiInfo baseInfo) {
		OpenAiInfo info = (OpenAiInfo) baseInfo;
		// True for every content type except AiContentType.IMAGE, which is the opposite of the
		// test in OpenAiImageGenerator.
		return info.id142006137() != AiContentType.IMAGE;
	}
}
