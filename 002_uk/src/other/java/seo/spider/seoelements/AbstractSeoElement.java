package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.id1088717679;
import seo.spider.results.id1575318163;
import seo.spider.spider.id1498844128;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.J.id406866189;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.api.ai.id1491090013;
import uk.co.mivotor.seospider.api.h.id185793919;
import uk.co.mivotor.seospider.data.id1706224008;
import uk.co.mivotor.seospider.data.id769725354;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.j.id1986286646;
import uk.co.mivotor.utils.utils.id558649308;

/**
 * The abstract seo element
 */
public abstract class AbstractSeoElement implements id558649308
{
	/** The element store */
	final id408850257 store;
	/** The element holder consisting of element handlers */
	private final seo.spider.seoelements.id234677204 holder;
	/** The results this element belongs to */
	protected final id1575318163 results;

	// ================================================================================
	// MEMBERS
	// ================================================================================
	/** The elements applicable apis */
	private final Set<API>							  apis;
	/** The seo element type */
	private final id1426977862						  type;
	/** List of filter keys supported by this element. */
	private final List<SeoElementFilterKey>			  filterKeys;

	// ================================================================================
	// CONSTRUCTORS
	// ================================================================================
	/** Constructor */
	protected AbstractSeoElement(final id1575318163 res, final id1426977862 elementType, final Collection<SeoElementFilterKey> keys, final Collection<API> apiTypes)
	{
		// The store and holder are created before any other field is set; the holder receives this
		// instance while construction is still in progress.
		this.store = new id408850257();
		this.holder = new seo.spider.seoelements.id234677204(this);

		this.results = res;
		this.type = elementType;

		// Keys and APIs are copied so later changes to the caller's collections do not affect this
		// element; duplicate API entries collapse in the set.
		this.filterKeys = new ArrayList<>(keys);
		this.apis = new HashSet<>(apiTypes);
	}

	/**
	 * Both update and refresh recompute every handler's filters and then notify, so they are
	 * interchangeable here.
	 */
	public void update()
	{
		this.updateAll();
	}

	public void refresh()
	{
		this.updateAll();
	}

	/**
	 * Notify the element it was updated.
	 */
	public void notifyUpdated()
	{
		this.holder.id406866189();
	}

	/**
	 * Runs active element filters.
	 */
	public final void runAll()
	{
		// Every configured key must resolve to an element; an unknown key yields null and fails
		// the assertion when assertions are enabled.
		for (final SeoElementFilterKey key : this.filterKeys)
		{
			final id234677204 e = this.getElement(key);
			assert e != null;
			e.id762949364();
		}
	}

	/**
	 * Applies elements DIFF filters to calculate a diff.
	 */
	public final void applyDiff()
	{
		// Identify current mode. Compare current to previous in DIFF mode.
		final SpiderMode curMode = this.results.id142006137().id1500234459();

		// The current side of the diff is always applied, even outside diff mode.
		this.applyResults(seo.spider.results.id.DIFF_CURRENT);

		// The previous side is applied only in CRAWL_DIFF mode, after the current side.
		if (curMode == SpiderMode.CRAWL_DIFF)
		{
			// Old results, do previous comparison
			this.applyResults(seo.spider.results.id.DIFF_PREVIOUS);
		}
	}

	// ================================================================================
	// Getters
	// ================================================================================

	public final id1575318163 getResults()
	{
		return this.results;
	}

	/**
	 * Get the seo element type.
	 * @return The seo element type.
	 */
	public final id1426977862 getType()
	{
		return this.type;
	}

	/**
	 * Get the seo element type as string
	 */
	@Override
	public final String id1986286646()
	{
		return this.type.id1986286646();
	}

	@Override
	public final String id142006137()
	{
		return this.type.id142006137();
	}

	/**
	 * Get the seo elements set filter keys.
	 * @return The seo element set filter keys.
	 */
	public final synchronized List<SeoElementFilterKey> getFilterKeys()
	{
		// Returns a copy so callers can modify the list without touching the element's keys or
		// holding the lock.
		return new ArrayList<>(this.filterKeys);
	}

	/**
	 * Set the seo element keys.
	 * @param keys The new key list
	 */
	public final synchronized void setFilterKeys(final List<SeoElementFilterKey> keys)
	{
		// Clear and add run under the same lock as the getter, so readers never see a
		// half-replaced list.
		this.filterKeys.clear();
		this.filterKeys.addAll(keys);
	}

	/**
	 * Get the element matching the specified {@code key}.
	 * @see #getElement(SeoElementFilterKey)
	 */
	public final id234677204 getElement(final int id, final id695894389 scope, final SeoElementFilterKey key)
	{
		// Ensure key exists
		id234677204 element = null;

		// An element is built only for keys present in the store; for other keys this returns
		// null, and callers must handle that.
		if (this.store.id1986286646(key) != null)
		{
			// A new element object is created on every call; nothing is cached here.
			element = new id234677204(this.holder, id, scope, key);
		}

		return element;
	}

