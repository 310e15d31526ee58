package seo.spider.config;

import java.util.List;

/**
 * Rejects an INCLUDE HTML element filter with no tags, classes or ids, which would
 * keep no content on any page. Returns the problems found, or an empty list.
 */
public final class HtmlElementsConfigValidator {

	/**
	 * Only INCLUDE mode is checked; EXCLUDE with empty lists is accepted.
	 */
	public static List<String> validate(final SpiderConfigPersistableState state) {
		final HtmlElementListsConfig lists = state.getContentConfig().getHtmlElementsLists();
		if (lists.getHtmlElementMode() == HtmlElementMode.INCLUDE
				&& lists.getHtmlTags().getItems().isEmpty()
				&& lists.getHtmlClasses().getItems().isEmpty()
				&& lists.getHtmlIds().getItems().isEmpty()) {
			return List.of("contentConfig.htmlElementsLists: INCLUDE with no htmlTags, "
					+ "htmlClasses or htmlIds keeps nothing, so every page would have no content. "
					+ "List the elements that hold the content, or send EXCLUDE.");
		}
		return List.of();
	}
}
