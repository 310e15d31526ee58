/*
 * Sorts crawled internal pages into Social tab filter lists based on their Open Graph and X meta
 * tags. The constructor registers every key. reload() builds four duplicate writers, one each for
 * og:title, og:description, twitter:title and twitter:description. onLinkResults and
 * storeIfAccepted use those writers, so reload() must run before either of them. Pages that pass
 * accepts() always join the "all" list, and only pages carrying social tags are tested against the
 * per-key rules. The static image helpers map one fetched image to up to four keys of a
 * FilterKeyGroup.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisType;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.Dimensions;
import uk.co.mivotor.seospider.data.ImageInfo;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.SocialMetaTag2;
import uk.co.mivotor.seospider.data.SocialPlatform;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.ResultsWriter;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.tabs.SocialTab;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/** 
 * The Social tab filter.
 */
public final class SocialElementFilter extends AbstractSeoElement {

	private static String socialName = SeoElementTab.SOCIAL.getLocalizedName();
	
	public static final SeoElementFilterKey allKey = SeoElementFilterKey.SOCIAL_ALL;

	// oG filters
	private static SeoElementFilterKey ogMissingKey = SeoElementFilterKey.SOCIAL_OG_MISSING;
	private static SeoElementFilterKey ogIncompleteKey = SeoElementFilterKey.SOCIAL_OG_INCOMPLETE;
	private static SeoElementFilterKey ogDuplicateTitleKey = SeoElementFilterKey.SOCIAL_OG_DUPLICATE_TITLE;
	private static SeoElementFilterKey ogDuplicateDescriptionKey = SeoElementFilterKey.SOCIAL_OG_DUPLICATE_DESCRIPTION;
	private static SeoElementFilterKey ogMultipleKey = SeoElementFilterKey.SOCIAL_OG_MULTIPLE;
	private static SeoElementFilterKey ogNonCanonicalUrlKey = SeoElementFilterKey.SOCIAL_OG_NON_CANONICAL_URL;
	public static final SeoElementFilterKey ogImageNon200Key = SeoElementFilterKey.SOCIAL_OG_IMAGE_NON_200;
	public static final SeoElementFilterKey ogImageInvalidKey = SeoElementFilterKey.SOCIAL_OG_IMAGE_INVALID;
	private static SeoElementFilterKey ogImageRelativeKey = SeoElementFilterKey.SOCIAL_OG_IMAGE_RELATIVE;
	public static final SeoElementFilterKey ogImageOver5MbKey = SeoElementFilterKey.SOCIAL_OG_IMAGE_OVER_5MB;
	public static final SeoElementFilterKey ogImageIncorrectSizeKey = SeoElementFilterKey.SOCIAL_OG_IMAGE_INCORRECT_SIZE;
	private static SeoElementFilterKey ogOutsideHeadKey = SeoElementFilterKey.SOCIAL_OG_OUTSIDE_HEAD;

	// X filters
	private static SeoElementFilterKey xMissingKey = SeoElementFilterKey.SOCIAL_X_MISSING;
	private static SeoElementFilterKey xIncompleteKey = SeoElementFilterKey.SOCIAL_X_INCOMPLETE;
	private static SeoElementFilterKey xDuplicateTitleKey = SeoElementFilterKey.SOCIAL_X_DUPLICATE_TITLE;
	private static SeoElementFilterKey xDuplicateDescriptionKey = SeoElementFilterKey.SOCIAL_X_DUPLICATE_DESCRIPTION;
	private static SeoElementFilterKey xMultipleKey = SeoElementFilterKey.SOCIAL_X_MULTIPLE;
	private static SeoElementFilterKey xUsingPropertyKey = SeoElementFilterKey.SOCIAL_X_USING_PROPERTY;
	public static final SeoElementFilterKey xImageNon200Key = SeoElementFilterKey.SOCIAL_X_IMAGE_NON_200;
	public static final SeoElementFilterKey xImageInvalidKey = SeoElementFilterKey.SOCIAL_X_IMAGE_INVALID;
	private static SeoElementFilterKey xImageRelativeKey = SeoElementFilterKey.SOCIAL_X_IMAGE_RELATIVE;
	public static final SeoElementFilterKey xImageOver5MbKey = SeoElementFilterKey.SOCIAL_X_IMAGE_OVER_5MB;
	public static final SeoElementFilterKey xImageIncorrectSizeKey = SeoElementFilterKey.SOCIAL_X_IMAGE_INCORRECT_SIZE;
	private static SeoElementFilterKey xOutsideHeadKey = SeoElementFilterKey.SOCIAL_X_OUTSIDE_HEAD;

