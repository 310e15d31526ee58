/*
 * Holds a SearchConsole client together with an inspection service, so the two can be passed
 * around as one value; it only stores and returns them.
 */
package seo.spider.google.searchconsole.service;

import com.google.api.services.searchconsole.v1.SearchConsole;

import uk.co.mivotor.seospider.api.inspection.request.InspectionClient;
import uk.co.mivotor.seospider.api.inspection.request.InspectionService;

public final class ConsoleHandle
{
  private SearchConsole searchConsole;
  private InspectionService inspectionClient;

  public ConsoleHandle(SearchConsole searchConsole, InspectionClient inspectionClient)
  {
    this.searchConsole = searchConsole;
    // The InspectionClient argument is kept under its InspectionService type, which is what the
    // getter returns.
    this.inspectionClient = inspectionClient;
  }

  public final SearchConsole getSearchConsole()
  {
    return searchConsole;
  }

  public final InspectionService getInspectionClient()
  {
    return inspectionClient;
  }
}
