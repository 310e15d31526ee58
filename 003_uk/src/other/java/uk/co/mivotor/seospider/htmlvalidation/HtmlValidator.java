/*
 * Runs structural checks over a page's raw HTML and fills one HtmlValidationResult. Scripts are
 * stripped and the rest is parsed with jsoup's XML parser, which keeps the tree as written instead
 * of adding missing <head> or <body> elements, so counts, order and plugin tags reflect the
 * source. The placement checks for title, meta, canonical and hreflang use a separate HTML
 * document.
 */
package uk.co.mivotor.seospider.htmlvalidation;

import java.net.URISyntaxException;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.Strings;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import seo.spider.util.ContentExtractor;

import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.html.HtmlReaderResults;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.url.SfUri;

/**
 * Analyze HTML for common valid/invalid elements
 * 
 */
public final class HtmlValidator
{

	private static final Set<String> HEAD_TAGS = Set.of
	(
		"title",
		"meta",
		"link",
		"script",
		"style",
		"base",
		"noscript",
		"template"
	);

	private static final Set<String> NON_RENDERED_TAGS = Set.of("noscript", "style", "template");

	/**
	 * Analyze HTML page for common validation errors
	 * 
	 * @param readerResults
	 * @param html
	 * @return
	 */
	@SuppressWarnings("null")
	public static HtmlValidationResult analyze(HtmlReaderResults readerResults, String html)
	{
		final HtmlValidationResult result = new HtmlValidationResult();

		// Removing script blocks first keeps markup inside script text from becoming elements; the
		// lazy match ends at the first closing script tag.
		final Pattern scriptPattern = Pattern.compile("<script\\b[^>]*>[\\s\\S]*?<\\/script[^>]*>", Pattern.CASE_INSENSITIVE);
		Matcher matcher = scriptPattern.matcher(html);
		final String noScriptHtml = matcher.replaceAll("");

		final Document document = Jsoup.parse(noScriptHtml, "", Parser.xmlParser());
		Element htmlElement = document.getElementsByTag("html").first();
		if (htmlElement != null)
		{
			final Element firstChild = htmlElement.children().first();
			// An <html> with no child elements is flagged too.
			if (firstChild == null || !"head".equalsIgnoreCase(firstChild.tagName()))
			{
				result.setHeadNotFirstElement(true);
			}
		}
		
		boolean bodyElementPrecedesHtml = false;
		// Only top-level elements before the first <html> are checked. <meta><div></div><html> is
		// flagged because of the div, <meta><html> is not, and with no <html> every top-level
		// element counts.
		for (Element child : document.children())
		{
			if (child.tagName().equalsIgnoreCase("html"))
			{
				break;
			}
			else if (!HEAD_TAGS.contains(child.tagName().toLowerCase()))
			{
				bodyElementPrecedesHtml = true;
			}		  
		}
		result.setBodyElementPrecedesHtml(bodyElementPrecedesHtml);
		
		// All attribute tests ignore case, and any single match marks the page as using a plugin.
		boolean hasUnsupportedPlugin = document.getElementsByTag("object").stream().anyMatch(e -> Strings.CI.equals(e.attr("type"), "application/x-shockwave-flash")) 
		|| document.getElementsByTag("embed").stream().anyMatch(e -> Strings.CI.endsWith(e.attr("src"), ".swf"))
		|| document.getElementsByTag("object").stream().anyMatch(e -> Strings.CI.startsWith(e.attr("type"), "application/x-silverlight"))
		|| !document.getElementsByTag("applet").isEmpty()
		|| document.getElementsByTag("object").stream().anyMatch(e -> !e.attr("classid").isEmpty())
		|| document.getElementsByTag("embed").stream().anyMatch(e -> Strings.CI.startsWith(e.attr("type"), ContentType2.JAVA_APPLET.getMimeType()));
		result.setContainsUnsupportedPlugin(hasUnsupportedPlugin);
		
		final Elements headElements = document.getElementsByTag("head");
		result.setMissingHeadTag(headElements.size() == 0);
		result.setMultipleHeadTags(headElements.size() > 1);

		/**
		 * There are two validations for invalid elements:
		 * 
		 * 1) each element in <head> tags that is not in the HEAD_TAGS set
		 * 2) <body> tags that are missing, or more than one <body> tag in the document
		 */

		/*
		 * 1) 
		 * 
		 * work on clones of the head elements with any nested <body> element removed
		 */
		final Elements headClones = new Elements();
		// Cloning leaves the shared document intact for the later canonical checks. Descendants of
		// each head whose tag is outside HEAD_TAGS are then flagged, skipping the head itself and
		// anything inside noscript, style or template. So <head><div/></head> is flagged and
		// <head><noscript><img/></noscript></head> is not.
		headElements.forEach(e -> {
			Element e2 = e.clone();
			e2.getElementsByTag("body").remove();
			headClones.add(e2);
		});

		/*
		 * Flag tags outside the HEAD_TAGS set, but ignore tags nested in <noscript>,
		 * <style> or <template>
		 */
		result.setInvalidElementsInHead(headClones.stream().flatMap(e -> e.getAllElements().stream().filter(c -> c != e))
				.filter(e -> !e.parents().stream().anyMatch(p -> NON_RENDERED_TAGS.contains(p.tagName().toLowerCase())))
				.map(Element::tagName).anyMatch(tag -> !HEAD_TAGS.contains(tag.toLowerCase())));

		/*
		 * 2) 
		 */
		final Elements bodyElements = document.getElementsByTag("body");
		// Also ignore a missing <body> if a META REFRESH was detected
		result.setMissingBodyTag(bodyElements.size() == 0 && readerResults.getMetaRefresh().isEmpty());
		result.setMultipleBodyTags(bodyElements.size() > 1);

		// Falls back to a document extracted from the original HTML, scripts included, when the
		// reader results have none.
		Document bodyDocument = Optional.ofNullable(readerResults.getDocument()).orElse(ContentExtractor.extractDocument(html, false));
		// Each <body> overwrites these five flags, so the last body in document order decides
		// them.
		bodyDocument.getElementsByTag("body").forEach(e -> {
			result.setTitleOutsideHead(hasMatchingElement(e, "title"));
			result.setMetaDescriptionOutsideHead(hasMatchingElement(e, "meta[name=description]"));
			result.setMetaRobotsOutsideHead(MetaTag.ROBOT_NAMES.stream().anyMatch(s -> hasMatchingElement(e, "meta[name=" + s + "]")));
			result.setCanonicalOutsideHead(hasMatchingElement(e, "link[rel=canonical]"));
			result.setHreflangOutsideHead(hasMatchingElement(e, "link[rel=alternate][hreflang]"));
		});
		
		Elements cannonical = document.select("link[rel=canonical]");
		boolean canonicalHasInvalidAttribute = false;
		
		if (!cannonical.isEmpty())
		{
			// Only the first canonical link is checked; any attribute whose lowercased name is in
			// CanonicalLinks.getCanonicalKeys() sets the flag.
			Element canonicalElm = cannonical.get(0);
			canonicalHasInvalidAttribute =  canonicalElm.attributes().asList().stream().anyMatch(
				a -> CanonicalLinks.getCanonicalKeys().contains(a.getKey().toLowerCase()));
		}

		result.setCanonicalHasInvalidAttribute(canonicalHasInvalidAttribute);

		result.setContainsFragmentUrl(hasValidCanonicalUrl(document));

		return result;
	}

	/**
	 * Returns true only when the first canonical href parses as an SfUri with a non-null fragment.
	 * No canonical link, or a URISyntaxException, gives false.
	 */
	private static boolean hasValidCanonicalUrl(final Document document)
	{
		boolean hasFragment = false;
		final Elements canonicalTags = document.select("link[rel=canonical]");
		if (!canonicalTags.isEmpty())
		{
			final Element canonicalTag = canonicalTags.getFirst();
			final String urlString = canonicalTag.attributes().get("href");
			try
			{
				final SfUri url = new SfUri(urlString);
				hasFragment = url.getFragment() != null;
			}
			catch (URISyntaxException e)
			{
				// unparseable canonical URL counts as having no fragment
			}
		}
		return hasFragment;
	}

	private static boolean hasMatchingElement(Element body, String selector)
	{
		return !body.select(selector).isEmpty();
	}
}