	/**
	 * The order of the group matters: getFilterKeys reads first() as the non-200 key, second() as
	 * the invalid-type key, third() as the over-5MB key and fourth() as the incorrect-size key.
	 */
	static final FilterKeyGroup ogImageKeys = new FilterKeyGroup(ogImageNon200Key,
		ogImageInvalidKey, ogImageOver5MbKey, ogImageIncorrectSizeKey);

	static final FilterKeyGroup xImageKeys = new FilterKeyGroup(xImageNon200Key,
		xImageInvalidKey, xImageOver5MbKey, xImageIncorrectSizeKey);

	/**
	 * Compared with the crawler's major version only, so a page recorded by version 24.x is
	 * rejected and one recorded by 25.0 is accepted.
	 */
	private static int minVersion = 25;
	private static int minImageWidth = 1200;
	private static int minImageHeight = 630;
	/**
	 * Together with aspectTolerance this allows width/height ratios from 1.91*0.95 = 1.8145 up to
	 * 1.91*1.05 = 2.0055.
	 */
	private static double targetAspectRatio = 1.91;
	private static double aspectTolerance = 0.05;
	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes. getFilterKeys uses a strict greater-than test, so an
	 * image of exactly this size is not flagged.
	 */
	private static long maxImageBytes = 5 * 1024 * 1024;
	/**
	 * These are matched as substrings of the lower-cased Content-Type, so a value such as
	 * "image/png; charset=binary" still counts as allowed.
	 */
	private static final List<String> allowedImageTypes =
		List.of(ContentType2.JPEG.getMimeType(), ContentType2.PNG.getMimeType(), ContentType2.WEBP.getMimeType(), "image/jpg", "image/pjpeg");

	/**
	 * Holds 25 keys: the "all" key plus twelve for Open Graph and twelve for X. Both the tab and
	 * the analysis task are built from this list.
	 */
	private static final List<SeoElementFilterKey> allKeys = List.of(allKey, ogMissingKey, ogIncompleteKey,
		ogDuplicateTitleKey, ogDuplicateDescriptionKey, ogMultipleKey, ogNonCanonicalUrlKey,
		ogImageNon200Key, ogImageInvalidKey, ogImageRelativeKey, ogImageOver5MbKey, ogImageIncorrectSizeKey,
		ogOutsideHeadKey, xMissingKey, xIncompleteKey, xDuplicateTitleKey, xDuplicateDescriptionKey,
		xMultipleKey, xUsingPropertyKey, xImageNon200Key, xImageInvalidKey, xImageRelativeKey,
		xImageOver5MbKey, xImageIncorrectSizeKey, xOutsideHeadKey);

	/**
	 * These stay null until reload() assigns them.
	 */
	private ResultsWriter ogTitleDuplicates;
	private ResultsWriter ogDescriptionDuplicates;
	private ResultsWriter xTitleDuplicates;
	private ResultsWriter xDescriptionDuplicates;

	/**
	 * Initialises the social element filter and its tab keys.
	 */
	public SocialElementFilter(CrawlContext context) {
		// No keys are passed in the fourth argument, which is an empty set.
		super(context, SeoElementTab.SOCIAL, allKeys, Collections.emptySet());
		// Every key, including the "all" key, uses a SocialTab view.
		allKeys.forEach(key -> registerKey(key, SocialTab::new));
	}

