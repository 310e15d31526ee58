package uk.co.mivotor.seospider.mcp.tools;

import java.util.Arrays;
import java.util.List;

import seo.spider.ui.markdown.ViewSourceType;
import uk.co.mivotor.seospider.mcp.export.ExportSupport;

/**
 * Lists and resolves the values of the {@code page_content_type} argument. Names are matched
 * case-insensitively against the {@link ViewSourceType} constants.
 */
final class PageContentTypes {
	
	/**
	 * Returns the ViewSourceType constant names as a JSON array, used for the schema enum and in
	 * error messages.
	 */
	static String pageContentTypeNames() {
		return ExportSupport.toJsonArray(Arrays.stream(ViewSourceType.values()).map(ViewSourceType::name).toList());
	}
	
	/**
	 * Matches the first constant whose name equals name ignoring case; an unknown name throws with
	 * the list of valid names.
	 */
	static ViewSourceType parsePageContentType(final String name) {
		return Arrays.stream(ViewSourceType.values())
				.filter(t -> t.name().equalsIgnoreCase(name))
				.findFirst()
				.orElseThrow(() -> new McpToolException(
						"Unrecognised page_content_type argument. Expected: " + pageContentTypeNames()));
	}
}
