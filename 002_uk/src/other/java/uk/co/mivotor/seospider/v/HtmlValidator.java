package uk.co.mivotor.seospider.v;

import java.net.URISyntaxException;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import seo.spider.util.DocumentParser;

import uk.co.mivotor.seospider.data.CanonicalAttributes;
import uk.co.mivotor.seospider.data.MetaTagNames;
import uk.co.mivotor.seospider.t.HtmlSource;
import uk.co.mivotor.utils.W.Uri;
import uk.co.mivotor.utils.f.PluginType;

/**
 * Contains logic to validate HTML contents for multiple potential issues in the HTML.
 *
 */
public final class HtmlValidator
{
    /**
     * Tag names that may appear directly inside head. They are compared in lower case. The same
     * set decides which top-level elements before html are not counted as body content.
     */
    private static final Set<String> HEAD_TAGS = Set.of(
            "title",
            "meta",
            "link",
            "script",
            "style",
            "base",
            "noscript",
            "template"
    );

    /**
     * Content inside these tags is not checked for invalid head elements, because their children
     * are not treated as ordinary head children.
     */
    private static final Set<String> SKIPPED_ANCESTOR_TAGS = Set.of(
            "noscript",
            "style",
            "template"
    );

    /**
     * Validates whether the given HTML <tt>source</tt> contains invalid elements in <tt>head</tt>, <tt>head</tt>'s
     * element is not the first element after <tt>html</tt>'s tag, missing head and/or body tags, or multiple head
     * and/or body tags.
     *
     * @param source the <code>HtmlSource</code> to validate
     * @param content The HTML content to check
     * @return the HTML validation result
     */
    public static HtmlValidationResult validate(HtmlSource source, String content)
    {
        final var result = new HtmlValidationResult();

        // Removes all script tags from the content before parsing it.
        final var strippedContent = Pattern.compile("<script\\b[^>]*>[\\s\\S]*?<\\/script[^>]*>", Pattern.CASE_INSENSITIVE)
                .matcher(content)
                .replaceAll("");

        // The XML parser keeps the document structure as written. It does not move stray elements
        // into head or body and does not add missing html, head or body elements, so the structure
        // checks below see the page exactly as authored.
        final var document = Jsoup.parse(strippedContent, "", Parser.xmlParser());

        // The html element can be missing from the document because the Jsoup.parse call is made with an "Xml" parser,
        // which does not automatically add any elements.
        final var htmlElement = document
                .getElementsByTag("html")
                .first();
        boolean headElementNotFirstHtmlElement = false;

        if (htmlElement != null)
        {
            final var firstHeadChild = htmlElement.children().first();
            // True both when html has no child elements and when its first child is something
            // other than head.
            headElementNotFirstHtmlElement = (firstHeadChild == null || !"head".equalsIgnoreCase(firstHeadChild.tagName()));

        }
        result.setHeadNotFirstElement(headElementNotFirstHtmlElement);

        boolean bodyElementPrecedesHtml = false;
        // Looks only at top-level elements before the first html element. Any element whose tag is
        // not allowed in head counts as body content appearing before html.
        for (Element child : document.children().asList())
        {
            if (child.tagName().equalsIgnoreCase("html"))
            {
                break;
            }
            if (!HEAD_TAGS.contains(child.tagName().toLowerCase()))
            {
                bodyElementPrecedesHtml = true;
            }
        }
        result.setBodyElementPrecedesHtml(bodyElementPrecedesHtml);

        // Check for unsupported plugins.
        var objectElements = document.getElementsByTag("object");
        // Flash is detected by object type or an embed whose src ends in .swf. Silverlight is
        // detected by object type. Java applets are detected by an applet tag, an object with any
        // classid, or an embed with the applet MIME type.
        result.setUnsupportedPlugin(
                // Flash
                (
                        objectElements
                                .stream()
                                .anyMatch(objectElement -> StringUtils.equalsIgnoreCase(objectElement.attr("type"), "application/x-shockwave-flash"))
                                || document.getElementsByTag("embed")
                                .stream()
                                .anyMatch(embedElement -> StringUtils.endsWithIgnoreCase(embedElement.attr("src"), ".swf"))
                )
                // Silverlight
                || (objectElements
                .stream()
                .anyMatch(objectElement -> StringUtils.startsWithIgnoreCase(objectElement.attr("type"), "application/x-silverlight"))
        )
                // Applet
                || (!document.getElementsByTag("applet").isEmpty())
                || (
                objectElements
                        .stream()
                        .anyMatch(objectElement -> !objectElement.attr("classid").isEmpty())
                || document.getElementsByTag("embed")
                .stream()
                .anyMatch(embedElement -> StringUtils.startsWithIgnoreCase(embedElement.attr("type"), PluginType.JAVA_APPLET.getMimeType()
                        )
                )
                )
        );

        final var headElements = document.getElementsByTag("head");
        result.setMissingHeadTag(headElements.isEmpty());

        result.setMultipleHeadTags(headElements.size() > 1);

        final var headCopies = new Elements();

        //Check for invalid head
        headElements.forEach(element -> {
            final var headCopy = element.clone();
            headCopy.getElementsByTag("body").remove();
            headCopies.add(headCopy);
        });

        // Checks whether any <head> contains an element that is not allowed inside <head>.
        result.setInvalidElementsInHead(headCopies
                .stream()
                .flatMap(headElement -> headElement.getAllElements().stream().filter(child -> child != headElement))
                // Skip elements nested inside any of the SKIPPED_ANCESTOR_TAGS.
                .filter(headChild -> headChild.parents().stream().noneMatch(parent -> SKIPPED_ANCESTOR_TAGS.contains(parent.tagName().toLowerCase())))
                .map(Element::tagName)
                .anyMatch(tag -> !HEAD_TAGS.contains(tag.toLowerCase())));


        //Check for invalid body
        final Elements bodyElements = document.getElementsByTag("body");
        // A missing body tag is reported only when the source also has no trailing content after
        // the markup.
        result.setMissingBodyTag(bodyElements.isEmpty() && source.getTrailingContent().isEmpty());

        result.setMultipleBodyTags(bodyElements.size() > 1);

        //Checks for <title>, <meta name="description" />, robots meta tags, <link rel="canonical" /> and <link rel="alternate" hreflang /> in <body>
        Optional.ofNullable(source.getDocument()).orElse(DocumentParser.parse(content, false))
                .getElementsByTag("body")
                .forEach(body -> {
                    result.setTitleOutsideHead(HtmlValidator.hasSelectorMatch(body, "title"));
                    result.setMetaDescriptionOutsideHead(HtmlValidator.hasSelectorMatch(body, "meta[name=description]"));
                    result.setMetaRobotsOutsideHead(MetaTagNames.NAMES.stream().anyMatch(name -> HtmlValidator.hasSelectorMatch(body, "meta[name=" + name + "]")));
                    result.setCanonicalOutsideHead(HtmlValidator.hasSelectorMatch(body, "link[rel=canonical]"));
                    result.setHreflangOutsideHead(HtmlValidator.hasSelectorMatch(body, "link[rel=alternate][hreflang]"));
                });

        //Check for invalid <link rel="canonical" /> attributes
        // Check only the first instance of link rel canonical
        Elements canonicalElements = document.select("link[rel=canonical]");
        // Only the first canonical link is checked, and its attribute names are compared in lower
        // case with the invalid set.
        boolean canonicalHasInvalidAttribute = !canonicalElements.isEmpty() && canonicalElements.get(0).attributes().asList().stream().anyMatch(attribute -> CanonicalAttributes.getInvalid().contains(attribute.getKey().toLowerCase()));

        result.setCanonicalHasInvalidAttribute(canonicalHasInvalidAttribute);
        result.setContainsFragmentUrl(hasFragmentCanonical(document));

        return result;
    }

    private static boolean hasFragmentCanonical(Document document)
    {
        boolean containsFragmentCanonical = false;

        final var canonicalElements = document.select("link[rel=canonical]");
        if (!canonicalElements.isEmpty())
        {
            // A link without href yields an empty string, which normally parses as a URI with no
            // fragment, so the flag stays false.
            final var link = canonicalElements.getFirst().attributes().get("href");

            try
            {
                final var uri = new Uri(link);
                // An empty fragment still counts. For example, "page#" produces an empty but
                // non-null fragment, so the flag becomes true.
                containsFragmentCanonical = uri.getFragment() != null;
            }
            catch (URISyntaxException e)
            {
                //Ignore malformed canonical values
            }
        }

        return containsFragmentCanonical;
    }

    private static boolean hasSelectorMatch(Element element, String selector)
    {
        return !element.select(selector).isEmpty();
    }
}
