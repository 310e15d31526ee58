/*
 * Pairs each table placeholder case with two message keys. One is used for a normal view and one
 * for crawl comparison, which takes an extra trailing argument. PlaceholderMessage reads the first
 * key in render and the second in withArgument.
 */
package uk.co.mivotor.seospider.filterresults;

public enum PlaceholderTemplate
{
	ENABLE("tableview.placeholder.enable.template", "tableview.placeholder.enable.crawldiff.template"),
	ENABLE_2("tableview.placeholder.enable.template_2", "tableview.placeholder.enable.crawldiff.template_2"),
	PERFORM("tableview.placeholder.perform.template", "tableview.placeholder.perform.crawldiff.template"),
	CONNECT_API("tableview.placeholder.connect_api.template", "tableview.placeholder.connect_api.crawldiff.template"),
	CRAWL("tableview.placeholder.crawl.template", "tableview.placeholder.crawl.crawldiff.template"),
	STORE("tableview.placeholder.store.template", "tableview.placeholder.store.crawldiff.template"),
	EXTRACT("tableview.placeholder.extract.template", "tableview.placeholder.extract.crawldiff.template"),
	CRAWL_AND_STORE("tableview.placeholder.crawlandstore.template", "tableview.placeholder.crawlandstore.crawldiff.template"),
	CRAWL_OR_STORE("tableview.placeholder.crawlorstore.template", "tableview.placeholder.crawlorstore.crawldiff.template"),
	/**
	 * Both keys here follow a different pattern from the other constants, with "template" placed
	 * before "crawldiff" or "or". A lookup works only if the message bundle uses exactly these
	 * strings.
	 */
	EITHER_EXTRACT("tableview.placeholder.extract.template.or", "tableview.placeholder.extract.template.crawldiff.or"),
	/**
	 * The two keys are the same string, so render and withArgument look up one message and differ
	 * only in the arguments passed.
	 */
	PARITY_OPTION_NOT_CONFIGURED("tableview.placeholder.parity_option_not_configured.crawldiff.template","tableview.placeholder.parity_option_not_configured.crawldiff.template");

	private final String template;
	private final String crawlDiffTemplate;

	PlaceholderTemplate(final String template, final String crawlDiffTemplate)
	{
		this.template = template;
		this.crawlDiffTemplate = crawlDiffTemplate;
	}

	public final String getTemplate()
	{
		return template;
	}

	public final String getCrawlDiffTemplate()
	{
		return crawlDiffTemplate;
	}
}
