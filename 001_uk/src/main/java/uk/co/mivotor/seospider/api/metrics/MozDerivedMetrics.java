/*
 * Turns the raw counts of one MozUrlMetrics into follow-only link counts by subtracting each
 * nofollow count from its matching total, for the page, subdomain and root-domain scopes.
 * Instances come only from fromUrlMetrics and hold six ints tagged with MetricKey keys. Nothing
 * changes those ints after that method returns.
 */
package uk.co.mivotor.seospider.api.metrics;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Stores follow link counts derived from the Moz URL metrics.
 */
public final class MozDerivedMetrics {

    /**
     * The MetricKey key puts "follow" first, while the field name puts "external" first; the same
     * split applies to the other two external fields.
     */
    @MetricKey(key = "followExternalPagesToPage")
    private int externalFollowPagesToPage;

    @MetricKey(key = "followRootDomainsToPage")
    private int followRootDomainsToPage;

    @MetricKey(key = "followExternalPagesToSubDomain")
    private int externalFollowPagesToSubDomain;

    @MetricKey(key = "followRootDomainsToSubDomain")
    private int followRootDomainsToSubDomain;

    @MetricKey(key = "followExternalPagesToRootDomain")
    private int externalFollowPagesToRootDomain;

    @MetricKey(key = "followRootDomainsToRootDomain")
    private int followRootDomainsToRootDomain;

    /**
     * Private, so every instance is filled in by fromUrlMetrics rather than left at zeros.
     */
    private MozDerivedMetrics() {
    }

    /**
     * Creates a MozDerivedMetrics object from an equivalent MozUrlMetrics.
     *
     * @param urlMetrics the MozUrlMetrics to use.
     * @return a new MozDerivedMetrics object.
     */
    public static MozDerivedMetrics fromUrlMetrics(final MozUrlMetrics urlMetrics) {
        // Each field is the total minus the nofollow count for the same scope. For example,
        // externalPagesToPage 120 and nofollowExternalPagesToPage 20 give 100. Nothing clamps the
        // result, so a nofollow count above its total gives a negative number, and a null argument
        // throws NullPointerException at the first field read.
        final MozDerivedMetrics mozDerivedMetrics = new MozDerivedMetrics();
        mozDerivedMetrics.externalFollowPagesToPage = urlMetrics.externalPagesToPage - urlMetrics.nofollowExternalPagesToPage;
        mozDerivedMetrics.followRootDomainsToPage = urlMetrics.rootDomainsToPage - urlMetrics.nofollowRootDomainsToPage;
        mozDerivedMetrics.externalFollowPagesToSubDomain = urlMetrics.externalPagesToSubDomain - urlMetrics.nofollowExternalPagesToSubDomain;
        mozDerivedMetrics.followRootDomainsToSubDomain = urlMetrics.rootDomainsToSubDomain - urlMetrics.nofollowRootDomainsToSubDomain;
        mozDerivedMetrics.externalFollowPagesToRootDomain = urlMetrics.externalPagesToRootDomain - urlMetrics.nofollowExternalPagesToRootDomain;
        mozDerivedMetrics.followRootDomainsToRootDomain = urlMetrics.rootDomainsToRootDomain - urlMetrics.nofollowRootDomainsToRootDomain;
        return mozDerivedMetrics;
    }

    @Override
    public String toString() {
        // The labels carry an m prefix, so they differ from both the field names and the MetricKey
        // keys; anything that matches on the printed text must use these labels.
        return new PrefixedToStringBuilder("MozDerivedMetrics", this)
                .append("mExternalFollowPagesToPage", this.externalFollowPagesToPage)
                .append("mFollowRootDomainsToPage", this.followRootDomainsToPage)
                .append("mExternalFollowPagesToSubDomain", this.externalFollowPagesToSubDomain)
                .append("mFollowRootDomainsToSubDomain", this.followRootDomainsToSubDomain)
                .append("mExternalFollowPagesToRootDomain", this.externalFollowPagesToRootDomain)
                .append("mFollowRootDomainsToRootDomain", this.followRootDomainsToRootDomain)
                .toString();
    }
}
