/*
 * Lists reasons a resource can be non-indexable, each pairing a display name, an exclusivity flag
 * and a test on the resource. Callers evaluate a reason with isNonIndexableFor, or with
 * collectInto when building a list. The first eight constants are exclusive; CANONICALISED,
 * NO_INDEX and UNAVAILABLE_AFTER are not.
 */
package uk.co.mivotor.seospider.data;

import java.util.List;
import java.util.function.Predicate;

public enum NonIndexableReason implements uk.co.mivotor.utils.utils.id558649308 {
	/**
	 * Only this test accepts a null resource, returning true for it; the other tests call methods
	 * on the resource directly.
	 */
	NOT_CRAWLED(uk.co.mivotor.seospider.w.id1986286646.id1986286646("non_indexable_reason.not_crawled"), true, (seoResource -> seoResource == null || id981921641.id1986286646(seoResource))),
	/**
	 * Two conditions must both hold. First, one of the two id1498844128 checks passes, which needs
	 * the resource to be an id911857524 for the casts. Second, id1088717679() must be strictly
	 * greater than the value read through the resource's config chain, so an equal value does not
	 * match.
	 */
	MAX_PAGE_SIZE_EXCEEDED(uk.co.mivotor.seospider.w.id1986286646.id1986286646("non_indexable_reason.max_page_size_exceeded"), true, seoResource -> (seo.spider.spider.id1498844128.id1986286646((id911857524) seoResource) || seo.spider.spider.id1498844128.id142006137((id911857524) seoResource)) && seoResource.id1088717679() > seoResource.id1986286646().id1432038781().id142006137().id413753783()),
	BLOCKED_BY_ROBOTS(uk.co.mivotor.seospider.w.id1986286646.id1986286646("non_indexable_reason.blocked_by_robots"), true, seoResource -> seoResource.id1822181302()),
	NO_RESPONSE(uk.co.mivotor.seospider.w.id1986286646.id1986286646("non_indexable_reason.no_response"), true, id981921641::id234677204),
	/**
	 * When id1842295815() is true, id1473473914() decides between this reason and
	 * SELF_REF_META_REFRESH. False selects this one. True can select only the other, and only if
	 * its config flag is also set.
	 */
	REDIRECTED(uk.co.mivotor.seospider.w.id1986286646.id1986286646("non_indexable_reason.redirected"), true, seoResource -> {
		if (!seoResource.id1473473914() && (seoResource.id1842295815() || id981921641.id185793919(seoResource))) {
			return true;
		}
		return false;
	}),
	SELF_REF_META_REFRESH(uk.co.mivotor.seospider.w.id1986286646.id1986286646("non_indexable_reason.self_referencing_meta_refresh"), true, seoResource -> {
		if (seoResource.id1842295815() && seoResource.id1473473914() && seoResource.id1986286646().id1432038781().id142006137().id1879221382()) {
			return true;
		}
		return false;
	}),
	CLIENT_ERROR(uk.co.mivotor.seospider.w.id1986286646.id1986286646("non_indexable_reason.client_error"), true, id981921641::id406866189),
	SERVER_ERROR(uk.co.mivotor.seospider.w.id1986286646.id1986286646("non_indexable_reason.server_error"), true, id981921641::id),
	CANONICALISED(uk.co.mivotor.seospider.w.id1986286646.id1986286646("non_indexable_reason.canonicalised"), false, id911857524::id1226632114),
	NO_INDEX(uk.co.mivotor.seospider.w.id1986286646.id1986286646("non_indexable_reason.no_index"), false, seo.spider.seoelements.id124064123::id185793919),
	UNAVAILABLE_AFTER(uk.co.mivotor.seospider.w.id1986286646.id1986286646("non_indexable_reason.unavailable_after"), false, seo.spider.seoelements.id848500236::id142006137);

	private final String mUserFacingName;
	private final boolean mExclusive;
	private final Predicate<id995128248> mIsNonIndexableForThisReason;

	/**
	 * Interface accessors: this one returns the display name, and the next returns the constant
	 * identifier from name().
	 */
	@Override
	public final String id1986286646() {
		return this.mUserFacingName;
	}

	@Override
	public final String id142006137() {
		return this.name();
	}

	private NonIndexableReason(String userFacingName, boolean exclusive, Predicate<id995128248> isNonIndexableForThisReason) {
		mUserFacingName = userFacingName;
		mExclusive = exclusive;
		mIsNonIndexableForThisReason = isNonIndexableForThisReason;
	}

	public final boolean isNonIndexableFor(id995128248 seoResource) {
		return (this.mIsNonIndexableForThisReason.test(seoResource));
	}

	public final boolean isExclusive() {
		return this.mExclusive;
	}

	// Adds this reason when it applies; returns whether it rules out further reasons.
	final boolean collectInto(final id995128248 seoResource,
							  final List<NonIndexableReason> reasons) {
		// Returns false whenever the test fails, even for an exclusive reason. For example,
		// REDIRECTED on a matching resource is added and returns true, while NO_INDEX on a match
		// is added but returns false.
		boolean exclusive = false;
		if (this.mIsNonIndexableForThisReason.test(seoResource)) {
			reasons.add(this);
			exclusive = this.mExclusive;
		}

		return exclusive;
	}
}
