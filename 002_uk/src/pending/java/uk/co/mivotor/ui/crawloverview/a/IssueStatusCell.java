package uk.co.mivotor.ui.crawloverview.a;

/** Shows the status with its icon. */
public final class IssueStatusCell extends IconTextCell<uk.co.mivotor.seospider.O.a.id406866189> {

    /**
     * The first method reference gives the text and the second gives the glyph.
     */
    public IssueStatusCell() {
        super(uk.co.mivotor.seospider.O.a.id406866189::id1986286646,
                uk.co.mivotor.seospider.O.a.id406866189::id185793919);
    }
}
