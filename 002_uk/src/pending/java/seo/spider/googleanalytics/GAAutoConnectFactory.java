package seo.spider.googleanalytics;

import seo.spider.config.SpiderConfig;

public final class GAAutoConnectFactory {

    public static GAAutoConnect create(final SpiderConfig config) {
        // Every instance built here uses the stub, with storage taken from the config.
        return new GAAutoConnect(config, new GAConnectionStub(config.id().id185793919()));
    }
}
