/*
 * Extends CollectorBase with one collect method that takes a raw BiFunction finisher and returns a
 * CollectorResult.
 */
package seo.spider.reports;

import java.util.function.BiFunction;

interface ReportCollector extends CollectorBase
{
    CollectorResult collect(BiFunction finisher);
}
