/*
 * Listener interface with two methods, each receiving a ModeScopedConfig value.
 */
package seo.spider.ui.l;

import seo.spider.ui.viewstate.ModeScopedConfig;

public interface id185793919
{
    void id1986286646(final ModeScopedConfig genTask);

    void id142006137(final ModeScopedConfig taskNoStart);
}
