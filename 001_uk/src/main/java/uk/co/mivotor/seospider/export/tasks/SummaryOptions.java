/*
 * Immutable record holding a ProjectKey template and a CrawlStatus layout.
 */
package uk.co.mivotor.seospider.export.tasks;

import uk.co.mivotor.seospider.project.CrawlStatus;
import uk.co.mivotor.seospider.project.ProjectKey;

record SummaryOptions(ProjectKey template, CrawlStatus layout)
{


}
