/*
 * Runs id1986286646 on the single entry that the wrapped analysis returns for id1986286646_3. The
 * name method returns the class name as a fixed string.
 */
package seo.spider.seoelements;

final class GscCrawlAnalysisClearTask extends uk.co.mivotor.seospider.I.id142006137
{
  // Clearing data added by crawl analysis for GSC
  private id1114862765 analysis;

  GscCrawlAnalysisClearTask(id1114862765 analysis)
  {
    this.analysis = analysis;
  }

  @Override
  protected final void id1986286646()
  {
    analysis.id185793919(id1114862765.id1986286646_3).id1986286646();
  }

  @Override
  public final String id142006137()
  {
    return "GscCrawlAnalysisClearTask";
  }
}
