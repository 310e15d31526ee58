/*
 * Supplies the bulk export menu for the crawl's configured mode. BulkExportMenu2 builds it from
 * the mode, the inherited exporter, the config's persistable state and the results, and only the
 * root node is returned. Labels come from a new ExportLabelMapper on each call.
 */
package uk.co.mivotor.seospider.mcp.export;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.menu.BulkExportMenu2;
import seo.spider.ui.menu.MenuEntry;

import uk.co.mivotor.seospider.export.labels.ExportLabelMapper;
import uk.co.mivotor.seospider.export.labels.NameMapper;
import uk.co.mivotor.utils.fx.tree.TreeNode;

/// The bulk export menu for the crawl, read out as a tree instead of files.
public final class UiMenuExport
		extends BaseReportExporter
{
	public UiMenuExport(CrawlSessionResults results)
	{
		super(results);
	}

	@Override
	protected TreeNode<MenuEntry> buildMenu()
	{
		return BulkExportMenu2.createForMode(results.getSpiderConfig().getMode(), exporter,
				results.getSpiderConfig().getPersistableState(), results)
				.getRootNode();
	}

	@Override
	protected NameMapper createNameMapper()
	{
		return new ExportLabelMapper();
	}
}
