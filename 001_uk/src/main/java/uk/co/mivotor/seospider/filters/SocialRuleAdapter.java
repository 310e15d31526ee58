/*
 * Wraps a page-speed filter as a FilterRule. A link matches when ResponseChecks reports a sitemap
 * URL, and the key returned is the wrapped filter's font-display key.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;

final class SocialRuleAdapter implements FilterRule {

	private final AbstractPageSpeedFilter rule;

	SocialRuleAdapter(AbstractPageSpeedFilter rule) {
		Objects.requireNonNull(rule);
		this.rule = rule;
	}

	@Override
	public final boolean matches(AbstractLink link) {
		return ResponseChecks.isSitemapUrl((PageRecord) link);
	}

	@Override
	public final SeoElementFilterKey getKey() {
		return rule.getFontDisplayKey();
	}
}
