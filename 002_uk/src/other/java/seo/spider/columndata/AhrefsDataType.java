/*
 * Maps each Ahrefs data type to a factory that builds an id1491090013 request from a String id and
 * an AhrefsUrlMode, paired with a fixed arity number. Callers pick a constant, then call create to
 * get the request object.
 */
package seo.spider.columndata;

import java.util.function.BiFunction;

public enum AhrefsDataType {

    METRICS_EXTENDED((name, param) -> new uk.co.mivotor.seospider.api.a.id(name, param), 2),
    AHREFS_RANK((name, param) -> new uk.co.mivotor.seospider.api.a.id1434253325(name, param), 2),
    /**
     * PAGE_INFO has no factory: calling create on it always throws IllegalStateException, so it
     * must not be routed through create.
     */
    PAGE_INFO((name, param) -> {
        throw new IllegalStateException();
    }, 0),
    DOMAIN_RATING((name, param) -> new uk.co.mivotor.seospider.api.a.id185793919(name, param), 1),
    POSITIONS_METRICS((name, param) -> new uk.co.mivotor.seospider.api.a.id234677204(name, param), 2);

    private final BiFunction<String, uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode, uk.co.mivotor.seospider.api.a.id1491090013> factory;
    private final int arity;

    AhrefsDataType(final BiFunction<String, uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode, uk.co.mivotor.seospider.api.a.id1491090013> factory,
                   final int arity) {
        this.factory = factory;
        this.arity = arity;
    }

    public uk.co.mivotor.seospider.api.a.id1491090013 create(final String id,
                                                             final uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode service) {
        return factory.apply(id, service);
    }

    public int getArity() {
        return arity;
    }

}
