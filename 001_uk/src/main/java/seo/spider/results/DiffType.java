/*
 * Three storage kinds for crawl comparison, each holding a label that is translated once when the
 * enum's constants are created and returned unchanged by getLabel.
 */
package seo.spider.results;

import uk.co.mivotor.seospider.i18n.Messages;

public enum DiffType {
	CRAWL(Messages.translate("crawldiff.crawlstoragetype.crawl")),
	DIFF_CURRENT(Messages.translate("crawldiff.crawlstoragetype.current")),
	DIFF_PREVIOUS(Messages.translate("crawldiff.crawlstoragetype.previous"));

	private String label;

	private DiffType(final String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}
}
