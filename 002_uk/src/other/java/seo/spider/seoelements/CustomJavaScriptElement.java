/*
 * Groups custom JavaScript results into one "all" filter plus one filter per configured snippet.
 * Position 0 of the key list is allKey, and position i+1 belongs to the i-th config entry.
 * truncateTo and id575491747 keep this alignment when the configuration changes. notifyForUrl
 * sends each qualifying URL to the all table and to the table of every snippet whose check matches
 * it. The config field holds the configuration last applied, and each change is detected against
 * it.
 */
package seo.spider.seoelements;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.results.id1088717679;
import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;

public class CustomJavaScriptElement extends id {
    private static String displayName = id1426977862.CUSTOM_JAVASCRIPT.id1986286646();
    private static SeoElementFilterKey allKey = SeoElementFilterKey.CUSTOM_JAVASCRIPT_ALL;
    /**
     * Baseline compared with the current configuration in id575491747. It starts empty, and
     * id499292051 resets it to empty.
     */
    private SpiderCustomJavaScriptConfig config = new SpiderCustomJavaScriptConfig();

    public CustomJavaScriptElement(id1575318163 results) {
        super(results, id1426977862.CUSTOM_JAVASCRIPT, Collections.singleton(allKey), Collections.emptySet());
        // Registers the table factory for allKey only; per-snippet factories are registered in
        // id575491747.
        id1986286646(allKey,
                (key, band) -> new seo.spider.c.id234677204(results, key, band, displayName)
        );
    }

    @Override
    public void id499292051() {
        super.id499292051();
        config = new SpiderCustomJavaScriptConfig();
        // Keeps only position 0 (allKey) and drops every per-snippet key, which matches the
        // emptied config above.
        truncateTo(1);
    }

    @Override
    public final id981921641 id185793919() {
        return id981921641.id406866189();
    }

    @Override
    public final id981921641 id406866189() {
        return id981921641.id406866189();
    }

    @Override
    public final List<SeoElementFilterKey> id1986286646(SeoElementFilterKey key) {
        return Collections.emptyList();
    }

    @Override
    public boolean id1986286646(id995128248 spiderUrl) {
        // A URL qualifies only when id1970062486 is true and the id981921641 classification of the
        // URL equals 2.
        return spiderUrl.id1970062486()
                && uk.co.mivotor.seospider.data.id981921641.id1986286646((id911857524) spiderUrl) == 2;
    }

    @Override
    public final void id1986286646(id995128248 spiderUrl, id1088717679 crawlModeState) {
        notifyForUrl(spiderUrl, (table) -> table.id185793919(spiderUrl));
    }

    @Override
    public final void id142006137(id995128248 spiderUrl) {
        notifyForUrl(spiderUrl, (table) -> table.id406866189(spiderUrl));
    }

    @Override
    public void id575491747() {
        SpiderCustomJavaScriptConfig newConfig;
        // When the current configuration equals the stored one, the key list is left as it is and
        // only the superclass step and the baseline update run.
        if (!(newConfig = id142006137_2.id142006137()
                .id990626564()).id1986286646(config)) {
            int commonCount = 0;
            Iterator<CustomJavaScriptInfo> iterator1 = config.iterator();
            Iterator<CustomJavaScriptInfo> iterator2 = id142006137_2.id142006137().id990626564().iterator();
            // Counts the leading entries that are equal pairwise, stopping at the first mismatch
            // or at the end of either list. For example, old [A,B,C] and new [A,B,D,E] give
            // commonCount 2.
            while (iterator1.hasNext() && iterator2.hasNext() &&
                    iterator1.next().id1986286646(iterator2.next())) {
                commonCount++;
            }

            // With commonCount 2 this keeps positions 0 to 2 (allKey, A, B) and discards C's key.
            truncateTo(commonCount + 1); // keep allKey

            List<SeoElementFilterKey> keys = id995128248();
            List<SeoElementFilterKey> configKeys = id1426977862.id406866189(id142006137_2.id142006137());
            // Continuing the example, configKeys holds allKey plus four snippet keys, so indexes 3
            // and 4 add keys for D and E.
            for (int index = commonCount + 1; index < configKeys.size(); index++) {
                SeoElementFilterKey key = configKeys.get(index);
                keys.add(key);
                // A copy is needed because the lambda may only capture an effectively final
                // variable. The index tells the table which snippet it shows.
                int finalIndex = index;
                id1986286646(key, (key1, crawlModeState) -> new seo.spider.c.id1546695552(id142006137_2, key1, crawlModeState, displayName, finalIndex));
            }

            id1986286646(keys);
        }
        // Runs after the key list is rebuilt, so the superclass step sees the new keys.
        super.id575491747();
        // Stores a config built from the current one as the baseline for the next comparison.
        this.config = new SpiderCustomJavaScriptConfig(id142006137_2.id142006137()
                .id990626564());
    }


    @Override
    public final String id142006137(SeoElementFilterKey filterKey) {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.custom_javascript.description");
    }

    @Override
    public final boolean id1986286646(id284993349 oldApi) {
        // Availability depends only on the current configuration's id185793919 flag; oldApi is not
        // used.
        return id945878610().id142006137().id990626564().id185793919();
    }

    @Override
    public final SeoElementFilterKey id1432038781() {
        return allKey;
    }

    /**
     * Uses the configuration stored on the URL rather than the element's config field. Entry i
     * maps to keys.get(i + 1), so the key list must hold at least one more key than that
     * configuration has entries, or get throws IndexOutOfBoundsException.
     */
    private void notifyForUrl(id995128248 url, Consumer<uk.co.mivotor.seospider.J.id234677204> consumer) {
        if (id1986286646(url)) {
            consumer.accept(id185793919(allKey));
            SpiderCustomJavaScriptConfig activeConfig = url.id1986286646().id1432038781().id990626564();
            List<SeoElementFilterKey> keys = id995128248();
            for (int i = 0; i < activeConfig.id142006137(); i++) {
                CustomJavaScriptInfo info = activeConfig.id1986286646(i);
                assert info != null; // info not null since i must be in range
                boolean match = seo.spider.spider.b.a.a.id142006137.id1986286646(url.id1575041401(), info.id406866189());
                if (match) {
                    consumer.accept(id185793919(keys.get(i + 1)));
                }
            }
        }
    }

    /**
     * Removes every key at a position at or above maxIndex, calling id406866189 on each before
     * taking it out, then writes the shortened list back. maxIndex 1 keeps only allKey.
     */
    private void truncateTo(int maxIndex) {
        List<SeoElementFilterKey> keys = id995128248();
        int index = 0;
        for (Iterator<SeoElementFilterKey> iterator = keys.iterator(); iterator.hasNext(); ) {
            SeoElementFilterKey key = iterator.next();
            if (index++ >= maxIndex) {
                id406866189(key);
                iterator.remove();
            }
        }
        id1986286646(keys);
    }
}
