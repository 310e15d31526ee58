/*
 * Defines the response-code element: a fixed set of filter keys in three groups (general, internal
 * and external), a colour for each category key, and the per-link logic that decides which filters
 * a link belongs to. The static block builds both the colour map and the ordered key list. The
 * constructor hands that list to the superclass and uses it to register one filter factory per
 * key. For a link, forEachItem gathers the matching items and applies one action to each. The two
 * link overrides differ only in which item method that action calls.
 */
package seo.spider.seoelements;

import static seo.spider.seoelements.SeoElementFilterKey.*;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.scene.paint.Color;

import seo.spider.c.id1491090013;
import seo.spider.c.id1922569416;
import seo.spider.results.id1088717679;
import seo.spider.results.id1575318163;
import seo.spider.ui.id1066605186;
import seo.spider.ui.id860702184;
import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.j.id142006137;
import uk.co.mivotor.seospider.j.id1986286646;
import uk.co.mivotor.utils.V;

public class ResponseCodeElement extends id {
    /**
     * Key string of RESPONSE_CODE, computed once at class load and passed as the second argument
     * when id284993349 builds the crawl-analysis descriptor.
     */
    private static String responseCodeKey = id1426977862.RESPONSE_CODE.id1986286646();
	/**
	 * Maps each filter key string to a colour. It is filled in the static block and then wrapped
	 * unmodifiable, so callers of colourMap() cannot change it.
	 */
	private static final Map<String, Color> colourMap;

    /**
     * All key fields are assigned only in the static block. The non-final ones are read by the
     * per-link item builders and by the blocked check in the constructor.
     */
    public static final SeoElementFilterKey allKey;
    private static SeoElementFilterKey blockedKey;
    private static SeoElementFilterKey blockedResourceKey;
    private static SeoElementFilterKey noResponseKey;
    private static SeoElementFilterKey successKey;
    public static final SeoElementFilterKey redirectionKey;
    public static final SeoElementFilterKey redirectionJsKey;
    public static final SeoElementFilterKey redirectionMetaRefreshKey;
    private static SeoElementFilterKey clientErrorKey;
    private static SeoElementFilterKey serverErrorKey;

    public static final SeoElementFilterKey internalAllKey;
    private static SeoElementFilterKey internalBlockedKey;
    private static SeoElementFilterKey internalBlockedResourceKey;
    private static SeoElementFilterKey internalNoResponseKey;
    private static SeoElementFilterKey internalSuccessKey;
    private static SeoElementFilterKey internalRedirectionKey;
    private static SeoElementFilterKey internalRedirectionJsKey;
    private static SeoElementFilterKey internalRedirectionMetaRefreshKey;
    public static final SeoElementFilterKey internalRedirectChainKey;
    public static final SeoElementFilterKey internalRedirectLoopKey;

    private static SeoElementFilterKey internalClientErrorKey;
    private static SeoElementFilterKey internalServerErrorKey;

    public static final SeoElementFilterKey externalAllKey;
    private static SeoElementFilterKey externalBlockedKey;
    private static SeoElementFilterKey externalBlockedResourceKey;
    private static SeoElementFilterKey externalNoResponseKey;
    private static SeoElementFilterKey externalSuccessKey;
    private static SeoElementFilterKey externalRedirectionKey;
    private static SeoElementFilterKey externalRedirectionJsKey;
    private static SeoElementFilterKey externalRedirectionMetaRefreshKey;
    private static SeoElementFilterKey externalClientErrorKey;
    private static SeoElementFilterKey externalServerErrorKey;

    /**
     * Ordered list of all 32 keys. Arrays.asList makes it fixed-size, so no key can be added or
     * removed after class load.
     */
    private final static List<SeoElementFilterKey> keys;

