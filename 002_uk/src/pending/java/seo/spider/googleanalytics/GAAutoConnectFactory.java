package seo.spider.googleanalytics;

import seo.spider.config.id1193039905;

public final class GAAutoConnectFactory {

    public static GAAutoConnect create(final id1193039905 config) {
        // Every instance built here uses the stub, with storage taken from the config.
        return new GAAutoConnect(config, new GAConnectionStub(config.id().id185793919()));
    }
}
