/*
 * Lists the segment query columns for the loaded configuration as pretty-printed JSON.
 * ColumnCatalog builds every column from the persisted state, and each menu entry is mapped to a
 * ColumnInfo. The optional filter is then applied to those mapped values.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.util.Optional;

import org.apache.commons.text.StringEscapeUtils;

import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.crawl_config.segments.filter.ColumnCatalog;
import uk.co.mivotor.utils.bg.controls.MenuEntry;

final class ListSegmentQueryColumnsTool extends BaseSpiderTool {
	
	private final static String TOOL_NAME = "sf_list_segment_query_columns";
	private static final String DESCRIPTION =
			"Lists the columns a segment query may reference, for the configuration currently loaded. "
			+ "Each entry gives the 'column' name to put in square brackets in the query, the 'label' "
			+ "the UI shows for it, and the 'group' it is filed under. Call this before writing a "
			+ "segment query: column names are internal identifiers rather than UI column headings, "
			+ "and an unrecognised name makes the whole query invalid so the segment matches nothing.";
	private final static String FILTER_PARAM = "filter";
	private static final String FILTER_DESCRIPTION =
			"Optional case-insensitive substring. Only columns whose name or label contains it are "
					+ "returned. If omitted, every available column is returned.";
	static final String SCHEMA_JSON = """
			{
			    "name": "%s",
			    "description": "%s",
			    "type": "object",
			    "properties": {
			        "%s": {
			            "type": "string",
			            "description": "%s"
			        }
			    }
			}
			""".formatted(TOOL_NAME, StringEscapeUtils.escapeJson(DESCRIPTION),
			FILTER_PARAM, StringEscapeUtils.escapeJson(FILTER_DESCRIPTION));
	
	ListSegmentQueryColumnsTool(final ToolContext context) {
		super(context, TOOL_NAME, DESCRIPTION, SCHEMA_JSON, null, PopupMode.SHOWS_POPUP_FALSE);
	}
	
	@Override
	protected boolean skipsStateCheck() {
		// Reads only the column metadata of the loaded configuration.
		return true;
	}
	
	@Override
	protected void execute(final ResultSink sink, final McpArguments args) {
		// When the filter is absent, orElse(true) keeps every column.
		final Optional<String> filter = args.findArgument(String.class, FILTER_PARAM);
		final var columns = ColumnCatalog
				.buildAllColumns(spider.getSpiderConfig().getPersistableState())
				.stream()
				.map(ListSegmentQueryColumnsTool::toColumnInfo)
				.filter(c -> filter.map(f -> StringMatcher.containsAnyIgnoreCase(f, c.column(), c.label()))
						.orElse(true))
				.toList();
		// Pretty-printed, unlike the compact output of the bulk export list.
		sink.reply(JSON_MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(columns));
	}
	
	/**
	 * Filtering runs after this mapping, so it tests the column() and label() accessors of
	 * ColumnInfo rather than the QueryColumn itself. The entry's menu path is passed as the third
	 * value.
	 */
	private static ColumnInfo toColumnInfo(final MenuEntry<QueryColumn<AbstractLink>> column) {
		return new ColumnInfo(column.value().getDisplayName(), column.value().getName(), column.path());
	}
}
