/*
 * Lists the kinds of crawled content an AI prompt can run against, each carrying a translated
 * display name, a test for whether a crawled link is that kind, a test on a JavaScript snippet's
 * content type string, and a default prompt target. supportsPromptTarget compares a candidate
 * target's content type with the default target's.
 */
package seo.spider.config.ai;

import java.util.Locale;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import seo.spider.spider.ResponseChecks;
import seo.spider.spider.javascript.JavaScriptRunner;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.mime.ContentType2;

public enum AiContentType {
    /**
     * Ignores the provider and casts the link to PageRecord, so a link of any other class throws
     * ClassCastException; PDF below does the same with a different response check.
     */
    HTML("configuration.ai.content_type.html.name",
            // HTML content checker
            (h, l) -> ResponseChecks.isXmlContent((PageRecord) l),

            // Check if it is a matching spider type for html
            s -> matchesSpiderType(ContentType2.HTML, s),

            AiPromptTargets.pageTextTarget),

    PDF("configuration.ai.content_type.pdf.name",
            // PDF content checker
            (h, l) -> ResponseChecks.isXmlContent2((PageRecord) l),

            // Check if it is a matching spider type for pdf
            s -> matchesSpiderType(ContentType2.PDF, s),

            AiPromptTargets.pdfContentTarget),

    /**
     * Unlike HTML and PDF, the result depends on the provider's list of supported image types.
     */
    IMAGE("configuration.ai.content_type.image.name",
            // Image content checker
            AiContentType::matchesPageText,

            // Check if it is a matching spider type for image
            s -> matchesSpiderType(ContentType2.IMAGE, s),

            AiPromptTargets.imageTarget);

    private final String mLocalizedName;
    private final BiPredicate<AiProvider<?>, AbstractLink> mSpiderUrlContentTypeChecker;
    private final Predicate<String> mJsSnippetContentTypeChecker;
    private final AiPromptTarget mDefaultPromptTarget;

    AiContentType(String localizedName, BiPredicate<AiProvider<?>, AbstractLink> spiderUrlContentTypeChecker,
                  Predicate<String> jsSnippetContentTypeChecker, AiPromptTarget defaultPromptTarget) {
        // Translated once, when the constants are created; getLocalizedName always returns this
        // stored string.
        mLocalizedName = Messages.translate(localizedName);
        mSpiderUrlContentTypeChecker = spiderUrlContentTypeChecker;
        mJsSnippetContentTypeChecker = jsSnippetContentTypeChecker;
        mDefaultPromptTarget = defaultPromptTarget;
    }

    public final String getLocalizedName() {
        return mLocalizedName;
    }

    public final boolean matchesSpiderUrl(AiProvider<?> provider, AbstractLink l) {
        return mSpiderUrlContentTypeChecker.test(provider, l);
    }

    public final boolean matchesJsSnippet(String contentType) {
        return mJsSnippetContentTypeChecker.test(contentType);
    }

    public final AiPromptTarget getDefaultPromptTarget() {
        return mDefaultPromptTarget;
    }

    /**
     * A target whose content type is ALL passes for every constant; any other target passes only
     * if its content type equals that of this constant's default target; a null target throws
     * NullPointerException.
     */
    public final boolean supportsPromptTarget(AiPromptTarget promptTarget) {
        final var allowsAllContentTypes = promptTarget.getContentType() == AiPromptTargetContentType.ALL;
        final var isValidForMe = allowsAllContentTypes ||
                promptTarget.getContentType() == mDefaultPromptTarget.getContentType();

        return isValidForMe;
    }

    // true when the link's lower-cased content type contains any of the provider's supported image types
    private static boolean matchesPageText(AiProvider<?> provider, AbstractLink l) {
        // Locale.ROOT keeps lower-casing free of locale rules such as Turkish dotted i. Because
        // this is a substring match, trailing parameters don't block it: with image/png supported,
        // "Image/PNG; q=1" matches.
        final var pageText = l.getContentType().toLowerCase(Locale.ROOT);

        final var isMatch = provider.getSupportedImageTypes().stream()
                .anyMatch(v -> pageText.contains(v.getMimeType()));

        return isMatch;
    }

    /**
     * Delegates to JavaScriptRunner.appliesTo with this type's MIME type and the snippet's content
     * type string.
     */
    private static boolean matchesSpiderType(ContentType2 type, String spiderType) {
        final var isMatch  = JavaScriptRunner.appliesTo(type.getMimeType(), spiderType);

        return isMatch;
    }

}
