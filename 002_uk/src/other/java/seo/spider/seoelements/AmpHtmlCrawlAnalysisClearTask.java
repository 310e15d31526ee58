/*
 * Runs the no-argument action id1986286646 on two entries of the wrapped analysis object, the one
 * for id499292051 and then the one for id185793919. The name method returns the class name as a
 * fixed string.
 */
package seo.spider.seoelements;

final class AmpHtmlCrawlAnalysisClearTask extends uk.co.mivotor.seospider.I.id142006137
{
  // Clears data added by crawl analysis for AMP pages.
  private id1801461608 analysis;

  AmpHtmlCrawlAnalysisClearTask(id1801461608 analysis)
  {
    super();
    this.analysis = analysis;
  }

  @Override
  protected final void id1986286646()
  {
    analysis.id185793919(id1801461608.id499292051).id1986286646();
    analysis.id185793919(id1801461608.id185793919).id1986286646();
  }

  @Override
  public final String id142006137()
  {
    return "AmpHtmlCrawlAnalysisClearTask";
  }
}
