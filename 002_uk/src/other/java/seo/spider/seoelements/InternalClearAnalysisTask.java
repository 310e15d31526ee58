/*
 * Runs id1986286646 on two entries of the wrapped analysis, first the one for id1434253325 and
 * then the one for id247932021. The name method returns the class name as a fixed string.
 */
package seo.spider.seoelements;

final class InternalClearAnalysisTask extends uk.co.mivotor.seospider.I.id142006137
{
  private id823666721 analysis;

  InternalClearAnalysisTask(id823666721 analysis)
  {
    super();
    this.analysis = analysis;
  }

  @Override
  protected final void id1986286646()
  {
    analysis.id185793919(id823666721.id1434253325).id1986286646();
    analysis.id185793919(id823666721.id247932021).id1986286646();
  }

  @Override
  public final String id142006137()
  {
    return "InternalClearAnalysisTask";
  }
}
