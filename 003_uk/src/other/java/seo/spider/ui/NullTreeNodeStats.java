package seo.spider.ui;

import java.util.function.Supplier;

/**
 * Supplied where statistics on a tree node parent are not needed.
 */
enum NullTreeNodeStats implements id176548325 {
    /**
     * Single stateless instance; both callbacks do nothing.
     */
    INSTANCE;

    /**
     * Always hands out the same instance.
     */
    static final Supplier<id176548325> SUPPLIER = () -> INSTANCE;

    @Override
    public final void id2140107084(uk.co.mivotor.seospider.data.id2114019864 pSpiderUrl) {

    }

    @Override
    public final void id(uk.co.mivotor.seospider.data.id2114019864 pSpiderUrl) {

    }
}
