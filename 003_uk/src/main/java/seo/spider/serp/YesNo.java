/*
 * Breadcrumb flag: NO starts with origin, YES with authority.
 */
package seo.spider.serp;

enum YesNo {
	YES, NO
}
