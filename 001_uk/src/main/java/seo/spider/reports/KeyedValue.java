/*
 * Pairs a console level with a string value in one immutable record.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.chromeconsole.ConsoleLevel;

record KeyedValue(ConsoleLevel key, String value) {
}
