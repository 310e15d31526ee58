/*
 * Joins ten listener interfaces with further UI requests into one type, so a single object can
 * receive every one of these calls.
 */
package seo.spider.ui.k;

import java.io.File;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.id476788963;
import seo.spider.ui.id2101134748;
import seo.spider.ui.id387761128;
import seo.spider.ui.id693164214;

public interface UiControl extends seo.spider.spider.id247932021, id476788963,
        seo.spider.spider.id896187477, seo.spider.ui.id1042291041, seo.spider.ui.id1088717679,
        seo.spider.ui.id1801461608, id2101134748, id387761128, id693164214,
        uk.co.mivotor.ui.a.id499292051 {

    String id617849390();

    void id572566409();

    /**
     * In InactiveState the result is true only when the comparison work was queued.
     */
    boolean id1986286646(uk.co.mivotor.seospider.P.a.id234677204 comparison);

    void id1986286646(uk.co.mivotor.seospider.n.id185793919 urls1,
            uk.co.mivotor.seospider.n.id185793919 urls2, uk.co.mivotor.utils.q.id142006137 afterAction);

    /**
     * In InactiveState the action may run at once or only after the clear, depending on the branch
     * the file takes.
     */
    void id1986286646(File crawlFile, uk.co.mivotor.utils.q.id142006137 postClearAction);

    void id1986286646(File crawlDirectory);

    void id1986286646(uk.co.mivotor.seospider.n.id185793919 urls);

    void id1986286646(SegmentInfo segmentInfo);

    void id1879221382();

    boolean id346525037();
}
