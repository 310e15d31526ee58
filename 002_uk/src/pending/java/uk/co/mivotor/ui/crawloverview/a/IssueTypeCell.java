package uk.co.mivotor.ui.crawloverview.a;

/** Shows the issue type with its icon. */
public final class IssueTypeCell extends IconTextCell<uk.co.mivotor.seospider.O.a.id234677204> {

    /**
     * The first method reference gives the text and the second gives the glyph.
     */
    public IssueTypeCell() {
        super(uk.co.mivotor.seospider.O.a.id234677204::id1986286646,
                uk.co.mivotor.seospider.O.a.id234677204::id185793919);
    }
}
