package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.utils.mime.ContentType2;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Rule that matches links for the filter key supplied by an
 * {@link AbstractPageSpeedFilter}.
 */
final class SeoElementMatcher implements FilterRule {

	/**
	 * Creates a new rule from the passed filter.
	 *
	 * @param filter The filter supplying the key.
	 */
	SeoElementMatcher(AbstractPageSpeedFilter filter) {
		this.source = Objects.requireNonNull(filter);
	}

	private AbstractPageSpeedFilter source;

	@Override
	public boolean matches(AbstractLink link) {
		// Matching does not depend on the filter; only plugins (Flash, Silverlight) pass.
		return ContentType2.isFlash(link.getContentType()) || ContentType2.isSilverlight(link.getContentType());
	}

	@Override
	public SeoElementFilterKey getKey() {
		// Reports the filter's DOM-size key, so the result depends on how the filter maps that
		// key.
		return source.getDomSizeKey();
	}
}
