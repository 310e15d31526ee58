/*
 * Immutable pair of a page source and a selector marking where an issue was found, handed to the
 * open actions.
 */
package seo.spider.ui.accessibility;

/**
 * Representation of issue location: source and selector.
 */
final class IssueSource {
	private final String source;
	private final String selector;

	public IssueSource(String source, String selector) {
		this.source = source;
		this.selector = selector;
	}

	public final String getSource() {
		return source;
	}

	public final String getSelector() {
		return selector;
	}
}
