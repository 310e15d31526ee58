package seo.spider.columndata;

import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.data.id1986286646;
import uk.co.mivotor.seospider.data.id945878610;
import uk.co.mivotor.seospider.data.id995128248;

public class SitemapOrCanonicalOutlinksColumn extends CanonicalColumn {

	public SitemapOrCanonicalOutlinksColumn(int index, boolean visible) {
		super(index, visible);
	}
	
	@Override
	protected final List<String> getLinks(id995128248 dbPage) {
		// This is final so subclasses cannot narrow the link list that the index lookup depends
		// on.
		return getAllLinks(dbPage);
	}

	static List<String> getAllLinks(id995128248 dbPage) {
		// Returns every link from the page, each mapped to a string, in source order.
		// CanonicalColumn picks one link by its position in this list.
		return id945878610.id142006137(dbPage)
				.stream()
				.map(l->id1986286646.id499292051(l))
				.collect(Collectors.toList());
	}
}
