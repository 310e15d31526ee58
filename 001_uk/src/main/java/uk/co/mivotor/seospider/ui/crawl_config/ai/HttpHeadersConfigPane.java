/*
 * Edits the HTTP headers kept in the system-level OpenAI advanced config. Rows are built from the
 * stored headers, save hands over the edited list, and reset clears it. The parent pane is held as
 * the PropertyBinder that every row binds to and that getConfig returns.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.List;

import javafx.scene.Node;

import seo.spider.config.SystemLevelConfig;
import seo.spider.net.HttpHeader;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.httpheaders.HttpHeaderListPane;
import uk.co.mivotor.seospider.ui.crawl_config.custom.httpheaders.HttpHeaderRow;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.settings.PropertyBinder;

final class HttpHeadersConfigPane extends HttpHeaderListPane
{
	private final SystemLevelConfig config;
	private final PropertyBinder headerModel;

	HttpHeadersConfigPane(SystemLevelConfig config, OpenAiAdvancedConfigPane parent)
	{
		this.config = config;
		this.headerModel = parent;
	}

	@Override
	protected void markDirty()
	{
	}

	@Override
	protected void resetToDefault()
	{
		config.getOpenAiAdvancedConfig().clearHttpHeaders();
	}

	@Override
	protected void saveHeaders(List<HttpHeader> cookies)
	{
		// The whole edited header list is passed in a single call.
		config.getOpenAiAdvancedConfig().setHttpHeaders(cookies);
	}

	@Override
	protected List<HttpHeaderRow> createRows()
	{
		// Builds one row per stored header, in stored order; no stored headers gives no rows, and
		// toList yields an unmodifiable list.
		return config.getOpenAiAdvancedConfig().getHttpHeaders().stream().map(header -> createRow(header, headerModel)).toList();
	}

	@Override
	protected PropertyBinder getConfig()
	{
		return headerModel;
	}

	@Override
	protected Node createNote()
	{
		return InfoBox.infoBox(AlertType.INFO, Messages.translate("configuration.openai.advanced.http_headers.note"));
	}
}