    static {
        // Only category keys get a colour; the three all keys have no entry. Each category uses
        // the same colour in its general, internal and external form, and the internal redirect
        // chain and loop keys reuse the redirection colour.
        Map<String, Color> map = new HashMap<>();
        map.put(RESPONSE_CODE_BLOCKED.id1986286646(), V.id142006137.id2017611188);
        map.put(RESPONSE_CODE_BLOCKED_RESOURCE.id1986286646(), V.id142006137.id995128248);
        map.put(RESPONSE_CODE_NO_RESPONSE.id1986286646(), V.id142006137.id1491090013);
        map.put(RESPONSE_CODE_SUCCESS.id1986286646(), V.id142006137.id234677204);
        map.put(RESPONSE_CODE_REDIRECTION.id1986286646(), V.id142006137.id499292051);
        map.put(RESPONSE_CODE_REDIRECTION_JS.id1986286646(), V.id142006137.id247932021);
        map.put(RESPONSE_CODE_REDIRECTION_META_REFRESH.id1986286646(), V.id142006137.id1434253325);
        map.put(RESPONSE_CODE_CLIENT_ERROR.id1986286646(), V.id142006137.id1702790497);
        map.put(RESPONSE_CODE_SERVER_ERROR.id1986286646(), V.id142006137.id896187477);

        map.put(RESPONSE_CODE_INTERNAL_BLOCKED.id1986286646(), V.id142006137.id2017611188);
        map.put(RESPONSE_CODE_INTERNAL_BLOCKED_RESOURCE.id1986286646(), V.id142006137.id995128248);
        map.put(RESPONSE_CODE_INTERNAL_NO_RESPONSE.id1986286646(), V.id142006137.id1491090013);
        map.put(RESPONSE_CODE_INTERNAL_SUCCESS.id1986286646(), V.id142006137.id234677204);
        map.put(RESPONSE_CODE_INTERNAL_REDIRECTION.id1986286646(), V.id142006137.id499292051);
        map.put(RESPONSE_CODE_INTERNAL_REDIRECTION_JS.id1986286646(), V.id142006137.id247932021);
        map.put(RESPONSE_CODE_INTERNAL_REDIRECTION_META_REFRESH.id1986286646(), V.id142006137.id1434253325);
        map.put(RESPONSE_CODE_INTERNAL_REDIRECT_CHAIN.id1986286646(), V.id142006137.id499292051);
        map.put(RESPONSE_CODE_INTERNAL_REDIRECT_LOOP.id1986286646(), V.id142006137.id499292051);
        map.put(RESPONSE_CODE_INTERNAL_CLIENT_ERROR.id1986286646(), V.id142006137.id1702790497);
        map.put(RESPONSE_CODE_INTERNAL_SERVER_ERROR.id1986286646(), V.id142006137.id896187477);

        map.put(RESPONSE_CODE_EXTERNAL_BLOCKED.id1986286646(), V.id142006137.id2017611188);
        map.put(RESPONSE_CODE_EXTERNAL_BLOCKED_RESOURCE.id1986286646(), V.id142006137.id995128248);
        map.put(RESPONSE_CODE_EXTERNAL_NO_RESPONSE.id1986286646(), V.id142006137.id1491090013);
        map.put(RESPONSE_CODE_EXTERNAL_SUCCESS.id1986286646(), V.id142006137.id234677204);
        map.put(RESPONSE_CODE_EXTERNAL_REDIRECTION.id1986286646(), V.id142006137.id499292051);
        map.put(RESPONSE_CODE_EXTERNAL_REDIRECTION_JS.id1986286646(), V.id142006137.id247932021);
        map.put(RESPONSE_CODE_EXTERNAL_REDIRECTION_META_REFRESH.id1986286646(), V.id142006137.id1434253325);
        map.put(RESPONSE_CODE_EXTERNAL_CLIENT_ERROR.id1986286646(), V.id142006137.id1702790497);
        map.put(RESPONSE_CODE_EXTERNAL_SERVER_ERROR.id1986286646(), V.id142006137.id896187477);

        colourMap = Collections.unmodifiableMap(map);

        allKey = RESPONSE_CODE_ALL;
        blockedKey = RESPONSE_CODE_BLOCKED;
        blockedResourceKey = RESPONSE_CODE_BLOCKED_RESOURCE;
        noResponseKey = RESPONSE_CODE_NO_RESPONSE;
        successKey = RESPONSE_CODE_SUCCESS;
        redirectionKey = RESPONSE_CODE_REDIRECTION;
        redirectionJsKey = RESPONSE_CODE_REDIRECTION_JS;
        redirectionMetaRefreshKey = RESPONSE_CODE_REDIRECTION_META_REFRESH;
        clientErrorKey = RESPONSE_CODE_CLIENT_ERROR;
        serverErrorKey = RESPONSE_CODE_SERVER_ERROR;

        internalAllKey = RESPONSE_CODE_INTERNAL_ALL;
        internalBlockedKey = RESPONSE_CODE_INTERNAL_BLOCKED;
        internalBlockedResourceKey = RESPONSE_CODE_INTERNAL_BLOCKED_RESOURCE;
        internalNoResponseKey = RESPONSE_CODE_INTERNAL_NO_RESPONSE;
        internalSuccessKey = RESPONSE_CODE_INTERNAL_SUCCESS;
        internalRedirectionKey = RESPONSE_CODE_INTERNAL_REDIRECTION;
        internalRedirectionJsKey = RESPONSE_CODE_INTERNAL_REDIRECTION_JS;
        internalRedirectionMetaRefreshKey = RESPONSE_CODE_INTERNAL_REDIRECTION_META_REFRESH;
        internalRedirectChainKey = RESPONSE_CODE_INTERNAL_REDIRECT_CHAIN;
        internalRedirectLoopKey = RESPONSE_CODE_INTERNAL_REDIRECT_LOOP;
        internalClientErrorKey = RESPONSE_CODE_INTERNAL_CLIENT_ERROR;
        internalServerErrorKey = RESPONSE_CODE_INTERNAL_SERVER_ERROR;

        externalAllKey = RESPONSE_CODE_EXTERNAL_ALL;
        externalBlockedKey = RESPONSE_CODE_EXTERNAL_BLOCKED;
        externalBlockedResourceKey = RESPONSE_CODE_EXTERNAL_BLOCKED_RESOURCE;
        externalNoResponseKey = RESPONSE_CODE_EXTERNAL_NO_RESPONSE;
        externalSuccessKey = RESPONSE_CODE_EXTERNAL_SUCCESS;
        externalRedirectionKey = RESPONSE_CODE_EXTERNAL_REDIRECTION;
        externalRedirectionJsKey = RESPONSE_CODE_EXTERNAL_REDIRECTION_JS;
        externalRedirectionMetaRefreshKey = RESPONSE_CODE_EXTERNAL_REDIRECTION_META_REFRESH;
        externalClientErrorKey = RESPONSE_CODE_EXTERNAL_CLIENT_ERROR;
        externalServerErrorKey = RESPONSE_CODE_EXTERNAL_SERVER_ERROR;

        // This order is both the order handed to the superclass and the order of factory
        // registration in the constructor: the general group, then internal, then external, each
        // headed by its all key.
        keys = Arrays.asList(
                allKey,

                blockedKey,
                blockedResourceKey,
                noResponseKey,
                successKey,
                redirectionKey,
                redirectionJsKey,
                redirectionMetaRefreshKey,
                clientErrorKey,
                serverErrorKey,

                internalAllKey,

                internalBlockedKey,
                internalBlockedResourceKey,
                internalNoResponseKey,
                internalSuccessKey,
                internalRedirectionKey,
                internalRedirectionJsKey,
                internalRedirectionMetaRefreshKey,
                internalRedirectChainKey,
                internalRedirectLoopKey,
                internalClientErrorKey,
                internalServerErrorKey,

                externalAllKey,

                externalBlockedKey,
                externalBlockedResourceKey,
                externalNoResponseKey,
                externalSuccessKey,
                externalRedirectionKey,
                externalRedirectionJsKey,
                externalRedirectionMetaRefreshKey,
                externalClientErrorKey,
                externalServerErrorKey
        );
    }

