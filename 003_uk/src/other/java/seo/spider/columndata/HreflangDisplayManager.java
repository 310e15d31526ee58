/*
 * Grows the hreflang column set to fit the widest row seen, for hreflang found in HTML, in HTTP
 * headers and in sitemaps. Index 0 columns come from addDefaultColumns; addColumns then adds
 * indices 1 and up for each row, and the two extra-column methods save and restore the per-source
 * counts so a reloaded table gets the same columns. Every per-row or restored addition goes
 * through addIfAbsent, which keys on column name, so repeated rows never duplicate a column.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class HreflangDisplayManager extends AbstractPersistentColumn {

	public HreflangDisplayManager(CrawlContext results, String id,
			String _displayName) {
		super(results, "HreflangDisplayManager", id, _displayName);
	}

	/**
	 * Adds OccurrencesColumn5 and the index 0 column pair for each of the three sources; these go
	 * into the visible list only and are not put in the name map.
	 */
	public static void addDefaultColumns(List<AbstractColumnData> visible) {
		visible.add(new OccurrencesColumn5());
		visible.add(new HtmlHreflangColumnData2(0));
		visible.add(new HtmlHreflangColumnData(0));
		visible.add(new HttpHreflangColumn(0));
		visible.add(new HttpHreflangUrlColumn(0));
		visible.add(new SitemapHreflangColumn(0));
		visible.add(new SitemapHreflangUrlColumn(0));
	}

	@Override
	public final void addColumns(AbstractLink row,
			Map<String, AbstractColumnData> all,
			List<AbstractColumnData> visible) {

		addHtmlHreflangColumns(row.getHtmlHreflangs().size(), all, visible);
		addHttpHreflangColumns(row.getHttpHreflangs().size(), all, visible);
		addSitemapHreflangColumns(row.getHreflangLinks().size(), all, visible);

	}

	@Override
	public final void writeExtraColumns(ObjectOutputStream os,
			Map<String, AbstractColumnData> columns) throws IOException {
		// The three counts are written in HTML, HTTP, sitemap order and readExtraColumns reads
		// them back in that same order; changing one side alone would feed each count to the wrong
		// source.
		os.writeInt(ColumnCounter.countInstances(columns, HtmlHreflangColumnData2.class));
		os.writeInt(ColumnCounter.countInstances(columns, HttpHreflangColumn.class));
		os.writeInt(ColumnCounter.countInstances(columns, SitemapHreflangColumn.class));
	}

	@Override
	public final void readExtraColumns(ObjectInputStream stream,
			Map<String, AbstractColumnData> all,
			List<AbstractColumnData> visible, DiffType type)
			throws IOException {

		addHtmlHreflangColumns(stream.readInt(), all, visible);
		addHttpHreflangColumns(stream.readInt(), all, visible);
		addSitemapHreflangColumns(stream.readInt(), all, visible);

	}

	private static void addHtmlHreflangColumns(int hreflangFromHtml,
			Map<String, AbstractColumnData> all,
			List<AbstractColumnData> visible) {
		// The loop starts at 1 because index 0 is a default column: a count of 3 adds indices 1
		// and 2, and a count of 0 or 1 adds nothing.
		for (int i = 1; i < hreflangFromHtml; i++) {
			int index = i;
			addIfAbsent(HtmlHreflangColumnData2.hreflangName(index),
					() -> new HtmlHreflangColumnData2(index), all, visible);
			addIfAbsent(HtmlHreflangColumnData.nameFor(index),
					() -> new HtmlHreflangColumnData(index), all, visible);
		}
	}

	private static void addHttpHreflangColumns(int hreflangFromHeaders,
			Map<String, AbstractColumnData> all,
			List<AbstractColumnData> visible) {

		for (int i = 1; i < hreflangFromHeaders; i++) {
			int index = i;
			addIfAbsent(HttpHreflangColumn.formatName(index),
					() -> new HttpHreflangColumn(index), all, visible);
			addIfAbsent(HttpHreflangUrlColumn.hreflangLabel(index),
					() -> new HttpHreflangUrlColumn(index), all, visible);
		}

	}

	private static void addSitemapHreflangColumns(int hreflangFromSitemap,
			Map<String, AbstractColumnData> all,
			List<AbstractColumnData> visible) {

		for (int i = 1; i < hreflangFromSitemap; i++) {
			int index = i;
			addIfAbsent(SitemapHreflangColumn.hreflangLabel(index),
					() -> new SitemapHreflangColumn(index), all, visible);
			addIfAbsent(SitemapHreflangUrlColumn.buildName(index),
					() -> new SitemapHreflangUrlColumn(index), all, visible);
		}

	}

	private static void addIfAbsent(String columnName,
			Supplier<AbstractColumnData> provider,
			Map<String, AbstractColumnData> all,
			List<AbstractColumnData> visible) {
		// The supplier is only called when the name is new, so no column object is built for a
		// duplicate; a new column is marked dynamic and stored in both the map and the visible
		// list.
		if (!all.containsKey(columnName)) {
			AbstractColumnData data = provider.get();
			data.markDynamic(true);
			all.put(columnName, data);
			visible.add(data);
		}
	}

}
