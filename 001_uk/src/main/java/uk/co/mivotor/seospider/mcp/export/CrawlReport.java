package uk.co.mivotor.seospider.mcp.export;

import uk.co.mivotor.seospider.export.labels.IssueLabelMapper;
import uk.co.mivotor.seospider.export.labels.NameMapper;
import uk.co.mivotor.utils.fx.tree.TreeNode;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.menu.MenuEntry;
import seo.spider.ui.menu.ReportMenuBuilder;

/**
 * Generates the full report directory analogous to the GUI "Export > Reports" menu.
 */
public final class CrawlReport extends BaseReportExporter{

	/**
	 * Constructor.
	 *
	 * @param results The crawl results to report on.
	 */
	public CrawlReport(CrawlSessionResults results) {
		super(results);
	}

	@Override
	protected TreeNode<MenuEntry> buildMenu() {
	   // This filters out reports not supported in this mode.
		ReportMenuBuilder menuBuilder = ReportMenuBuilder.create(results.getSpiderConfig().getMode(), exporter);
		return menuBuilder.getRootNode();
	}

	/**
	 * Constructs the name mapper used for the exported files.
	 *
	 */
	@Override
	protected NameMapper createNameMapper() {
		return new IssueLabelMapper();
	}

}
