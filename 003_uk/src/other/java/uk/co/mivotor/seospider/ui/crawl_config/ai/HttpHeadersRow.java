/*
 * HTTP headers editor backed by the OpenAI advanced config in SystemLevelConfig: reset, save and
 * the listing of fixed rows all read or write that config's headers, and the note is an info box.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.List;

import javafx.scene.Node;

import seo.spider.config.SystemLevelConfig;
import seo.spider.net.HttpHeader;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.httpheaders.HeaderRow;
import uk.co.mivotor.seospider.ui.crawl_config.custom.httpheaders.HttpHeadersPane;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.controls.InfoBox;

final class HttpHeadersRow extends HttpHeadersPane {

	private final SystemLevelConfig config;

	HttpHeadersRow(SystemLevelConfig config) {
		super();
		this.config = config;
	}

	@Override
	protected final void notifyChanged() {
	}

	@Override
	protected final void resetHeaders() {
		config.getOpenAiAdvancedConfig().resetHeaders();
	}

	@Override
	protected final void saveHeaders(List<HttpHeader> newHeaders) {
		config.getOpenAiAdvancedConfig().setHeaders(newHeaders);
	}

	@Override
	protected final List<HeaderRow> getFixedRows() {
		// Each stored header becomes one row through createRow, in stored order.
		return config.getOpenAiAdvancedConfig().getHeaders().stream()
				.map(this::createRow)
				.toList();
	}

	@Override
	protected final Node createNote() {
		return InfoBox.create(AlertLevel.INFO, Messages.get("configuration.openai.advanced.http_headers.note"));
	}
}
