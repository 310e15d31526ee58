/*
 * Enumerates the kinds of structured data that can be reported, pairing each with a display label,
 * a documentation URL and a flag for whether it is a rich result type. Text is turned back into a
 * constant with parse, which falls back to NONE, and getKey hands out the constant name, so a
 * stored key parses back to the same constant. getRichResultTypes derives the rich-result subset
 * from the flag on each constant, so adding a constant with the flag set is enough to include it
 * there.
 */
package uk.co.mivotor.seospider.structured.data.type;

import java.util.List;
import java.util.stream.Stream;

import uk.co.mivotor.utils.utils.Labeled;

/**
 * Kinds of structured data, each with a documentation link and whether it is a Google rich result type.
 */

public enum StructuredDataType implements Labeled {
    /**
     * Fallback that parse returns for any unrecognised name; its flag is false, so it never
     * appears in getRichResultTypes.
     */
    NONE("", "", false),
    /**
     * NONE, SCHEMA and OUTDATED_FORMAT are the only constants with the rich-result flag false;
     * every GOOGLE_ constant has it true.
     */
    SCHEMA("Schema.org", "https://schema.org", false),
    OUTDATED_FORMAT("Outdated Format", "https://www.data-vocabulary.org", false),
    /**
     * The url is not unique: this constant and GOOGLE_REVIEW_SNIPPET carry the same documentation
     * address, so a url cannot be used to find a single constant.
     */
    GOOGLE_AGGREGATE_RATING("Google Aggregate Rating", "https://developers.google.com/search/docs/appearance/structured-data/review-snippet", true),
    GOOGLE_ARTICLE("Google Article", "https://developers.google.com/search/docs/appearance/structured-data/article", true),
    GOOGLE_BREADCRUMB("Google Breadcrumb", "https://developers.google.com/search/docs/appearance/structured-data/breadcrumb", true),
    GOOGLE_BOOK("Google Book", "https://developers.google.com/search/docs/appearance/structured-data/book", true),
    GOOGLE_CAROUSEL("Google Carousel", "https://developers.google.com/search/docs/appearance/structured-data/carousel", true),
    GOOGLE_COURSE_LIST("Google Course List", "https://developers.google.com/search/docs/appearance/structured-data/course", true),
    GOOGLE_DATASET("Google Dataset", "https://developers.google.com/search/docs/appearance/structured-data/dataset", true),
    GOOGLE_EDUCATIONAL_QA("Google Educational Q&A", "https://developers.google.com/search/docs/appearance/structured-data/education-qa", true),
    GOOGLE_EMPLOYER_AGGREGATE_RATING("Google Employer Aggregate Rating", "https://developers.google.com/search/docs/appearance/structured-data/employer-rating", true),
    GOOGLE_EVENT("Google Event", "https://developers.google.com/search/docs/appearance/structured-data/event", true),
    GOOGLE_FACT_CHECK("Google Fact Check", "https://developers.google.com/search/docs/appearance/structured-data/factcheck", true),
    GOOGLE_FAQ("Google FAQ", "https://developers.google.com/search/docs/appearance/structured-data/faqpage", true),
    GOOGLE_IMAGE_METADATA("Google Image Metadata", "https://developers.google.com/search/docs/appearance/structured-data/image-license-metadata", true),
    GOOGLE_JOB_POSTING("Google Job Posting", "https://developers.google.com/search/docs/appearance/structured-data/job-posting", true),
    GOOGLE_LOCAL_BUSINESS("Google Local Business Listing", "https://developers.google.com/search/docs/appearance/structured-data/local-business", true),
    GOOGLE_LOYALTY_PROGRAM("Google Loyalty Program", "https://developers.google.com/search/docs/appearance/structured-data/loyalty-program", true),
    GOOGLE_MATH_SOLVERS("Google Math Solvers", "https://developers.google.com/search/docs/appearance/structured-data/math-solvers", true),
    GOOGLE_MERCHANT_RETURN_POLICY("Google Merchant Return Policy", "https://developers.google.com/search/docs/appearance/structured-data/return-policy", true),
    GOOGLE_MOVIE("Google Movie", "https://developers.google.com/search/docs/appearance/structured-data/movie", true),
    GOOGLE_ORGANIZATION("Google Organization", "https://developers.google.com/search/docs/appearance/structured-data/organization", true),
    GOOGLE_PRACTICE_PROBLEMS("Google Practice Problems", "https://developers.google.com/search/docs/appearance/structured-data/practice-problems", true),
    GOOGLE_PRODUCT_MERCHANT_LISTINGS("Google Product Merchant Listings", "https://developers.google.com/search/docs/appearance/structured-data/merchant-listing", true),
    GOOGLE_PRODUCT_SNIPPET("Google Product Snippet", "https://developers.google.com/search/docs/appearance/structured-data/product-snippet", true),
    GOOGLE_PRODUCT_VARIANT("Google Product Variant", "https://developers.google.com/search/docs/appearance/structured-data/product-variants", true),
    GOOGLE_PROFILE_PAGE("Google Profile Page", "https://developers.google.com/search/docs/appearance/structured-data/profile-page", true),
    GOOGLE_QA("Google Q&A", "https://developers.google.com/search/docs/appearance/structured-data/qapage", true),
    GOOGLE_RECIPE("Google Recipe", "https://developers.google.com/search/docs/appearance/structured-data/recipe", true),
    GOOGLE_REVIEW_SNIPPET("Google Review Snippet", "https://developers.google.com/search/docs/appearance/structured-data/review-snippet", true),
    GOOGLE_SOFTWARE_APP("Google Software App", "https://developers.google.com/search/docs/appearance/structured-data/software-app", true),
    GOOGLE_SPEAKABLE("Google Speakable", "https://developers.google.com/search/docs/appearance/structured-data/speakable", true),
    GOOGLE_SUBSCRIPTION_PAYWALLED_CONTENT("Google Subscription and Paywalled Content", "https://developers.google.com/search/docs/appearance/structured-data/paywalled-content", true),
    GOOGLE_VACATION_RENTAL("Google Vacation Rental", "https://developers.google.com/search/docs/appearance/structured-data/vacation-rental", true),
    GOOGLE_VIDEO("Google Video", "https://developers.google.com/search/docs/appearance/structured-data/video", true);