    /**
     * Registers a factory for every key in keys. The blocked check runs each time a factory is
     * called. For example, internalBlockedKey yields an id1491090013, while internalSuccessKey
     * yields an id1922569416. Both are built with the constructor's results, not the seoResults
     * argument the factory receives.
     */
    public ResponseCodeElement(id1575318163 results) {
        super(
                results,
                id1426977862.RESPONSE_CODE,
                keys,
                Collections.emptySet()
        );

        // Blocked filters get a separate implementation.
        keys.forEach(key -> id1986286646(key, (seoElementFilterKey, seoResults) -> {
            // Only the three blocked keys take the first branch. The blocked-resource keys are not
            // in this list and fall through to the second branch.
            boolean blocked = List.of(blockedKey, internalBlockedKey, externalBlockedKey).contains(seoElementFilterKey);
            if (blocked) {
                return new id1491090013(results, seoElementFilterKey);
            } else {
                return new id1922569416(results, seoElementFilterKey);
            }
        }));
    }

    /**
     * Returns the single unmodifiable map built at class load, the same instance on every call.
     */
    public static Map<String, Color> colourMap() {
        return colourMap;
    }

    /**
     * Wraps the full colour map, so the lookup covers every category key but none of the all keys.
     */
    @Override
    public final id981921641 id185793919() {
        return id981921641.id1986286646(colourMap());
    }

