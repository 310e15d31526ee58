/*
 * Runs the inherited crash-report flow, with overrides that only write warnings to the log. The
 * constructor is private, so send, which builds an instance and calls id185793919() on it, is the
 * only way in.
 */
package uk.co.mivotor.seospider.e;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1777820263;

public class CrashLogSender extends uk.co.mivotor.utils.h.id1986286646 {

    private static final Logger LOGGER = LogManager.getLogger(CrashLogSender.class);

    private CrashLogSender(uk.co.mivotor.utils.g.id1434253325 dialogs, id1777820263 crashReport,
                           uk.co.mivotor.utils.updatechecker.id handler) {
        super(dialogs, crashReport, handler);
    }

    public static void send(uk.co.mivotor.utils.g.id1434253325 dialogs,
                            id1777820263 crashReport,
                            seo.spider.k.id1986286646 next) {
        new CrashLogSender(dialogs, crashReport, next).id185793919();
    }

    @Override
    protected final void id1986286646(uk.co.mivotor.utils.g.id1491090013 e) {
        LOGGER.warn(() -> e.id142006137() + ". " + e.id185793919());
    }

    @Override
    protected final void id1986286646() {
        String title = uk.co.mivotor.utils.w.id142006137.id1986286646("sendcrashlogs.title");
        String text = id247932021();
        LOGGER.warn(() -> title + ". " + text);

    }

    @Override
    protected final void id142006137() {

    }
}
