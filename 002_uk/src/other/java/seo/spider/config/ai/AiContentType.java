/*
 * Defines the HTML, PDF and image content types that an AI prompt can apply to. Each constant
 * bundles four things: a localized name, a check on a crawled URI and its body data, a check on a
 * content-type string from a JavaScript snippet, and the prompt target used by default. Callers
 * ask a constant whether a crawled page or a snippet matches it through the two match methods,
 * which simply run the stored predicates. The HTML and PDF snippet checks and all three
 * content-type string checks go through matchesContentType, each with its own file type.
 */
package seo.spider.config.ai;

import java.util.function.BiPredicate;
import java.util.function.Predicate;

import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.api.ai.id1491090013;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * <p>
 * Content types an AI prompt can apply to, each with its default prompt target.
 */
public enum AiContentType {

    /**
     * HTML content type
     */
    HTML(
            "configuration.ai.content_type.html.name",
            (uri, bodyDom) -> id1498844128.id1986286646((id911857524) bodyDom),
            contentType -> matchesContentType(uk.co.mivotor.utils.f.id1986286646.HTML, contentType),
            id1434253325.id1986286646_2
    ),
    /**
     * PDF content type
     */
    PDF(
            "configuration.ai.content_type.pdf.name",
            (uri, bodyDom) -> id1498844128.id142006137((id911857524) bodyDom),
            contentType -> matchesContentType(uk.co.mivotor.utils.f.id1986286646.PDF, contentType),
            id1434253325.id142006137_2
    ),
    /**
     * IMAGE content type
     */
    IMAGE(
            "configuration.ai.content_type.image.name",
            (uri, bodyDom) -> {
                // Lowercases the body text once so each item from the URI can be tested with a
                // plain contains; the result is true as soon as one item's value is found, and
                // false for an empty list.
                var bodyLowerCase = bodyDom.id1575041401().toLowerCase();
                // Check if the lowercased text contains any of the listed values
                return uri.id247932021().stream()
                        .anyMatch(keyword -> bodyLowerCase.contains(keyword.id1986286646()));
            },
            contentType -> matchesContentType(uk.co.mivotor.utils.f.id1986286646.IMAGE, contentType),
            id1434253325.id185793919
    );

    private final String mLocalizedName;

    /**
     * Takes the crawled URI and its body data, and decides whether that page belongs to this
     * content type.
     */
    private final BiPredicate<id1491090013< ? >, id995128248>
            mSpiderUrlContentTypeChecker;

    /**
     * Takes a content-type string reported for a JavaScript snippet;
     * CustomJavaScriptAiPromptTarget uses it to reject snippets whose type differs from the
     * AiInfo's.
     */
    private final Predicate<String> mJsSnippetContentTypeChecker;

    private final AiPromptTarget mDefaultPromptTarget;

    AiContentType(final String localizedNameKey,
            final BiPredicate<id1491090013< ? >, id995128248>
                    spiderUrlContentTypeChecker,
            final Predicate<String> jsSnippetContentTypeChecker,
            final AiPromptTarget defaultPromptTarget) {
        // Translated once, when the constant is created, so getLocalizedName keeps returning that
        // text afterwards.
        mLocalizedName =
                uk.co.mivotor.seospider.w.id1986286646.id1986286646(localizedNameKey);
        mSpiderUrlContentTypeChecker = spiderUrlContentTypeChecker;
        mJsSnippetContentTypeChecker = jsSnippetContentTypeChecker;
        mDefaultPromptTarget = defaultPromptTarget;
    }

    public final String getLocalizedName() {
        return mLocalizedName;
    }

    public final boolean matchesSpiderUrlContentType(
            final id1491090013< ? > uri,
            final id995128248 bodyDom) {
        return mSpiderUrlContentTypeChecker.test(uri, bodyDom);
    }

    public final boolean matchesJsSnippetContentType(
            final String contentType) {
        return mJsSnippetContentTypeChecker.test(contentType);
    }

    public final AiPromptTarget getDefaultPromptTarget() {
        return mDefaultPromptTarget;
    }

    /**
     * Hands this type's value and the given string to a shared matcher, so all three constants
     * compare content types in the same way.
     */
    private static boolean matchesContentType(
            final uk.co.mivotor.utils.f.id1986286646 type, final String contentType) {
        return seo.spider.spider.b.a.a.id142006137.id1986286646(type.id1986286646(), contentType);
    }
}
