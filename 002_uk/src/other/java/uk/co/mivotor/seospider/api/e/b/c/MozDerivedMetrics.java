/*
 * Computes followed link counts for the page, subdomain and root domain levels from an already
 * parsed MozUrlMetrics. The constructor is private, so the static from factory is the only way to
 * get an instance. from reads six totals and six nofollow counts from the public fields of the
 * source and stores each difference. Each result field carries a MetricName tag, and toString
 * prints all six.
 */
package uk.co.mivotor.seospider.api.e.b.c;

import uk.co.mivotor.seospider.api.h.MetricName;
import uk.co.mivotor.utils.R.ToStringHelper;

public final class MozDerivedMetrics {

    @MetricName(name="followExternalPagesToPage")
    private int followExternalPagesToPage;
    @MetricName(name="followRootDomainsToPage")
    private int followRootDomainsToPage;
    @MetricName(name="followExternalPagesToSubDomain")
    private int followExternalPagesToSubDomain;
    @MetricName(name="followRootDomainsToSubDomain")
    private int followRootDomainsToSubDomain;
    @MetricName(name="followExternalPagesToRootDomain")
    private int followExternalPagesToRootDomain;
    @MetricName(name="followRootDomainsToRootDomain")
    private int followRootDomainsToRootDomain;

    /**
     * Kept private so that every instance comes from from, with all six fields computed.
     */
    private MozDerivedMetrics() {
    }

    // Followed counts are the totals minus their nofollow parts
    public static MozDerivedMetrics from(MozUrlMetrics mozUrlMetrics) {
        MozDerivedMetrics mozDerivedMetrics = new MozDerivedMetrics();
        // For example, externalPagesToPage 120 with nofollowExternalPagesToPage 20 gives 100. A
        // null argument fails here with a NullPointerException, since this is the first
        // dereference of it.
        mozDerivedMetrics.followExternalPagesToPage = mozUrlMetrics.externalPagesToPage - mozUrlMetrics.nofollowExternalPagesToPage;
        mozDerivedMetrics.followRootDomainsToPage = mozUrlMetrics.rootDomainsToPage - mozUrlMetrics.nofollowRootDomainsToPage;
        mozDerivedMetrics.followExternalPagesToSubDomain = mozUrlMetrics.externalPagesToSubDomain - mozUrlMetrics.nofollowExternalPagesToSubDomain;
        mozDerivedMetrics.followRootDomainsToSubDomain = mozUrlMetrics.rootDomainsToSubDomain - mozUrlMetrics.nofollowRootDomainsToSubDomain;
        mozDerivedMetrics.followExternalPagesToRootDomain = mozUrlMetrics.externalPagesToRootDomain - mozUrlMetrics.nofollowExternalPagesToRootDomain;
        mozDerivedMetrics.followRootDomainsToRootDomain = mozUrlMetrics.rootDomainsToRootDomain - mozUrlMetrics.nofollowRootDomainsToRootDomain;
        return mozDerivedMetrics;
    }

    @Override
    public final String toString() {
        // The printed labels use an m prefix and a different word order from the MetricName names
        // on the fields, so log text will not match those names.
        return new ToStringHelper("MozDerivedMetrics", this).add("mExternalFollowPagesToPage", this.followExternalPagesToPage).add("mFollowRootDomainsToPage", this.followRootDomainsToPage).add("mExternalFollowPagesToSubDomain", this.followExternalPagesToSubDomain).add("mFollowRootDomainsToSubDomain", this.followRootDomainsToSubDomain).add("mExternalFollowPagesToRootDomain", this.followExternalPagesToRootDomain).add("mFollowRootDomainsToRootDomain", this.followRootDomainsToRootDomain).toString();
    }
}
