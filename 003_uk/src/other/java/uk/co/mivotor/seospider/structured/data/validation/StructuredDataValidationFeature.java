/*
 * Enumerates the structured data vocabularies and rich result feature types that pages can be
 * validated against. Each constant carries a display name, a reference page and a flag marking it
 * as a rich result feature. The name accessors fulfil the SizeUnit contract. getGoogleFeatures
 * selects the flagged constants, and parse turns a stored or typed constant name back into a
 * constant, falling back to NONE.
 */
package uk.co.mivotor.seospider.structured.data.validation;

import java.util.List;
import java.util.stream.Stream;

import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Structured Data Validation Features. List of all types of schemas to either use for validation
 * and to check for rich result compliance.
 */
public enum StructuredDataValidationFeature implements SizeUnit {

    /**
     * NONE is the fallback that parse returns for unrecognised text; its name and URL are empty
     * and it is not flagged as a rich result feature.
     */
    NONE("", "", false),
    SCHEMA("Schema.org", "https://schema.org", false),
    OUTDATED_FORMAT("Outdated Format", "https://www.data-vocabulary.org", false),
    /**
     * From here to the end every constant has the flag set, so getGoogleFeatures returns these 34
     * in declaration order. Two pairs share a reference page (aggregate rating with review
     * snippet, and merchant listings with product snippet), so the URL cannot be used to identify
     * a constant.
     */
    GOOGLE_AGGREGATE_RATING("Google Aggregate Rating", "https://developers.google.com/search/docs/appearance/structured-data/review-snippet", true),
    GOOGLE_ARTICLE("Google Article", "https://developers.google.com/search/docs/appearance/structured-data/article", true),
    GOOGLE_BREADCRUMB("Google Breadcrumb", "https://developers.google.com/search/docs/appearance/structured-data/breadcrumb", true),
    GOOGLE_BOOK("Google Book", "https://developers.google.com/search/docs/appearance/structured-data/book", true),
    GOOGLE_CAROUSEL("Google Carousel", "https://developers.google.com/search/docs/appearance/structured-data/carousel", true),
    GOOGLE_COURSE("Google Course", "https://developers.google.com/search/docs/appearance/structured-data/course", true),
    GOOGLE_COVID19_ANNOUNCEMENTS("Google Covid-19 Announcements", "https://developers.google.com/search/docs/appearance/structured-data/special-announcements", true),
    GOOGLE_DATASET("Google Dataset", "https://developers.google.com/search/docs/appearance/structured-data/dataset", true),
    GOOGLE_EDUCATIONAL_QA("Google Educational Q&A", "https://developers.google.com/search/docs/appearance/structured-data/education-qa", true),
    GOOGLE_EMPLOYER_AGGREGATE_RATING("Google Employer Aggregate Rating", "https://developers.google.com/search/docs/appearance/structured-data/employer-rating", true),
    GOOGLE_ESTIMATED_SALARY("Google Estimated Salary", "https://developers.google.com/search/docs/appearance/structured-data/estimated-salary", true),
    GOOGLE_EVENT("Google Event", "https://developers.google.com/search/docs/appearance/structured-data/event", true),
    GOOGLE_FACT_CHECK("Google Fact Check", "https://developers.google.com/search/docs/appearance/structured-data/factcheck", true),
    GOOGLE_FAQ("Google FAQ", "https://developers.google.com/search/docs/appearance/structured-data/faqpage", true),
    GOOGLE_HOME_ACTIVITIES("Google Home Activities", "https://developers.google.com/search/docs/appearance/structured-data/home-activities", true),
    GOOGLE_IMAGE_METADATA("Google Image Metadata", "https://developers.google.com/search/docs/appearance/structured-data/image-license-metadata", true),
    GOOGLE_JOB_POSTING("Google Job Posting", "https://developers.google.com/search/docs/appearance/structured-data/job-posting", true),
    GOOGLE_LEARNING_VIDEO("Google Learning Video", "https://developers.google.com/search/docs/appearance/structured-data/learning-video", true),
    GOOGLE_LOCAL_BUSINESS("Google Local Business Listing", "https://developers.google.com/search/docs/appearance/structured-data/local-business", true),
    GOOGLE_LOGO("Google Logo", "https://developers.google.com/search/docs/appearance/structured-data/logo", true),
    GOOGLE_MATH_SOLVERS("Google Math Solvers", "https://developers.google.com/search/docs/appearance/structured-data/math-solvers", true),
    GOOGLE_MOVIE("Google Movie", "https://developers.google.com/search/docs/appearance/structured-data/movie", true),
    GOOGLE_PRACTICE_PROBLEMS("Google Practice Problems", "https://developers.google.com/search/docs/appearance/structured-data/practice-problems", true),
    GOOGLE_PRODUCT_MERCHANT_LISTINGS("Google Product Merchant Listings", "https://developers.google.com/search/docs/appearance/structured-data/product", true),
    GOOGLE_PRODUCT_SNIPPET("Google Product Snippet", "https://developers.google.com/search/docs/appearance/structured-data/product", true),
    GOOGLE_QA("Google Q&A", "https://developers.google.com/search/docs/appearance/structured-data/qapage", true),
    GOOGLE_RECIPE("Google Recipe", "https://developers.google.com/search/docs/appearance/structured-data/recipe", true),
    GOOGLE_REVIEW_SNIPPET("Google Review Snippet", "https://developers.google.com/search/docs/appearance/structured-data/review-snippet", true),
    GOOGLE_SITELINKS_SEARCHBOX("Google Sitelinks Searchbox", "https://developers.google.com/search/docs/appearance/structured-data/sitelinks-searchbox", true),
    GOOGLE_SOFTWARE_APP("Google Software App", "https://developers.google.com/search/docs/appearance/structured-data/software-app", true),
    GOOGLE_SPEAKABLE("Google Speakable", "https://developers.google.com/search/docs/appearance/structured-data/speakable", true),
    GOOGLE_SUBSCRIPTION_PAYWALLED_CONTENT("Google Subscription and Paywalled Content", "https://developers.google.com/search/docs/appearance/structured-data/paywalled-content", true),
    GOOGLE_VEHICLE_LISTING("Google Vehicle Listing", "https://developers.google.com/search/docs/appearance/structured-data/vehicle-listing", true),
    GOOGLE_VIDEO("Google Video", "https://developers.google.com/search/docs/appearance/structured-data/video", true);

