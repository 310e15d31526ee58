package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.utils.mime.ContentType2;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Matches font responses; its key is the owner's legacy-JavaScript key, which is read from the
 * owner each time.
 */
final class SecondaryFilterRule implements FilterRule {
	private AbstractPageSpeedFilter owner;

	SecondaryFilterRule(AbstractPageSpeedFilter filter) {
		Objects.requireNonNull(filter);
		owner = filter;
	}

	@Override
	public final boolean matches(AbstractLink link) {
		return ContentType2.isFont(link.getContentType());
	}

	@Override
	public final SeoElementFilterKey getKey() {
		return owner.getLegacyJavascriptKey();
	}
}
