/*
 * Reads the account config the scheduler holds for the GA, GA4 or GSC API. Each method casts it to
 * that API's config type and returns its string fields as a list in a fixed order. A config of any
 * other type makes the cast throw ClassCastException.
 */
package uk.co.mivotor.seospider.api;

import java.util.Arrays;
import java.util.List;

import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.googleanalytics.GAAccountConfig;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;

final class AccountConfigs {

	static List<String> googleAnalytics(uk.co.mivotor.seospider.scheduler.id247932021 scheduler) {
		var config = (GAAccountConfig) scheduler.id1986286646(API.API_GA).id406866189();
		// List.of returns an unmodifiable list and throws NullPointerException if any of these
		// five values is null.
		return List.of(
				config.id1986286646(),
				config.id142006137(),
				config.id185793919(),
				config.id406866189(),
				config.id()
		);
	}

	static List<String> googleAnalytics4(uk.co.mivotor.seospider.scheduler.id247932021 scheduler) {
		var config = (GA4AccountConfig) scheduler.id1986286646(API.API_GA4).id406866189();
		// the last entry may be null, which List.of rejects
		return Arrays.asList(
				config.id1986286646(),
				config.id142006137(),
				config.id406866189(),
				config.id234677204().orElse(null)
		);
	}

	static List<String> searchConsole(uk.co.mivotor.seospider.scheduler.id247932021 scheduler) {
		var config = (GSCAccountConfig) scheduler.id1986286646(API.API_GSC).id406866189();
		return List.of(
				config.id1986286646(),
				config.id142006137()
		);
	}

}
