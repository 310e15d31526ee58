/*
 * Defines an outlinks export over the id406866189 filter that writes source, source-segment and
 * form-action columns for HTML_FORM_ACTION links. A link is kept only when id142006137 returns
 * true for its id499292051 value.
 */
package seo.spider.g;

import java.util.EnumSet;

/**
 * Export class for Form URL Insecure URLs.
 */
public final class FormUrlInsecureExport extends id896187477 {

	public FormUrlInsecureExport() {
		super(seo.spider.seoelements.id1804985146.id406866189,
					EnumSet.of(id1887808913.SOURCE, id1887808913.SOURCE_SEGMENTS, id1887808913.FORM_ACTION_LINK),
					EnumSet.of(id1666320373.HTML_FORM_ACTION));
	}

	@Override
	protected final String id234677204() {
		return "tab.security.filter.formurlinsecure";
	}

	@Override
	public final id1066605186 id1986286646() {
		return id1066605186.OUTLINKS;
	}

	@Override
	public final boolean id1986286646(seo.spider.results.id1801461608 dataResults, seo.spider.results.id lSession,
			uk.co.mivotor.seospider.data.id117210739 link) {

		// This single check decides inclusion; every link failing it is left out of the export.
		if (uk.co.mivotor.utils.X.id142006137.id142006137(link.id499292051())) {
			return true;
		}
		return false;
	}

}
