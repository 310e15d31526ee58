/*
 * Replies with a compact JSON array describing each bulk export that can be selected under the
 * current persisted configuration. It builds one CategoryEntry for each menu node that
 * BulkExportTool.selectableExports returns.
 */
package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.core.JsonProcessingException;

import seo.spider.config.SpiderConfigPersistableState;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;

final class ListBulkExportsTool extends BaseSpiderTool {
	
	private final static String TOOL_NAME = "sf_list_bulk_exports";
	private static final String DESCRIPTION = "Lists all available bulk exports";
	static final String SCHEMA_JSON = buildObjectSchema(TOOL_NAME, DESCRIPTION);
	
	ListBulkExportsTool(final ToolContext context) {
		super(context, TOOL_NAME, DESCRIPTION, SCHEMA_JSON, null, PopupMode.SHOWS_POPUP_FALSE);
	}
	
	@Override
	protected boolean skipsStateCheck() {
		// Reads only the configuration.
		return true;
	}
	
	@Override
	protected void execute(final ResultSink sink, final McpArguments args) throws JsonProcessingException {
		final SpiderConfigPersistableState state = spider.getSpiderConfig().getPersistableState();
		final var available = BulkExportTool.selectableExports(state);
		final var exports = available.stream()
				.map(ListBulkExportsTool::toExportInfo)
				.toList();
		sink.reply(JSON_MAPPER.writeValueAsString(exports));
	}
	
	private static CategoryEntry toExportInfo(final FlattenedMenuNode node) {
		// The display name is localized, but the export kind is looked up from the English name,
		// so the kind does not depend on the UI language.
		return new CategoryEntry(node.getLocalizedName(), BulkExportTool.exportKindOf(node.getEnglishName()));
	}
}
