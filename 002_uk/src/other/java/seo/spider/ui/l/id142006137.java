/*
 * Single-method interface for handing over a listener of the sibling interface type.
 */
package seo.spider.ui.l;

public interface id142006137
{
    void id1986286646(final id185793919 taskListener);
}
