/*
 * Uses the rel next/prev gathering of its parent and reports only referenced pages whose status is
 * outside 2xx.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;

public final class RelNextPrevNon200Filter extends AbstractRelNextPrevFilter
{
    public RelNextPrevNon200Filter()
    {
    }

    @Override
    protected final boolean accepts(AbstractLink link)
    {
        // Every 2xx status is rejected, not just 200: 204 is excluded while 301 or 404 is
        // reported.
        return !DataChecks.isStatus2xx((PageRecord)link);
    }

    @Override
    protected final String getMessageKey()
    {
        return "menu.reports.relnextprev.non200urls";
    }
   
}
