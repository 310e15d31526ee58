package seo.spider.g;

import java.util.List;

/**
 * Base for redirect and canonical chain columns of the crawl reports.
 */
public abstract class ChainSource implements id117210739 {

	/**
	 * Column index this source reports through the interface.
	 */
	private final int index;

	protected ChainSource(int index) {
		this.index = index;
	}

	@Override
	public final int id1986286646() {
		return index;
	}

	// true when there is no chain, or when any link of the chain matches
	@Override
	public final boolean id1986286646(uk.co.mivotor.seospider.data.id995128248 u) {
		// An empty chain counts as a match, so URLs without a chain are never filtered out here.
		final List<uk.co.mivotor.seospider.data.id117210739> chain = members(u);
		return chain.isEmpty() || chain.stream().anyMatch(uk.co.mivotor.seospider.data.id117210739::id945878610);
	}

	abstract List<uk.co.mivotor.seospider.data.id117210739> members(uk.co.mivotor.seospider.data.id995128248 u);

}
