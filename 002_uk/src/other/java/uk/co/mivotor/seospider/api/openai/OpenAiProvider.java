/*
 * Implements the provider contract for OpenAI. It names the API, maps filter keys and stored
 * config slots to OpenAiInfo entries, supplies headers, paths and the secret key, and validates
 * setup before scheduled runs. getHandler picks a request handler per info through id499292051,
 * and buildUrl adds the info's category as a model query parameter. One infoCache, built with this
 * provider, is shared by getInfoCache and validateConfig. The secret key is always read through
 * the static OpenAiAiConfig.getSecretKey.
 */
package uk.co.mivotor.seospider.api.openai;

import java.util.Collection;
import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.ai.openai.SpiderOpenAiConfig;
import seo.spider.config.id1152718549;
import seo.spider.config.id117210739;
import seo.spider.config.id1193039905;
import seo.spider.config.id1310657467;
import seo.spider.net.HttpHeader;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id1426977862;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ai.PromptResult;

public final class OpenAiProvider implements uk.co.mivotor.seospider.api.ai.id1491090013 {

	private final uk.co.mivotor.seospider.api.ai.id185793919<OpenAiInfo> infoCache = new uk.co.mivotor.seospider.api.ai.id185793919<>(this);

	@Override
	public final API getApi() { return API.API_OPENAI; }

	@Override
	public final String getApiName() {
		return API.API_OPENAI.id1986286646();
	}

	@Override
	public final int getMaxBatchSize() {
		// Caps a batch at 100 items; 100 is also the width of the filter key block that
		// isAiFilterKey checks.
		return 100;
	}

	@Override
	public final boolean isAiFilterKey(final int filterKey) {
		// The keys form a half-open block that starts at the value of OPENAI_FILTER_1. If that
		// value were 500, keys 500 through 599 would match and 600 would not.
		final int startRange = SeoElementFilterKey.OPENAI_FILTER_1.id234677204();
		return filterKey >= startRange && filterKey < startRange + 100;
	}

	@Override
	public final uk.co.mivotor.seospider.storage.id1434253325 getStorage(final seo.spider.results.id284993349 crawlResults) {
		return crawlResults.id1986286646(uk.co.mivotor.seospider.api.ai.id896187477.id1986286646());
	}

	@Override
	public final List<SeoElementFilterKey> getAiFilterKeys(final SpiderConfigPersistableState spiderConfig) {
		// Keeps the AI filter keys that fall in the OpenAI block and whose id1434253325 value is
		// below spiderConfig.id346525037().id142006137(). If that value is 3, only keys with 0, 1
		// or 2 remain. toList returns an unmodifiable list.
		return id1426977862.id1986286646(id1426977862.AI).stream()
				.filter(seoElementFilterKey -> isAiFilterKey(seoElementFilterKey.id234677204())) // Filter out non-AI results
				.filter(seoElementFilterKey -> seoElementFilterKey.id1434253325() < spiderConfig.id346525037().id142006137())
				.toList();
	}

	@Override
	public final PromptResult createPromptResult() {
		return new OpenAiPromptResult();
	}

	@Override
	public final AbstractAiConfig getAiConfig(final SpiderConfigPersistableState spiderConfig) {
		return spiderConfig.id346525037();
	}

	@Override
	public final AbstractAiConfig newAiConfig() {
		return new SpiderOpenAiConfig();
	}

	@Override
	public final String buildRequestPath(id1152718549 config, String model) {
		// Two strings from the config's id896187477 section are joined with nothing between them.
		return config.id896187477().id1986286646() + config.id896187477().id142006137();
	}

	@Override
	public final String getTestEndpoint() {
		return "http://localhost:1234/crawl_loading_test_data/openai/response.php";
	}

	@Override
	public final Collection<HttpHeader> getHeaders(final id1152718549 config, final String model) {
		// Headers set in the config section are used as given. Only when that collection is empty
		// is a single default header built from config.id284993349().
		var headers = config.id896187477().id247932021();
		if (headers.isEmpty()) {
			headers = List.of(id1310657467.id1986286646(config.id284993349()));
		}
		return headers;
	}

	@Override
	public final uk.co.mivotor.seospider.api.ai.id185793919<OpenAiInfo> getInfoCache() {
		return infoCache;
	}

	@Override
	public final uk.co.mivotor.utils.utils.id284993349 validateConfig(uk.co.mivotor.seospider.scheduler.id185793919 scheduler, id1193039905 config) {
		// The starting result is returned untouched unless scheduler.id142006137() is true.
		uk.co.mivotor.utils.utils.id284993349 isValid = uk.co.mivotor.utils.utils.id284993349.id1986286646();

		if (scheduler.id142006137()) {
			id117210739 spiderConfig = config.id();

			// The missing-account error is raised only when the id1193039905 check is false and
			// the stored key is blank. When that check is true, getSecretKey returns "x", so the
			// blank test could not fail anyway.
			if (!uk.co.mivotor.utils.utils.id1193039905.id1986286646()
					&& OpenAiAiConfig.getSecretKey(spiderConfig).isBlank()) {
				isValid = uk.co.mivotor.utils.utils.id284993349.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.apiopts.missing_account_info"));
			} else {
				isValid = uk.co.mivotor.utils.utils.id284993349.id1986286646();
			}

			// The cache check runs only after the account check passes, and its result replaces
			// isValid, so a scheduled run needs both to succeed. getSecretKey(config) reads
			// config.id(), the same source tested for a blank key above.
			if (isValid.id185793919()) {
				isValid = infoCache.id1986286646(config, getSecretKey(config));
			}
		}

		return isValid;
	}

	@Override
	public final List<uk.co.mivotor.utils.f.id1986286646> getSupportedImageTypes() {
		return List.of(uk.co.mivotor.utils.f.id1986286646.PNG, uk.co.mivotor.utils.f.id1986286646.JPEG,
				uk.co.mivotor.utils.f.id1986286646.GIF, uk.co.mivotor.utils.f.id1986286646.WEBP);
	}

	@Override
	public final String getSecretKey(id1193039905 config) {
		return OpenAiAiConfig.getSecretKey(config.id());
	}

	@Override
	public final seo.spider.config.id406866189 getRequestConfig(id1152718549 config) {
		return config.id896187477().id1702790497();
	}

	@Override
	public final void register(final uk.co.mivotor.seospider.api.ai.id1702790497 spiderConfigVisitor) {
		spiderConfigVisitor.id1986286646(this);
	}

	@Override
	public final String buildUrl(String path, AiInfo i) {
		OpenAiInfo info = (OpenAiInfo) i;
		// The category's string form is appended with no URL encoding, so a path P with the
		// EMBEDDINGS category becomes P?model= followed by that category's toString() text.
		return path + "?model=" + info.getCategory();
	}

	@Override
	public final uk.co.mivotor.seospider.api.ai.id1434253325 getHandler(AiInfo i) {
		OpenAiInfo info = (OpenAiInfo) i;
		return id499292051.id1986286646(info);
	}

	@Override
	public final AbstractAiInfo getInfo(final int index, final SpiderConfigPersistableState spiderConfig) {
		OpenAiInfo result = null;
		// An index at or beyond the id142006137() value returns null without calling
		// id1986286646(index).
		if (index < spiderConfig.id346525037().id142006137()) {
			result = (OpenAiInfo) spiderConfig.id346525037().id1986286646(index);
		}
		return result;
	}
}
