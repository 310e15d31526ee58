package uk.co.mivotor.seospider.filters;

import java.util.Collections;
import java.util.List;

import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * External URLs tab.
 */
public final class ExternalTab extends AbstractPageSpeedFilter {

	/**
	 * Resolved once when the class loads, so a locale change made later does not reach this label.
	 */
	private static String label = SeoElementTab.EXTERNAL.getLocalizedName();

	/**
	 * Filter key for a filter that matches all external URLs.
	 */
	public static final SeoElementFilterKey ALL = SeoElementFilterKey.EXTERNAL_ALL;

	private static SeoElementFilterKey HTML = SeoElementFilterKey.EXTERNAL_HTML;
	private static SeoElementFilterKey JAVASCRIPT = SeoElementFilterKey.EXTERNAL_JAVASCRIPT;
	private static SeoElementFilterKey CSS = SeoElementFilterKey.EXTERNAL_CSS;
	private static SeoElementFilterKey IMAGES = SeoElementFilterKey.EXTERNAL_IMAGES;
	private static SeoElementFilterKey MEDIA = SeoElementFilterKey.EXTERNAL_MEDIA;
	private static SeoElementFilterKey FONTS = SeoElementFilterKey.EXTERNAL_FONTS;
	private static SeoElementFilterKey XML = SeoElementFilterKey.EXTERNAL_XML;
	private static SeoElementFilterKey PDF = SeoElementFilterKey.EXTERNAL_PDF;
	private static SeoElementFilterKey PLUGINS = SeoElementFilterKey.EXTERNAL_PLUGINS;
	private static SeoElementFilterKey OTHER = SeoElementFilterKey.EXTERNAL_OTHER;
	private static SeoElementFilterKey UNKNOWN = SeoElementFilterKey.EXTERNAL_UNKNOWN;

	/**
	 * Order of this list is the order the filters are passed to the superclass; ALL comes first
	 * and each key appears exactly once.
	 */
	private static final List<SeoElementFilterKey> allKeys = List.of(ALL, HTML, JAVASCRIPT, CSS,
			IMAGES, MEDIA, FONTS, XML, PDF, PLUGINS, OTHER, UNKNOWN);

	/**
	 * Creates a new External URLs tab.
	 *
	 * @param ctx Context session to attach to.
	 */
	public ExternalTab(CrawlContext ctx) {
		// The check factory is the same-named class in the tabs package, not this class.
		super(ctx, uk.co.mivotor.seospider.tabs.ExternalTab::new, SeoElementTab.EXTERNAL,
				allKeys, Collections.emptySet());
	}

	@Override
	public boolean accepts(AbstractLink url) {
		// Any link that is not internal belongs here, whatever its content type or status.
		if (url.isInternal()) {
			return false;
		}

		return true;
	}

	@Override
	public String getKeyTitle(SeoElementFilterKey key) {
		return Messages.translate("tab.external.description");
	}

	@Override
	public SeoElementFilterKey getDefaultKey() {
		return ALL;
	}

	@Override
	public SeoElementFilterKey getAvoidEnormousPayloadsKey() {
		// Each page-speed hook below hands back one of the external content-type keys, as the
		// internal tab's hooks do; a caller of a hook gets that URL list, so changing a mapping
		// moves which list it reads.
		return HTML;
	}

	@Override
	public SeoElementFilterKey getUnminifiedCssKey() {
		return JAVASCRIPT;
	}

	@Override
	public SeoElementFilterKey getUnusedCssKey() {
		return CSS;
	}

	@Override
	public SeoElementFilterKey getUnusedJavascriptKey() {
		return IMAGES;
	}

	@Override
	public SeoElementFilterKey getBootupTimeKey() {
		return MEDIA;
	}

	@Override
	public SeoElementFilterKey getLegacyJavascriptKey() {
		return FONTS;
	}

	@Override
	public SeoElementFilterKey getFontDisplayKey() {
		return XML;
	}

	@Override
	public SeoElementFilterKey getImageDeliveryKey() {
		return PDF;
	}

	@Override
	public SeoElementFilterKey getDomSizeKey() {
		return PLUGINS;
	}

	@Override
	public SeoElementFilterKey getLayoutShiftKey() {
		return OTHER;
	}

	@Override
	public SeoElementFilterKey getMainThreadKey() {
		return UNKNOWN;
	}

	/**
	 * Only the crawl external links setting decides visibility; the API manager is not consulted.
	 */
	@Override
	public boolean acceptsApi(ApiManager api) {
		return getCrawler().getConfigState().getCrawlConfig()
						.getCrawlExternalLinks();
	}
}
