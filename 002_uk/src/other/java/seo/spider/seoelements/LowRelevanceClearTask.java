/*
 * Runs as a named task that logs and then clears two pieces of owner state: first the entry the
 * owner returns for id617849390.id234677204, then a store reached through the owner's
 * id142006137_2. Its reported name is the fixed string below.
 */
package seo.spider.seoelements;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LowRelevanceClearTask extends uk.co.mivotor.seospider.I.id142006137 {
    private static final Logger LOGGER;
    private final id617849390 owner;

    /**
     * Package-private, so only code in this package creates it; the owner is kept for use when the
     * task runs.
     */
    LowRelevanceClearTask(final id617849390 owner) {
        this.owner = owner;
    }

    @Override
    protected final void id1986286646() {
        LowRelevanceClearTask.LOGGER.info("Clearing");
        this.owner.id185793919(id617849390.id234677204).id1986286646();
        this.owner.id142006137_2.id406866189().id2017611188().id2017611188().id1986286646();
    }

    @Override
    public final String id142006137() {
        return "LowRelevanceCrawlAnalysisClearTask";
    }

    static {
        LOGGER = LogManager.getLogger(LowRelevanceClearTask.class);
    }
}
