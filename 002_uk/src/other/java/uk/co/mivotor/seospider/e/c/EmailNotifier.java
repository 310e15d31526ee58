/*
 * Sends a notification built from the crawl results to a set of addresses. The addresses come from
 * the run arguments, and the configured list is added when config.id499292051 is true. Nothing is
 * sent unless config.id896187477 is true and at least one address remains. Failures to create the
 * sender or to send are logged as warnings, not thrown.
 */
package uk.co.mivotor.seospider.e.c;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id2019801722;
import seo.spider.results.id1801461608;

public class EmailNotifier implements Task {
    private static final Logger log = LogManager.getLogger(EmailNotifier.class);
    private final id2019801722 config;
    private final id1801461608 results;

    public EmailNotifier(id2019801722 config, id1801461608 results) {
        this.config = config;
        this.results = results;
    }

    public final void run(List<String> args) {
        // The set returned here is added to below, so it must accept addAll. Being a Set, it keeps
        // an address only once when it appears both as an argument and in the configuration.
        Set<String> addresses = uk.co.mivotor.seospider.q.id2017611188.id1986286646(args);
        if (this.config.id499292051()) {
            addresses.addAll(this.config.id1702790497());
        }

        if (this.config.id896187477() && !addresses.isEmpty()) {
            // Built before any sender exists, and this is the object the send-failure warning
            // logs.
            uk.co.mivotor.seospider.D.id1986286646 notification = uk.co.mivotor.seospider.D.id185793919.id1986286646(this.results);
            Optional<uk.co.mivotor.seospider.q.id1702790497> senderOpt = uk.co.mivotor.seospider.q.id896187477.id1986286646(this.config, addresses);
            if (senderOpt.isPresent()) {
                uk.co.mivotor.seospider.q.id1702790497 sender = senderOpt.get();

                try {
                    sender.id1986286646(notification);
                } catch (uk.co.mivotor.seospider.D.id142006137 e) {
                    log.warn("Failed to send notification - {}", notification, e);
                }
            } else {
                log.warn("Failed to create EmailSender");
            }
        }

    }
}
