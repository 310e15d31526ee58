/*
 * Aggregates a raw list of resource records, each a map keyed by strings such as resourceType, url
 * and transferSize, into per-type figures and totals. The public getters delegate to two private
 * helpers, countOfType and transferSizeOfType. Other getters stream the same list directly to
 * handle resources of unknown type, all resources, or resources whose URL does not contain a given
 * string. Every size sum skips records with no transferSize and truncates each converted value to
 * an int before adding it.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

public final class ResourceSummary {
  private static final String RESOURCE_TYPE_KEY = "resourceType";
  private static final String TRANSFER_SIZE_KEY = "transferSize";
  private static final String URL_KEY = "url";
  private static final String DOCUMENT_TYPE = "Document";
  private static final String IMAGE_TYPE = "Image";
  private static final String STYLESHEET_TYPE = "Stylesheet";
  private static final String SCRIPT_TYPE = "Script";
  private static final String FONT_TYPE = "Font";
  private static final String MEDIA_TYPE = "Media";
  /**
   * Set.of builds an immutable set whose contains throws NullPointerException for a null argument.
   * That is why the "other" filters test for a null resourceType before calling contains.
   */
  private static final Set<String> KNOWN_RESOURCE_TYPES =
      Set.of(DOCUMENT_TYPE, IMAGE_TYPE, STYLESHEET_TYPE, SCRIPT_TYPE, FONT_TYPE, MEDIA_TYPE);
  @ApiMetricKey(key = "details")
  @SerializedName("details")
  @Inject
  private RawItemsDetails details = new RawItemsDetails();

  /**
   * Compares with equals, so the match is exact and case-sensitive. A record typed "image" does
   * not match Image and is counted as other instead.
   */
  private static boolean hasResourceType(final Map<String, Object> r, final String type) {
    return r.get(RESOURCE_TYPE_KEY) != null && r.get(RESOURCE_TYPE_KEY).equals(type);
  }

  private static boolean urlContains(final Map<String, Object> r, final String url) {
    return r.get(URL_KEY) != null && ((String) r.get(URL_KEY)).contains(url);
  }

  public Integer getDocumentCount() {
    return transferSizeOfType(DOCUMENT_TYPE);
  }

  public Integer getDocumentTransferSize() {
    return countOfType(DOCUMENT_TYPE);
  }

  public Integer getImageCount() {
    return transferSizeOfType(IMAGE_TYPE);
  }

  public Integer getImageTransferSize() {
    return countOfType(IMAGE_TYPE);
  }

  public Integer getStylesheetCount() {
    return transferSizeOfType(STYLESHEET_TYPE);
  }

  public Integer getStylesheetTransferSize() {
    return countOfType(STYLESHEET_TYPE);
  }

  public Integer getScriptCount() {
    return transferSizeOfType(SCRIPT_TYPE);
  }

  public Integer getScriptTransferSize() {
    return countOfType(SCRIPT_TYPE);
  }

  public Integer getFontCount() {
    return transferSizeOfType(FONT_TYPE);
  }

  public Integer getFontTransferSize() {
    return countOfType(FONT_TYPE);
  }

  public Integer getMediaCount() {
    return transferSizeOfType(MEDIA_TYPE);
  }

  public Integer getMediaTransferSize() {
    return countOfType(MEDIA_TYPE);
  }

  public Integer getOtherTransferSize() {
    return details.getItems().stream()
        .filter(r -> (r.get(RESOURCE_TYPE_KEY) == null || !KNOWN_RESOURCE_TYPES.contains(r.get(RESOURCE_TYPE_KEY))))
        .map(r -> r.get(TRANSFER_SIZE_KEY)).filter(Objects::nonNull)
        .mapToInt(r -> PageSpeedConverters.toDouble(r).intValue()).sum();
  }

  /**
   * Counts the same records that getOtherTransferSize selects, including records without a
   * transferSize.
   */
  public Integer getOtherCount() {
    return (int) details.getItems().stream()
        .filter(r -> (r.get(RESOURCE_TYPE_KEY) == null || !KNOWN_RESOURCE_TYPES.contains(r.get(RESOURCE_TYPE_KEY))))
        .count();
  }

  /**
   * Keeps records whose url is missing or does not contain the given string, then sums their
   * transfer sizes in the same truncating way as the other sums.
   */
  public Integer getTransferSizeExcludingUrl(final String url) {
    return details.getItems().stream().filter(r -> !urlContains(r, url)).map(r -> r.get(TRANSFER_SIZE_KEY))
        .filter(Objects::nonNull).mapToInt(r -> PageSpeedConverters.toDouble(r).intValue()).sum();
  }

  public Integer getCountExcludingUrl(final String url) {
    return (int) details.getItems().stream().filter(r -> !urlContains(r, url)).count();
  }

  /**
   * Counts every record, including records with no type or size.
   */
  public Integer getRequestCount() {
    return details.getItems().size();
  }

  /**
   * Sums over all records regardless of type. Given sizes 1000.9, null and 200, the null is
   * skipped and the result is 1000 + 200 = 1200.
   */
  public Integer getTotalTransferSize() {
    return details.getItems().stream().map(r -> r.get(TRANSFER_SIZE_KEY)).filter(Objects::nonNull)
        .mapToInt(r -> PageSpeedConverters.toDouble(r).intValue()).sum();
  }

  /**
   * The long count from the stream is cast to int.
   */
  private int countOfType(final String type) {
    return (int) details.getItems().stream().filter(r -> hasResourceType(r, type)).count();
  }

  /**
   * For example, two Image records with transferSize values that convert to 1500.7 and 300.2, plus
   * one Image record with none, give 1500 + 300 = 1800.
   */
  private Integer transferSizeOfType(final String type) {
    return details.getItems().stream().filter(r -> hasResourceType(r, type)).map(r -> r.get(TRANSFER_SIZE_KEY))
        .filter(Objects::nonNull).mapToInt(r -> PageSpeedConverters.toDouble(r).intValue()).sum();
  }
}
