/*
 * Summarises a list of resource records, each a map from string keys to values, into per-type
 * counts and transfer-size totals. Every public method streams the same list from
 * details.id1986286646(). It picks resources by their resourceType value or by their url, skips
 * any without a transferSize, and adds the rest as ints via id142006137. The six named types and
 * the other bucket split the list without overlap, so the six type counts plus otherCount equal
 * resourceCount. Nothing is cached, and each call recomputes its result from the list.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.id1986286646.id142006137;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

public final class ResourceSummary {
    /**
     * Keys read from each resource map; the type values below are matched with equals, so case
     * must match exactly.
     */
    private static final String RESOURCE_TYPE = "resourceType";
    private static final String TRANSFER_SIZE = "transferSize";
    private static final String URL = "url";
    private static final String DOCUMENT = "Document";
    private static final String IMAGE = "Image";
    private static final String STYLESHEET = "Stylesheet";
    private static final String SCRIPT = "Script";
    private static final String FONT = "Font";
    private static final String MEDIA = "Media";
    /**
     * Types with their own accessors; any type left out of this set falls into otherCount and
     * otherTransferSize instead.
     */
    private static final Set<String> KNOWN_RESOURCE_TYPES = Set.of(
            DOCUMENT,
            IMAGE,
            STYLESHEET,
            SCRIPT,
            FONT,
            MEDIA);
    /**
     * Starts as an empty instance so the summaries still work when the JSON has no details key,
     * since Gson keeps this default for an absent key.
     */
    @SerializedName("details")
    @uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "details")
    @Inject
    private id1879221382 details = new id1879221382();

    /**
     * A resource of the type with no transferSize adds one to the count but nothing to the size.
     * For example, two Script entries where one lacks transferSize give scriptCount 2, while
     * scriptTransferSize holds only the other entry's size.
     */
    public final Integer documentTransferSize() {
        return transferSizeByType(DOCUMENT);
    }

    public final Integer documentCount() {
        return countByType(DOCUMENT);
    }

    public final Integer imageTransferSize() {
        return transferSizeByType(IMAGE);
    }

    public final Integer imageCount() {
        return countByType(IMAGE);
    }

    public final Integer stylesheetTransferSize() {
        return transferSizeByType(STYLESHEET);
    }

    public final Integer stylesheetCount() {
        return countByType(STYLESHEET);
    }

    public final Integer scriptTransferSize() {
        return transferSizeByType(SCRIPT);
    }

    public final Integer scriptCount() {
        return countByType(SCRIPT);
    }

    public final Integer fontTransferSize() {
        return transferSizeByType(FONT);
    }

    public final Integer fontCount() {
        return countByType(FONT);
    }

    public final Integer mediaTransferSize() {
        return transferSizeByType(MEDIA);
    }

    public final Integer mediaCount() {
        return countByType(MEDIA);
    }

    // Resources without a type, or with a type outside the known set
    public final Integer otherTransferSize() {
        // A resource lands here when the key is missing, its value is null, or its value is a
        // string outside the set, such as XHR or a lowercase script.
        return details.id1986286646()
                .stream()
                .filter(
                        resource ->
                                !resource.containsKey(RESOURCE_TYPE)
                                        || resource.get(RESOURCE_TYPE) == null
                                        || !KNOWN_RESOURCE_TYPES.contains(resource.get(RESOURCE_TYPE)))
                .map(resource -> resource.get(TRANSFER_SIZE))
                .filter(Objects::nonNull)
                .mapToInt(transferSize -> id142006137(transferSize))
                .sum();
    }

    public final Integer otherCount() {
        return (int)
                details.id1986286646().stream()
                        .filter(
                                resource ->
                                        !resource.containsKey(RESOURCE_TYPE)
                                                || resource.get(RESOURCE_TYPE) == null
                                                || !KNOWN_RESOURCE_TYPES.contains(resource.get(RESOURCE_TYPE)))
                        .count();
    }

    /**
     * Drops each resource whose url contains the given text anywhere, by plain substring match,
     * and keeps resources with no url. For example, passing /static/ removes every resource served
     * under that path. The url argument must not be null, since String.contains rejects null.
     */
    public final Integer transferSizeExcluding(String url) {
        return details.id1986286646()
                .stream()
                .filter(resource -> !urlContains(resource, url))
                .map(resource -> resource.get(TRANSFER_SIZE))
                .filter(Objects::nonNull)
                .mapToInt(transferSize -> id142006137(transferSize))
                .sum();
    }

    public final Integer countExcluding(String url) {
        return (int) details.id1986286646().stream().filter(resource -> !urlContains(resource, url)).count();
    }

    /**
     * Counts every record, including those without a type or size.
     */
    public final Integer resourceCount() {
        return details.id1986286646().size();
    }

    public final Integer totalTransferSize() {
        return details.id1986286646()
                .stream()
                .map(resource -> resource.get(TRANSFER_SIZE))
                .filter(Objects::nonNull)
                .mapToInt(transferSize -> id142006137(transferSize))
                .sum();
    }

    private int countByType(String resourceType) {
        return (int)
                details.id1986286646().stream()
                        .filter(resource -> hasResourceType(resource, resourceType))
                        .count();
    }

    private Integer transferSizeByType(String resourceType) {
        return details.id1986286646()
                .stream()
                .filter(resource -> hasResourceType(resource, resourceType))
                .map(resource -> resource.get(TRANSFER_SIZE))
                .filter(Objects::nonNull)
                .mapToInt(transferSize -> id142006137(transferSize))
                .sum();
    }

    private static boolean hasResourceType(Map<String, Object> resource, String targetType) {
        return resource.get(RESOURCE_TYPE) != null
                && resource.get(RESOURCE_TYPE).equals(targetType);
    }

    private static boolean urlContains(Map<String, Object> resource, String url) {
        return resource.get(ResourceSummary.URL) != null
                && ((String) resource.get(ResourceSummary.URL)).contains(url);
    }
}
