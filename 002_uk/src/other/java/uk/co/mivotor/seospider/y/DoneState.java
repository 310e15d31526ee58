/*
 * Terminal state of the link score machine, reached after final assignment or when no URL
 * qualified; its unit count is the size of the list it was given.
 */
package uk.co.mivotor.seospider.y;

import java.util.List;

final class DoneState extends AbstractLinkScoreState {

    private final List<uk.co.mivotor.seospider.data.id995128248> urls;

    public DoneState(
            final LinkScoreContext linkScoreDataSource,
            final List<uk.co.mivotor.seospider.data.id995128248> urls) {
        super("LinkScoreDoneState", linkScoreDataSource);
        this.urls = urls;
    }

    @Override
    public final void id1986286646() {
        id1088717679.id1986286646(getContext().id1434253325());
    }

    @Override
    public final boolean id1434253325() {
        // Returns false where every other shown state's step returns true; the calculator's
        // id185793919 passes this value on.
        return false;
    }

    @Override
    public final int id247932021() {
        return urls.size();
    }
}
