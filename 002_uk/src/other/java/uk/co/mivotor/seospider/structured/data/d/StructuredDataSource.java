/*
 * Enumerates the sources a structured-data finding can be checked against, each with a display
 * label, a reference page and a flag marking the Google feature entries. getKey exposes the
 * constant name, and parse turns such a key back into a constant, falling back to NONE, so keys
 * stored as text round-trip. googleSources filters the constants by the flag, in declaration
 * order.
 */
package uk.co.mivotor.seospider.structured.data.d;

import java.util.List;
import java.util.stream.Stream;

import uk.co.mivotor.utils.utils.id558649308;

public enum StructuredDataSource implements id558649308 {

  /**
   * Fallback that parse returns for unknown text; its label and url are both empty.
   */
  NONE("", "", false),
  /**
   * One of the three unflagged entries; together with NONE and OUTDATED_FORMAT it is left out of
   * googleSources.
   */
  SCHEMA("Schema.org", "https://schema.org", false),
  OUTDATED_FORMAT("Outdated Format", "https://www.data-vocabulary.org", false),
  /**
   * Shares its url with GOOGLE_REVIEW_SNIPPET, so a url does not identify a constant uniquely;
   * getKey does.
   */
  GOOGLE_AGGREGATE_RATING("Google Aggregate Rating", "https://developers.google.com/search/docs/appearance/structured-data/review-snippet", true),
  GOOGLE_ARTICLE(
      "Google Article",
      "https://developers.google.com/search/docs/appearance/structured-data/article",
      true
  ),
  GOOGLE_BREADCRUMB(
      "Google Breadcrumb",
      "https://developers.google.com/search/docs/appearance/structured-data/breadcrumb",
      true
  ),
  GOOGLE_BOOK("Google Book", "https://developers.google.com/search/docs/appearance/structured-data/book", true),
  GOOGLE_CAROUSEL(
      "Google Carousel",
      "https://developers.google.com/search/docs/appearance/structured-data/carousel",
      true
  ),
  GOOGLE_COURSE_INFO(
      "Google Course Info",
      "https://developers.google.com/search/docs/appearance/structured-data/course-info",
      true
  ),
  GOOGLE_COURSE_LIST(
      "Google Course List",
      "https://developers.google.com/search/docs/appearance/structured-data/course",
      true
  ),
  GOOGLE_DATASET(
      "Google Dataset",
      "https://developers.google.com/search/docs/appearance/structured-data/dataset",
      true
  ),
  GOOGLE_EDUCATIONAL_QA(
      "Google Educational Q&A",
      "https://developers.google.com/search/docs/appearance/structured-data/education-qa",
      true
  ),
  GOOGLE_EMPLOYER_AGGREGATE_RATING(
      "Google Employer Aggregate Rating",
      "https://developers.google.com/search/docs/appearance/structured-data/employer-rating",
      true
  ),
  GOOGLE_ESTIMATED_SALARY(
      "Google Estimated Salary",
      "https://developers.google.com/search/docs/appearance/structured-data/estimated-salary",
      true
  ),
  GOOGLE_EVENT(
      "Google Event",
      "https://developers.google.com/search/docs/appearance/structured-data/event",
      true
  ),
  GOOGLE_FACT_CHECK(
      "Google Fact Check",
      "https://developers.google.com/search/docs/appearance/structured-data/factcheck",
      true
  ),
  GOOGLE_FAQ("Google FAQ", "https://developers.google.com/search/docs/appearance/structured-data/faqpage", true),
  GOOGLE_IMAGE_METADATA(
      "Google Image Metadata",
      "https://developers.google.com/search/docs/appearance/structured-data/image-license-metadata",
      true
  ),
  GOOGLE_JOB_POSTING(
      "Google Job Posting",
      "https://developers.google.com/search/docs/appearance/structured-data/job-posting",
      true
  ),
  GOOGLE_LEARNING_VIDEO(
      "Google Learning Video",
      "https://developers.google.com/search/docs/appearance/structured-data/learning-video",
      true
  ),
  GOOGLE_LOCAL_BUSINESS(
      "Google Local Business Listing",
      "https://developers.google.com/search/docs/appearance/structured-data/local-business",
      true
  ),
  GOOGLE_MATH_SOLVERS(
      "Google Math Solvers",
      "https://developers.google.com/search/docs/appearance/structured-data/math-solvers",
      true
  ),
  GOOGLE_MERCHANT_RETURN_POLICY(
      "Google Merchant Return Policy",
      "https://developers.google.com/search/docs/appearance/structured-data/return-policy",
      true
  ),
  GOOGLE_MOVIE("Google Movie", "https://developers.google.com/search/docs/appearance/structured-data/movie", true),
  GOOGLE_ORGANIZATION(
      "Google Organization",
      "https://developers.google.com/search/docs/appearance/structured-data/organization",
      true
  ),
  GOOGLE_PRACTICE_PROBLEMS(
      "Google Practice Problems",
      "https://developers.google.com/search/docs/appearance/structured-data/practice-problems",
      true
  ),
  GOOGLE_PRODUCT_MERCHANT_LISTINGS(
      "Google Product Merchant Listings",
      "https://developers.google.com/search/docs/appearance/structured-data/merchant-listing",
      true
  ),
  GOOGLE_PRODUCT_SNIPPET(
      "Google Product Snippet",
      "https://developers.google.com/search/docs/appearance/structured-data/product-snippet",
      true
  ),
  GOOGLE_PRODUCT_VARIANT(
      "Google Product Variant",
      "https://developers.google.com/search/docs/appearance/structured-data/product-variants",
      true
  ),
  GOOGLE_PROFILE_PAGE(
      "Google Profile Page",
      "https://developers.google.com/search/docs/appearance/structured-data/profile-page",
      true
  ),
  GOOGLE_QA("Google Q&A", "https://developers.google.com/search/docs/appearance/structured-data/qapage", true),
  GOOGLE_RECIPE("Google Recipe", "https://developers.google.com/search/docs/appearance/structured-data/recipe", true),
  GOOGLE_REVIEW_SNIPPET(
      "Google Review Snippet",
      "https://developers.google.com/search/docs/appearance/structured-data/review-snippet",
      true
  ),
  GOOGLE_SOFTWARE_APP(
      "Google Software App",
      "https://developers.google.com/search/docs/appearance/structured-data/software-app",
      true
  ),
  GOOGLE_SPEAKABLE(
      "Google Speakable",
      "https://developers.google.com/search/docs/appearance/structured-data/speakable",
      true
  ),
  GOOGLE_SPECIAL_ANNOUNCEMENTS(
      "Google Special Announcements",
      "https://developers.google.com/search/docs/appearance/structured-data/special-announcements",
      true
  ),
  GOOGLE_SUBSCRIPTION_PAYWALLED_CONTENT(
      "Google Subscription and Paywalled Content",
      "https://developers.google.com/search/docs/appearance/structured-data/paywalled-content",
      true
  ),
  GOOGLE_VACATION_RENTAL(
      "Google Vacation Rental",
      "https://developers.google.com/search/docs/appearance/structured-data/vacation-rental",
      true
  ),
  GOOGLE_VEHICLE_LISTING(
      "Google Vehicle Listing",
      "https://developers.google.com/search/docs/appearance/structured-data/vehicle-listing",
      true
  ),
  /**
   * A new constant added before the semicolon is handled by parse with no other change, and, if
   * its flag is true, it also appears in googleSources.
   */
  GOOGLE_VIDEO("Google Video", "https://developers.google.com/search/docs/appearance/structured-data/video", true);

