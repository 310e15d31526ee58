/*
 * Defines what each AI backend provides: its type and name, per-prompt info and crawl config,
 * request builder, endpoint, headers and key, API client, schedule validation, features, model
 * name and content limits. AbstractAiProvider reads the type, key, client, config and request
 * builder. accept lets callers dispatch on the concrete backend through AiProviderVisitor.
 */
package uk.co.mivotor.seospider.api.ai;

import java.util.Collection;
import java.util.List;

import seo.spider.config.AiPageContentLimitsConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AiInfo;
import seo.spider.net.HttpHeader;
import seo.spider.results.CrawlResults;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.storage.ObjectStore;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.Verdict;

public interface AiProvider<I extends AiInfo<I>> {

	ApiRequest getType();

	String getName();

	// API HELPERS
	boolean isPromptSupported(int promptIdx);

	I newInfo(int promptIdx, SpiderConfigPersistableState crawlConfig);

	ObjectStore getStorage(CrawlResults results);

	List<SeoElementFilterKey> getFilterKeys(SpiderConfigPersistableState config);

	PromptResult testConnection();

	AbstractAiConfig getConfig(SpiderConfigPersistableState crawlConfig);

	AbstractAiConfig getDefaultConfig();

	AiRequestBuilder<I> getRequestBuilder(I info);

	String getEndpoint(SystemLevelConfig config);

	/**
	 * By default the prompt is returned unchanged; implementations can override this to reshape it
	 * for the given info.
	 */
	default String formatPrompt(String prompt, I info) {
		return prompt;
	}

	String getApiKey();

	Collection<HttpHeader> buildHeaders(SystemLevelConfig config, String body);

	AiApiClient<I> getConfigStore();

	Verdict validateSchedule(ApiTaskData<?> sInApiData, SpiderConfig config);

	List<ContentType2> getFeatures();

	String getModelName(SpiderConfig config);

	AiPageContentLimitsConfig getSettings(SystemLevelConfig config);

	void accept(AiProviderVisitor visitor);
}
