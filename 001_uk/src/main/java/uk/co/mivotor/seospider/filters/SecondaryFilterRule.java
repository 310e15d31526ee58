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

	SecondaryFilterRule(AbstractPageSpeedFilter parameter1) {
		Objects.requireNonNull(parameter1);
		owner = parameter1;
	}

	@Override
	public final boolean matches(AbstractLink parameter1) {
		boolean bl = ContentType2.isFont(parameter1.getContentType());
		return bl;
	}

	@Override
	public final SeoElementFilterKey getKey() {
		return owner.getLegacyJavascriptKey();
	}
}
