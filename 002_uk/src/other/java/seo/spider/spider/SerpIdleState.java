package seo.spider.spider;

/**
 * Idle state of the spider in SERP mode.
 */
public final class SerpIdleState extends id {

    /**
     * Only built by code in this package, since the constructor is package-private.
     */
    SerpIdleState(id615660173 spiderWrapper) {
        super(spiderWrapper, "SpiderSERPIdleState");
    }

    @Override
    public void clearSerpData() {
        // The calls run in this order and each is on an object named by one or two letters, so
        // keep the order unchanged.
        id142006137_2.id1575041401().id1434253325();
        id142006137_2.id1986286646(new id1546695552(id142006137_2));
        id142006137_2.id117210739().id1575318163();
    }

}