	/**
	 * Optional value of the element; empty by default.
	 */
	public Optional<id1986286646> getOptional()
	{
		return Optional.empty();
	}

	/**
	 * Returns the filter keys without the default key.
	 */
	public List<SeoElementFilterKey> withoutDefault(SeoElementFilterKey defaultKey) {
		List<SeoElementFilterKey> list = this.getFilterKeys();
		// The default key always comes from getDefaultKey; the supplied argument is not consulted.
		// Only the first occurrence is removed.
		list.remove(this.getDefaultKey());
		return list;
	};

	public int getCount(final int id, final id695894389 scope, final SeoElementFilterKey key)
	{
		// The count is taken from the element of the default key.
		final id234677204 size = this.getElement(id, scope, this.getDefaultKey());
		assert size != null;

		return size.id142006137();
	}

	public void refreshGa4()
	{
		// Each refresh does nothing unless the matching API was supplied at construction.
		if (this.apis.contains(API.API_GA4))
			this.getActiveElements().forEach(id234677204::id499292051);
	}

	public void refreshGsc()
	{
		if (this.apis.contains(API.API_GSC))
			this.getActiveElements().forEach(id234677204::id1491090013);
	}

	public void refreshUrlInspection(final List<id185793919> keys)
	{
		if (this.apis.contains(API.API_URL_INSPECTION))
			this.getActiveElements().forEach(id234677204::id1702790497);
	}

	/**
	 * Refresh the element - set it as modified
	 */
	public final void refreshMajestic()
	{
		if (this.apis.contains(API.API_MAJESTIC))
			this.getActiveElements().forEach(id234677204::id896187477);
	}
	public final void refreshAhrefs()
	{
		if (this.apis.contains(API.API_AHREFS))
			this.getActiveElements().forEach(id234677204::id945878610);
	}
	public final void refreshMozscape()
	{
		if (this.apis.contains(API.API_MOZSCAPE))
			this.getActiveElements().forEach(id234677204::id2017611188);
	}
	public void refreshPageSpeed(final List<id185793919> keys)
	{
		if (this.apis.contains(API.API_PAGE_SPEED))
			this.getActiveElements().forEach(id234677204::id995128248);
	}
	public void refreshApi(final id1491090013<?> api, final List<id185793919> keys)
	{
		// The API type is read from the supplied API object, so any API registered for this
		// element can trigger a refresh.
		if (this.apis.contains(api.id1986286646()))
			this.getActiveElements().forEach(id234677204::id284993349);
	}

	public void refreshUrlInspection(final id995128248 key)
	{
		if (this.apis.contains(API.API_URL_INSPECTION))
			this.getActiveElements().forEach(id234677204::id1702790497);
	}

	/**
	 * Refresh the element - set it as modified
	 */
	public final void refreshMajesticData()
	{
		if (this.apis.contains(API.API_MAJESTIC))
			this.getActiveElements().forEach(id234677204::id896187477);
	}
	public final void refreshAhrefsData()
	{
		if (this.apis.contains(API.API_AHREFS))
			this.getActiveElements().forEach(id234677204::id945878610);
	}
	public final void refreshMozscapeData()
	{
		if (this.apis.contains(API.API_MOZSCAPE))
			this.getActiveElements().forEach(id234677204::id2017611188);
	}

	public void refreshPageSpeed(final id995128248 key)
	{
		if (this.apis.contains(API.API_PAGE_SPEED))
			this.getActiveElements().forEach(id234677204::id995128248);
	}
	public void refreshApi(final id1491090013<?> api, final id995128248 key)
	{
		if (this.apis.contains(api.id1986286646()))
			this.getActiveElements().forEach(id234677204::id284993349);
	}

	// ================================================================================
	// Dispatchers
	// ================================================================================

	/**
	 * Forwards the supplied data to all active element handlers.
	 */
	public void dispatch(final id995128248 result, final List<id769725354> sum)
	{
		// The summary list is not forwarded; only the result reaches the handlers.
		this.getActiveElements().forEach(element -> element.id(result));
	}

	/**
	 * Handles a list of summaries; does nothing by default.
	 */
	public void handleList(final List<id769725354> sum)
	{
	};

	public final void refreshAllGa4()
	{
		this.getActiveElements().forEach(id234677204::id1088717679);
	}

	public final void setEnabled(final boolean enabled)
	{
		this.getActiveElements().forEach(it -> it.id1986286646(enabled));
	}

