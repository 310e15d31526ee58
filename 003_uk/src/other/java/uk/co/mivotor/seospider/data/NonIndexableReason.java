package uk.co.mivotor.seospider.data;

import java.util.List;
import java.util.function.Predicate;

import seo.spider.seoelements.DirectivesSeoElement;
import seo.spider.seoelements.RobotsDirectives;
import seo.spider.spider.ContentTypeChecks;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * These are all the reasons why a URL isn't being indexed. There can be multiple reasons why a URL isn't being indexed.
 */
public enum NonIndexableReason implements Labeled2
{
	/**
	 * The URL was not crawled.
	 */
	NOT_CRAWLED(Messages.get("non_indexable_reason.not_crawled"), true, (cd) -> (cd == null || StatusCodes.isStatusUnknown(cd))),
	/**
	 * The URL exceeded the maximum page size.
	 */
	MAX_PAGE_SIZE_EXCEEDED(Messages.get("non_indexable_reason.max_page_size_exceeded"), true, (cd) -> ((ContentTypeChecks.isTextContent((LinkRecord) cd) || ContentTypeChecks.isStylesheet((LinkRecord) cd)) && cd.getDepth() > cd.getContext().getSize().getLimits().getAlternates())),
	/**
	 * The URL was blocked by robots.
	 */
	BLOCKED_BY_ROBOTS(Messages.get("non_indexable_reason.blocked_by_robots"), true, LinkRecord::isValid),
	/**
	 * The URL had no response.
	 */
	NO_RESPONSE(Messages.get("non_indexable_reason.no_response"), true, StatusCodes::isUnindexableOk),
	/**
	 * The URL redirected.
	 */
	REDIRECTED(Messages.get("non_indexable_reason.redirected"), true, (cd) -> (!cd.isNoindex() && (cd.isBlocked() || StatusCodes.isStatus3xx((LinkRecord) cd)))),
	/**
	 * The URL contains a meta refresh to itself.
	 */
	SELF_REF_META_REFRESH(Messages.get("non_indexable_reason.self_referencing_meta_refresh"), true, (cd) -> (cd.isBlocked() && cd.isNoindex() && cd.getContext().getSize().getLimits().isSelfReferencing())),
	/**
	 * The server returned a 4xx status.
	 */
	CLIENT_ERROR(Messages.get("non_indexable_reason.client_error"), true, StatusCodes::isStatus4xx),
	/**
	 * The server returned a 5xx status code.
	 */
	SERVER_ERROR(Messages.get("non_indexable_reason.server_error"), true, StatusCodes::isStatus5xx),
	/**
	 * The page had a canonical that points to a different page than its own.
	 */
	CANONICALISED(Messages.get("non_indexable_reason.canonicalised"), false, LinkRecord::isNofollow),
	/**
	 * The page had a directive not to index it.
	 */
	NO_INDEX(Messages.get("non_indexable_reason.no_index"), false, DirectivesSeoElement::directivesKey),
	/**
	 * The page had an unavailable after directive.
	 */
	UNAVAILABLE_AFTER(Messages.get("non_indexable_reason.unavailable_after"), false, RobotsDirectives::isExpired),
	/**
	 * Declaration order matters to callers that test reasons in sequence and stop once an
	 * exclusive reason has been added.
	 */
	;

	private final String mUserFacingName;
	/**
	 * @see #isExclusive()
	 */
	private final boolean mExclusive;
	/**
	 * The predicates cast the data to LinkRecord or call methods on it, so they expect data of the
	 * matching kind; only NOT_CRAWLED checks for null.
	 */
	private final Predicate<AbstractCacheableData> mIsNonIndexableForThisReason;

	private NonIndexableReason(final String userFacingName, final boolean exclusive, final Predicate<AbstractCacheableData> isNonIndexableForThisReason)
	{
		mUserFacingName = userFacingName;
		mExclusive = exclusive;
		mIsNonIndexableForThisReason = isNonIndexableForThisReason;
	}

	/**
	 * @return The user facing name of this reason.
	 */
	@Override
	public final String getUserFacingName()
	{
		return mUserFacingName;
	}

	/**
	 * @return An identifying key for this enum.
	 */
	@Override
	public final String getKey()
	{
		// The key is the constant name, so renaming a constant changes any stored or compared key.
		return name();
	}

	/**
	 * @return True if the output is non-indexable for that reason.
	 */
	public final boolean isNonIndexableFor(final AbstractCacheableData cd)
	{
		return mIsNonIndexableForThisReason.test(cd);
	}

	/**
	 * @return true if this reason is exclusive.
	 */
	public final boolean isExclusive()
	{
		return mExclusive;
	}

	/**
	 * @return {@code true} if this enum entry is exclusive and has been added.
	 */
	final boolean addIfNonIndexable(final AbstractCacheableData cd, final List<NonIndexableReason> nonIndexableReasons)
	{
		boolean hasAddedExclusive = false;
		if (mIsNonIndexableForThisReason.test(cd))
		{
			nonIndexableReasons.add(this);
			// A matching non-exclusive reason is added but still returns false, so checking
			// continues.
			hasAddedExclusive = mExclusive;
		}
		return hasAddedExclusive;
	}
}
