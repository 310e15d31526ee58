/*
 * Holds one AbstractLink together with one ChromeConsoleLogItem as an immutable pair.
 */
package seo.spider.ui.console;

import uk.co.mivotor.seospider.chromeconsole.ChromeConsoleLogItem;
import uk.co.mivotor.seospider.data.AbstractLink;

public record CrawlEntry(AbstractLink data, ChromeConsoleLogItem source) {}
