/*
 * Two-valued enum, NONE or ITEM_SCOPED.
 */
package uk.co.mivotor.seospider.api.ga4.headers;

public enum Scope
{
    NONE,
    ITEM_SCOPED
}
