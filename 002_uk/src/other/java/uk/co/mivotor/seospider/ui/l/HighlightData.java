/*
 * Holds, for one highlight owner, its scroll position as a fraction of the view's height and
 * width, filled in by HighlightTextFlow.
 */
package uk.co.mivotor.seospider.ui.l;

final class HighlightData {
    final id406866189 owner;
    double scrollY;
    double scrollX;

    HighlightData(id406866189 owner) {
        this.owner = owner;
    }

    public final String toString() {
        return new uk.co.mivotor.utils.R.id406866189("HighlightData", this).id1986286646("mVScrollPos", this.scrollY).id1986286646("mHScrollPos", this.scrollX).toString();
    }
}