    /**
     * Human-readable text returned by getLabel; parse does not accept it.
     */
    private final String displayName;
    private final String url;
    /**
     * Decides whether the constant is included by getRichResultTypes.
     */
    private final boolean richResult;

    StructuredDataType(String displayName, String url, boolean richResult) {
        this.displayName = displayName;
        this.url = url;
        this.richResult = richResult;
    }

    @Override
    public final String getLabel() {
        return displayName;
    }

    /**
     * Returns the constant name, for example GOOGLE_FAQ, which is exactly the form parse accepts.
     */
    @Override
    public final String getKey() {
        return name();
    }

    public final String getUrl() {
        return url;
    }

    public final boolean isRichResult() {
        return richResult;
    }

    /**
     * Filters values() in declaration order and builds a new unmodifiable list on each call; with
     * the current constants it holds every entry from GOOGLE_AGGREGATE_RATING to GOOGLE_VIDEO.
     */
    public static List<StructuredDataType> getRichResultTypes() {
        return Stream.of(values()).filter(StructuredDataType::isRichResult).toList();
    }

    /**
     * Trims and upper-cases the text before valueOf, so " google_faq " yields GOOGLE_FAQ, while a
     * label such as "Google FAQ" becomes "GOOGLE FAQ", matches no constant and yields NONE. The
     * value must be non-null: trim runs on it and only IllegalArgumentException is caught.
     */
    public static StructuredDataType parse(String value) {
        StructuredDataType type = NONE;
        try {
            type = valueOf(value.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            // Unsupported type
        }
        return type;
    }

}
