/*
 * Sorts image URLs into eight filter tables, one per key, each created by createItem, and feeds
 * four sub-elements alongside them. For an image URL, notifyForUrl updates the all table, the
 * over-size table when the size limit is passed, and every sub-element. For any other URL, each of
 * its rows is handed to the sub-elements instead. Lifecycle calls reach the sub-elements after the
 * superclass runs. The element also supplies a crawl analysis built over the same key list.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import seo.spider.c.id1575041401;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.id1088717679;
import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.data.id1777820263;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;

public final class ImagesElement extends id {
    private static String imagesName = id1426977862.IMAGES.id1986286646();

    public static final SeoElementFilterKey allKey = SeoElementFilterKey.IMAGES_ALL;
    private static SeoElementFilterKey overXKbKey = SeoElementFilterKey.IMAGES_OVER_X_KB;
    public static final SeoElementFilterKey missingAltTextKey = SeoElementFilterKey.IMAGES_MISSING_ALT_TEXT;
    public static final SeoElementFilterKey missingAltAttributeKey = SeoElementFilterKey.IMAGES_MISSING_ALT_ATTRIBUTE;
    private static SeoElementFilterKey altTextOverKey = SeoElementFilterKey.IMAGES_ALT_TEXT_OVER_X_CHARACTERS;
    public static final SeoElementFilterKey backgroundImagesKey = SeoElementFilterKey.IMAGES_BACKGROUND_IMAGES;
    public static final SeoElementFilterKey incorrectlySizedKey = SeoElementFilterKey.IMAGES_INCORRECTLY_SIZED_IMAGES;
    private static SeoElementFilterKey missingSizeKey = SeoElementFilterKey.IMAGES_MISSING_SIZE_ATTRIBUTES;

    /**
     * The same ordered list is passed to the superclass, used to register every table and used to
     * build the crawl analysis.
     */
    private static final List<SeoElementFilterKey> keys = Arrays.asList(allKey, overXKbKey, missingAltTextKey, missingAltAttributeKey, altTextOverKey, backgroundImagesKey, incorrectlySizedKey, missingSizeKey);
    private static final int KB = 1024;

    private final List<id406866189> elements;

    public ImagesElement(id1575318163 results) {
        super(results, id1426977862.IMAGES, keys, Collections.emptySet());
        keys.forEach(key -> id1986286646(key, this::createItem));

        // The four sub-elements cover the missing-alt-text, missing-alt-attribute, alt-text-over
        // and missing-size keys, each writing to its own key's table.
        elements = List.of(
                new id129285205(results, id185793919(missingAltTextKey)),
                new id1524435892(results, id185793919(missingAltAttributeKey)),
                new id1248119542(results, id185793919(altTextOverKey)),
                new id1498844128(results, id185793919(missingSizeKey))
        );
    }

    @Override
    public final void id499292051() {
        super.id499292051();
        elements.forEach(seo.spider.seoelements.id406866189::id1986286646);
    }

    @Override
    public final id981921641 id185793919() {
        return id981921641.id1986286646();
    }

    @Override
    public final id981921641 id406866189() {
        return id981921641.id142006137();
    }

    @Override
    public final void id() {
        super.id();
        elements.forEach(seo.spider.seoelements.id406866189::id142006137);
    }

    @Override
    public final boolean id1986286646(id995128248 spiderUrl) {
        return isImage(spiderUrl);
    }

    @Override
    public final void id1986286646(id995128248 spiderUrl, id1088717679 crawlModeState) {
        // Outside CRAWL mode the per-element consumer does nothing, so for image URLs only the
        // table updates run. Rows of non-image URLs reach the sub-elements in every mode.
        notifyForUrl(spiderUrl,
                (table) -> table.id185793919(spiderUrl),
                crawlModeState == id1088717679.CRAWL ? (table) -> table.id1986286646(spiderUrl) : table -> {},
                (element) -> elements.forEach(seoElement -> seoElement.id1986286646(spiderUrl, element)));
    }

    @Override
    public final void id142006137(id995128248 spiderUrl) {
        // Removal has no mode check: sub-elements are always told to drop the URL.
        notifyForUrl(spiderUrl,
                (table) -> table.id406866189(spiderUrl),
                (table) -> table.id142006137(spiderUrl),
                (element) -> elements.forEach(seoElement -> seoElement.id142006137(spiderUrl, element)));
    }

    @Override
    public final Optional<uk.co.mivotor.seospider.j.id1986286646> id284993349() {
        return Optional.of(
                new uk.co.mivotor.seospider.j.id142006137("ImagesCrawlAnalysis", imagesName, SeoElementFilterKey.id1986286646(keys))
                        .id1986286646(() -> new id1607797984(this))
                        .id142006137(() -> new id577305676(this))
                        .id1986286646().id142006137());
    }

    @Override
    public final String id142006137(SeoElementFilterKey filterKey) {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.images.description");
    }

    @Override
    public final boolean id1986286646(id284993349 oldApi) {
        SpiderCrawlConfig config;
        // Available only when both flags of the crawl config are true; oldApi is not used.
        return (config = id945878610().id142006137().id142006137()).id1986286646()
                && config.id142006137();
    }

    @Override
    public final SeoElementFilterKey id1432038781() {
        return allKey;
    }

    public static boolean isImage(id995128248 spiderUrl) {
        // Requires the id981921641 classification to equal 2 and the id1498844128 check to pass.
        return uk.co.mivotor.seospider.data.id981921641.id1986286646((id911857524) spiderUrl) == 2
                && seo.spider.spider.id1498844128.id1986286646(spiderUrl);
    }

    private void notifyIfOverSize(id995128248 spiderUrl, Consumer<uk.co.mivotor.seospider.J.id234677204> consumer) {
        // The test is strictly greater than the limit. With a setting of 100 the limit is 100 *
        // 1024 = 102400, so 102401 is flagged and 102400 is not.
        if (spiderUrl.id1088717679() > KB * id142006137_2.id142006137().id247932021().id995128248())
            consumer.accept(id185793919(overXKbKey));
    }

    private void notifyForUrl(id995128248 spiderUrl, Consumer<uk.co.mivotor.seospider.J.id234677204> consumer, Consumer<id406866189> sgflElementConsumer, Consumer<id1777820263> rowConsumer) {
        if (id1986286646(spiderUrl)) {
            consumer.accept(id185793919(allKey));
            notifyIfOverSize(spiderUrl, consumer);
            elements.forEach(sgflElementConsumer);
        } else {
            spiderUrl.id573624955()
                    .forEach(rowConsumer);
        }
    }

    /**
     * The band argument is ignored; every table is built only from id142006137_2 and its key.
     */
    private seo.spider.c.id142006137 createItem(SeoElementFilterKey key, seo.spider.results.id band) {
        return new id1575041401(id142006137_2, key);
    }
}
