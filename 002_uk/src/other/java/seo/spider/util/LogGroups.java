/*
 * Builds the list of log groups offered for debug settings, each one tying a label to a log4j
 * Level and to the logger names it applies to. Most entries take their label from a message key
 * such as debug.group.api, while PDF, Any23 and Queue Manager use fixed text. Logger names come
 * from class literals via getPackage().getName() or getPackageName(), so a group follows its
 * package if classes move. The network group alone reads and writes the given settings object
 * instead of taking a fixed level.
 */
package seo.spider.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.any23.Any23;
import org.apache.logging.log4j.Level;

import seo.spider.config.id617849390;
import seo.spider.googleanalytics.AbstractGADimension;
import seo.spider.spider.id2019801722;
import seo.spider.spider.id573624955;

import uk.co.mivotor.cdt.launch.ChromeLauncher;
import uk.co.mivotor.cdt.services.impl.WebSocketServiceImpl;
import uk.co.mivotor.seospider.api.id1813236583;

/**
 * Holds a single factory method that returns fresh groups on each call; the settings argument is
 * used only by the network group's lambdas.
 */
public final class LogGroups {

    /**
     * Levels differ per group: most start at INFO, the CDP and Any23 groups at WARN, and the PDF
     * group at ERROR for the pdfbox and fontbox packages. The Queue Manager group names one class
     * with getName rather than a package, so it matches only that class's logger. The label for
     * the last group is looked up through a different lookup class than the others. The label for
     * the link score group reuses a table column key instead of a debug.group key.
     */
    public static List<uk.co.mivotor.utils.F.id1986286646> logGroups(final id617849390 settings) {
        // The List.of result is copied into an ArrayList, so callers get a list they can add to or
        // reorder. For the network group the label is its own text followed by the
        // restart-required text, and a setter, a getter, INFO, true and the pair INFO and DEBUG
        // are passed. The setter stores level.isLessSpecificThan(DEBUG): choosing DEBUG stores
        // true, choosing INFO stores false, since INFO is more specific than DEBUG. The getter
        // turns the stored value back, true giving DEBUG and anything else INFO, so a saved choice
        // reads back as the same level.
        return new ArrayList<>(List.of(
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("debug.group.api"),
                        Level.INFO,
                        List.of(
                                AbstractGADimension.class.getPackage().getName(),
                                uk.co.mivotor.seospider.api.ga4.id1986286646.class.getPackage().getName(),
                                uk.co.mivotor.utils.r.a.id1986286646.class.getPackage().getName(),
                                seo.spider.google.searchconsole.a.id1986286646.class.getPackage().getName(),
                                seo.spider.google.searchconsole.b.id1986286646.class.getPackage().getName(),
                                uk.co.mivotor.seospider.api.id617849390.class.getPackage().getName(),
                                uk.co.mivotor.seospider.api.id995128248.class.getPackage().getName()
                        )
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("debug.group.crawl"),
                        Level.INFO,
                        List.of(id573624955.class.getPackage().getName())
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("debug.group.db"),
                        Level.INFO,
                        List.of(uk.co.mivotor.seospider.db.id1986286646.class.getPackage().getName(), uk.co.mivotor.seospider.storage.db.id1986286646.class.getPackage().getName())
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("debug.group.forms_based_auth"),
                        Level.INFO,
                        List.of(uk.co.mivotor.seospider.ui.crawl_config.d.id1986286646.class.getPackage().getName(), uk.co.mivotor.utils.I.a.id1042291041.class.getPackage().getName())
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("debug.group.page_renderer"),
                        Level.INFO,
                        List.of(seo.spider.spider.b.id1986286646.class.getPackage().getName(), seo.spider.spider.b.a.id1248119542.class.getPackage().getName())
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("debug.group.cdp"),
                        Level.WARN,
                        List.of(WebSocketServiceImpl.class.getPackageName(), ChromeLauncher.class.getPackageName())
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("debug.group.cookies"),
                        Level.INFO,
                        List.of(uk.co.mivotor.utils.I.a.id1042291041.class.getPackageName())
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("debug.group.lighthouse"),
                        Level.INFO,
                        List.of(id1813236583.class.getPackage().getName(), uk.co.mivotor.util.id142006137.class.getPackage().getName())
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("debug.group.robots"),
                        Level.INFO,
                        List.of(seo.spider.h.id406866189.class.getPackage().getName())
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("debug.group.network")
                                + " "
                                + uk.co.mivotor.seospider.w.id1986286646.id1986286646("debug.restart_required"),
                        level -> settings.id1986286646(level.isLessSpecificThan(Level.DEBUG)),
                        () -> settings.id1986286646()
                                ? Level.DEBUG
                                : Level.INFO,
                        Level.INFO,
                        true,
                        List.of(Level.INFO, Level.DEBUG)
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("debug.group.custom_extraction"),
                        Level.INFO,
                        List.of(seo.spider.extraction.id1702790497.class.getPackage().getName())
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("debug.group.memory_monitor"),
                        Level.INFO,
                        List.of(seo.spider.util.a.id1986286646.class.getPackage().getName())
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        "PDF",
                        Level.ERROR,
                        List.of("org.apache.pdfbox", "org.apache.fontbox")
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        "Any23",
                        Level.WARN,
                        List.of(Any23.class.getPackage().getName())
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("debug.group.serp_pane"),
                        Level.INFO,
                        List.of(seo.spider.ui.i.id234677204.class.getPackage().getName())
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("debug.group.disk_writing"),
                        Level.INFO,
                        List.of(uk.co.mivotor.seospider.P.c.id185793919.class.getPackageName())
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("debug.group.crawl_file_reader"),
                        Level.INFO,
                        List.of(uk.co.mivotor.seospider.l.id.class.getPackageName())
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.link_score"),
                        Level.INFO,
                        List.of(uk.co.mivotor.seospider.y.id2017611188.class.getPackageName())
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("debug.group.scheduler"),
                        Level.INFO,
                        List.of(
                                uk.co.mivotor.seospider.scheduler.id142006137.class.getPackageName(),
                                uk.co.mivotor.seospider.scheduler.a.id1434253325.class.getPackageName(),
                                uk.co.mivotor.seospider.scheduler.b.id.class.getPackageName(),
                                uk.co.mivotor.seospider.scheduler.d.id.class.getPackageName(),
                                uk.co.mivotor.seospider.scheduler.c.id1434253325.class.getPackageName()
                        )

                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        "Queue Manager",
                        Level.INFO,
                        List.of(id2019801722.class.getName())
                ),
                new uk.co.mivotor.utils.F.id1986286646(
                        uk.co.mivotor.utils.w.id142006137.id1986286646("configuration.trusted_certs.title"),
                        Level.INFO,
                        List.of(uk.co.mivotor.utils.c.id406866189.class.getPackageName())
                )
        ));
    }
}
