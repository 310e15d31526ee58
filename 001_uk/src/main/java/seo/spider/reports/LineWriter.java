/*
 * Writes one report line for a link from its PageSpeed response; PageSpeedReport receives one
 * through submitDetailedReport.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.export.ReportWriter;

public interface LineWriter {

    void writeLine(PageSpeedResponse psiResult, ReportWriter report, AbstractLink link);
}
