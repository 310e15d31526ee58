/*
 * Represents one AI provider: it creates model info and configs from a batch state, and supplies
 * the client, URL, headers and result object that AiCaller uses for each HTTP call.
 */
package uk.co.mivotor.seospider.api.ai;

import java.util.Collection;
import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.AiSettings;
import seo.spider.config.ConfigSource;
import seo.spider.config.ModelConfig;
import seo.spider.net.HttpHeader;
import seo.spider.results.ResultsCache;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.scheduler.SchedulerTask;
import uk.co.mivotor.seospider.storage.AiStorage;
import uk.co.mivotor.utils.f.ExtraField;
import uk.co.mivotor.utils.utils.AiResult;

public interface AiProvider<I extends AiInfo<I>>
{
	API getApi();

	String getName();

	int getModelCount();

	boolean supportsModel(int modelIdx);

	I createInfo(int idx, SpiderConfigPersistableState state);

	AiStorage getStorage(ResultsCache resultsCache);

	List<SeoElementFilterKey> getFilterKeys(SpiderConfigPersistableState state);

	/**
	 * AiCaller writes the prompt index and content into the returned object, then serializes it as
	 * the response body.
	 */
	PromptResult getPromptResult();

	AbstractAiConfig getConfig(SpiderConfigPersistableState state);

	AbstractAiConfig getDefaultConfig();

	AiClient<I> getClient(I info);

	String getUrl(AiSettings settings, String apiKey);

	/**
	 * AiCaller calls this only when its test override URL is enabled, in place of the client's
	 * buildUrl; the default keeps the override unchanged.
	 */
	default String resolveUrl(String url, I info)
	{
		return url;
	}

	String getDisplayName();

	/**
	 * AiCaller adds each returned header to every connection it opens, for both test and prompt
	 * calls.
	 */
	Collection<HttpHeader> getHeaders(AiSettings settings, String apiKey);

	AiCaller<I> getCaller();

	// Used to execute scheduled tasks
	AiResult execute(SchedulerTask<?> task, ConfigSource configSource);

	List<ExtraField> getExtraFields();

	String getModelName(ConfigSource source);

	ModelConfig getModelConfig(AiSettings settings);

	void accept(AiVisitor visitor);
}
