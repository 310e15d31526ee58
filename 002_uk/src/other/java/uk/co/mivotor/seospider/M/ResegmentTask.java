/*
 * Runs two passes per item. The first calls two item hooks, collects index numbers, and adds the
 * item to each multi-map the results hold for every index and every CURRENT filter key of each
 * filter key type. The second hands the item to id499292051 with the segment filters and infos
 * fixed at construction.
 */
package uk.co.mivotor.seospider.M;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.id1801461608;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id695894389;
import seo.spider.seoelements.id823666721;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.id1042291041;
import uk.co.mivotor.utils.V.a.id1500234459;

public final class ResegmentTask extends uk.co.mivotor.seospider.I.id406866189 {

	private final id1801461608 results;
	private final List<uk.co.mivotor.seospider.L.a.id1702790497<id995128248>> segmentFilters;
	private final List<SegmentInfo> segmentInfos;

	public ResegmentTask(
			final id823666721 seoElements,
			final id1801461608 results,
			final seo.spider.results.id406866189 dataStore,
			final SpiderConfigPersistableState session) {
		super(
				dataStore,
				FilterKeyType.NORMAL,
				seoElements.id1986286646(1,id695894389.CURRENT, id823666721.id1986286646),
				() -> null);
		this.results = results;
		// Filters are gathered in a fixed order: two sources read from the session, then one that
		// takes none; the combined list goes through id1500234459.id142006137 before it is stored.
		final List<uk.co.mivotor.seospider.L.a.id1702790497<id995128248>> segmentFilters = new ArrayList<>();
		segmentFilters.addAll(
				uk.co.mivotor.seospider.ui.crawl_config.l.a.id1434253325.id1986286646(session));
		segmentFilters.addAll(
				uk.co.mivotor.seospider.ui.crawl_config.l.a.id1434253325.id142006137(session));
		segmentFilters.addAll(
				uk.co.mivotor.seospider.ui.crawl_config.l.a.id1434253325.id1986286646());
		this.segmentFilters =
				id1500234459.id142006137(segmentFilters);
		this.segmentInfos = session.id572566409().id185793919();
		// Called only after all three fields are assigned.
		id247932021();
	}

	@Override
	public final String id() {
		return uk.co.mivotor.seospider.w.id1986286646.id1986286646("resegment.runtask.name");
	}

	@Override
	public final String id142006137() {
		return uk.co.mivotor.seospider.w.id1986286646.id142006137("resegment.runtask.name");
	}

	@Override
	protected final void id499292051() {}

	@Override
	protected final void id1986286646(final id995128248 item, final Object singleItem) {
		item.id406866189();
		item.id1986286646().id995128248().id406866189(item);
		final Set<Integer> indices = id234677204.id1986286646(item.id142006137());
		for (final FilterKeyType filterKeyType : FilterKeyType.allValues()) {
			final id1042291041 linkedStore =
					this.id142006137_2
							.id945878610().id1088717679().id1986286646(filterKeyType);
			final Set<SeoElementFilterKey> filterKeys = linkedStore.id1986286646(item).get(id695894389.CURRENT);
			// A filter key type with no CURRENT entry for this item is skipped; otherwise lookups
			// run once per index and key, so 2 indices and 3 keys give 6 lookups.
			if (filterKeys != null) {
				for (final int index : indices) {
					for (final SeoElementFilterKey filterKey : filterKeys) {
						final uk.co.mivotor.seospider.J.id234677204 linkedMultiMap =
								this.results.id1986286646(index,id695894389.CURRENT,filterKey);
						// The results may hold no multi-map for a given index and key; such pairs
						// add nothing.
						if (linkedMultiMap != null) {
							linkedMultiMap.id1986286646(item);
						}
					}
				}
			}
		}
	}

	@Override
	protected final void id142006137(final id995128248 item, final Object singleItem) {
		// Delegates to id499292051.id1986286646 with the filter list and segment infos built in
		// the constructor.
		id499292051.id1986286646(item, this.segmentFilters, this.segmentInfos);
	}
}