	/**
	 * Reloads the filter and its duplicate processors.
	 */
	@Override
	public final void reload() {
		super.reload();
		ogTitleDuplicates = createDuplicateProcessor(DuplicateProcessorType.SOCIAL_OG_TITLE,
			ogDuplicateTitleKey, SocialMetaTag2.OG_TITLE);
		ogDescriptionDuplicates = createDuplicateProcessor(DuplicateProcessorType.SOCIAL_OG_DESCRIPTION,
			ogDuplicateDescriptionKey, SocialMetaTag2.OG_DESCRIPTION);
		xTitleDuplicates = createDuplicateProcessor(DuplicateProcessorType.SOCIAL_X_TITLE,
			xDuplicateTitleKey, SocialMetaTag2.TWITTER_TITLE);
		xDescriptionDuplicates = createDuplicateProcessor(DuplicateProcessorType.SOCIAL_X_DESCRIPTION,
			xDuplicateDescriptionKey, SocialMetaTag2.TWITTER_DESCRIPTION);
	}

	/**
	 * Returns chart configs for the social filter.
	 */
	@Override
	public final ChartConfig getChartConfig() {
		return ChartConfig.bar();
	}

	@Override
	public final ChartConfig getDiffChartConfig() {
		return ChartConfig.diffBar();
	}

	/**
	 * Checks whether a link is relevant to the social filter.
	 */
	@Override
	public final boolean accepts(AbstractLink link) {
		// A page counts only if social extraction is enabled and the page is internal, in the 2xx
		// status class and passes isXmlContent. A link with no recorded version is rejected
		// through orElse(false).
		return isSocialEnabled() && link.isInternal()
			&& DataChecks.statusClass((PageRecord) link) == 2
			&& ResponseChecks.isXmlContent((PageRecord) link)
			&& link.getVersion().map(SocialElementFilter::isVersionSupported).orElse(false);
	}

	static boolean isVersionSupported(SoftwareVersion version) {
		return version.getMajor() >= minVersion;
	}

	/**
	 * Analyzes social metadata and updates filters and duplicate processors.
	 */
	@Override
	public final void onLinkResults(AbstractLink link, ElementResults results) {
		if (accepts(link)) {
			// The page joins the "all" list before the tag check, so pages with no social tags
			// still appear here.
			getCurrentList(allKey).addToSegments(link);
			if (hasSocialTags(link)) {
				applyKeyFilters(link, urls -> urls.addToSegments(link));
				// Pages without tags never reach the duplicate writers, so an empty title can
				// never be grouped as a duplicate.
				getDuplicateProcessors().forEach(processor -> processor.write(link, results));
			}
		}
	}

	/**
	 * Removes social data from all filters.
	 */
	@Override
	public final void storeIfAccepted(AbstractLink link) {
		if (accepts(link)) {
			// Removal does not check hasSocialTags. A page is taken out of every matching list
			// that onLinkResults could have added it to.
			getCurrentList(allKey).removeMatching(link);
			applyKeyFilters(link, urls -> urls.removeMatching(link));
			getDuplicateProcessors().forEach(processor -> processor.remove(link));
		}
	}

	/**
	 * Reloads all social filters.
	 */
	@Override
	public final void reloadAll() {
		super.reloadAll();
		// Flushing runs after super.reloadAll(), so buffered duplicate groups are written once the
		// base lists have been reloaded.
		getDuplicateProcessors().forEach(ResultsWriter::flush);
	}

