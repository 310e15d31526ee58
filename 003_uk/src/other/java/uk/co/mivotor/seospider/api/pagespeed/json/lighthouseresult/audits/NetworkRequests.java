/*
 * Summarizes a page's network-request rows into per-type request counts and transfer sizes, plus
 * totals, third-party figures and an other bucket. Each public getter streams the maps held in
 * details and reads the resourceType, transferSize and url keys from each row. Counts include
 * every matching row; sums skip rows without a transferSize and turn each value into an int via
 * PageSpeedConverter.asDouble and intValue. Nothing is cached, so each call rescans the list.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class NetworkRequests {

    private static final String RESOURCE_TYPE_KEY = "resourceType";
    private static final String TRANSFER_SIZE_KEY = "transferSize";
    private static final String URL_KEY = "url";

    private static final String DOCUMENT = "Document";
    private static final String IMAGE = "Image";
    private static final String CSS = "Stylesheet";
    private static final String JS = "Script";
    private static final String FONT = "Font";
    private static final String MEDIA = "Media";
    /**
     * Types with their own getters; a row whose type is missing or not in this set falls into the
     * other bucket.
     */
    private static final Set<String> NON_OTHER_TYPES = Set.of(DOCUMENT, IMAGE, CSS, JS, FONT, MEDIA);

    private NetworkRequests$Details details = new NetworkRequests$Details();

    public NetworkRequests$Details getDetails() {
        return details;
    }

    public Integer getHtmlSize() {
        return getTransferSize(DOCUMENT);
    }

    public Integer getHtmlCount() {
        return getRequestCount(DOCUMENT);
    }

    public Integer getImageSize() {
        return getTransferSize(IMAGE);
    }

    public Integer getImageCount() {
        return getRequestCount(IMAGE);
    }

    public Integer getCssSize() {
        return getTransferSize(CSS);
    }

    public Integer getCssCount() {
        return getRequestCount(CSS);
    }

    public Integer getJsSize() {
        return getTransferSize(JS);
    }

    public Integer getJsCount() {
        return getRequestCount(JS);
    }

    public Integer getFontSize() {
        return getTransferSize(FONT);
    }

    public Integer getFontCount() {
        return getRequestCount(FONT);
    }

    public Integer getMediaSize() {
        return getTransferSize(MEDIA);
    }

    public Integer getMediaCount() {
        return getRequestCount(MEDIA);
    }

    /**
     * Sums rows outside the six named types, so the six per-type sizes plus this one add up to
     * getTotalPageSize, since each row matches at most one type by equals.
     */
    public Integer getOtherSize() {
        return details.getItems()
                      .stream()
                      .filter(inputMap -> {
                          // The null check must come first: a Set.of set throws
                          // NullPointerException on contains(null), so a row without resourceType
                          // would otherwise abort the stream.
                          if (inputMap.get(RESOURCE_TYPE_KEY) != null && NON_OTHER_TYPES.contains(inputMap.get(RESOURCE_TYPE_KEY))) {
                              return false;
                          }
                          return true;
                      })
                      .map(inputMap -> inputMap.get(TRANSFER_SIZE_KEY))
                      .filter(Objects::nonNull)
                      .mapToInt(v -> PageSpeedConverter.asDouble(v).intValue())
                      .sum();
    }

    /**
     * Counts the same rows getOtherSize sums, including rows that carry no transferSize.
     */
    public Integer getOtherCount() {
        return (int) details.getItems()
                            .stream()
                            .filter(inputMap -> {
                                if (inputMap.get(RESOURCE_TYPE_KEY) != null && NON_OTHER_TYPES.contains(inputMap.get(RESOURCE_TYPE_KEY))) {
                                    return false;
                                }
                                return true;
                            })
                            .count();
    }

    /**
     * Sums sizes of rows whose url is missing or lacks domain as a substring; a row with no url
     * counts as third party.
     */
    public Integer getThirdPartySize(final String domain) {
        return details.getItems().stream()
                      .filter(item -> !isInternal(item, domain))
                      .map(inputMap -> inputMap.get(TRANSFER_SIZE_KEY))
                      .filter(Objects::nonNull)
                      .mapToInt(v -> PageSpeedConverter.asDouble(v).intValue())
                      .sum();
    }

    /**
     * Counts the rows getThirdPartySize sums, including those without a transferSize.
     */
    public Integer getThirdPartyCount(final String domain) {
        return (int) details.getItems().stream()
                            .filter(item -> !isInternal(item, domain))
                            .count();
    }

    /**
     * Counts every row, whether or not it has a type or size.
     */
    public Integer getTotalRequests() {
        return details.getItems().size();
    }

    /**
     * For rows Script 1200, Image without size and XHR 300 this gives 1500, of which getJsSize is
     * 1200, getImageCount 1 and getOtherSize 300.
     */
    public Integer getTotalPageSize() {
        return details.getItems()
                      .stream()
                      .map(inputMap -> inputMap.get(TRANSFER_SIZE_KEY))
                      .filter(Objects::nonNull)
                      .mapToInt(v -> PageSpeedConverter.asDouble(v).intValue())
                      .sum();
    }

    /**
     * Counts rows whose resourceType equals requestType exactly; the match is case-sensitive, so
     * script would not match Script.
     */
    private int getRequestCount(final String requestType) {
        return (int) details.getItems()
                            .stream()
                            .filter(inputMap -> isResourceTypeMatch(inputMap, requestType))
                            .count();

    }

    /**
     * Uses the same filter as getRequestCount, then drops rows without transferSize before
     * summing, so a type with rows but no sizes yields 0.
     */
    private Integer getTransferSize(final String requestType) {
        return details.getItems()
                      .stream()
                      .filter(inputMap -> isResourceTypeMatch(inputMap, requestType))
                      .map(inputMap -> inputMap.get(TRANSFER_SIZE_KEY))
                      .filter(Objects::nonNull)
                      .mapToInt(v -> PageSpeedConverter.asDouble(v).intValue())
                      .sum();
    }

    /**
     * The null check keeps rows without a resourceType from matching; equals runs on the map
     * value, so a numeric value never equals a type name.
     */
    private boolean isResourceTypeMatch(final Map<String, Object> inputMap, final String requestType) {
        if (inputMap.get(RESOURCE_TYPE_KEY) != null && inputMap.get(RESOURCE_TYPE_KEY)
                                                               .equals(requestType)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isInternal(Map<String, Object> item, String domain) {
        // A plain substring test: domain shop matches any url containing shop anywhere, host or
        // path.
        if (item.get(URL_KEY) != null && ((String) item.get(URL_KEY)).contains(domain)) {
            return true;
        } else {
            return false;
        }
    }

}
