/*
 * Sorts crawled links into the response-code filter lists and supplies chart colours, checks and
 * an analysis task for them. Each link goes to a combined list and to its internal or external
 * counterpart, for the "all" group, its status class, and the blocked, blocked-resource and
 * redirect-type groups whose conditions it meets. onLinkResults and storeIfAccepted share that
 * routing through applyToLists: the first adds the link to each chosen list, the second removes
 * matching entries from the same lists. The constructor registers every key with createCheck, and
 * getAnalysisTask ties the same keys to ResponseCodeAnalysis and InternalClearTask.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javafx.scene.paint.Color;

import seo.spider.config.RobotsTxtMode;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.ResponseCodeFilterMapping;
import seo.spider.ui.ResponseCodeUrlDirection;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisType;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.checks.Check;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.tabs.BlockedByRobotsTxtTab;
import uk.co.mivotor.seospider.tabs.ResponseCodesTab;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.ui.ColorUtils;

public class ResponseCodeFilter extends AbstractSeoElement {
	
	/**
	 * Localized tab name, used as the display name of the analysis task built in getAnalysisTask.
	 */
	private static String responseCodeName = SeoElementTab.RESPONSE_CODE.getLocalizedName();

	/**
	 * Keyed by localized filter names rather than by keys, so lookups must use the displayed name.
	 * The three "all" keys have no colour. HTTP refresh, redirect chain and redirect loop reuse
	 * the plain redirection colour.
	 */
	private static final Map<String, Color> colorByName;
	static {
		Map<String, Color> map = new HashMap<>();
		map.put(SeoElementFilterKey.RESPONSE_CODE_BLOCKED.getLocalizedName(), ColorUtils.RESPONSE_CODE_BLOCKED);
		map.put(SeoElementFilterKey.RESPONSE_CODE_BLOCKED_RESOURCE.getLocalizedName(), ColorUtils.RESPONSE_CODE_BLOCKED_RESOURCE);
		map.put(SeoElementFilterKey.RESPONSE_CODE_NO_RESPONSE.getLocalizedName(), ColorUtils.RESPONSE_CODE_NO_RESPONSE);
		map.put(SeoElementFilterKey.RESPONSE_CODE_SUCCESS.getLocalizedName(), ColorUtils.RESPONSE_CODE_SUCCESS);
		map.put(SeoElementFilterKey.RESPONSE_CODE_REDIRECTION.getLocalizedName(), ColorUtils.RESPONSE_CODE_REDIRECTION);
		map.put(SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_JS.getLocalizedName(), ColorUtils.RESPONSE_CODE_REDIRECTION_JS);
		map.put(SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_META_REFRESH.getLocalizedName(), ColorUtils.RESPONSE_CODE_REDIRECTION_META_REF);
		map.put(SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_HTTP_REFRESH.getLocalizedName(), ColorUtils.RESPONSE_CODE_REDIRECTION);
		map.put(SeoElementFilterKey.RESPONSE_CODE_CLIENT_ERROR.getLocalizedName(), ColorUtils.RESPONSE_CODE_CLIENT_ERROR);
		map.put(SeoElementFilterKey.RESPONSE_CODE_SERVER_ERROR.getLocalizedName(), ColorUtils.RESPONSE_CODE_SERVER_ERROR);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED.getLocalizedName(), ColorUtils.RESPONSE_CODE_BLOCKED);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED_RESOURCE.getLocalizedName(), ColorUtils.RESPONSE_CODE_BLOCKED_RESOURCE);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_NO_RESPONSE.getLocalizedName(), ColorUtils.RESPONSE_CODE_NO_RESPONSE);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SUCCESS.getLocalizedName(), ColorUtils.RESPONSE_CODE_SUCCESS);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION.getLocalizedName(), ColorUtils.RESPONSE_CODE_REDIRECTION);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_JS.getLocalizedName(), ColorUtils.RESPONSE_CODE_REDIRECTION_JS);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_META_REFRESH.getLocalizedName(), ColorUtils.RESPONSE_CODE_REDIRECTION_META_REF);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_HTTP_REFRESH.getLocalizedName(), ColorUtils.RESPONSE_CODE_REDIRECTION);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_CHAIN.getLocalizedName(), ColorUtils.RESPONSE_CODE_REDIRECTION);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_LOOP.getLocalizedName(), ColorUtils.RESPONSE_CODE_REDIRECTION);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_CLIENT_ERROR.getLocalizedName(), ColorUtils.RESPONSE_CODE_CLIENT_ERROR);
		map.put(SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SERVER_ERROR.getLocalizedName(), ColorUtils.RESPONSE_CODE_SERVER_ERROR);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED.getLocalizedName(), ColorUtils.RESPONSE_CODE_BLOCKED);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED_RESOURCE.getLocalizedName(), ColorUtils.RESPONSE_CODE_BLOCKED_RESOURCE);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_NO_RESPONSE.getLocalizedName(), ColorUtils.RESPONSE_CODE_NO_RESPONSE);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_SUCCESS.getLocalizedName(), ColorUtils.RESPONSE_CODE_SUCCESS);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION.getLocalizedName(), ColorUtils.RESPONSE_CODE_REDIRECTION);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_JS.getLocalizedName(), ColorUtils.RESPONSE_CODE_REDIRECTION_JS);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_META_REFRESH.getLocalizedName(), ColorUtils.RESPONSE_CODE_REDIRECTION_META_REF);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_HTTP_REFRESH.getLocalizedName(), ColorUtils.RESPONSE_CODE_REDIRECTION);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_CLIENT_ERROR.getLocalizedName(), ColorUtils.RESPONSE_CODE_CLIENT_ERROR);
		map.put(SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_SERVER_ERROR.getLocalizedName(), ColorUtils.RESPONSE_CODE_SERVER_ERROR);
		// Wrapped as unmodifiable because getColors hands this same map to callers.
		colorByName = Collections.unmodifiableMap(map);
	}

	/**
	 * Short aliases for the filter keys. The three "all" keys are the ones isDefaultKey treats as
	 * defaults.
	 */
	public static final SeoElementFilterKey responseCodeAll = SeoElementFilterKey.RESPONSE_CODE_ALL;
	private static SeoElementFilterKey blocked = SeoElementFilterKey.RESPONSE_CODE_BLOCKED;
	private static SeoElementFilterKey blockedResource = SeoElementFilterKey.RESPONSE_CODE_BLOCKED_RESOURCE;
	private static SeoElementFilterKey noResponse = SeoElementFilterKey.RESPONSE_CODE_NO_RESPONSE;
	private static SeoElementFilterKey success = SeoElementFilterKey.RESPONSE_CODE_SUCCESS;
	public static final SeoElementFilterKey redirection = SeoElementFilterKey.RESPONSE_CODE_REDIRECTION;
	public static final SeoElementFilterKey redirectionJs = SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_JS;
	public static final SeoElementFilterKey redirectionMetaRefresh = SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_META_REFRESH;
	private static SeoElementFilterKey redirectionHttpRefresh = SeoElementFilterKey.RESPONSE_CODE_REDIRECTION_HTTP_REFRESH;
	private static SeoElementFilterKey clientError = SeoElementFilterKey.RESPONSE_CODE_CLIENT_ERROR;
	private static SeoElementFilterKey serverError = SeoElementFilterKey.RESPONSE_CODE_SERVER_ERROR;
	public static final SeoElementFilterKey internalAll = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_ALL;
	private static SeoElementFilterKey internalBlocked = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED;
	private static SeoElementFilterKey internalBlockedResource = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_BLOCKED_RESOURCE;
	private static SeoElementFilterKey internalNoResponse = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_NO_RESPONSE;
	private static SeoElementFilterKey internalSuccess = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SUCCESS;
	private static SeoElementFilterKey internalRedirection = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION;
	private static SeoElementFilterKey internalRedirectionJs = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_JS;
	private static SeoElementFilterKey internalRedirectionMetaRefresh = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_META_REFRESH;
	private static SeoElementFilterKey internalRedirectionHttpRefresh = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECTION_HTTP_REFRESH;
	public static final SeoElementFilterKey internalRedirectChain = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_CHAIN;
	public static final SeoElementFilterKey internalRedirectLoop = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_REDIRECT_LOOP;
	private static SeoElementFilterKey internalClientError = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_CLIENT_ERROR;
	private static SeoElementFilterKey internalServerError = SeoElementFilterKey.RESPONSE_CODE_INTERNAL_SERVER_ERROR;
	public static final SeoElementFilterKey externalAll = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_ALL;
	private static SeoElementFilterKey externalBlocked = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED;
	private static SeoElementFilterKey externalBlockedResource = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_BLOCKED_RESOURCE;
	private static SeoElementFilterKey externalNoResponse = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_NO_RESPONSE;
	private static SeoElementFilterKey externalSuccess = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_SUCCESS;
	private static SeoElementFilterKey externalRedirection = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION;
	private static SeoElementFilterKey externalRedirectionJs = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_JS;
	private static SeoElementFilterKey externalRedirectionMetaRefresh = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_META_REFRESH;
	private static SeoElementFilterKey externalRedirectionHttpRefresh = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_REDIRECTION_HTTP_REFRESH;
	private static SeoElementFilterKey externalClientError = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_CLIENT_ERROR;
	private static SeoElementFilterKey externalServerError = SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_SERVER_ERROR;
	
	/**
	 * 35 keys in three groups: 11 combined, 13 internal and 11 external. Redirect chain and loop
	 * exist only in the internal group, and applyToLists never routes a link into them; they are
	 * filled, if at all, through the keys handed to the analysis task.
	 */
	private static final List<SeoElementFilterKey> allFilterKeys = Arrays.asList(
			responseCodeAll,
			blocked, blockedResource, noResponse,
			success, redirection, redirectionJs, redirectionMetaRefresh, redirectionHttpRefresh, clientError, serverError,
			internalAll, internalBlocked, internalBlockedResource, internalNoResponse,
			internalSuccess, internalRedirection, internalRedirectionJs, internalRedirectionMetaRefresh, internalRedirectionHttpRefresh, internalRedirectChain, internalRedirectLoop, internalClientError, internalServerError,
			externalAll, externalBlocked, externalBlockedResource, externalNoResponse,
			externalSuccess, externalRedirection, externalRedirectionJs, externalRedirectionMetaRefresh, externalRedirectionHttpRefresh, externalClientError, externalServerError);

	/**
	 * No key is passed in the fourth argument. Every key gets the same check factory, which picks
	 * the check type per key.
	 */
	public ResponseCodeFilter(CrawlContext crawlContext) {
		super(crawlContext, SeoElementTab.RESPONSE_CODE, allFilterKeys, Collections.emptySet());
		allFilterKeys.forEach(key -> registerKey(key, ResponseCodeFilter::createCheck));
	}
	
	/**
	 * Returns the shared unmodifiable colour map itself.
	 */
	public static Map<String, Color> getColors() {
		return colorByName;
	}

	@Override
	public ChartConfig getChartConfig() {
		// The pie chart takes its slice colours from the name-keyed map.
		return ChartConfig.pie(colorByName);
	}

	@Override
	public final ChartConfig getDiffChartConfig() {
		return ChartConfig.none();
	}

	@Override
	public final List<SeoElementFilterKey> withoutDefaultKey(SeoElementFilterKey key) {
		ResponseCodeUrlDirection direction = ResponseCodeFilterMapping.directionOf(key);
		List<SeoElementFilterKey> keys = ResponseCodeFilterMapping.keysFor(direction);
		keys.removeAll(List.of(responseCodeAll, internalAll, externalAll));
		return keys;
	}

	@Override
	public final void onLinkResults(AbstractLink link, ElementResults elementResults) {
		applyToLists(link, list -> list.addToSegments(link));
	}

	@Override
	public final void storeIfAccepted(AbstractLink link) {
		applyToLists(link, list -> list.removeMatching(link));
	}

	@Override
	public boolean accepts(AbstractLink link) {
		return true;
	}
	
	@Override
	public String getKeyTitle(SeoElementFilterKey key) {
		return ResponseCodeFilterMapping.directionOf(key).getAllFilterDescription();
	}

	@Override
	public final boolean acceptsApi(ApiManager api) {
		return true;
	}

	@Override
	public final SeoElementFilterKey getDefaultKey() {
		return responseCodeAll;
	}

	@Override
	public final boolean isDefaultKey(SeoElementFilterKey key) {
		return key == responseCodeAll || key == internalAll || key == externalAll;
	}

	@Override
	public Optional<CrawlAnalysisTask> getAnalysisTask() {
		return Optional.of(new CrawlAnalysisTaskBuilder(CrawlAnalysisType.RESPONSE_CODES.getKey(), responseCodeName, SeoElementFilterKey.fromList(allFilterKeys))
				.setTaskFactory(() -> new ResponseCodeAnalysis(this))
				.setSaveTaskFactory(() -> new InternalClearTask(this))
				.markNeedsRestoring()
				.build());
	}
	
	/**
	 * Blocked keys in any direction get the robots.txt check; every other key gets the general
	 * response-code check. Enum constants compare safely by identity.
	 */
	private static Check createCheck(CheckContext checkContext) {
		boolean isBlocked = Stream
				.of(blocked, internalBlocked, externalBlocked)
				.anyMatch(key -> checkContext.filterKey() == key);

		return isBlocked
				? new BlockedByRobotsTxtTab(checkContext)
						: new ResponseCodesTab(checkContext);
	}

	/**
	 * Casts the link to PageRecord, so every link routed here must be one. The combined list and
	 * the direction list are chosen by status class. Example: an internal 404 in class 4 lands in
	 * clientError and internalClientError. Any class outside 0 and 2 to 5 adds nothing.
	 */
	private Collection<UrlListView> typeLists(AbstractLink link) {
		List<UrlListView> lists = Collections.emptyList();

		switch (DataChecks.statusClass((PageRecord) link)) {
		case 0:
			if (link.isRobotsBlocked()) {
				// links blocked by robots.txt only count as no response when robots.txt is ignored and reported
				if (getCrawler().getConfigState().getCrawlConfig().getRobotsTxtMode() != RobotsTxtMode.IGNORE_AND_REPORT) {
					break;
				}
			}
			// Reached when the link is not robots-blocked, or is blocked under IGNORE_AND_REPORT.
			lists = List.of(getCurrentList(noResponse), getCurrentList(link.isInternal() ? internalNoResponse : externalNoResponse));
			break;
			case 2:
				lists = List.of(getCurrentList(success), getCurrentList(link.isInternal() ? internalSuccess : externalSuccess));
				break;
			case 3:
				lists = List.of(getCurrentList(redirection), getCurrentList(link.isInternal() ? internalRedirection : externalRedirection));
				break;
			case 4:
				lists = List.of(getCurrentList(clientError), getCurrentList(link.isInternal() ? internalClientError : externalClientError));
				break;
			case 5:
				lists = List.of(getCurrentList(serverError), getCurrentList(link.isInternal() ? internalServerError : externalServerError));
				break;
			// Class 1 or any other value leaves the empty list in place.
			default:
				break;
		}
		
		return lists;
	}
	
	/**
	 * The groups are independent, so one link can be handed to many lists, each consumed once.
	 * Example: a loaded, robots-blocked internal link with status class 0 under IGNORE_AND_REPORT
	 * reaches these lists: all, internalAll, noResponse, internalNoResponse, blocked,
	 * internalBlocked, blockedResource and internalBlockedResource.
	 */
	private void applyToLists(AbstractLink link, Consumer<UrlListView> consumer) {
		allLists(link).forEach(consumer);
		typeLists(link).forEach(consumer);
		applyInternalBlocked(link, consumer);
		applyBlockedResources(link, consumer);
		applyJsRedirects(link, consumer);
		applyMetaRefresh(link, consumer);
		applyHttpRefresh(link, consumer);
	}
	
	/**
	 * Applies to any robots-blocked link, internal or external. The direction list is chosen
	 * inside blockedLists.
	 */
	private void applyInternalBlocked(AbstractLink link, Consumer<UrlListView> consumer) {
		if (link.isRobotsBlocked()) {
			blockedLists(link).forEach(consumer);
		}
	}
	
	private void applyBlockedResources(AbstractLink link, Consumer<UrlListView> consumer) {
		// The link must be loaded and either have neither a 2xx nor a 3xx status, or be
		// robots-blocked. Example: a loaded 404 reaches both the blocked-resource and the
		// client-error lists.
		boolean applies = link.isLoaded() && (isUnclassified(link) || link.isRobotsBlocked());
		if (applies) {
			blockedResourceLists(link).forEach(consumer);
		}
	}
	
	private void applyJsRedirects(AbstractLink link, Consumer<UrlListView> consumer) {
		// The redirect-type lists are built before the type test, so getCurrentList runs even when
		// nothing is applied.
		applyIfLinkType(link, consumer, LinkType.REDIRECT_JAVASCRIPT, redirectionJsLists(link));
	}
	
	private void applyMetaRefresh(AbstractLink link, Consumer<UrlListView> consumer) {
		applyIfLinkType(link, consumer, LinkType.REDIRECT_META_REFRESH, redirectionMetaLists(link));
	}
	
	private void applyHttpRefresh(AbstractLink link, Consumer<UrlListView> consumer) {
		applyIfLinkType(link, consumer, LinkType.REDIRECT_HTTP_REFRESH, redirectionHttpLists(link));
	}
	
	/**
	 * Only the first entry of getLinks decides the type. A link with no links never matches.
	 */
	private static void applyIfLinkType(AbstractLink link, Consumer<UrlListView> consumer, LinkType type,
			Collection<UrlListView> lists) {
		List<Link> links = link.getLinks();
		if (!links.isEmpty() && links.get(0).getType() == type) {
			lists.forEach(consumer);
		}
	}
	
	/**
	 * Every routed link lands in the combined "all" list and in its direction's "all" list.
	 */
	private Collection<UrlListView> allLists(AbstractLink link) {
		return List.of(getCurrentList(responseCodeAll), getCurrentList(link.isInternal() ? internalAll : externalAll));
	}
	
	private Collection<UrlListView> blockedLists(AbstractLink link) {
		return List.of(getCurrentList(blocked), getCurrentList(link.isInternal() ? internalBlocked : externalBlocked));
	}
	
	private Collection<UrlListView> blockedResourceLists(AbstractLink link) {
		return List.of(
				getCurrentList(blockedResource),
				getCurrentList(link.isInternal() ? internalBlockedResource : externalBlockedResource));
	}
	
	private Collection<UrlListView> redirectionJsLists(AbstractLink link) {
		return List.of(
				getCurrentList(redirectionJs),
				getCurrentList(link.isInternal() ? internalRedirectionJs : externalRedirectionJs));
	}
	
	private Collection<UrlListView> redirectionMetaLists(AbstractLink link) {
		return List.of(
				getCurrentList(redirectionMetaRefresh),
				getCurrentList(link.isInternal() ? internalRedirectionMetaRefresh : externalRedirectionMetaRefresh));
	}
	
	private Collection<UrlListView> redirectionHttpLists(AbstractLink link) {
		return List.of(
				getCurrentList(redirectionHttpRefresh),
				getCurrentList(link.isInternal() ? internalRedirectionHttpRefresh : externalRedirectionHttpRefresh));
	}

	/**
	 * Casts to PageRecord like typeLists. True for any status outside 2xx and 3xx, no-response
	 * included.
	 */
	private static boolean isUnclassified(AbstractLink link) {
		return !DataChecks.isStatus2xx((PageRecord) link) && !DataChecks.isStatus3xx((PageRecord) link);
	}
}
