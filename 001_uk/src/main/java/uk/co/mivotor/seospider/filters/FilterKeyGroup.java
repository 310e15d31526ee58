/*
 * Immutable grouping of four filter keys, held by position without checks.
 */
package uk.co.mivotor.seospider.filters;

import seo.spider.seoelements.SeoElementFilterKey;

record FilterKeyGroup(SeoElementFilterKey first, SeoElementFilterKey second,
	SeoElementFilterKey third, SeoElementFilterKey fourth) {}
