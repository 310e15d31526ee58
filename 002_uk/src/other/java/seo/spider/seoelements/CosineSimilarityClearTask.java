/*
 * Logs a message, then clears two pieces of state reached from the element given at construction:
 * one bucket looked up by a constant key, and one object reached through a call chain on the
 * element's stored field.
 */
package seo.spider.seoelements;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CosineSimilarityClearTask extends uk.co.mivotor.seospider.I.id142006137 {

    private final static Logger LOG = LogManager.getLogger(CosineSimilarityClearTask.class);

    private final id617849390 element;

    /**
     * The element is only stored here and is read when the clear step runs, so whatever it holds
     * at that moment is what gets cleared.
     */
    CosineSimilarityClearTask(id617849390 element) {
        this.element = element;
    }

    @Override
    protected final void id1986286646() {
        LOG.info("Clearing");
        element.id185793919(id617849390.id_3).id1986286646();
        element.id142006137_2.id406866189().id2017611188().id945878610().id1986286646();
    }

    @Override
    public final String id142006137() {
        return "CosineSimilarityCrawlAnalysisClearTask";
    }
}
