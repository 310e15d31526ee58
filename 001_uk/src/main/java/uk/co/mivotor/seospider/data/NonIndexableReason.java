/*
 * Names each reason a crawled URL can be judged non-indexable, pairing a translated name, an
 * exclusive flag and a test on the link. addIfNonIndexable appends a reason whose test passes, and
 * returns true only when that reason is exclusive, so a caller walking the reasons can stop there.
 * The first eight reasons are exclusive; CANONICALISED, NO_INDEX and UNAVAILABLE_AFTER are not, so
 * they can be added alongside others.
 */
package uk.co.mivotor.seospider.data;

import java.util.List;
import java.util.function.Predicate;

import seo.spider.seoelements.RobotsDirectives;
import seo.spider.spider.ResponseChecks;
import uk.co.mivotor.seospider.filters.DirectivesFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Reasons why a url is not indexable
 */
public enum NonIndexableReason implements SizeUnit {

	/**
	 * Treats a null link, or one whose status is unknown, as not crawled.
	 */
	NOT_CRAWLED(
			Messages.translate("non_indexable_reason.not_crawled"),
			true,
			(link) -> (link == null) || DataChecks.isStatusUnknown(link)),
	
	/**
	 * Applies only when ResponseChecks.isXmlContent or isXmlContent2 holds, and then if either the
	 * stored size or the transfer size is above the crawl's max page size; with a 5000-byte limit,
	 * a 6000-byte transfer qualifies even when the stored size is 3000.
	 */
	MAX_PAGE_SIZE_EXCEEDED(
			Messages.translate("non_indexable_reason.max_page_size_exceeded"),
			true,
			(link) ->	(ResponseChecks.isXmlContent((PageRecord) link) || ResponseChecks.isXmlContent2((PageRecord) link))
						&& ((link.getSizeBytes() > link.getOwner().getConfig().getCrawlConfig().getMaxPageSizeBytes()) || (link.getTransferSize() > link.getOwner().getConfig().getCrawlConfig().getMaxPageSizeBytes()))),
	
	BLOCKED_BY_ROBOTS(
			Messages.translate("non_indexable_reason.blocked_by_robots"),
			true,
			PageRecord::isRobotsBlocked),
	
	NO_RESPONSE(
			Messages.translate("non_indexable_reason.no_response"),
			true,
			DataChecks::isUnindexableOk),
	
	/**
	 * A self-referencing meta refresh is never counted here; otherwise any meta refresh, or a 3xx
	 * status, means redirected.
	 */
	REDIRECTED(
			Messages.translate("non_indexable_reason.redirected"),
			true,
			(link) -> (link.isSelfReferencingMetaRefresh() == false) && (!link.getMetaRefreshes().isEmpty() || DataChecks.isStatus3xx((PageRecord) link))),
	
	/**
	 * Counted only when the crawl config says to respect self-referencing meta refreshes.
	 */
	SELF_REF_META_REFRESH(
			Messages.translate("non_indexable_reason.self_referencing_meta_refresh"),
			true,
			(link) -> !link.getMetaRefreshes().isEmpty() && (link.isSelfReferencingMetaRefresh()) && link.getOwner().getConfig().getCrawlConfig().getRespectSelfRefMetaRefresh()),
	
	CLIENT_ERROR(
			Messages.translate("non_indexable_reason.client_error"),
			true,
			DataChecks::isStatus4xx),
	
	SERVER_ERROR(
			Messages.translate("non_indexable_reason.server_error"),
			true,
			DataChecks::isStatus5xx),
	
	CANONICALISED(
			Messages.translate("non_indexable_reason.canonicalised"),
			false,
			PageRecord::isCanonicalised),
	
	NO_INDEX(
			Messages.translate("non_indexable_reason.no_index"),
			false,
			DirectivesFilter::isApplicable),
	
	UNAVAILABLE_AFTER(
			Messages.translate("non_indexable_reason.unavailable_after"),
			false,
			RobotsDirectives::isExpired);

	private final String mUserFacingName;
	private final boolean mExclusive;
	private final Predicate<AbstractLink> mIsNonIndexableForThisReason;
	
	private NonIndexableReason(String userFacingName, boolean exclusive, Predicate<AbstractLink> pred) {
		mUserFacingName = userFacingName;
		mExclusive = exclusive;
		mIsNonIndexableForThisReason = pred;
	}
	
	@Override
	public final String getLocalizedName() {
		return mUserFacingName;
	}
	
	@Override
	public final String getDevName() {
		return name();
	}
	
	public final boolean isNonIndexable(AbstractLink link) {
		return mIsNonIndexableForThisReason.test(link);
	}

	public final boolean isExclusive() {
		return mExclusive;
	}
	
	/**
	 * Returns false when the test fails, or when it passes but the reason is not exclusive.
	 */
	final boolean addIfNonIndexable(AbstractLink link, List<NonIndexableReason> reasons) {
		boolean done = false;
		
		if (mIsNonIndexableForThisReason.test(link)) {
			reasons.add(this);
			done = mExclusive;
		}
		
		return done;
	}
}