	/**
	 * Creates the social crawl analysis task when enabled.
	 */
	@Override
	public final Optional<CrawlAnalysisTask> getAnalysisTask() {
		// Returns empty when social extraction is off. Otherwise the task runs SocialImageIterator
		// over this filter, uses SocialClearTask when saving, and is marked as needing restore.
		return !isSocialEnabled() ? Optional.empty() : Optional.of(new CrawlAnalysisTaskBuilder(CrawlAnalysisType.SOCIAL.getKey(),
			socialName, SeoElementFilterKey.fromList(allKeys))
				.setTaskFactory(() -> new SocialImageIterator(this))
				.setSaveTaskFactory(() -> new SocialClearTask(this))
				.markNeedsRestoring()
				.build());
	}

	/**
	 * Returns the description for a social filter.
	 */
	@Override
	public final String getKeyTitle(SeoElementFilterKey key) {
		// Every key gets the same translated text, whatever key is passed in.
		return Messages.translate("tab.social.description");
	}

	/**
	 * Checks whether social analysis is enabled.
	 */
	@Override
	public final boolean acceptsApi(ApiManager api) {
		return isSocialEnabled();
	}

	@Override
	public final SeoElementFilterKey getDefaultKey() {
		return allKey;
	}

	private boolean isSocialEnabled() {
		return getCrawler().getConfigState().getCrawlConfig().getExtractSocialMetaTags();
	}

	private List<ResultsWriter> getDuplicateProcessors() {
		// List.of throws NullPointerException for a null element, so calling this before reload()
		// fails instead of skipping the writers.
		return List.of(ogTitleDuplicates, ogDescriptionDuplicates, xTitleDuplicates, xDescriptionDuplicates);
	}

	private ResultsWriter createDuplicateProcessor(DuplicateProcessorType type, SeoElementFilterKey key,
			SocialMetaTag2 metaTag) {
		// Each writer feeds the current list of its duplicate key and pulls text for its own meta
		// tag through UniqueLinkTextExtractor.
		return crawler.getCrawlSession().getStorage().createWriter(type, getCurrentList(key), new UniqueLinkTextExtractor(this, metaTag));
	}

	private void applyKeyFilters(AbstractLink link, Consumer<UrlListView> consumer) {
		// The twelve checks are independent, so one page can land in several lists at once. The
		// duplicate keys and the non-200, invalid, over-5MB and incorrect-size image keys are not
		// assigned here.
		RecordQuery query = new RecordQuery(link.getSocialMetaTags());
		acceptIf(query.noneOnNetwork(SocialPlatform.OPEN_GRAPH), ogMissingKey, consumer);
		// "Incomplete" is raised only when at least one Open Graph tag exists, so a page with none
		// shows up as "missing" and not as both.
		acceptIf(!query.noneOnNetwork(SocialPlatform.OPEN_GRAPH) && !query.allTypesHaveContent(SocialPlatform.OPEN_GRAPH), ogIncompleteKey, consumer);
		acceptIf(query.hasOtherTypeMatch(SocialPlatform.OPEN_GRAPH), ogMultipleKey, consumer);
		acceptIf(hasMismatchedUrl(link, query), ogNonCanonicalUrlKey, consumer);
		acceptIf(query.hasFlaggedMatch(SocialMetaTag2.OG_IMAGE), ogImageRelativeKey, consumer);
		acceptIf(query.hasUnlinkedMatch(SocialPlatform.OPEN_GRAPH), ogOutsideHeadKey, consumer);
		acceptIf(query.noneOnNetwork(SocialPlatform.X), xMissingKey, consumer);
		acceptIf(hasNoSocialCard(query), xIncompleteKey, consumer);
		acceptIf(query.hasOtherTypeMatch(SocialPlatform.X), xMultipleKey, consumer);
		acceptIf(query.hasDynamicMatch(), xUsingPropertyKey, consumer);
		acceptIf(query.hasFlaggedMatch(SocialMetaTag2.TWITTER_IMAGE), xImageRelativeKey, consumer);
		acceptIf(query.hasUnlinkedMatch(SocialPlatform.X), xOutsideHeadKey, consumer);
	}

