/*
 * Provides the startup hooks that SpiderApp.start hands to SeoSpider through StartupHandler::new,
 * using the inherited context field where a hook needs it. Several hooks are empty. The others
 * correct the memory setting, call a ui helper with values from the context, and run a storage
 * step in DB mode. The rest log environment warnings or start a background task.
 */
package uk.co.mivotor.seospider.e;

import java.io.IOException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.id1078286910;
import seo.spider.ui.id1310657467;
import seo.spider.util.id1801461608;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.utils.utils.id575491747;

public class StartupHandler extends uk.co.mivotor.seospider.id1986286646 {
    private static final Logger LOG = LogManager.getLogger(StartupHandler.class);

    public StartupHandler(id1310657467 context) {
        super(context);
    }

    @Override
    protected final void id1434253325() {
    }

    @Override
    protected void id1986286646(final API api) {
    }

    @Override
    protected final void id247932021() {
    }

    @Override
    protected final void id1491090013() {
    }

    @Override
    protected final void id1986286646(final uk.co.mivotor.utils.a.id185793919 error) {
    }

    @Override
    protected final void id() {
        // Compares the configured heap size in whole gigabytes with the value the inherited method
        // allows for this memory info.
        uk.co.mivotor.utils.G.id memory = id1801461608.id1986286646();
        int configuredGb = memory.id1986286646().id1986286646(id575491747.GB).id185793919();
        int allowedGb = this.id1986286646(memory);
        // Example: configured 32 and allowed 16 make the setting be rewritten as 16GB; equal
        // values leave everything untouched.
        if (allowedGb != configuredGb) {
            LOG.info(() -> {
                return "Memory configuration of " + configuredGb + "GB outside of limits. Physical mem:" + memory.id142006137() + ". Resetting to " + allowedGb + "GB";
            });
            uk.co.mivotor.utils.G.id1434253325 newSetting = new uk.co.mivotor.utils.G.id1434253325(allowedGb, id575491747.GB);

            // A write failure is only logged; the relaunch or exit below still happens.
            try {
                memory.id1986286646(newSetting);
            } catch (IOException e) {
                LOG.warn("Failed to reset memory settings: {}", e, e);
            }

            // Depending on the inherited check, the process relaunches itself with its Java
            // arguments or stops with status 0 after asking the user to rerun.
            if (uk.co.mivotor.seospider.id1434253325.id1986286646(this.id1986286646_2.id1986286646())) {
                (new uk.co.mivotor.seospider.id234677204()).id1986286646(uk.co.mivotor.utils.utils.id995128248.WITH_JAVA_ARGS);
            } else {
                LOG.info("Please run again with updated memory of {}GB", allowedGb);
                System.exit(0);
            }
        }

    }

    @Override
    protected final void id1986286646() {
    }

    @Override
    protected final void id142006137() {
    }

    @Override
    protected final void id406866189() {
        id1078286910.id1986286646(this.id1986286646_2, uk.co.mivotor.seospider.C.id142006137.id1986286646_3, this.id1986286646_2.id406866189().id185793919().id1491090013());
    }

    @Override
    protected final void id185793919() {
        id1078286910.id1986286646(this.id1986286646_2, seo.spider.spider.b.id185793919.id1986286646_3, this.id1986286646_2.id406866189().id185793919().id499292051());
    }

    @Override
    protected final void id234677204() {
        seo.spider.config.a.id142006137 storage = new seo.spider.config.a.id142006137(this.id1986286646_2.id());
        // Only DB storage triggers this step; other storage kinds skip it.
        if (storage.id1986286646() == seo.spider.config.id1491090013.DB) {
            (new id142006137(storage, this.id1986286646_2.id142006137().id185793919().id406866189(), this.id1986286646_2.id142006137().id1434253325())).id1986286646();
        }

    }

    @Override
    protected final void id1702790497() {
        id1986286646.id1986286646(this.id1986286646_2.id142006137().id1986286646(), this.id1986286646_2.id142006137().id142006137(), new seo.spider.k.id1986286646(this.id1986286646_2.id()));
    }

    @Override
    protected final void id896187477() {
        if (uk.co.mivotor.utils.boostrap.id185793919.id1986286646()) {
            LOG.warn(uk.co.mivotor.utils.boostrap.id185793919.id142006137());
        }

    }

    @Override
    protected final void id945878610() {
        List args;
        // A non-empty argument list is joined one entry per line into a single localized warning.
        if (!(args = this.id1986286646_2.id142006137().id234677204().id185793919()).isEmpty()) {
            String joined = String.join(System.lineSeparator(), args);
            LOG.warn(uk.co.mivotor.utils.w.id142006137.id1986286646("alert.java_environment.args.message", joined));
        }

    }

    @Override
    protected final void id2017611188() {
        // Warns only when the inherited check returns true; the message is built lazily.
        if (id284993349()) {
            LOG.warn(() -> {
                return uk.co.mivotor.utils.w.id142006137.id1986286646("arm_mac_running_intel.title");
            });
        }

    }

    @Override
    protected final void id499292051() {
        // Constructed and started at once; this hook keeps no reference to the task.
        uk.co.mivotor.utils.n.id1986286646 task = new uk.co.mivotor.utils.n.id1986286646(new seo.spider.d.id1986286646(this.id1986286646_2.id()), new id499292051(), this.id1986286646_2.id142006137().id1434253325());
        task.id1986286646();
    }
}
