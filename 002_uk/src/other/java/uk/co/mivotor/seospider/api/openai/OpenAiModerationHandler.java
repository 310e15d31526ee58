/*
 * Builds OpenAI moderation requests that hold only a model and an input field, and hands the raw
 * reply body back unparsed. The prompt comes from info.id406866189(), the same source the
 * embeddings handler uses. The path is config.id896187477().id() appended to the
 * OpenAiIntegration.getModelName base. isImageModel is true only for
 * OpenAiModelCategory.MODERATION, and convertResult and createRequest throw
 * UnsupportedOperationException.
 */
package uk.co.mivotor.seospider.api.openai;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.ai.openai.OpenAiModelCategory;
import seo.spider.config.SystemLevelConfig;

public final class OpenAiModerationHandler implements uk.co.mivotor.seospider.api.ai.id1434253325 {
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
		// The whole response string is returned unchanged, so reading the moderation fields falls
		// to whatever consumes this result.
		return response;
	}

	@Override
	public final String createRequest(AiInfo i, String prompt) {
		OpenAiInfo info = (OpenAiInfo) i;
		throw new UnsupportedOperationException();
	}

	@Override
	public final String buildRequestJson(final uk.co.mivotor.seospider.data.AbstractLink adjustedTask, AiInfo i) {
		OpenAiInfo info = (OpenAiInfo) i;

		final String prompt = info.id406866189().id1986286646(info, adjustedTask);
		final String modelParameters = uk.co.mivotor.seospider.api.ai.id247932021.id1986286646(info.id1434253325(), true);

		// Escaped model and prompt fill {0} and {1}, and quoted '{' and '}' stay literal braces.
		// The raw parameter string follows the input field with no comma, so a non-empty value
		// must begin with one.
		return MessageFormat.format("""
			'{'
			    "model": "{0}",
			    "input": "{1}"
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
		return OpenAiIntegration.getModelName(config) + config.id896187477().id();
	}

	@Override
	public final uk.co.mivotor.utils.utils.Result getConfigStatus(SpiderConfigPersistableState spiderConfig, AiInfo info) {
		// Uses the same id142006137 status check as the embeddings handler.
		return uk.co.mivotor.seospider.api.ai.id499292051.id142006137(spiderConfig, (OpenAiInfo) info);
	}

	@Override
	public final boolean isImageModel(AbstractAiInfo baseInfo) {
		OpenAiInfo info = (OpenAiInfo) baseInfo;
		return info.getCategory() == OpenAiModelCategory.MODERATION;
	}
}