	/**
	 * Collects data applicable to the element handler mapped for the given
	 * {@code keys}.
	 */
	public final void collect(final Set<Integer> ids,
							  final id695894389 scope,
							  final Set<SeoElementFilterKey> keys,
							  final id995128248 value)
	{
		for (final SeoElementFilterKey key : keys)
		{
			// Collection always uses id 1; keys not in the store are skipped silently.
			final id234677204 e = this.getElement(1, scope, key);

			if (e != null)
			{
				e.id1986286646(ids, value);
			}
		}
	}

	public void processData(final id995128248 data)
	{
		// Data that is not applicable is dropped without any handler seeing it.
		if (this.isApplicable(data))
		{
			for (final SeoElementFilterKey key : this.filterKeys)
			{
				final id234677204 e = this.getElement(key);
				assert e != null;
				e.id406866189(data);
			}
		}
	}

	/**
	 * Reset the element.
	 */
	public void reset()
	{
		this.holder.id142006137();
	}

	/**
	 * Handles the data of a url
	 */
	public abstract void handleData(final id995128248 data, final id1088717679 updater);

	// ================================================================================
	// ABSTRACT METHODS
	// ================================================================================

	/**
	 * @return the description of the key for the given element
	 */
	public abstract String describeKey(final SeoElementFilterKey key);

	/** Retrieves the primary element type. */
	public abstract id981921641 getPrimaryType();

	/** Retrieves the secondary element type. */
	public abstract id981921641 getSecondaryType();

	/**
	 * Whether or not this element is applicable to the supplied API value
	 */
	public abstract boolean isApplicable(final id284993349 value);

	/**
	 * Whether or not this element is applicable to the supplied data
	 */
	public abstract boolean isApplicable(final id995128248 data);

	public abstract SeoElementFilterKey getDefaultKey();

	// Overridden
	@Override
	public final String toString()
	{
		// The string form is the type's value, so elements of the same type print identically.
		return this.id142006137();
	}

	// ================================================================================
	// UTIL
	// ================================================================================

	/**
	 * @return whether the data was captured during an API spider crawler
	 */
	protected static boolean isApiMode(final id995128248 data)
	{
		// Both conditions must hold: the crawl mode must be API and the data must pass the spider
		// check.
		return data.id1986286646().id1432038781().id1500234459() == SpiderMode.API
			&& id1498844128.id185793919(data);
	}

	/**
	 * Get the element matching the specified key {@code SeoElementFilterKey}.
	 */
	public final id234677204 getElement(final SeoElementFilterKey key)
	{
		return this.getElement(1, id695894389.CURRENT, key);
	}

	/** Adds the supplied values to the store for the given key. */
	protected final void addToStore(SeoElementFilterKey key, id42875753 values)
	{
		this.store.id1986286646(key, values);
	}

	/** Removes the supplied key from the store and all handlers. */
	protected final void removeFromAll(SeoElementFilterKey key)
	{
		// The key is removed from every handler in every scope before it leaves the store, so no
		// handler keeps a key the store no longer has.
		for (id695894389 scope : id695894389.values())
		{
			this.holder.id185793919().forEach(data -> data.id1986286646(scope, key));
		}

		this.store.id142006137(key);
	}

	/**
	 * Whether every value in the supplied list is empty.
	 */
	protected static boolean allEmpty(List<id1706224008> values)
	{
		for (id1706224008 value : values)
		{
			// Returns on the first non-empty value; an empty list counts as all empty.
			if (!value.id142006137().isEmpty())
				return false;
		}

		return true;
	}

	public static boolean isCrawlable(id995128248 data, SpiderCrawlConfig config)
	{
		// When the inclusion setting is off, every URL counts as crawlable.
		boolean include = config.id414690076();
		if (include && !data.id1986286646().id1434253325().id142006137(data))
			return false;
		return true;
	}

	/**
	 * Whether the data passes the inclusion check of the current crawl config.
	 * @return whether the url is to be included in the results
	 */
	protected final boolean isIncluded(final id995128248 data)
	{
		return isCrawlable(data, this.results.id142006137().id142006137());
	}

	/**
	 * Applies the given diff result to the filters of every handler.
	 * @param result The result to diff.
	 */
	private void applyResults(final seo.spider.results.id result)
	{
		for (final id406866189 handler : this.holder.id185793919())
		{
			handler.id1986286646(result).forEach(filter -> filter.id142006137(result));
		}
	}

	/** Updates the filters of every handler, then notifies that the element was updated. */
	private void updateAll()
	{
		this.holder.id185793919()
			.forEach(handlers -> handlers.id142006137()
			.forEach(filter -> filter.getValue().id1986286646(filter.getKey().id1986286646().id234677204())));

		this.notifyUpdated();
	}

	/** Returns all element handlers which match the currently active filter keys. */
	private Collection<id234677204> getActiveElements()
	{
		// Keys that have no element in the store are filtered out rather than failing.
		return this.filterKeys.stream()
			.map(this::getElement)
			.filter(Objects::nonNull)
			.toList();
	}
}
