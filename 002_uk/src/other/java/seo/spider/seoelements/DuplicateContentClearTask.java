/*
 * Clears two stores in order: first the analysis's filtered set under the id406866189 key, then
 * the store reached through the shared id142006137_2 field. It logs once beforehand.
 */
package seo.spider.seoelements;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Task used to clear the duplicate content analysis data.
 */
public class DuplicateContentClearTask extends uk.co.mivotor.seospider.I.id142006137 {

    private static final Logger log = LogManager.getLogger(DuplicateContentClearTask.class);
    private final id617849390 analysis;

    DuplicateContentClearTask(final id617849390 analysisIn) {
        analysis = analysisIn;
    }

    @Override
    protected void id1986286646() {
        log.info("Clearing");
        analysis.id185793919(id617849390.id406866189).id1986286646();
        analysis.id142006137_2.id406866189().id2017611188().id896187477().id1986286646();
    }

    @Override
    public String id142006137() {
        return "DuplicateContentCrawlAnalysisClearTask";
    }
}
