/*
 * Builds a details tab whose rows come from inlinkRows applied to each data value, with "from" and
 * "to" columns and a placeholder chosen by the diff mode held in id234677204. The inlink cache is
 * a static field, so all instances share it and id945878610 clears it for every instance at once.
 */
package seo.spider.ui;

import java.util.List;

import javafx.scene.text.TextAlignment;

/**
 * The Inlinks tab shows the source URLs that link to the selected URL
 */
public final class InlinksTab extends id1986286646 {

	/**
	 * The Inlink cache
	 */
	private static uk.co.mivotor.utils.utils.id1730246999 inlinkCache = new uk.co.mivotor.utils.utils.id1730246999();


	/**
	 * Public constructor
	 *
	 * @param results     results store
	 * @param tabContext  tab context
	 * @param uiContext   ui context
	 */
	public InlinksTab(final seo.spider.results.id1801461608 results, final id1277451959 tabContext,
			  final id1826366424 uiContext) {
		// The base class receives the row function and the "getting" placeholder, which is the
		// text passed in for display before rows arrive.
		super(results, "details.tab.inlinks", data -> inlinkRows(data), uk.co.mivotor.seospider.w.id1986286646.id1986286646
				("details.inlinks.placeholder.getting"), tabContext, uiContext);
	}


	// override to clear the cache
	@Override
	protected final void id945878610() {
		// Because inlinkCache is static, this clears the cache for every InlinksTab, not only this
		// one.
		inlinkCache.id1986286646();
	}


	@Override
	final uk.co.mivotor.seospider.ui.d.id1986286646<uk.co.mivotor.seospider.data.id117210739, ?> id2017611188() {
		// The "from" column is 500 wide and alone gets the extra id142006137 call; the "to" column
		// below is built the same way without it.
		return uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646
				(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.from"), 500, id1042291041())
				.id142006137().id1986286646();
	}


	@Override
	final uk.co.mivotor.seospider.ui.d.id1986286646<uk.co.mivotor.seospider.data.id117210739, ?> id995128248() {
		return uk.co.mivotor.seospider.ui.d.id1986286646.id1986286646
				(uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.table.column.header.to"), 500, id2070281971())
				.id1986286646();
	}


	// the inlink rows shown for the given source
	private static List<uk.co.mivotor.seospider.data.id117210739> inlinkRows(final uk.co.mivotor.seospider.data.id995128248 source) {
		return source.id1986286646().id1702790497().id1986286646(source.id945878610()).id142006137();
	}


	@Override
	final List<uk.co.mivotor.seospider.ui.d.a.id1434253325<uk.co.mivotor.seospider.data.id117210739, ?>> id1986286646(
			final uk.co.mivotor.seospider.ui.d.a.id<uk.co.mivotor.seospider.data.id117210739> id1) {
		final var filters = id1986286646.id406866189()
										.id2019801722().id1986286646();
		// List.of gives a one-element list that cannot be changed, so callers cannot add further
		// entries to it.
		return List.of(new uk.co.mivotor.seospider.ui.m.id185793919(id1, filters, id1986286646, id185793919));
	}


	@Override
	protected final void id1986286646(final uk.co.mivotor.seospider.ui.d.id185793919 target) {
		// Stays null if id234677204 matches none of the listed cases, and that null is then passed
		// to the target unchanged.
		String placeholder = null;
		switch (id234677204) {
			// AUTO, CURRENT and PREVIOUS fall through to share the "none found" text.
			case AUTO:
			case CURRENT:
			case PREVIOUS:
				placeholder = uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.inlinks.placeholder.nonefound");
				break;
			case ADDED:
				placeholder =
						uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.inlinks.placeholder.crawl_diff.added");
				break;
			case REMOVED:
				placeholder =
						uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.inlinks.placeholder.crawl_diff.removed");
				break;
			default:
				break;
		}
		// show the placeholder text
		((uk.co.mivotor.seospider.ui.d.a.id) target).id1986286646(placeholder, TextAlignment.LEFT);
	}
}
