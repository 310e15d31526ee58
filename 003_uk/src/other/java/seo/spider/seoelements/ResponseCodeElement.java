/*
 * Sorts each crawled URL record into response-code filter lists: all, blocked, blocked resource,
 * no response, success, the redirection kinds, client error and server error. Each list comes in a
 * combined form and in an internal or external form. The constructor registers one display
 * strategy per key. populateElement and refreshForRecord both run addAllEntries, which picks the
 * matching ScopedUrlList entries for a record and passes each to a consumer. The record's isFollow
 * flag chooses the internal key when true and the external key when false. A shared read-only map
 * from filter-key ids to colours feeds applyUpdates and getSourceKind, and findOwner describes the
 * crawl analysis task for these keys.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.scene.paint.Color;

import seo.spider.config.RobotsTxtMode;
import seo.spider.displaystrategy.BlockedByRobotsTxtDisplayStrategy;
import seo.spider.displaystrategy.ResponseCodeDisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.ResultSource;
import seo.spider.ui.UrlDirection;
import seo.spider.ui.UrlDirectionLookup;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.task.CrawlAnalysisTask;
import uk.co.mivotor.seospider.task.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.utils.colour.ColourConverter;

public class ResponseCodeElement extends SeoElement
{
	/**
	 * Tab title, reused as the display name of the analysis task built in findOwner.
	 */
	private static String responseCodeName = SeoElementTab.RESPONSE_CODE.getTitle();

	/**
	 * Maps filter-key ids to row colours; the three "all" keys have no entry, so HashMap lookups
	 * for them return null.
	 */
	private static final Map<String, Color> colours;

	static
	{
		Map<String, Color> map = new HashMap<>();
		map.put(SeoElementFilterKey.RESPONSE_CODE_BLOCKED.getId(), ColourConverter.BLOCKED);
		map.put(SeoElementFilterKey.RESPONSE_CODE_BLOCKED_RESOURCE.getId(), ColourConverter.BLOCKED_RESOURCE);
		map.put(SeoElementFilterKey.RESPONSE_CODE_NO_RESPONSE.getId(), ColourConverter.NO_RESPONSE);
		map.put(SeoElementFilterKey.RESPONSE_CODE_SUCCESS.getId(), ColourConverter.SUCCESS);
		map.put(SeoElementFilterKey.RESPONSE_CODE_REDIRECTION.getId(), ColourConverter.REDIRECTION);
		map.put(SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_JS.getId(), ColourConverter.REDIRECTION_JS);
		map.put(SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_META_REFRESH.getId(), ColourConverter.REDIRECTION_META_REFRESH);
		// HTTP refresh shares the plain redirection colour rather than having its own, and the
		// same holds for the internal and external variants below.
		map.put(SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_HTTP_REFRESH.getId(), ColourConverter.REDIRECTION);
		map.put(SeoElementFilterKey.RESPONSE_CODE_CLIENT_ERROR.getId(), ColourConverter.CLIENT_ERROR);
		map.put(SeoElementFilterKey.RESPONSE_CODE_SERVER_ERROR.getId(), ColourConverter.SERVER_ERROR);

		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED.getId(), ColourConverter.BLOCKED);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED_RESOURCE.getId(), ColourConverter.BLOCKED_RESOURCE);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_NO_RESPONSE.getId(), ColourConverter.NO_RESPONSE);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SUCCESS.getId(), ColourConverter.SUCCESS);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION.getId(), ColourConverter.REDIRECTION);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_JS.getId(), ColourConverter.REDIRECTION_JS);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_META_REFRESH.getId(), ColourConverter.REDIRECTION_META_REFRESH);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_HTTP_REFRESH.getId(), ColourConverter.REDIRECTION);
		// Redirect chain and loop are coloured like ordinary redirections.
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_CHAIN.getId(), ColourConverter.REDIRECTION);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_LOOP.getId(), ColourConverter.REDIRECTION);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_CLIENT_ERROR.getId(), ColourConverter.CLIENT_ERROR);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SERVER_ERROR.getId(), ColourConverter.SERVER_ERROR);

		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED.getId(), ColourConverter.BLOCKED);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED_RESOURCE.getId(), ColourConverter.BLOCKED_RESOURCE);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_NO_RESPONSE.getId(), ColourConverter.NO_RESPONSE);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_SUCCESS.getId(), ColourConverter.SUCCESS);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION.getId(), ColourConverter.REDIRECTION);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_JS.getId(), ColourConverter.REDIRECTION_JS);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_META_REFRESH.getId(), ColourConverter.REDIRECTION_META_REFRESH);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_HTTP_REFRESH.getId(), ColourConverter.REDIRECTION);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_CLIENT_ERROR.getId(), ColourConverter.CLIENT_ERROR);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_SERVER_ERROR.getId(), ColourConverter.SERVER_ERROR);

		// Wrapped read-only because applyUpdates hands this same instance to every caller.
		colours = Collections.unmodifiableMap(map);
	}

	/**
	 * Default key for the tab, returned by getDefaultKey and removed again by
	 * listKeysExcludingDefault.
	 */
	public static final SeoElementFilterKey allKey = SeoElementFilterKey.RESPONSE_CODE_ALL;

	private static SeoElementFilterKey blockedKey = SeoElementFilterKey.RESPONSE_CODE_BLOCKED;
	private static SeoElementFilterKey blockedResourceKey = SeoElementFilterKey.RESPONSE_CODE_BLOCKED_RESOURCE;
	private static SeoElementFilterKey noResponseKey = SeoElementFilterKey.RESPONSE_CODE_NO_RESPONSE;
	private static SeoElementFilterKey successKey = SeoElementFilterKey.RESPONSE_CODE_SUCCESS;
	public static final SeoElementFilterKey redirectionKey = SeoElementFilterKey.RESPONSE_CODE_REDIRECTION;
	public static final SeoElementFilterKey redirectionJsKey = SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_JS;
	public static final SeoElementFilterKey redirectionMetaRefreshKey = SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_META_REFRESH;
	private static SeoElementFilterKey redirectionHttpRefreshKey = SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_HTTP_REFRESH;
	private static SeoElementFilterKey clientErrorKey = SeoElementFilterKey.RESPONSE_CODE_CLIENT_ERROR;
	private static SeoElementFilterKey serverErrorKey = SeoElementFilterKey.RESPONSE_CODE_SERVER_ERROR;

	public static final SeoElementFilterKey internalAllKey = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_ALL;
	private static SeoElementFilterKey internalBlockedKey = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED;
	private static SeoElementFilterKey internalBlockedResourceKey = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED_RESOURCE;
	private static SeoElementFilterKey internalNoResponseKey = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_NO_RESPONSE;
	private static SeoElementFilterKey internalSuccessKey = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SUCCESS;
	private static SeoElementFilterKey internalRedirectionKey = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION;
	private static SeoElementFilterKey internalRedirectionJsKey = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_JS;
	private static SeoElementFilterKey internalRedirectionMetaRefreshKey = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_META_REFRESH;
	private static SeoElementFilterKey internalRedirectionHttpRefreshKey = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_HTTP_REFRESH;
	public static final SeoElementFilterKey internalRedirectChainKey = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_CHAIN;
	public static final SeoElementFilterKey internalRedirectLoopKey = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_LOOP;
	private static SeoElementFilterKey internalClientErrorKey = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_CLIENT_ERROR;
	private static SeoElementFilterKey internalServerErrorKey = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SERVER_ERROR;

	public static final SeoElementFilterKey externalAllKey = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_ALL;
	private static SeoElementFilterKey externalBlockedKey = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED;
	private static SeoElementFilterKey externalBlockedResourceKey = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED_RESOURCE;
	private static SeoElementFilterKey externalNoResponseKey = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_NO_RESPONSE;
	private static SeoElementFilterKey externalSuccessKey = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_SUCCESS;
	private static SeoElementFilterKey externalRedirectionKey = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION;
	private static SeoElementFilterKey externalRedirectionJsKey = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_JS;
	private static SeoElementFilterKey externalRedirectionMetaRefreshKey = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_META_REFRESH;
	private static SeoElementFilterKey externalRedirectionHttpRefreshKey = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_HTTP_REFRESH;
	private static SeoElementFilterKey externalClientErrorKey = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_CLIENT_ERROR;
	private static SeoElementFilterKey externalServerErrorKey = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_SERVER_ERROR;

	/**
	 * All 35 keys in display order: one overall "all", 10 combined, 13 internal (including chain
	 * and loop) and 11 external; the list is passed to the superclass, to filter registration and
	 * to the task key string.
	 */
	private static final List<SeoElementFilterKey> keys = Arrays.asList(
			// All
			allKey,
			// Combined
			blockedKey,
			blockedResourceKey,
			noResponseKey,
			successKey,
			redirectionKey,
			redirectionJsKey,
			redirectionMetaRefreshKey,
			redirectionHttpRefreshKey,
			clientErrorKey,
			serverErrorKey,
			// Internal
			internalAllKey,
			internalBlockedKey,
			internalBlockedResourceKey,
			internalNoResponseKey,
			internalSuccessKey,
			internalRedirectionKey,
			internalRedirectionJsKey,
			internalRedirectionMetaRefreshKey,
			internalRedirectionHttpRefreshKey,
			internalRedirectChainKey,
			internalRedirectLoopKey,
			internalClientErrorKey,
			internalServerErrorKey,
			// External
			externalAllKey,
			externalBlockedKey,
			externalBlockedResourceKey,
			externalNoResponseKey,
			externalSuccessKey,
			externalRedirectionKey,
			externalRedirectionJsKey,
			externalRedirectionMetaRefreshKey,
			externalRedirectionHttpRefreshKey,
			externalClientErrorKey,
			externalServerErrorKey
	);

	public ResponseCodeElement(final CrawlStateProvider results)
	{
		super(results, SeoElementTab.RESPONSE_CODE, keys, Collections.emptySet());

		// Registers a factory per key; only the three blocked keys (combined, internal, external)
		// get the robots.txt strategy, so a new blocked-style key must be added to this test to
		// get it.
		keys.forEach(key -> registerFilter(key, (k, r) -> k == blockedKey || k == internalBlockedKey || k == externalBlockedKey
				? new BlockedByRobotsTxtDisplayStrategy(results, k)
				: new ResponseCodeDisplayStrategy(results, k))
		);
	}

	/**
	 * Returns the shared read-only colour map, not a copy, so callers cannot change it.
	 */
	public static Map<String, Color> applyUpdates()
	{
		return colours;
	}

	@Override
	public final ElementType2 getSourceKind()
	{
		// Builds the source kind from the colour map on every call.
		return ElementType2.fromColours(colours);
	}

	@Override
	public final ElementType2 getTargetKind()
	{
		return ElementType2.defaultType();
	}

	@Override
	public final List<SeoElementFilterKey> listKeysExcludingDefault(SeoElementFilterKey filterKey)
	{
		// Finds the direction of the given key, then lists every key in that direction.
		UrlDirection direction = UrlDirectionLookup.find(filterKey);
		List<SeoElementFilterKey> list = UrlDirectionLookup.listFor(direction);

		// Drops all three "all" keys whatever the direction; removeAll changes the returned list,
		// so listFor must return a list the caller may modify, or this call throws.
		list.removeAll(List.of(allKey, internalAllKey, externalAllKey));

		return list;
	}

	@Override
	public final void populateElement(final AbstractCacheableData data, final ResultSource source)
	{
		// The source is not used; every matching list receives the record through addToTypes.
		addAllEntries(data, s -> s.addToTypes(data));
	}

	@Override
	public final void refreshForRecord(final AbstractCacheableData data)
	{
		// Runs the same classification as populateElement, so on refresh a record is looked up in
		// exactly the lists it was added to.
		addAllEntries(data, s -> s.getByUrl(data));
	}

	@Override
	public boolean acceptsRecord(final AbstractCacheableData urlData)
	{
		// Every record is classified; the per-list conditions live in the helpers below.
		return true;
	}

	@Override
	public final String describeKey(final SeoElementFilterKey key)
	{
		// The text depends only on the key's direction, so keys in the same direction share one
		// description.
		var direction = UrlDirectionLookup.find(key);
		return direction.getDescription();
	}

	@Override
	public final boolean isApplicable(final ApiManager apiManager)
	{
		// The tab applies whether or not an API manager is configured.
		return true;
	}

	@Override
	public final SeoElementFilterKey getDefaultKey()
	{
		return allKey;
	}

	@Override
	public Optional<CrawlAnalysisTask> findOwner()
	{
		// Identifies the task by a fixed id, the tab title and the serialised list of every key.
		var builder = new CrawlAnalysisTaskBuilder(
				"ResponseCodesCrawlAnalysis",
				responseCodeName,
				SeoElementFilterKey.toKeyString(keys)
		);

		// Always present; the primary supplier analyses response codes for this element, the
		// secondary one clears it, and the task is marked for restoring.
		return Optional.of(
				builder.withPrimarySupplier(() -> new ResponseCodeAnalysis(this))
						.withSecondarySupplier(() -> new InternalClearAnalysisTask(this))
						.markNeedsRestoring()
						.build()
		);
	}

	/*
		Helpers
	 */
	private Collection<ScopedUrlList> getResponseCodeEntries(final AbstractCacheableData data)
	{
		// Stays empty for any status class outside the cases below, so such a record gets no
		// status-based list.
		Collection<ScopedUrlList> entries = Collections.emptyList();

		// status class of the response, 0 when there was no response
		final int statusCodeAsInteger = StatusCodes.statusClass((LinkRecord) data);

		// The cast in statusClass requires the record to be a LinkRecord, or a ClassCastException
		// is thrown; for example, a followed 404 gives class 4 and lands in client error and
		// internal client error.
		switch (statusCodeAsInteger)
		{
			case 2 ->
					entries = List.of(getElement(successKey), getElement(data.isFollow() ? internalSuccessKey : externalSuccessKey));

			case 3 ->
					entries = List.of(getElement(redirectionKey), getElement(data.isFollow() ? internalRedirectionKey : externalRedirectionKey));

			case 4 ->
					entries = List.of(getElement(clientErrorKey), getElement(data.isFollow() ? internalClientErrorKey : externalClientErrorKey));

			case 5 ->
					entries = List.of(getElement(serverErrorKey), getElement(data.isFollow() ? internalServerErrorKey : externalServerErrorKey));

			case 0 ->
			{
				// A class-0 record counts as "no response" only when it is not valid or robots.txt
				// mode is IGNORE_AND_REPORT; in any other mode a valid class-0 record gets nothing
				// here.
				if (!data.isValid() || getResults().getConfig().getRobotsTxt().getMode() == RobotsTxtMode.IGNORE_AND_REPORT)
				{
					entries = List.of(getElement(noResponseKey), getElement(data.isFollow() ? internalNoResponseKey : externalNoResponseKey));
				}
			}
		}

		return entries;
	}

	/**
	 * Adds lists in a fixed order: all, status class, blocked, blocked resource, then the three
	 * refresh and script redirect kinds; one record can reach several lists, for example a
	 * followed 200 whose first anchor is a JavaScript redirect gets all, success and JS redirect,
	 * each with its internal pair.
	 */
	private void addAllEntries(final AbstractCacheableData data, final Consumer<ScopedUrlList> addToFilter)
	{
		getAllEntries(data).forEach(addToFilter);
		getResponseCodeEntries(data).forEach(addToFilter);
		addBlockedEntries(data, addToFilter);
		addBlockedResourceEntries(data, addToFilter);
		addJsRedirectEntries(data, addToFilter);
		addMetaRefreshEntries(data, addToFilter);
		addHttpRefreshEntries(data, addToFilter);
	}

	private void addBlockedEntries(final AbstractCacheableData data, final Consumer<ScopedUrlList> addToFilter)
	{
		// Checks only isValid; the status class is not consulted here.
		if (data.isValid())
		{
			getBlockedEntries(data).forEach(addToFilter);
		}
	}

	private void addBlockedResourceEntries(final AbstractCacheableData data, final Consumer<ScopedUrlList> addToFilter)
	{
		// The record must be loaded and either not 2xx/3xx or valid; for example, a loaded 404
		// qualifies even when not valid, but a loaded 301 that is not valid does not.
		if (data.isLoaded() && (isUnclassifiedLink(data) || data.isValid()))
		{
			getBlockedResourceEntries(data).forEach(addToFilter);
		}
	}

	private void addJsRedirectEntries(final AbstractCacheableData data, final Consumer<ScopedUrlList> addToFilter)
	{
		// The entry list is built before the anchor type is checked, so getElement runs even when
		// nothing is added.
		addEntriesOfType(data, addToFilter, LinkType.REDIRECT_JAVASCRIPT, getJsRedirectEntries(data));
	}

	private void addMetaRefreshEntries(final AbstractCacheableData data, final Consumer<ScopedUrlList> addToFilter)
	{
		addEntriesOfType(data, addToFilter, LinkType.REDIRECT_META_REFRESH, getMetaRefreshEntries(data));
	}

	private void addHttpRefreshEntries(final AbstractCacheableData data, final Consumer<ScopedUrlList> addToFilter)
	{
		addEntriesOfType(data, addToFilter, LinkType.REDIRECT_HTTP_REFRESH, getHttpRefreshEntries(data));
	}

	/**
	 * Shared by the JavaScript, meta refresh and HTTP refresh helpers, which differ only in the
	 * link type they pass and the lists they supply.
	 */
	private static void addEntriesOfType(
			final AbstractCacheableData data,
			final Consumer<ScopedUrlList> addToFilter,
			final LinkType expectedType,
			final Collection<ScopedUrlList> entries)
	{
		var anchors = data.getAnchors();

		// Checks only the first anchor's type; a record with no anchors is skipped, and so is one
		// whose matching anchor is not first.
		if (!anchors.isEmpty() && anchors.get(0).getType() == expectedType)
		{
			entries.forEach(addToFilter);
		}
	}

	private Collection<ScopedUrlList> getAllEntries(final AbstractCacheableData data)
	{
		// Every record passed to addAllEntries gets the overall "all" list plus the internal or
		// external "all" list.
		return List.of(getElement(allKey), getElement(data.isFollow() ? internalAllKey : externalAllKey));
	}

	private Collection<ScopedUrlList> getBlockedEntries(final AbstractCacheableData data)
	{
		return List.of(getElement(blockedKey), getElement(data.isFollow() ? internalBlockedKey : externalBlockedKey));
	}

	private Collection<ScopedUrlList> getBlockedResourceEntries(final AbstractCacheableData data)
	{
		return List.of(getElement(blockedResourceKey), getElement(data.isFollow() ? internalBlockedResourceKey : externalBlockedResourceKey));
	}

	private Collection<ScopedUrlList> getJsRedirectEntries(final AbstractCacheableData data)
	{
		return List.of(getElement(redirectionJsKey), getElement(data.isFollow() ? internalRedirectionJsKey : externalRedirectionJsKey));
	}

	private Collection<ScopedUrlList> getMetaRefreshEntries(final AbstractCacheableData data)
	{
		return List.of(getElement(redirectionMetaRefreshKey), getElement(data.isFollow() ? internalRedirectionMetaRefreshKey : externalRedirectionMetaRefreshKey));
	}

	private Collection<ScopedUrlList> getHttpRefreshEntries(final AbstractCacheableData data)
	{
		return List.of(getElement(redirectionHttpRefreshKey), getElement(data.isFollow() ? internalRedirectionHttpRefreshKey : externalRedirectionHttpRefreshKey));
	}

	private static boolean isUnclassifiedLink(final AbstractCacheableData data)
	{
		// True for anything not 2xx or 3xx, including no response; for example, 404 or 500 gives
		// true and 200 or 301 gives false; it uses the same LinkRecord cast as
		// getResponseCodeEntries.
		return !StatusCodes.isStatus2xx((LinkRecord) data) && !StatusCodes.isStatus3xx((LinkRecord) data);
	}
}
