/*
 * A rel next/prev filter that keeps a resource when a static check on it, after a cast to
 * id911857524, returns false; its label key is the non-200 report entry.
 */
package seo.spider.g;

import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;

public final class RelNextPrevNon200Filter extends BaseRelNextPrevFilter {

    @Override
    protected boolean id1986286646(id995128248 u) {
        return !uk.co.mivotor.seospider.data.id981921641.id142006137((id911857524) u);
    }

    @Override
    protected String id234677204() {
        return "menu.reports.relnextprev.non200urls";
    }
}
