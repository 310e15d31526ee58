/*
 * Holds one CountQuad each for issues, warnings and opportunities, built by OverviewHtml.
 */
package uk.co.mivotor.seospider.summary;

record SeverityCounts(CountQuad issues,CountQuad warnings,CountQuad opportunities){}
