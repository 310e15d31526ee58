/*
 * Builds OpenAI embeddings requests and turns the reply into one comma-separated string.
 * createRequest and buildRequestJson both go through buildEmbeddingsBody, so a prompt passed in
 * directly and one rendered from a crawl task give the same body shape. The request path adds an
 * embeddings-specific suffix to the OpenAiIntegration.getModelName base. isImageModel reports true
 * only for OpenAiModelCategory.EMBEDDINGS.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.Gson;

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

public final class OpenAiEmbeddingsHandler implements uk.co.mivotor.seospider.api.ai.id1434253325 {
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

		final OpenAiEmbeddingsResponse embeddingsResponse = new Gson().fromJson(response, OpenAiEmbeddingsResponse.class);
		// Only the first data entry is used, and its values are joined with a bare comma, so "0.1"
		// and "-0.2" become 0.1,-0.2. If the reply has an empty data list, getFirst throws
		// NoSuchElementException.
		return String.join(",", embeddingsResponse.data.getFirst().id1986286646);
	}

	@Override
	public final String createRequest(AiInfo i, String prompt) {
		OpenAiInfo info = (OpenAiInfo) i;
		return buildEmbeddingsBody(info, prompt);
	}

	@Override
	public final String buildRequestJson(final uk.co.mivotor.seospider.data.AbstractLink adjustedTask, AiInfo i) {
		OpenAiInfo info = (OpenAiInfo) i;

		// Unlike the chat handler, the prompt comes from info.id406866189() rather than info.id().
		final String prompt = info.id406866189().id1986286646(info, adjustedTask);
		return buildEmbeddingsBody(info, prompt);
	}

	/**
	 * The template fixes encoding_format to float and fills {0} and {1} with the escaped model and
	 * prompt. The raw parameter string follows "float" with no comma, so a non-empty value must
	 * begin with one.
	 */
	private static String buildEmbeddingsBody(OpenAiInfo info, String prompt) {
		final String modelParameters = uk.co.mivotor.seospider.api.ai.id247932021.id1986286646(info.id1434253325(), true);

		return MessageFormat.format("""
			'{'
			    "model": "{0}",
			    "input": "{1}",
			    "encoding_format": "float"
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
		// The suffix used here is id406866189 of the config section, not the id185793919 suffix
		// that the chat handler appends.
		return OpenAiIntegration.getModelName(config) + config.id896187477().id406866189();
	}

	@Override
	public final uk.co.mivotor.utils.utils.Result getConfigStatus(SpiderConfigPersistableState spiderConfig, AiInfo info) {
		// This uses the id142006137 status check, the same one the moderation handler uses; the
		// chat and image handlers use id1986286646.
		return uk.co.mivotor.seospider.api.ai.id499292051.id142006137(spiderConfig, (OpenAiInfo) info);
	}

	@Override
	public final boolean isImageModel(AbstractAiInfo baseInfo) {
		OpenAiInfo info = (OpenAiInfo) baseInfo;
		return info.getCategory() == OpenAiModelCategory.EMBEDDINGS;
	}
}
