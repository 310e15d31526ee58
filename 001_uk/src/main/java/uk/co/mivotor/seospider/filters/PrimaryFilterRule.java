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

	PrimaryFilterRule(AbstractPageSpeedFilter filter) {
		Objects.requireNonNull(filter);
		owner = filter;
	}

	@Override
	public final boolean matches(AbstractLink link) {
		return ResponseChecks.isImage(link);
	}

	@Override
	public final SeoElementFilterKey getKey() {
		return owner.getUnusedJavascriptKey();
	}
}