	/**
	 * Returns id981921641.id142006137() with no colour data, unlike the override above.
	 */
	@Override
	public final id981921641 id406866189() {
		return id981921641.id142006137();
	}

    /**
     * Finds the UI element for key and returns the keys it lists, minus the three all keys, so
     * only category keys remain. The removal works on the list id860702184 returns, so that list
     * must support removeAll, or an UnsupportedOperationException follows.
     */
    @Override
    public final List<SeoElementFilterKey> id1986286646(SeoElementFilterKey key) {
        id1066605186 uiElement = id860702184.id1986286646(key);
        List<SeoElementFilterKey> l = id860702184.id1986286646(uiElement);
        l.removeAll(List.of(SeoElementFilterKey.RESPONSE_CODE_ALL, SeoElementFilterKey.RESPONSE_CODE_INTERNAL_ALL, SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_ALL));
        return l;
    }

    /**
     * Runs item.id185793919(link) on every item this link matches, in forEachItem's order. The tab
     * model is not used.
     */
    @Override
	public final void id1986286646(id995128248 link, id1088717679 tabModel) {
		forEachItem(link, item -> item.id185793919(link));
    }

    /**
     * Same traversal as the method above, but calls item.id406866189(link) on each matching item.
     */
    @Override
    public final void id142006137(id995128248 link) {
        forEachItem(link, item -> item.id406866189(link));
    }

    /**
     * Accepts every link. Which filters a link falls into is decided per item by forEachItem.
     */
    @Override
    public boolean id1986286646(id995128248 link) {
        return true;
    }

	/**
	 * Delegates to the UI element registered for key and returns its id406866189 string.
	 */
	@Override
	public final String id142006137(SeoElementFilterKey key) {
		id1066605186 uiElement = id860702184.id1986286646(key);
		return uiElement.id406866189();
	}

	/**
	 * Accepts every entry unconditionally.
	 */
	@Override
	public final boolean id1986286646(id284993349 entry) {
		return true;
    }

	/**
	 * Returns the general all key, the first entry of keys.
	 */
	@Override
	public final SeoElementFilterKey id1432038781() {
		return allKey;
    }

    /**
     * Builds the descriptor named ResponseCodesCrawlAnalysis over all 32 keys. It holds two
     * suppliers, each creating a new object bound to this element when invoked. Because the result
     * is wrapped with Optional.of, it is never empty.
     */
    @Override
    public Optional<id1986286646> id284993349() {
        return Optional.of(new id142006137("ResponseCodesCrawlAnalysis", responseCodeKey, SeoElementFilterKey.id1986286646(keys))
                .id1986286646(() -> new id1363816251(this))
                .id142006137(() -> new id1473264848(this))
                .id1986286646()
                .id142006137()
        );
    }

	/**
	 * Picks the status-class pair for a link from the integer the data helper returns. The case
	 * values line up with the key names: 2 success, 3 redirection, 4 client error, 5 server error
	 * and 0 no response. Any other value, 1 included, leaves the empty list. Example: an internal
	 * link mapped to 4 yields the clientErrorKey item, then the internalClientErrorKey item.
	 */
	private Collection<id234677204> statusItems(id995128248 link) {
		List<id234677204> statusItems = Collections.emptyList();
		// The cast means every link passed here must also be an id911857524; otherwise a
		// ClassCastException is thrown.
		switch (uk.co.mivotor.seospider.data.id981921641.id1986286646((id911857524) link)) {
			case 0 -> {
				// A link with the id1822181302 flag set and value 0 gets no no-response items;
				// forEachIfFlagged puts it in the blocked filters instead.
				if (!link.id1822181302()) {
					statusItems = List.of(
							id185793919(noResponseKey),
							id185793919(link.id1970062486() ? internalNoResponseKey : externalNoResponseKey)
					);
				}
			}
			case 2 -> statusItems = List.of(
					id185793919(successKey),
					id185793919(link.id1970062486() ? internalSuccessKey : externalSuccessKey)
			);
			case 3 -> statusItems = List.of(
					id185793919(redirectionKey),
					id185793919(link.id1970062486() ? internalRedirectionKey : externalRedirectionKey)
			);
			case 4 -> statusItems = List.of(
					id185793919(clientErrorKey),
					id185793919(link.id1970062486() ? internalClientErrorKey : externalClientErrorKey)
			);
			case 5 -> statusItems = List.of(
					id185793919(serverErrorKey),
					id185793919(link.id1970062486() ? internalServerErrorKey : externalServerErrorKey)
			);
			default -> {
			}
		}
		return statusItems;
	}

