/*
 * Two-state opportunity flag each PagespeedAudit stores for hasOpportunities.
 */
package seo.spider.ui.pagespeed;

enum OpportunityStatus {
    HAS_OPPORTUNITIES,
    NONE
}
