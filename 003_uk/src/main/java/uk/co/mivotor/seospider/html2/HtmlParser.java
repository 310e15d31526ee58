/*
 * Turns raw HTML into a W3C DOM. One shared HtmlCleaner, configured once when the class loads,
 * repairs the markup into a TagNode tree, which is then serialised into a Document.
 */
package uk.co.mivotor.seospider.html2;

import lombok.SneakyThrows;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.DomSerializer;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.ITagInfoProvider;
import org.htmlcleaner.TagNode;
import org.w3c.dom.Document;

/**
 * Provides access to the HTML parsing functionality.
 */
public final class HtmlParser {

	private static final HtmlCleaner cleaner;

	static {

		cleaner = new HtmlCleaner();

		ITagInfoProvider tagInfoProvider = cleaner.getTagInfoProvider();
		CleanerProperties properties = cleaner.getProperties();

		properties.setNamespacesAware(false);

		// title may occur more than once
		tagInfoProvider.getTagInfo("title").setUnique(false);
	}

	/**
	 * SneakyThrows lets checked exceptions from DOM creation escape without being declared.
	 */
	@SneakyThrows
	public static Document parse (String html) {
		TagNode node = cleaner.clean(html);

		DomSerializer ser = new DomSerializer(cleaner.getProperties(), false, false, false);

		return ser.createDOM(node);
	}

}
