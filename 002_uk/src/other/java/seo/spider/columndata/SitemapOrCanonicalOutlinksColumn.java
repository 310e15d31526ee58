/*
 * Column showing the link at one position among the page's canonical links, each converted to a
 * string with AbstractGenericLink.id499292051.
 */
package seo.spider.columndata;

import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.data.AbstractLink;

public class SitemapOrCanonicalOutlinksColumn extends CanonicalLinkColumnBase {

	public SitemapOrCanonicalOutlinksColumn(int index, boolean visible) {
		super(index, visible);
	}
	
	@Override
	protected final List<String> getLinks(AbstractLink dbPage) {
		return getAllLinks(dbPage);
	}

	/**
	 * Static and package-visible, so code in this package can get the same converted list without
	 * creating a column.
	 */
	static List<String> getAllLinks(AbstractLink dbPage) {
		return CanonicalLinks.id142006137(dbPage)
				.stream()
				.map(l->AbstractGenericLink.id499292051(l))
				.collect(Collectors.toList());
	}
}
