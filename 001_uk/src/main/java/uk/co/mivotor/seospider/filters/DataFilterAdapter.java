/*
 * Filter rule that matches page records with XML content and files them under the
 * avoid-enormous-payloads key of the page speed filter passed in, which must not be null.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;

final class DataFilterAdapter implements FilterRule {
	private AbstractPageSpeedFilter holder;

	DataFilterAdapter(AbstractPageSpeedFilter holder) {
		this.holder = Objects.requireNonNull(holder);
	}

	@Override
	public final boolean matches(AbstractLink link) {
		return ResponseChecks.isXmlContent((PageRecord) link);
	}

	@Override
	public final SeoElementFilterKey getKey() {
		return holder.getAvoidEnormousPayloadsKey();
	}
}