    /**
     * Display label returned by getLocalizedName; it is a fixed string passed to the constructor,
     * not looked up from localisation resources.
     */
    private final String mValidationFeatureName;
    private final String mUrl;
    /**
     * Set only for rich result feature types; getGoogleFeatures filters on it.
     */
    private final boolean mGoogleFeature;

    /**
     * Instantiates a new structured data validation feature.
     *
     * @param validationFeatureName the name of the feature type to display in user interface.
     */
    StructuredDataValidationFeature(final String validationFeatureName, final String url, final boolean isGoogleFeature) {
        mValidationFeatureName = validationFeatureName;
        mUrl = url;
        mGoogleFeature = isGoogleFeature;
    }

    @Override
    public final String getLocalizedName() {
        return mValidationFeatureName;
    }

    @Override
    public final String getDevName() {
        // Returns the constant name, which is the form parse accepts, so getDevName output
        // round-trips through parse.
        return this.name();
    }

    /**
     * Reference page for the vocabulary or feature; empty for NONE.
     */
    public final String getUrl() {
        return mUrl;
    }

    public final boolean isGoogleFeature() {
        return mGoogleFeature;
    }

    public static List<StructuredDataValidationFeature> getGoogleFeatures() {
        // Keeps declaration order from values(). Stream.toList gives an unmodifiable list, so
        // callers must copy it before adding or removing entries.
        return Stream.of(values()).filter(StructuredDataValidationFeature::isGoogleFeature).toList();
    }

    /**
     * Parses the string representation of the structured data feature type.
     *
     * @param string the string
     * @return the structured data feature type object
     */
    public static StructuredDataValidationFeature parse(final String string) {
        // Kept when valueOf rejects the text, for example an empty string or a display label.
        StructuredDataValidationFeature validationFeature = NONE;

        try {
            // Only constant names match, after trimming and upper-casing. For example, "
            // google_faq " becomes GOOGLE_FAQ, while the display label "Google FAQ" becomes
            // "GOOGLE FAQ", matches nothing and yields NONE. A null argument is not handled here,
            // because trim throws NullPointerException, which this catch does not cover.
            validationFeature = StructuredDataValidationFeature.valueOf(string.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            // do nothing.
        }

        return validationFeature;
    }
}
