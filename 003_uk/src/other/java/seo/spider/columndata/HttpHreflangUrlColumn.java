/*
 * Indexed string column over a row's HTTP-header hreflang list, grouped under "HTTP hreflang" and
 * labelled from a 0-based index.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * {@link AbstractColumnData} implementation for HTTP hreflang column.
 */
public final class HttpHreflangUrlColumn extends IndexedStringColumn {

	public static String hreflangLabel(int index) {
		// The index is 0-based but the label is 1-based: index 0 gives "HTTP hreflang 1 URL",
		// which HreflangDisplayManager also uses as the map key.
		return "HTTP hreflang " + (index + 1) + " URL";
	}

	public HttpHreflangUrlColumn(int index) {
		super(index, hreflangLabel(index),
				Messages.translate("table.column.http_hreflang_url", index + 1),
				Messages.translate("table.column.http_hreflang_url_basename"));
	}

	@Override
	public final String getGroupName() {
		return "HTTP hreflang";
	}

	@Override
	protected final List<LinkDetails> getSourceItems(AbstractLink row) {
		return row.getHttpHreflangs();
	}

}
