/*
 * Turns link data into one table row of strings. The one-argument factory sets only the four
 * constructor fields from an AbstractLink and leaves every other field at its default. The
 * two-argument factory fills every field from an ImageLink and, when given, an AbstractLink. The
 * getters then read the stored values, turning the three Dimensions fields into text with
 * toString.
 */
package seo.spider.ui;

/**
 * One row of strings for a detail item. Null references are returned by the getters as empty
 * strings.
 */
public final class ElementRow {

    /**
     * These four are final and can be set only by the private constructor, so each factory must
     * supply them all when it creates the row.
     */
    private final String address;
    private final String title;
    private final String type;
    private final String extra;

    /**
     * These stay null when the matching Optional is empty or no detail panel item is given, and
     * the getters then return "" for them.
     */
    private uk.co.mivotor.seospider.data.Dimensions source = null;
    private uk.co.mivotor.seospider.data.Dimensions other = null;
    private uk.co.mivotor.seospider.data.Dimensions parent = null;
    /**
     * The one-argument factory never assigns these five, so its rows keep "" in each of them.
     */
    private String label = "";
    private String note = "";
    private String code = "";
    private String category = "";
    private String summary = "";

    private ElementRow(String address, String title, String type, String extra) {
        this.address = address;
        this.title = title;
        this.type = type;
        this.extra = extra;
    }

    public static ElementRow of(uk.co.mivotor.seospider.data.AbstractLink detailItem) {
        // Address and title both come from id1193039905, and extra is always empty.
        return new ElementRow(detailItem.id1193039905(), detailItem.id1193039905(), detailItem.id945878610(), "");
    }

    /**
     * detailPanelItem may be null; in that case other stays null and summary is "".
     */
    public static ElementRow of(uk.co.mivotor.seospider.data.ImageLink exportedDetail, uk.co.mivotor.seospider.data.AbstractLink detailPanelItem) {
        // The fourth argument uses orElse(""), so an absent value is stored as an empty string and
        // never as null.
        var row = new ElementRow(
                exportedDetail.id247932021(),
                exportedDetail.id499292051(),
                exportedDetail.id1434253325(),
                exportedDetail.id995128248().orElse("")
        );

        // This repeats the first two mapping steps of the summary chain below but stops before
        // computing, keeping the intermediate object instead of its text.
        row.other = detailPanelItem == null
                ? null
                : detailPanelItem.id1426977862().map(uk.co.mivotor.seospider.data.ImageInfo::id1986286646).orElse(null);

        row.parent = exportedDetail.id1088717679().orElse(null);
        row.source = exportedDetail.id284993349().orElse(null);
        row.label = exportedDetail.id406866189().id1986286646();
        row.note = exportedDetail.id();
        row.code = exportedDetail.id1702790497();
        row.category = exportedDetail.id185793919().id1986286646();

        // Reads row.source, so source must be assigned before this step. An absent value at any
        // stage of the chain yields "".
        row.summary = detailPanelItem == null
                ? ""
                : detailPanelItem.id1426977862()
                        .map(uk.co.mivotor.seospider.data.ImageInfo::id1986286646)
                        .map(i -> i.id1986286646(row.source, detailPanelItem.id1088717679()))
                        .map(uk.co.mivotor.utils.utils.id1500234459::id1986286646)
                        .orElse("");

        return row;
    }

    public String getAddress() {
        return address;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    public String getSource() {
        // The text shown comes from the toString of Dimensions, so changing that output changes
        // what this row displays.
        return source == null ? "" : source.toString();
    }

    public String getOther() {
        return other == null ? "" : other.toString();
    }

    public String getParent() {
        return parent == null ? "" : parent.toString();
    }

    public String getLabel() {
        return label;
    }

    public String getNote() {
        return note;
    }

    public String getCode() {
        return code;
    }

    public String getCategory() {
        return category;
    }

    public String getSummary() {
        return summary;
    }
}