	private void acceptIf(boolean z, SeoElementFilterKey key, Consumer<UrlListView> consumer) {
		if (z) {
			consumer.accept(getCurrentList(key));
		}
	}

	private static boolean hasNoSocialCard(RecordQuery query) {
		// Applies only when X tags exist. Example: X tags without a twitter:card value are
		// flagged. A page whose card has content is flagged only if both the X set and the Open
		// Graph set are incomplete.
		return !query.noneOnNetwork(SocialPlatform.X)
			&& (!query.hasContentFor(SocialMetaTag2.TWITTER_CARD)
				|| (!query.allTypesHaveContent(SocialPlatform.X) && !query.allTypesHaveContent(SocialPlatform.OPEN_GRAPH)));
	}

	/**
	 * True when the page carries any Open Graph or X meta tag; only such pages reach the key
	 * filters and the duplicate processors.
	 */
	final boolean hasSocialTags(AbstractLink link) {
		return !link.getSocialMetaTags().isEmpty();
	}

	private static boolean hasMismatchedUrl(AbstractLink link, RecordQuery query) {
		Optional ogUrl;
		// False when og:url is absent or the page has no canonical. The comparison is an exact
		// string match, so "/a" and "/a/" count as a mismatch.
		return (ogUrl = query.findResolvedUrl(SocialMetaTag2.OG_URL)).isPresent()
			&& getCanonicalUrl(link).map(s -> !s.equals(ogUrl.get())).orElse(false);
	}

	private static Optional<String> getCanonicalUrl(AbstractLink link) {
		// The first HTML canonical link wins, and the HTTP-header canonical is consulted only when
		// no HTML one exists.
		return CanonicalLinks.getCanonicalHtmlLinks(link).stream()
			.map(Link::getElementPath).findFirst()
			.or(() -> CanonicalLinks.getCanonicalHttpLinks(link).stream()
				.map(Link::getElementPath).findFirst());
	}

	static boolean isBadAspectRatio(Dimensions dimensions) {
		// Starts as true, so any image narrower than 1200 or shorter than 630 pixels is reported
		// as the wrong size, whatever its ratio.
		boolean z = true;
		double d;
		if (dimensions.getWidth() >= minImageWidth
			&& dimensions.getHeight() >= minImageHeight)
		{
			// Height is at least 630 here, so the division is safe. Example: 1200x630 gives
			// 1.9048, a deviation of about 0.0027, so it is accepted. 1200x1200 gives 1.0, a
			// deviation of about 0.476, so it is flagged.
			z = Math.abs((d = (double) dimensions.getWidth() / dimensions.getHeight()) - targetAspectRatio) / targetAspectRatio > aspectTolerance;
		}
		return z;
	}

	static Set<SeoElementFilterKey> getFilterKeys(AbstractLink link, FilterKeyGroup group) {
		String s;
		Set set = EnumSet.noneOf(SeoElementFilterKey.class);
		// A non-2xx image gets only the first key. Type, size and dimensions are not checked,
		// because there is no valid body to judge.
		if (!DataChecks.isStatus2xx((PageRecord) link)) {
			set.add(group.first());
		} else {
			String s1;
			// Lower-casing with Locale.ROOT makes "IMAGE/JPEG" match the lower-case entries
			// without depending on the default locale.
			s1 = (s = link.getContentType()).toLowerCase(Locale.ROOT);
			if (!allowedImageTypes.stream().anyMatch(s1::contains)) {
				set.add(group.second());
			}
			if (link.getSizeBytes() > maxImageBytes) {
				set.add(group.third());
			}
			// When no image info or dimensions are recorded, the size key is not added.
			link.getImageInfo().map(ImageInfo::getDimensions).filter(SocialElementFilter::isBadAspectRatio)
				.ifPresent(dimensions -> set.add(group.fourth()));
		}
		return set;
	}
}
