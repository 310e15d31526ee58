/*
 * Builds and checks requests for one prompt info. It validates the info against crawl state and
 * builds the body, prompt, message and full request text for a run mode and prompt index. It also
 * sanitises bodies, reports a token limit and model parameters, and describes crawl results as a
 * MediaStore. AbstractAiProvider obtains one from AiProvider.getRequestBuilder and calls
 * validateInfo before sending.
 */
package uk.co.mivotor.seospider.api.ai;

import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.results.CrawlResults2;
import seo.spider.results.MediaStore;
import seo.spider.spider.crawl.CrawlContext;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.utils.Verdict;

public interface AiRequestBuilder<I extends AiInfo<I>> {

	boolean isSupported(I info);

	Verdict validateInfo(SpiderConfigPersistableState crawlState, I info);

	String buildBody(SystemLevelConfig config, I info);

	String buildPrompt(AbstractCacheableData data, I info);

	String buildMessage(I info, String prompt);

	String buildRequest(I info, AiRunMode mode, CrawlContext ctx, String body, int promptIdx, AbstractCacheableData data);

	String sanitize(String body);

	int getTokenLimit(SystemLevelConfig config);

	MediaStore describeResult(CrawlResults2 results);

	List<AiModelParameter> getParameters();
}