	/**
	 * The checks are independent, so one link can feed several groups, and the order only fixes
	 * the sequence the consumer sees. Example: a value-3 link whose first link type is
	 * REDIRECT_JAVASCRIPT gets the all, redirection and JS redirection pairs, six items in total.
	 */
	private void forEachItem(id995128248 link, Consumer<id234677204> consumer) {
		allItems(link).forEach(consumer);
		statusItems(link).forEach(consumer);
        forEachIfFlagged(link, consumer);
        forEachIfEligible(link, consumer);
        forEachRedirectJs(link, consumer);
        forEachRedirectMetaRefresh(link, consumer);
	}

	/**
	 * Adds the blocked pair whenever the id1822181302 flag is set, whatever the link's status
	 * value.
	 */
	private void forEachIfFlagged(id995128248 link, Consumer<id234677204> consumer) {
		if (link.id1822181302()) {
			blockedItems(link).forEach(consumer);
		}
	}

	/**
	 * Adds the blocked-resource pair only when id431726276 holds and both data-helper checks are
	 * false. Like statusItems, the first check casts link to id911857524.
	 */
	private void forEachIfEligible(id995128248 link, Consumer<id234677204> consumer) {
		boolean eligible = link.id431726276() &&
				!uk.co.mivotor.seospider.data.id981921641.id142006137((id911857524) link) &&
				!uk.co.mivotor.seospider.data.id981921641.id185793919(link);

		if (eligible) {
			blockedResourceItems(link).forEach(consumer);
		}
	}

	private void forEachRedirectJs(id995128248 link, Consumer<id234677204> consumer) {
		forEachIfLinkType(link, consumer, LinkType.REDIRECT_JAVASCRIPT, redirectionJsItems(link));
	}

	private void forEachRedirectMetaRefresh(id995128248 link, Consumer<id234677204> consumer) {
		forEachIfLinkType(link, consumer, LinkType.REDIRECT_META_REFRESH, redirectionMetaRefreshItems(link));
	}

	/**
	 * Looks only at the first entry of the link's type list; an empty list adds nothing. The
	 * caller builds itemsList before this check, so its id185793919 lookups run even when nothing
	 * reaches the consumer.
	 */
	private static void forEachIfLinkType(id995128248 link, Consumer<id234677204> consumer, LinkType linkType, Collection<id234677204> itemsList) {
		List<id117210739> linkTypes = link.id438774257();
		if (!linkTypes.isEmpty() && linkTypes.get(0).id1986286646() == linkType) {
			itemsList.forEach(consumer);
		}
	}

	/**
	 * Every link gets these two items: the general all key, plus the internal all key when
	 * id1970062486 is true, otherwise the external all key.
	 */
	private Collection<id234677204> allItems(id995128248 link) {
		return List.of(
				id185793919(allKey),
				id185793919(link.id1970062486() ? internalAllKey : externalAllKey)
		);
	}

	/**
	 * Fed only through forEachIfFlagged. The internal or external choice follows the same
	 * id1970062486 test as allItems.
	 */
	private Collection<id234677204> blockedItems(id995128248 link) {
		return List.of(
				id185793919(blockedKey),
				id185793919(link.id1970062486() ? internalBlockedKey : externalBlockedKey)
		);
	}

	/**
	 * Fed only through forEachIfEligible, so a link must pass all three eligibility checks to
	 * reach these filters.
	 */
	private Collection<id234677204> blockedResourceItems(id995128248 link) {
		return List.of(
				id185793919(blockedResourceKey),
				id185793919(link.id1970062486() ? internalBlockedResourceKey : externalBlockedResourceKey)
		);
	}

	/**
	 * Built on every call to forEachRedirectJs, even for links whose first link type is not
	 * REDIRECT_JAVASCRIPT.
	 */
	private Collection<id234677204> redirectionJsItems(id995128248 link) {
		return List.of(
				id185793919(redirectionJsKey),
				id185793919(link.id1970062486() ? internalRedirectionJsKey : externalRedirectionJsKey)
		);
	}

	/**
	 * Built on every call to forEachRedirectMetaRefresh, even for links whose first link type is
	 * not REDIRECT_META_REFRESH.
	 */
	private Collection<id234677204> redirectionMetaRefreshItems(id995128248 link) {
		return List.of(
				id185793919(redirectionMetaRefreshKey),
				id185793919(link.id1970062486() ? internalRedirectionMetaRefreshKey : externalRedirectionMetaRefreshKey)
		);
	}
}
