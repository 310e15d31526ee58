/*
 * Task named "GaCrawlAnalysisClearTask" whose run step gets the id573624955.id185793919 entry from
 * the held analysis and calls id1986286646 on it.
 */
package seo.spider.seoelements;

final class GaCrawlAnalysisClearTask extends uk.co.mivotor.seospider.I.id142006137 {
    private id573624955 mAnalysis;

    GaCrawlAnalysisClearTask(id573624955 analysis) {
        this.mAnalysis = analysis;
    }

    @Override
    protected final void id1986286646() {
        mAnalysis.id185793919(id573624955.id185793919)
                .id1986286646();
    }

    @Override
    public final String id142006137() {
        return "GaCrawlAnalysisClearTask";
    }
}
