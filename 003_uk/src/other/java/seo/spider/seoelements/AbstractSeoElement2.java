/*
 * Base for SEO elements that put each accepted crawl record into a default list and into one more
 * list chosen by a chain of filters. The constructor registers every given filter key with the
 * registry. populateElement and refreshForRecord both go through applyToPage and differ only in
 * the action run on each list: one adds the record to its types, the other looks it up by URL.
 * getSourceKind builds a key-to-colour map from eleven abstract key getters that subclasses
 * supply, and the target kind accepts any element type.
 */
package seo.spider.seoelements;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.results.CrawlStateProvider;
import seo.spider.results.ResultSource;

import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.utils.colour.ColourConverter;

public abstract class AbstractSeoElement2 extends SeoElement {
	protected AbstractSeoElement2(CrawlStateProvider results, FilterRegistry registry, SeoElementTab tab,
			List<SeoElementFilterKey> filterKeys, Collection<ApiRequest> apiRequests) {
		super(results, tab, filterKeys, apiRequests);
		// Registration runs inside this constructor, before any subclass field is initialised, so
		// it can rely only on the keys passed in.
		filterKeys.forEach((k) -> {
			this.registerFilter(k, registry);
		});
	}

	@Override
	public final void populateElement(AbstractCacheableData cacr, ResultSource source) {
		this.applyToPage(cacr, (urls) -> {
			urls.addToTypes(cacr);
		});
	}

	@Override
	public final void refreshForRecord(AbstractCacheableData cacr) {
		this.applyToPage(cacr, (urls) -> {
			urls.getByUrl(cacr);
		});
	}

	@Override
	public final ElementType2 getSourceKind() {
		HashMap classTypes;
		classTypes = new HashMap();
		// Each key maps to one colour. If two getters return the same key, the later put replaces
		// the earlier colour, because a HashMap keeps one value per key.
		classTypes.put(this.applyUpdates().getKey(), ColourConverter.RED);
		classTypes.put(this.getElements().getKey(), ColourConverter.ORANGE);
		classTypes.put(this.getCssKey().getKey(), ColourConverter.YELLOW);
		classTypes.put(this.getImagesKey().getKey(), ColourConverter.GREEN);
		classTypes.put(this.getMediaKey().getKey(), ColourConverter.BLUE);
		classTypes.put(this.getFontsKey().getKey(), ColourConverter.PURPLE);
		classTypes.put(this.getXmlKey().getKey(), ColourConverter.PINK);
		classTypes.put(this.getPdfKey().getKey(), ColourConverter.GREY);
		classTypes.put(this.getPluginsKey().getKey(), ColourConverter.BROWN);
		classTypes.put(this.getOtherKey().getKey(), ColourConverter.CYAN);
		classTypes.put(this.getUnknownKey().getKey(), ColourConverter.WHITE);
		return ElementType2.fromMap(classTypes);
	}

	@Override
	public final ElementType2 getTargetKind() {
		return ElementType2.any();
	}

	public abstract SeoElementFilterKey applyUpdates();

	public abstract SeoElementFilterKey getElements();

	public abstract SeoElementFilterKey getCssKey();

	public abstract SeoElementFilterKey getImagesKey();

	public abstract SeoElementFilterKey getMediaKey();

	public abstract SeoElementFilterKey getFontsKey();

	public abstract SeoElementFilterKey getXmlKey();

	public abstract SeoElementFilterKey getPdfKey();

	public abstract SeoElementFilterKey getPluginsKey();

	public abstract SeoElementFilterKey getOtherKey();

	public abstract SeoElementFilterKey getUnknownKey();

	private void applyToPage(AbstractCacheableData cacr, Consumer<ScopedUrlList> consumer) {
		// Records the element does not accept are left out of every list.
		if (this.acceptsRecord(cacr)) {
			// The same action runs twice for each accepted record: first on the default list, then
			// on the list the filter chain picks.
			ScopedUrlList mainList = this.getElement(this.getDefaultKey());
			consumer.accept(mainList);
			ScopedUrlList specificList = this.findElement(cacr);
			consumer.accept(specificList);
		}
	}

	// The first matching filter decides which list the record belongs to.
	private ScopedUrlList findElement(AbstractCacheableData cacr) {
		List<SeoElementFilter> filters;
		// The filters are built fresh on each call, and their order in this list sets their
		// priority.
		filters = List.of(new PageStatusFilter(this), new KeyFilter(this), new UrlFilter(this),
				new MatchingFilter(this), new ElementKeyFilter(this), new ExternalLinkFilter(this),
				new CrawlDataFilter(this), new LinkDataFilter(this), new LinkAnalysisFilter(this),
				new FilterKeyAdapter(this), new AcceptAllFilter(this));
		// If no filter matches, orElseThrow raises NoSuchElementException instead of returning a
		// list.
		return this.getElement(filters.stream().filter((f) -> {
			return f.matches(cacr);
		}).findFirst().map((f) -> {
			return f.getFilterKey();
		}).orElseThrow());
	}
}
