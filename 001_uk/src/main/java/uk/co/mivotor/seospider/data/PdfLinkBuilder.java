package uk.co.mivotor.seospider.data;

/**
 * Builder pattern of PdfLink.
 */
public final class PdfLinkBuilder extends LinkBuilder<PdfLinkBuilder> {
    /**
     * Ctor.
     * sets up PDF as origin.
     */
    public PdfLinkBuilder() {
        super();
        // Every link built here is tagged with the PDF origin, overriding whatever the parent
        // constructor set.
        origin = LinkOrigin.PDF;
    }

    /**
     * Build accordingly.
     */
    public PdfLink build() {
        return new PdfLink(this);
    }

    /**
     * In building pattern, returns self.
     */
    @Override
    protected PdfLinkBuilder self() {
        return this;
    }

    /**
     * @see LinkBuilder
     */
    public AbstractGenericLink buildLink() {
        return build();
    }
}
