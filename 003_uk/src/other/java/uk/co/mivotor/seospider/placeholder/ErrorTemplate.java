/*
 * Pairs each table placeholder case with two template keys, one for the normal view and one for
 * the crawl comparison overview. Callers choose between them through the two getters. The strings
 * are stored as keys; nothing here resolves them to text.
 */
package uk.co.mivotor.seospider.placeholder;

public enum ErrorTemplate {
	ENABLE("tableview.placeholder.enable.template", "tableview.placeholder.enable.crawldiff.template"),
	PERFORM("tableview.placeholder.perform.template", "tableview.placeholder.perform.crawldiff.template"),
	CONNECT_API("tableview.placeholder.connect_api.template", "tableview.placeholder.connect_api.crawldiff.template"),
	CRAWL("tableview.placeholder.crawl.template", "tableview.placeholder.crawl.crawldiff.template"),
	STORE("tableview.placeholder.store.template", "tableview.placeholder.store.crawldiff.template"),
	EXTRACT("tableview.placeholder.extract.template", "tableview.placeholder.extract.crawldiff.template"),
	CRAWL_AND_STORE("tableview.placeholder.crawlandstore.template", "tableview.placeholder.crawlandstore.crawldiff.template"),
	CRAWL_OR_STORE("tableview.placeholder.crawlorstore.template", "tableview.placeholder.crawlorstore.crawldiff.template"),
	/**
	 * These keys break the usual pattern: they end in ".or" rather than ".template".
	 */
	EITHER_EXTRACT("tableview.placeholder.extract.template.or", "tableview.placeholder.extract.template.crawldiff.or"),
	/**
	 * Both keys are the same here, so either getter returns the same string.
	 */
	PARITY_OPTION_NOT_CONFIGURED("tableview.placeholder.parity_option_not_configured.crawldiff.template", "tableview.placeholder.parity_option_not_configured.crawldiff.template")
	;

	private final String mNormalTemplate;
	private final String mCrawlDiffOverviewTemplate;

	ErrorTemplate(final String normalTemplate, final String crawlDiffOverviewTemplate) {
		mNormalTemplate = normalTemplate;
		mCrawlDiffOverviewTemplate = crawlDiffOverviewTemplate;
	}

	public final String getNormalTemplate() {
		return mNormalTemplate;
	}

	public final String getCrawlDiffOverviewTemplate() {
		return mCrawlDiffOverviewTemplate;
	}

}
