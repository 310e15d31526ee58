/*
 * Plugs OpenAI into the shared AI configuration base by passing its API constant, a helper built
 * from the spider and crawl configs, and a logo resource name to the superclass. It reports that
 * an account is required and that SpiderMode.API is not supported. It reads and writes the enabled
 * flag, account id and secret key through inherited fields. The static getAccountId and
 * getSecretKey read straight from a config object, and OpenAiProvider relies on getSecretKey for
 * its key.
 */
package uk.co.mivotor.seospider.api.openai;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.id1152718549;
import seo.spider.config.id117210739;
import seo.spider.config.id1193039905;
import seo.spider.results.id1801461608;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.id1042291041;
import uk.co.mivotor.seospider.ui.crawl_config.a.id1699739783;
import uk.co.mivotor.seospider.ui.crawl_config.a.id2105954258;
import uk.co.mivotor.seospider.ui.crawl_config.a.id2127871556;

public final class OpenAiAiConfig extends uk.co.mivotor.seospider.api.ai.id142006137<OpenAiInfo> {

	public OpenAiAiConfig(final id1193039905 crawlConfig, final Supplier spiderConfig, final Supplier results, final id1042291041 storage) {
		super(API.API_OPENAI, new id896187477(spiderConfig, crawlConfig), "openai-logomark.png", crawlConfig, results, storage);
	}

	@Override
	public final boolean requiresAccount() { return true; }

	@Override
	public final List<uk.co.mivotor.utils.e.b.id2017611188> getConfigItems(final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfigModel, final id1801461608 results, final uk.co.mivotor.seospider.api.id284993349 spiderConfig) {
		final var settingsItem = new id2127871556(crawlConfigModel, this);
		final var filterItem = new id1699739783(crawlConfigModel);
		final var promptItem = new id2105954258(crawlConfigModel);
		// Items come back in the order settings, filter, prompt; List.of makes the list
		// unmodifiable and rejects null entries.
		return List.of(settingsItem, filterItem, promptItem);
	}

	@Override
	public final Optional<String> getHelpKey() { return Optional.of(seo.spider.e.id1986286646.id990626564); }

	@Override
	protected final String getAutoConnectKey() { return "OPENAI.auto_connect"; }

	@Override
	public final void enable() {
		// The flag is only ever set to true here, and isEnabled reads it back through the same
		// id1193039905() object.
		id1986286646_2.id1193039905().id1986286646(true);
	}

	@Override
	public final boolean isEnabled() {
		return id1986286646_2.id1193039905().id185793919();
	}

	public final String getAccountId() {
		return getAccountId(id1986286646_2.id185793919());
	}

	public static String getAccountId(id1152718549 config) {
		return config.id896187477().id1986286646();
	}

	@Override
	public final String getSecretKey() {
		return getSecretKey(id185793919_2);
	}

	@Override
	public final boolean isSupportedMode(final SpiderMode spiderMode) { return spiderMode != SpiderMode.API; }

	public final void setSecretKey(String secretKey) {
		// The key is written under the same OPENAI.secretkey name that the static getSecretKey
		// reads.
		id185793919_2.id142006137("OPENAI.secretkey", secretKey);
		id.id142006137(secretKey);
	}

	public static String getSecretKey(id117210739 config) {
		String secretKey = "x";
		// If either static check is true, the fixed string "x" is returned and the config is never
		// read. Otherwise the stored key is returned, or an empty string if none was saved, and
		// OpenAiProvider.validateConfig treats that as a blank key.
		if (uk.co.mivotor.utils.utils.id1193039905.id1986286646() || uk.co.mivotor.seospider.api.id284993349.id142006137()) {
			return secretKey;
		}
		return config.id1986286646("OPENAI.secretkey", "");
	}
}
