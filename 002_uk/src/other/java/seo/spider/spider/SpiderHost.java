package seo.spider.spider;

import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * This is an interface for the Spider class to pass to Spider states.
 * It provides enough functionality for the states to provide their default behaviour.
 *
 */
public interface SpiderHost {
    /**
     * Switches the spider to the given state; states call this to move themselves on.
     */
    void id1986286646(id234677204 toState);

    id1717234228 id1042291041();

    /**
     * Unbounded worker pool, distinct from the serial main executor below.
     */
    ExecutorService id2070281971();

    ExecutorService id1575318163();

    void id1088717679();

    void id762949364();

    Spider id1310657467();
    uk.co.mivotor.utils.k.id1986286646 id1432038781();

    uk.co.mivotor.seospider.O.id185793919 id1193039905();
    id476788963 id117210739();

    seo.spider.results.id1801461608 id1575041401();
    String id1248119542();

    uk.co.mivotor.utils.utils.id649765253 id1801461608();
    uk.co.mivotor.seospider.api.id284993349 id990626564();

    /**
     * Shared, synchronized set of live worker threads.
     */
    Set<Thread> id1500234459();

    boolean id575491747();
}
