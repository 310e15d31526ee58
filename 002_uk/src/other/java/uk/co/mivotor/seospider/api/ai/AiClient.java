/*
 * Provider-specific builder and parser for AI calls: AiCaller gets the URL and JSON body from it,
 * then passes a successful reply to parseContent or an error body to extractContent.
 */
package uk.co.mivotor.seospider.api.ai;

import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.AiSettings;
import seo.spider.results.ResultInput;
import seo.spider.results.ResultSummary;
import seo.spider.spider.a.ResponseBody;

import uk.co.mivotor.seospider.data.DataRecord;
import uk.co.mivotor.utils.utils.AiResult;

public interface AiClient<I extends AiInfo<I>>
{
	boolean isValid(I info);

	AiResult testConnection(SpiderConfigPersistableState batchState, I info);

	String buildUrl(AiSettings settings, String apiKey, I info);

	String buildPrompt(DataRecord data, I info);

	String buildRequestBody(I info, String prompt);

	String extractContent(String body);

	ClientStatus getStatus();

	ResultSummary summarize(ResultInput input);

	/**
	 * A null or blank return makes AiCaller throw AiResponseException; data is null when
	 * AiCaller.send calls it.
	 */
	String parseContent(I info, RequestType type, ResponseBody body, String content, int promptIdx, DataRecord data);

	List<AiModelParameter> getModelParameters();
}
