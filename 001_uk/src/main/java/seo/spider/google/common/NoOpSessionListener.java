/*
 * Implements ApiSwitch with every method doing nothing, so it can stand in wherever a switch is
 * required.
 */
package seo.spider.google.common;

import uk.co.mivotor.seospider.api.ApiSwitch;

public final class NoOpSessionListener implements ApiSwitch
{
    @Override
    public void enable()
    { /* no op */ }
    @Override
    public void disable()
    { /* no op */ }
    @Override
    public void disableWithMessage( final String message )
    { /* no op */ }
}
