/*
 * Builds the columns for a crawl-depth view of the site structure: one URL-count column, then one
 * column per depth bucket. Every column comes from the inherited factory. The factory takes a
 * header, the tree table, the saved width map, a default width, a function that reads a value from
 * the row, and a function applied to that value.
 */
package uk.co.mivotor.ui.crawloverview.e;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableColumn.SortType;

import seo.spider.results.DepthStats.Category;

import uk.co.mivotor.seospider.ui.p.c.id1491090013;

public final class CrawlDepthColumns extends id1986286646 {

	/**
	 * Gives the superclass a title derived from the crawl-depth message key, plus a fixed
	 * identifier string.
	 */
	CrawlDepthColumns() {
		super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.site_structure.crawl_depth"), "CrawlDepthSiteStructureColumns");
	}

	/**
	 * Each call builds a fresh list. The URL column is also stored in the inherited field
	 * id1986286646_2, so that field holds the column from the most recent call.
	 */
	@Override
	public final List<TreeTableColumn<id1491090013, ?>> id1986286646(Map<String, Integer> persistentWidths,
			uk.co.mivotor.utils.V.j.id1879221382<id1491090013> treeTable) {
		id1986286646_2 = id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("column.urls"),
				treeTable, persistentWidths, 60,
				id1491090013::id234677204, Function.identity());
		// This is the only column this method marks sortable. It starts descending, so the largest
		// values come first once sorted.
		id1986286646_2.setSortable(true);
		id1986286646_2.setSortType(SortType.DESCENDING);

		// Every depth column reads the same object from the row: id185793919 of its id() cast to
		// id1879221382. It then takes one index of the list that object returns for Category.ALL;
		// for example, column "3" shows element 3. The "10+" column reads index 10, so that list
		// needs at least eleven entries or get throws IndexOutOfBoundsException.
		return List.of(
				id1986286646_2,
				id1986286646("0", treeTable, persistentWidths, 50,
						siteStructureRow -> ((id1879221382) siteStructureRow.id())
								.id185793919(),
						ds -> ds.id1986286646(Category.ALL).get(0)),
				id1986286646("1", treeTable, persistentWidths, 50,
						siteStructureRow -> ((id1879221382) siteStructureRow.id())
								.id185793919(),
						ds -> ds.id1986286646(Category.ALL).get(1)),
				id1986286646("2", treeTable, persistentWidths, 50,
						siteStructureRow -> ((id1879221382) siteStructureRow.id())
								.id185793919(),
						ds -> ds.id1986286646(Category.ALL).get(2)),
				id1986286646("3", treeTable, persistentWidths, 50,
						siteStructureRow -> ((id1879221382) siteStructureRow.id())
								.id185793919(),
						ds -> ds.id1986286646(Category.ALL).get(3)),
				id1986286646("4", treeTable, persistentWidths, 50,
						siteStructureRow -> ((id1879221382) siteStructureRow.id())
								.id185793919(),
						ds -> ds.id1986286646(Category.ALL).get(4)),
				id1986286646("5", treeTable, persistentWidths, 50,
						siteStructureRow -> ((id1879221382) siteStructureRow.id())
								.id185793919(),
						ds -> ds.id1986286646(Category.ALL).get(5)),
				id1986286646("6", treeTable, persistentWidths, 50,
						siteStructureRow -> ((id1879221382) siteStructureRow.id())
								.id185793919(),
						ds -> ds.id1986286646(Category.ALL).get(6)),
				id1986286646("7", treeTable, persistentWidths, 50,
						siteStructureRow -> ((id1879221382) siteStructureRow.id())
								.id185793919(),
						ds -> ds.id1986286646(Category.ALL).get(7)),
				id1986286646("8", treeTable, persistentWidths, 50,
						siteStructureRow -> ((id1879221382) siteStructureRow.id())
								.id185793919(),
						ds -> ds.id1986286646(Category.ALL).get(8)),
				id1986286646("9", treeTable, persistentWidths, 50,
						siteStructureRow -> ((id1879221382) siteStructureRow.id())
								.id185793919(),
						ds -> ds.id1986286646(Category.ALL).get(9)),
				id1986286646("10+", treeTable, persistentWidths, 50,
						siteStructureRow -> ((id1879221382) siteStructureRow.id())
								.id185793919(),
						ds -> ds.id1986286646(Category.ALL).get(10)));
	}
}
