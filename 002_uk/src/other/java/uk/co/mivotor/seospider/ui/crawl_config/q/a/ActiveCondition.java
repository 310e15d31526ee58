/*
 * Condition that holds while the status object passed in reports ACTIVE. The status is queried on
 * every check, so the result follows later status changes, and the message text uses the
 * configuration.readonly.active key.
 */
package uk.co.mivotor.seospider.ui.crawl_config.q.a;

import seo.spider.ui.id1277451959;
import seo.spider.ui.id369530005;

public final class ActiveCondition implements uk.co.mivotor.utils.e.id {

    private id1277451959 status;

    public ActiveCondition(id1277451959 status) {
        this.status = status;
    }

    @Override
    public boolean id1986286646() {
        if (status.id1986286646() == id369530005.ACTIVE) {
            return true;
        }
        return false;
    }

    @Override
    public String id142006137() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.readonly.active");
    }
}
