/*
 * Filter rule that matches records that are images or CSS and routes each match to the element's
 * DOM size key.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.AbstractLink;
import seo.spider.spider.ResponseChecks;
import uk.co.mivotor.seospider.filters.AbstractPageSpeedFilter;
import uk.co.mivotor.seospider.filters.FilterRule;

public final class LinkAnalysisFilter implements FilterRule {
	private AbstractPageSpeedFilter element;

	public LinkAnalysisFilter(AbstractPageSpeedFilter element) {
		this.element = element;
	}

	@Override
	public final boolean matches(AbstractLink cacr) {
		// A record that is neither an image nor CSS, such as an HTML page, fails the match.
		if (!ResponseChecks.isImage(cacr) && !ResponseChecks.isCss(cacr)) {
			return false;
		}
		return true;
	}

	@Override
	public final SeoElementFilterKey getKey() {
		return this.element.getDomSizeKey();
	}
}
