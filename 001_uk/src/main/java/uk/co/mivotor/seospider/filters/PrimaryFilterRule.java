package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Matches image responses; its key is the owner's unused-JavaScript key, resolved on every call so
 * it follows the owner.
 */
final class PrimaryFilterRule implements FilterRule {
	private AbstractPageSpeedFilter owner;

	PrimaryFilterRule(AbstractPageSpeedFilter parameter1) {
		Objects.requireNonNull(parameter1);
		owner = parameter1;
	}

	@Override
	public final boolean matches(AbstractLink parameter1) {
		boolean bl = ResponseChecks.isImage(parameter1);
		return bl;
	}

	@Override
	public final SeoElementFilterKey getKey() {
		return owner.getUnusedJavascriptKey();
	}
}
