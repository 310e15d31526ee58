/*
 * Turns an HTML string into a W3C DOM Document in two steps. HtmlCleaner first repairs the markup
 * into its own node tree. DomSerializer then converts that tree using the same shared cleaner
 * properties.
 */
package uk.co.mivotor.seospider.o;

import org.htmlcleaner.DomSerializer;
import org.htmlcleaner.HtmlCleaner;
import org.w3c.dom.Document;

import javax.xml.parsers.ParserConfigurationException;

public final class HtmlDocumentParser {

    private static final HtmlCleaner cleaner;

    static {
        cleaner = new HtmlCleaner();
        // Marks title as not unique, so a page with several title elements keeps all of them.
        cleaner.getTagInfoProvider().getTagInfo("title").setUnique(false);

        var props = cleaner.getProperties();
        props.setNamespacesAware(false);
    }

    public static Document parse(String html) {
        var root = cleaner.clean(html);
        var props = cleaner.getProperties();
        var serializer = new DomSerializer(props, false, false, false);
        try {
            return serializer.createDOM(root);
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}