  /**
   * Human-readable name returned by getLabel; parse does not accept it.
   */
  private final String label;

  /**
   * Reference page for the source; it is empty for NONE.
   */
  private final String url;

  /**
   * True for every entry except NONE, SCHEMA and OUTDATED_FORMAT.
   */
  private final boolean google;

  StructuredDataSource(final String label, final String url, final boolean google) {
    this.label = label;
    this.url = url;
    this.google = google;
  }

  /**
   * Display text, for example "Google FAQ" for GOOGLE_FAQ.
   */
  @Override
  public final String getLabel() {
    return label;
  }

  /**
   * Uses the constant name rather than the label, so parse(getKey()) gives back the same constant.
   */
  @Override
  public final String getKey() {
    return this.name();
  }

  public final String getUrl() {
    return url;
  }

  public final boolean isGoogle() {
    return google;
  }

  /**
   * Builds a new unmodifiable list on each call, holding the flagged constants from
   * GOOGLE_AGGREGATE_RATING through GOOGLE_VIDEO in declaration order.
   */
  public static List<StructuredDataSource> googleSources() {
    return Stream.of(StructuredDataSource.values()).filter(StructuredDataSource::isGoogle).toList();
  }

  /**
   * Accepts a constant name in any case with surrounding whitespace: " google_faq " becomes
   * GOOGLE_FAQ, but the label "Google FAQ" gives NONE because it matches no name. str must not be
   * null, since trim is called on it.
   */
  public static StructuredDataSource parse(final String str) {
    var source = StructuredDataSource.NONE;

    try {
      // valueOf throws IllegalArgumentException for an unknown name; the catch below swallows it,
      // so the NONE default stays.
      source = StructuredDataSource.valueOf(str.trim().toUpperCase());
    } catch (IllegalArgumentException ignored) {
    }

    return source;
  }
}
