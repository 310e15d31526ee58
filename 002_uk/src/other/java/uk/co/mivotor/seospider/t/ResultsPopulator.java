/*
 * Copies a finished HtmlReaderResults into an AmpResult and related crawl objects in one static
 * call. Outbound links, the bookmark flag and the software version are always copied. Everything
 * else, including headings, meta refreshes, structured data, AMP output, HTML validation and
 * language checks, is copied only when data.id1970062486() is true, and several of those steps
 * also depend on SpiderConfig flags. The private instance only holds the six arguments while
 * populate runs.
 */
package uk.co.mivotor.seospider.t;

import uk.co.mivotor.seospider.htmlreader.HtmlReaderResults;
import java.util.function.Supplier;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.b.a.id414690076;
import seo.spider.spider.CrawlResult;

import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.CrawlerModeData;
import uk.co.mivotor.utils.utils.AppDirs;

public final class ResultsPopulator {

	private final HtmlReaderResults results;

	private final CrawlResult spider;
	private final Supplier<CrawlerModeData> supplier;
	private final AmpResult data;
	private final SpiderConfig config;
	private final AppDirs context;

	private ResultsPopulator(final HtmlReaderResults results, final CrawlResult spider,
			final Supplier<CrawlerModeData> supplier,
			final AmpResult data, final SpiderConfig config, final AppDirs context) {
		this.results = results;
		this.spider = spider;
		this.supplier = supplier;
		this.data = data;
		this.config = config;
		this.context = context;
	}

	public static void populate(final HtmlReaderResults results, final CrawlResult spider,
			final Supplier<CrawlerModeData> supplier,
			final AmpResult data, final SpiderConfig config, final AppDirs context) {
		final ResultsPopulator populator = new ResultsPopulator(results, spider, supplier, data, config, context);

		populator.results.getOutboundLinkEntries().getLinks().forEach(populator.data::id1986286646);

		populator.data.id1491090013(populator.results.isValidBookmark());

		populator.data.id142006137(populator.results.getSoftwareVersion());

		// When this is false, populate ends after the three unconditional copies above.
		if (populator.data.id1970062486()) {

			populator.results.getH2s().forEach(populator.data::id1986286646);
			populator.results.getMetaRefresh().forEach(populator.data::id1986286646);
			populator.data.id1702790497(populator.results.isAmpHtml());
			populator.data.id1986286646(populator.results.getHtmlFormCollection());
			populator.data.id896187477();
			populator.data.id2017611188(populator.results.getLangCode());

			// Hands the results and the crawler-mode supplier to a static helper; this method
			// never calls the supplier itself.
			id414690076.id1986286646(populator.results, populator.supplier);

			// The near-duplicate hash is recorded only when the duplicate-configuration flag is
			// set, and it is passed along with data.id945878610().
			if (populator.config.getDuplicateConfig().id142006137()) {
				populator.data.id1986286646().id247932021().id1986286646(
						populator.data.id945878610(),
						populator.results.getNearDuplicateHash());
			}

			if (populator.config.getCrawlConfig().id129285205()) {
				populator.data.id1986286646(populator.results.getTextToHtmlRatio());
			}

			if (populator.config.getCrawlConfig().id1498844128()) {
				populator.data.id1986286646(populator.results.getReadabilityScore());
			}

			uk.co.mivotor.seospider.structured.data.b.id142006137.id1986286646(populator.results.getDocument(),
					populator.results.getBaseUri()
							.id185793919(),
					populator.data, populator.config.id617849390());

			// AMP processing takes the product and temp directories from AppDirs plus a value read
			// from data, and its result is stored back on data.
			if (populator.data.id918812934()) {
				final uk.co.mivotor.seospider.data.AmpData result = uk.co.mivotor.seospider.a.a.id185793919.id1986286646(
						populator.context.getProductDir(), populator.context.getTempDir(), populator.data.id414690076());
				populator.data.id1986286646(result);
			}
			if (populator.config.getCrawlConfig().id1066605186()) {
				// Any validation result already held by data is first passed into the results' own
				// validation object, and that object is then stored on data. If the Optional is
				// empty, the existing object is stored unchanged.
				populator.data.id883039684().ifPresent(validationResult -> populator.results.getHtmlValidationResult().id1986286646(validationResult));
				populator.data.id1986286646(populator.results.getHtmlValidationResult());
			}

			// The language check is built from data and config and handed to the CrawlResult.
			if (populator.config.getLanguageToolConfig().id185793919()) {
				final uk.co.mivotor.seospider.languagetool.LanguageErrorCollection languageCheck = new uk.co.mivotor.seospider.languagetool.LanguageErrorCollection(
						populator.data, populator.config);
				populator.spider.id1986286646(languageCheck);
			}

			populator.data.id1491090013(populator.results.getLoremIpsumOccurrences());
			populator.data.id995128248(populator.results.isSoft404());
			populator.data.id1986286646(populator.results.getHeadingValidationData());
		}
	}
}
