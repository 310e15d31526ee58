/*
 * Maintains the images tab: nine filter lists, each registered with an ImagesOverview factory,
 * plus five AbstractLinkHandler rules that are each bound to one list. A link that passes
 * isImageLink (status class 2 and an image response) goes into the All list, and also into the
 * over-size list when it exceeds the configured kilobyte limit. For any other link, each of its
 * images is handed to every rule. Images and PDFs also pass through the rules' processNew or
 * processUpdated. reload calls initQuery on every rule, reloadAll calls execute, and
 * getAnalysisTask wires in ImageAnalysisTask and ImagesClearTask.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.AbstractLinkHandler;
import seo.spider.seoelements.AltTextLengthFilter;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.MissingAltTextFilter;
import seo.spider.seoelements.MissingAltTextFilter2;
import seo.spider.seoelements.MissingImageTitleRule;
import seo.spider.seoelements.MissingSizeAttributesFilter;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisType;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.tabs.ImagesOverview;
import uk.co.mivotor.seospider.urllist.UrlListView;

public final class ImagesTab extends AbstractSeoElement {
	private static String label = SeoElementTab.IMAGES.getLocalizedName();
	public static final SeoElementFilterKey imagesAllKey = SeoElementFilterKey.IMAGES_ALL;
	public static final SeoElementFilterKey imagesOverKbKey = SeoElementFilterKey.IMAGES_OVER_X_KB;
	public static final SeoElementFilterKey missingAltTextKey = SeoElementFilterKey.IMAGES_MISSING_ALT_TEXT;
	public static final SeoElementFilterKey missingAltAttributeKey = SeoElementFilterKey.IMAGES_MISSING_ALT_ATTRIBUTE;
	private static SeoElementFilterKey altTextOverCharsKey = SeoElementFilterKey.IMAGES_ALT_TEXT_OVER_X_CHARACTERS;
	public static final SeoElementFilterKey backgroundImagesKey = SeoElementFilterKey.IMAGES_BACKGROUND_IMAGES;
	public static final SeoElementFilterKey incorrectlySizedKey = SeoElementFilterKey.IMAGES_INCORRECTLY_SIZED_IMAGES;
	private static SeoElementFilterKey missingSizeAttributesKey = SeoElementFilterKey.IMAGES_MISSING_SIZE_ATTRIBUTES;
	private static SeoElementFilterKey missingImageTitleKey = SeoElementFilterKey.IMAGES_MISSING_IMAGE_TITLE;
	/**
	 * Fixed-size list that sets the tab's initial key order, with All first. The analysis task
	 * covers these same nine keys.
	 */
	private static final List<SeoElementFilterKey> imageFilterKeys =
			Arrays.asList(imagesAllKey,
					imagesOverKbKey,
					missingAltTextKey,
					missingAltAttributeKey,
					altTextOverCharsKey,
					backgroundImagesKey,
					incorrectlySizedKey,
					missingSizeAttributesKey,
					missingImageTitleKey);
	private static final int BYTES_PER_KB = 1024;
	private final List<AbstractLinkHandler> elements;

	public ImagesTab(CrawlContext context) {
		super(context, SeoElementTab.IMAGES, imageFilterKeys, Collections.emptySet());

		imageFilterKeys.forEach(key -> registerKey(key, ImagesOverview::new));
		// Each rule writes to the list of one key: missing alt text, missing alt attribute, alt
		// text length, missing size attributes and missing image title.
		elements = List.of(
				new MissingAltTextFilter2(context, getCurrentList(missingAltTextKey)),
				new MissingAltTextFilter(context, getCurrentList(missingAltAttributeKey)),
				new AltTextLengthFilter(context, getCurrentList(altTextOverCharsKey)),
				new MissingSizeAttributesFilter(context, getCurrentList(missingSizeAttributesKey)),
				new MissingImageTitleRule(context, getCurrentList(missingImageTitleKey))
		);
	}

	@Override
	public final void reload() {
		super.reload();
		// Prepares each rule's query once the superclass reload has finished.
		elements.forEach(AbstractLinkHandler::initQuery);
	}

	@Override
	public final ChartConfig getChartConfig() {
		return ChartConfig.bar();
	}

	@Override
	public final ChartConfig getDiffChartConfig() {
		return ChartConfig.diffBar();
	}

	@Override
	public final void reloadAll() {
		super.reloadAll();
		// Runs each rule after the superclass has reloaded all lists.
		elements.forEach(AbstractLinkHandler::execute);
	}

	@Override
	public final boolean accepts(AbstractLink url) {
		return isImageLink(url);
	}

	@Override
	public final void onLinkResults(AbstractLink url, ElementResults results) {
		processImageData(url,
				e -> e.addToSegments(url),
				results == ElementResults.CRAWL ? (h -> h.processNew(url)) : h -> {
				},
				(image) -> elements.forEach(f -> f.handleAddedLink(url, image)));
	}

	@Override
	public final void storeIfAccepted(AbstractLink url) {
		// The update path: the link is removed from its lists, and the rules get processUpdated
		// and handleUpdatedLink.
		processImageData(url,
				e -> e.removeMatching(url),
				(h) -> h.processUpdated(url),
				(image) -> elements.forEach(f -> f.handleUpdatedLink(url, image)));
	}

	@Override
	public final Optional<CrawlAnalysisTask> getAnalysisTask() {
		// Registered under the IMAGES analysis type and marked as needing restoring.
		return Optional.of(
				new CrawlAnalysisTaskBuilder(CrawlAnalysisType.IMAGES.getKey(), label,
						SeoElementFilterKey.fromList(imageFilterKeys))
						.setTaskFactory(() -> new ImageAnalysisTask(this))
						.setSaveTaskFactory(() -> new ImagesClearTask(this))
						.markNeedsRestoring()
						.build());
	}

	@Override
	public final String getKeyTitle(SeoElementFilterKey key) {
		return Messages.translate("tab.images.description");
	}

	@Override
	public final boolean acceptsApi(ApiManager api) {
		SpiderCrawlConfig config = getCrawler().getConfigState().getCrawlConfig();
		// Requires both crawling and storing of images to be enabled.
		return config.getCrawlImages() && config.getStoreImages();
	}

	@Override
	public final SeoElementFilterKey getDefaultKey() {
		return imagesAllKey;
	}

	public static boolean isImageLink(AbstractLink url) {
		// The cast requires the link to be a PageRecord.
		return DataChecks.statusClass((PageRecord) url) == 2 && ResponseChecks.isImage(url);
	}

	public static boolean isImageRelated(AbstractLink url) {
		// PDFs count as image related, so the rules see them, but accepts rejects them, so they
		// never enter the All list.
		return isImageLink(url) || url.isPdf();
	}

	public static boolean isOverSize(int sizeInBytes, int displayLimitKilobytes) {
		// Uses int arithmetic. A 100 KB limit gives 102400 bytes: 102400 bytes is not over the
		// limit and 102401 is. Limits above 2097151 KB overflow int.
		return sizeInBytes > (displayLimitKilobytes * BYTES_PER_KB);
	}

	private void addOverSizeKey(AbstractLink url, Consumer<UrlListView> action) {
		// The limit is read from the watermark config on each call, so a changed limit applies to
		// links processed afterwards.
		if (isOverSize(url.getSizeBytes(), crawler.getConfigState().getFilterWatermarkConfig().getImageMaxSizeKiloBytes())) {
			action.accept(getCurrentList(imagesOverKbKey));
		}
	}

	private void processImageData(AbstractLink url, Consumer<UrlListView> view,
	                              Consumer<AbstractLinkHandler> handler,
	                              Consumer<ImageLink> imageConsumer) {
		// An image link goes into the lists itself. Any other link contributes only the images it
		// references.
		if (accepts(url)) {
			view.accept(getCurrentList(imagesAllKey));
			addOverSizeKey(url, view);
		} else {
			// not an image itself: process the images linked from it
			url.getImages().forEach(imageConsumer);
		}

		// This check is separate from the one above: an image link gets both list updates and rule
		// processing, a PDF gets image handling and rule processing, and an ordinary page gets
		// image handling only.
		if (isImageRelated(url)) {
			elements.forEach(handler);
		}
	}
}
