/*
 * Condition that is met when the boolean returned by
 * crawlConfig.id185793919().id185793919().id185793919() is false. Its message key is produced at
 * run time by a helper from a fixed string, and a value from seo.spider.e.id142006137 is passed
 * into that message.
 */
package uk.co.mivotor.seospider.ui.crawl_config.q.a;

public final class NegatedFlagCondition implements uk.co.mivotor.utils.e.id {

    private uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig;

    public NegatedFlagCondition(uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
        this.crawlConfig = crawlConfig;
    }

    @Override
    public boolean id1986286646() {
        if (!crawlConfig.id185793919().id185793919().id185793919()) {
            return true;
        }
        return false;
    }

    @Override
    public String id142006137() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                uk.co.mivotor.utils.i.id1986286646.id142006137("CxKphUTq0rP5esDEAGwRRVnL5tX/7Om73EOG3kjX/t1SWKiSdCkUr4YwcErDMRaimiC078fENGsdRAQ="),
                seo.spider.e.id142006137.id1702790497());
    }
}
