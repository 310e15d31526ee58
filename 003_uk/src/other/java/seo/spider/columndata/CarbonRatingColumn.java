/*
 * Carbon rating column whose cells hold a Grades value derived from the row's carbon footprint,
 * shown only for rendered crawls that have rating turned on.
 */
package seo.spider.columndata;

import seo.spider.config.CrawlerMode;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.grade.Grades;

public final class CarbonRatingColumn extends AbstractColumnData {

	private static String columnTitle = Messages.translate("table.column.carbon_rating");

	public CarbonRatingColumn() {
		super("CarbonRating",
				columnTitle, columnTitle, 94, true);
	}

	@Override
	public final Class<?> getValueType() {
		return Grades.class;
	}

	@Override
	protected final Object computeValue(AbstractLink row) {
		CrawlerMode crawlerMode = row.getCrawlResults().getPersistableState().getCrawlConfig().getCrawlerMode();
		boolean carbonRatingEnabled = row.getCrawlResults().getPersistableState().getCrawlConfig().isCarbonRatingEnabled();
		// Both checks read the row's own crawl config; if either fails the cell is null, so crawls
		// in other modes or with rating off show blank rather than a grade.
		if (carbonRatingEnabled && (crawlerMode == CrawlerMode.RENDER)) {
			return Grades.gradeFor(row.getCarbonFootprint());
		}
		return null;
	}

}
