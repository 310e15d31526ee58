/*
 * Keeps track of which URLs have their dependencies satisfied. Satisfied URLs go into mStore, and
 * each missing dependency name is mapped to the names of the URLs waiting on it in
 * mUnsatisfiedMap. Subclasses supply a URL's dependencies, its dependent items and the match test;
 * checkSatisfied combines these with findUrl lookups. update and resolve run when a URL is added
 * or withdrawn, and satisfyUnsatisfied re-checks the waiters when a URL appears. init must run
 * first, because mUnsatisfiedMap stays null until then.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.id1575318163;
import seo.spider.results.id575491747;
import seo.spider.util.id1042291041;
import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.db.MultiMapId;

public abstract class DependencyTracker {
    private static final Logger LOGGER = LogManager.getLogger(DependencyTracker.class);
    private final String mName;
    private final MultiMapId mMultiMapId;
    private final id234677204 mStore;
    private final Predicate<id995128248> mFilter;
    /**
     * Maps a dependency name to the names of URLs that still need it. It is assigned only in init,
     * so every method using it requires init to have run.
     */
    private id1042291041<String, String> mUnsatisfiedMap;

    protected final id1575318163 results;

    protected DependencyTracker(String name, MultiMapId multiMapId, id234677204 store, Predicate<id995128248> filter, id1575318163 results) {
        this.mName = name;
        this.mMultiMapId = multiMapId;
        this.mStore = store;
        this.mFilter = filter;
        this.results = results;
    }

    public void init() {
        this.mUnsatisfiedMap = this.results.id406866189().id945878610().id1986286646(this.mMultiMapId);
    }

    /**
     * Adds the URL to mStore when the check flag is set. Otherwise only dependencies with no known
     * URL are recorded as missing.
     */
    public void update(id995128248 spiderUrl) {
        id142006137 unsatisfied = checkSatisfied(spiderUrl, getDependencies(spiderUrl));
        if (unsatisfied.id142006137()) {
            mStore.id185793919(spiderUrl);
        } else {
            registerMissing(spiderUrl, unsatisfied.id1986286646());
        }

    }

    public void resolve(id995128248 spiderUrl) {
        if (mStore.id406866189(spiderUrl) == null) {
            // Runs only when mStore.id406866189 returns null for this URL. It then passes each
            // dependency name with this URL's name to mUnsatisfiedMap.id142006137.
            getDependencies(spiderUrl).forEach(dep -> mUnsatisfiedMap.id142006137(dep.id1434253325(), spiderUrl.id945878610()));
        }
        for (id117210739 item : getItems(spiderUrl)) {
            id995128248 itemUrl = findUrl(item.id234677204());

            if (itemUrl == null) {
                continue;
            }

            // Only items that pass mFilter and whose id1310657467 status is NONE are re-checked.
            if (mFilter.test(itemUrl) && seo.spider.results.id1310657467.id406866189(itemUrl) == id575491747.NONE) {
                String spiderUrlName = spiderUrl.id945878610();
                // Drops dependencies that name spiderUrl, so the item is judged as if spiderUrl
                // were gone. An item needing spiderUrl and X stays in the store only if X exists
                // and matches.
                id142006137 unsatisfied = checkSatisfied(itemUrl,
                        getDependencies(itemUrl).stream()
                                .filter(ref -> !ref.id1434253325().equals(spiderUrlName))
                                .collect(Collectors.toList())
                );
                if (!unsatisfied.id142006137()) {
                    mStore.id406866189(itemUrl);
                    registerMissing(itemUrl, getDependencies(itemUrl));
                }
            }
        }
    }

    /**
     * Looks up the URLs waiting on this URL's name. Nothing happens when there are none.
     */
    public final void satisfyUnsatisfied(id995128248 spiderUrl) {
        Set<String> unsatisfiedUrls = mUnsatisfiedMap.id1986286646(spiderUrl.id945878610());
        if (unsatisfiedUrls != null) {
            for (String unsatisfiedSpiderUrlName : unsatisfiedUrls) {
                id995128248 unsatisfiedSpiderUrl;
                // A waiting name with no matching URL is logged at fatal level with both
                // collections. requireNonNull then throws a NullPointerException whose message
                // names this tracker.
                if ((unsatisfiedSpiderUrl = findUrl(unsatisfiedSpiderUrlName)) == null) {
                    LOGGER.fatal("unsatisfiedUrls: {}", unsatisfiedUrls);
                    LOGGER.fatal("mUnsatisfiedDependencyMap: {}", mUnsatisfiedMap);
                }

                Objects.requireNonNull(unsatisfiedSpiderUrl, String.format("spiderUrl (%s) unsatisfiedSpiderUrl (%s) == null in %s", spiderUrl.id945878610(), unsatisfiedSpiderUrlName, mName));

                String spiderUrlName = spiderUrl.id945878610();
                // only the dependencies pointing at the given url are checked
                id142006137 unsatisfied = checkSatisfied(unsatisfiedSpiderUrl,
                        getDependencies(unsatisfiedSpiderUrl).stream()
                                .filter(dependency -> dependency.id1434253325().equals(spiderUrlName))
                                .collect(Collectors.toList()));
                // When the check passes, the waiter joins mStore, and each of its dependency names
                // is passed with its name to mUnsatisfiedMap.id142006137.
                if (unsatisfied.id142006137()) {
                    mStore.id185793919(unsatisfiedSpiderUrl);
                    id995128248 spiderUrl0 = unsatisfiedSpiderUrl;
                    getDependencies(unsatisfiedSpiderUrl).forEach(dependency -> mUnsatisfiedMap.id142006137(dependency.id1434253325(), spiderUrl0.id945878610()));
                }
            }
        }
    }

    public void clear() {
        mUnsatisfiedMap.id1986286646();
    }

    protected abstract List<id117210739> getDependencies(id995128248 spiderUrl);

    protected abstract List<id117210739> getItems(id995128248 spiderUrl);

    protected abstract boolean matches(id995128248 url, id117210739 dependency);

    protected final id995128248 findUrl(String urlName) {
        return results.id406866189().id142006137(urlName);
    }

    protected final void addUnsatisfied(List<id117210739> items) {
        items.forEach(item -> mUnsatisfiedMap.id1986286646(item.id1434253325(), item.id234677204()));
    }

    /**
     * Checks the remaining dependencies first, and checks the given items only when those
     * remaining ones do not set the flag. Items satisfied there add the URL to mStore; otherwise
     * their missing names are recorded. The items' own URLs are refreshed in every case.
     */
    protected final void resolve(id995128248 spiderUrl, List<id117210739> items) {
        List<id117210739> allDependencies;
        List<id117210739> otherDependencies = new ArrayList<>(allDependencies = getDependencies(spiderUrl));
        otherDependencies.removeAll(items);
        id142006137 unsatisfiedResult;
        if (!(unsatisfiedResult = checkSatisfied(spiderUrl, otherDependencies)).id142006137()) {
            if ((unsatisfiedResult = checkSatisfied(spiderUrl, items)).id142006137()) {
                mStore.id185793919(spiderUrl);
            } else {
                registerMissing(spiderUrl, items);
            }
        }
        refreshByName(items);
    }

    /**
     * Looks URLs up by id234677204, while refreshByName uses id1434253325. Items with no URL are
     * skipped in both.
     */
    protected final void refreshByUrl(List<id117210739> items) {
        for (id117210739 item : items) {
            id995128248 url = findUrl(item.id234677204());
            if (url != null) {
                refreshStore(url);
            }
        }
    }

    protected final void refreshByName(List<id117210739> items) {
        for (id117210739 item : items) {
            id995128248 url = findUrl(item.id1434253325());
            if (url != null) {
                refreshStore(url);
            }
        }
    }

    private void refreshStore(id995128248 spiderUrl) {
        id142006137 unsatisifed = checkSatisfied(spiderUrl, getDependencies(spiderUrl));
        // Membership is tested by the URL's id1193039905 value.
        boolean isContained = mStore.id142006137(spiderUrl.id1193039905());
        boolean isSatisifed = unsatisifed.id142006137();
        // Only two cases change the store: satisfied but absent adds the URL, and unsatisfied but
        // present removes it. Every other case leaves it unchanged.
        if (isSatisifed && !isContained) {
            mStore.id185793919(spiderUrl);
        } else if (!isSatisifed && isContained) {
            mStore.id406866189(spiderUrl);
        }
    }

    /**
     * Records only dependency names that have no URL, each mapped to this URL's name.
     */
    private void registerMissing(id995128248 spiderUrl, List<id117210739> items) {
        items.stream()
                .filter(item -> findUrl(item.id1434253325()) == null)
                .map(id117210739::id1434253325)
                .forEach(s -> mUnsatisfiedMap.id1986286646(s, spiderUrl.id945878610()));
    }

    /**
     * partitioningBy always yields both the true and the false lists, so neither get returns null,
     * and empty input gives two empty lists. The flag is set when any existing dependency matches,
     * and the missing ones are returned with it. For example, [A exists and matches, B absent]
     * gives flag true and missing [B]; empty input gives false and [].
     */
    private id142006137 checkSatisfied(id995128248 spiderUrl, List<id117210739> items) {
        Map<Boolean, List<id117210739>> unsatisfiedMap = items.stream()
                .collect(Collectors.partitioningBy(item -> findUrl(item.id1434253325()) != null));
        List<id117210739> missing = unsatisfiedMap.get(false);
        List<id117210739> exist = unsatisfiedMap.get(true);

        boolean anyMatch = exist.stream().anyMatch(item -> matches(spiderUrl, item));
        return new id142006137(anyMatch, missing);
    }
}
