/*
 * Decorates another PageValueProvider: its values are copied, empty strings dropped and the rest
 * upper-cased, and a page counts as not present when the exclude manager is enabled and the page
 * has internal links.
 */
package uk.co.mivotor.seospider.storage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import seo.spider.seoelements.PageValueProvider;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Wraps a {@link PageValueProvider}, dropping empty values and upper-casing the rest.
 */
public final class UppercaseKeywordFilter implements PageValueProvider {

	private final PageValueProvider delegate;

	public UppercaseKeywordFilter(PageValueProvider delegate) {
		this.delegate = delegate;
	}

	@Override
	public List<String> getValues(final AbstractLink data) {
		// Copies into a new list so the delegate's list stays unchanged; e.g. ["a", "", "B"]
		// becomes ["A", "B"], while whitespace-only values are kept. Upper-casing uses the default
		// locale.
		final List<String> titles = new ArrayList<>(delegate.getValues(data));
		// drop empty values
		titles.removeAll(Arrays.asList(""));
		titles.replaceAll(String::toUpperCase);
		return titles;
	}

	@Override
	public boolean isPresent(final AbstractLink data) {
		final boolean notHidden = !(data.getOwner().getConfig().getExcludeManager().isEnabled()
				&& !data.getInternalLinks().isEmpty());
		return notHidden && delegate.isPresent(data);
	}

}
