/*
 * Lists the eight ways a URL can relate between the current and the previous crawl. Each type
 * carries a localized name and description, both looked up from Messages when the enum loads, plus
 * a database table field, an index and the storage side its rows come from. Translatable is met by
 * returning the localized name and the constant name. sortedByDbIdx and getTableFields give the
 * types and their fields in index order rather than declaration order, so code that lays out those
 * fields depends on the index values.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import seo.spider.results.CrawlStorageType;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.utils.utils.Translatable;

/**
 * Enumerates the possible types of comparison between current and previous crawl.
 *
 */
public enum CrawlDiffType implements Translatable {

	NEW        (Messages.getMessage("crawldiff.crawldifftype.new")
			, Messages.getMessage("crawldiff.crawldifftype.new.description")
			, DbFields.NEW_FIELD        , 1, CrawlStorageType.DIFF_CURRENT)

	, REMOVED    (Messages.getMessage("crawldiff.crawldifftype.removed")
			, Messages.getMessage("crawldiff.crawldifftype.removed.description")
			, DbFields.REMOVED_FIELD    , 2, CrawlStorageType.DIFF_PREVIOUS)

	, MISSING    (Messages.getMessage("crawldiff.crawldifftype.missing")
			, Messages.getMessage("crawldiff.crawldifftype.missing.description")
			, DbFields.MISSING_FIELD    , 3, CrawlStorageType.DIFF_PREVIOUS)

	, ADDED      (Messages.getMessage("crawldiff.crawldifftype.added")
			, Messages.getMessage("crawldiff.crawldifftype.added.description")
			, DbFields.ADDED_FIELD      , 4, CrawlStorageType.DIFF_CURRENT)

	, CURRENT    (Messages.getMessage("crawldiff.crawldifftype.current")
			, Messages.getMessage("crawldiff.crawldifftype.current.description")
			, DbFields.CURRENT_FIELD    , 5, CrawlStorageType.DIFF_CURRENT)
	, PREVIOUS   (Messages.getMessage("crawldiff.crawldifftype.previous")
			, Messages.getMessage("crawldiff.crawldifftype.previous.description")
			, DbFields.PREVIOUS_FIELD   , 6, CrawlStorageType.DIFF_PREVIOUS)

	, PARITY_CURRENT (Messages.getMessage("crawldiff.crawldifftype.parity_current")
			, Messages.getMessage("crawldiff.crawldifftype.parity_current.description")
			, DbFields.PARITY_CURRENT_FIELD   , 7, CrawlStorageType.DIFF_CURRENT)
	, PARITY_PREVIOUS(Messages.getMessage("crawldiff.crawldifftype.parity_previous")
			, Messages.getMessage("crawldiff.crawldifftype.parity_current.description")
			, DbFields.PARITY_PREVIOUS_FIELD   , 8, CrawlStorageType.DIFF_PREVIOUS)
	;

	/**
	 * Points at CURRENT, whose rows are read from the current crawl's storage.
	 */
	public static final CrawlDiffType DEFAULT = CrawlDiffType.CURRENT;

	private final String mUserFacingName;
	private final String mDescription;
	private final TableField mTableField;
	/**
	 * Sort key for sortedByDbIdx; the constants hold 1 to 8 with no repeats, so the order is total
	 * and today matches declaration order.
	 */
	private final int mDbIdx;
	/**
	 * NEW, ADDED, CURRENT and PARITY_CURRENT use DIFF_CURRENT; REMOVED, MISSING, PREVIOUS and
	 * PARITY_PREVIOUS use DIFF_PREVIOUS.
	 */
	private final CrawlStorageType mCrawlStorageType;

	CrawlDiffType(final String userFacingName, final String description, final TableField tableField, final int dbIdx, final CrawlStorageType crawlStorageType) {
		mUserFacingName = userFacingName;
		mDescription = description;
		mTableField = tableField;
		mDbIdx = dbIdx;
		mCrawlStorageType = crawlStorageType;
	}

	public final String getDescription() {
		return mDescription;
	}

	public final TableField getTableField() {
		return mTableField;
	}

	public final int getDbIdx() {
		return mDbIdx;
	}

	public final CrawlStorageType getCrawlStorageType() {
		return mCrawlStorageType;
	}

	@Override
	public final String getLocalizedName() {
		return mUserFacingName;
	}

	@Override
	public final String getDevName() {
		return name();
	}

	/**
	 * Each call wraps a fresh values() array, so sorting in place affects no other caller; the
	 * list is fixed size, so add or remove throws.
	 */
	public static List<CrawlDiffType> sortedByDbIdx() {
		List <CrawlDiffType> list = Arrays.asList(values());
		// Subtraction cannot overflow for such small indices; NEW (1) against REMOVED (2) gives
		// -1, so NEW comes first.
		list.sort((t1, t2) -> t1.mDbIdx - t2.mDbIdx);
		return list;
	}

	public static List<TableField> getTableFields() {
		return sortedByDbIdx().stream().map(CrawlDiffType::getTableField).collect(Collectors.toList());
	}
}
