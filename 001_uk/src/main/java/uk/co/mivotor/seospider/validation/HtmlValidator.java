package uk.co.mivotor.seospider.validation;

import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.Strings;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import seo.spider.util.HtmlUtil;

import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.htmlreader.HtmlReaderResults;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.url.SfUri;

/**
 * Validation logic to detect some HTML errors.
 */
public final class HtmlValidator {

	private static final Set<String> HEAD_TAGS = Set.of("title", "meta", "link", "script", "style", "base", "noscript", "template");
	private static final Set<String> EXCLUDED_PARENT_TAGS = Set.of("noscript", "style", "template");

	/**
	 * Validate the head tag to detect certain invalid HTML.
	 *
	 * @param htmlReaderResults results from the HTML reader
	 * @param html original HTML
	 * @return detected problems
	 */
	public static HtmlValidationResult validate(HtmlReaderResults htmlReaderResults, String html) {
		HtmlValidationResult result = new HtmlValidationResult();

		// Scripts and styles are removed before parsing so their contents are never read as
		// elements. The XML parser keeps tags where they are written, so misplaced head or body
		// tags can still be seen.
		String strippedHtml = HtmlUtil.stripStyles(HtmlUtil.stripScripts(html));
		Document document = Jsoup.parse(strippedHtml, "", Parser.xmlParser());

		// Check if the first element inside <html> is the head element
		boolean headNotFirstElement = false;

		Element htmlElement = document.getElementsByTag("html").first();
		if (htmlElement != null) {
			Element element = htmlElement.children().first();
			// An html element with no children also counts as head not being first.
			headNotFirstElement = (element == null || !"head".equalsIgnoreCase(element.tagName()));
		}

		result.setHeadNotFirstElement(headNotFirstElement);

		// Check the top level elements that come before the <html> tag
		boolean isBodyElementPrecedingHtml = false;
		// Only top level elements before the html element are looked at; the loop stops at the
		// first html.
		for (Element prev : document.children()) {
			if ("html".equalsIgnoreCase(prev.tagName())) {
				break;
			}

			// Any element before <html> that does not belong in the head is reported
			if (!HEAD_TAGS.contains(prev.tagName().toLowerCase(Locale.ROOT))) {
				isBodyElementPrecedingHtml = true;
			}
		}

		result.setBodyElementPrecedesHtml(isBodyElementPrecedingHtml);

		// Check for <object>, <embed> or <applet> content that needs an unsupported plugin
		boolean containsUnsupportedPlugin = document.getElementsByTag("object").stream().anyMatch(el -> Strings.CI.equals(el.attr("type"), "application/x-shockwave-flash"))
				|| document.getElementsByTag("embed").stream().anyMatch(el -> Strings.CI.endsWith(el.attr("src"), ".swf"))
				|| document.getElementsByTag("object").stream().anyMatch(el -> Strings.CI.startsWith(el.attr("type"), "application/x-silverlight"))
				|| !document.getElementsByTag("applet").isEmpty()
				|| document.getElementsByTag("object").stream().anyMatch(el -> !el.attr("classid").isEmpty())
				|| document.getElementsByTag("embed").stream().anyMatch(el -> Strings.CI.startsWith(el.attr("type"), ContentType2.JAVA_APPLET.getMimeType()));
		result.setContainsUnsupportedPlugin(containsUnsupportedPlugin);

		// verify if we have multiple <head> tags
		Elements headElements = document.getElementsByTag("head");
		result.setMissingHeadTag(headElements.isEmpty());
		result.setMultipleHeadTags(headElements.size() > 1);

		// Copy all head elements so we do not modify the original document,
		// and remove any body nested inside them so its content is not checked as part of the head
		Elements clonedHeadElements = new Elements();
		headElements.forEach(el -> {
			// Cloning keeps the removal of nested bodies from touching the document, which the
			// body checks further down still use.
			Element cloned = el.clone();
			cloned.getElementsByTag("body").remove();
			clonedHeadElements.add(cloned);
		});

		result.setInvalidElementsInHead(clonedHeadElements.stream()
				.<Element>flatMap(el -> el.getAllElements().stream().filter(child -> child != el)) // Flat map all elements below the head element excluding the head element itself
				.filter(el -> el.parents().stream().noneMatch(parent -> EXCLUDED_PARENT_TAGS.contains(parent.tagName().toLowerCase(Locale.ROOT))))
				.map(Element::tagName)
				.anyMatch(tagName -> !HEAD_TAGS.contains(tagName.toLowerCase(Locale.ROOT)))
		);

		// verify if we have multiple <body> tags
		Elements bodyElements = document.getElementsByTag("body");
		// A page that has a meta refresh is not reported as missing a body.
		result.setMissingBodyTag(bodyElements.isEmpty() && htmlReaderResults.getMetaRefresh().isEmpty()); // No body tag with no meta refresh
		result.setMultipleBodyTags(bodyElements.size() > 1);

		// Verify if we have any header elements inside the body
		Document doc = Optional.ofNullable(htmlReaderResults.getDocument()).orElse(HtmlUtil.parse(html));
		// With several bodies, each pass overwrites the flags, so only the last body's result is
		// kept.
		doc.getElementsByTag("body").forEach(el -> {
			result.setTitleOutsideHead(hasElementMatching(el, "title"));
			result.setMetaDescriptionOutsideHead(hasElementMatching(el, "meta[name=description]"));
			result.setMetaRobotsOutsideHead(MetaTag.ROBOT_NAMES.stream().anyMatch(name -> hasElementMatching(el, "meta[name=" + name + "]")));
			result.setCanonicalOutsideHead(hasElementMatching(el, "link[rel=canonical]"));
			result.setHreflangOutsideHead(hasElementMatching(el, "link[rel=alternate][hreflang]"));
		});

		// Check whether the canonical tag has any invalid attributes
		// Search the whole document, so a canonical in the body is found as well
		Elements canonicalElements = document.select("link[rel=canonical]");
		boolean hasInvalidCanonicalElement = false;
		if (!canonicalElements.isEmpty()) {
			// When there are several canonicals, only the first is checked.
			Element canonical = canonicalElements.getFirst(); // Only the first canonical is checked
			hasInvalidCanonicalElement = canonical.attributes().asList().stream()
					.anyMatch(attr -> CanonicalLinks.getCanonicalAttributeNames().contains(attr.getKey().toLowerCase(Locale.ROOT)));
		}

		result.setCanonicalHasInvalidAttribute(hasInvalidCanonicalElement);

		// Check if we do have a canonical URL that contains a fragment, i.e. #
		result.setContainsFragmentUrl(hasValidCanonicalUrl(document));

		return result;
	}

	private static boolean hasValidCanonicalUrl(Document document) {
		// Search the whole document, so a canonical in the body is found as well
		Elements canonicalElements = document.select("link[rel=canonical]");
		if (canonicalElements.isEmpty()) {
			return false;
		}

		Element canonical = canonicalElements.getFirst(); // Only the first canonical is checked
		String urlStr = canonical.attributes().get("href");
		// An href that cannot be parsed is treated as having no fragment.
		try {
			SfUri url = new SfUri(urlStr);
			return url.getFragment() != null;
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean hasElementMatching(Element el, String selector) {
		return !el.select(selector).isEmpty();
	}
}
