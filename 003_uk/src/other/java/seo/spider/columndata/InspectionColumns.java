/*
 * Builds the Search Console column lists: four search analytics columns whose visibility follows
 * the Search Console config, and one column per URL inspection table entry. In crawl comparison
 * mode the inspection columns also count as enabled when either compared session had URL
 * inspection on.
 */
package seo.spider.columndata;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.ResultsStorage;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.api.inspection.UrlInspectionColumn;

public final class InspectionColumns {

	public static List<AbstractColumnData> defaultColumns(SpiderConfigPersistableState config) {
		boolean dynamicallyVisible = config.getGSCConfig().isEnabled();
		List<AbstractColumnData> columns = new ArrayList<>(4);
		columns.add(new ClicksColumn(dynamicallyVisible));
		columns.add(new GscImpressionsColumn(dynamicallyVisible));
		columns.add(new CtrColumn(dynamicallyVisible));
		columns.add(new GscPositionColumnData(dynamicallyVisible));
		return columns;
	}

	public static List<AbstractColumnData> columnsFor(CrawlContext crawlResults, SpiderConfigPersistableState config) {
		boolean gscurlinspection = false;
		// Outside crawl diff mode the flag stays false here, so only the current config can enable
		// it in inspectionColumns.
		if (crawlResults.getConfigState().getSpiderMode() == SpiderMode.CRAWL_DIFF) {
			ResultsStorage current = crawlResults.getSession(
					DiffType.DIFF_CURRENT);
			ResultsStorage previous = crawlResults.getSession(
					DiffType.DIFF_PREVIOUS);
			gscurlinspection = current.getPersistableState().getGSCUrlInspectionConfig().isEnabled()
				|| previous.getPersistableState().getGSCUrlInspectionConfig().isEnabled();
		}
		return inspectionColumns(config, gscurlinspection);
	}

	public static List<AbstractColumnData> inspectionColumns(SpiderConfigPersistableState config, boolean gscEnabled) {
		// The flag is ORed, so true from either the caller or the config wins; it is false only if
		// both are off.
		gscEnabled = gscEnabled || config.getGSCUrlInspectionConfig().isEnabled();
		ArrayList<AbstractColumnData> data = new ArrayList<>();
		for (UrlInspectionColumn visible : UrlInspectionColumn.getTableColumns()) {
			data.add(visible.createColumn(gscEnabled));
		}
		return data;
	}

}
