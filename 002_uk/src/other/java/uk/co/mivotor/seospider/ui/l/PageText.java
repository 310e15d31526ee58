package uk.co.mivotor.seospider.ui.l;

/**
 * Pairs a {@link uk.co.mivotor.seospider.data.id995128248} with its text.
 */
final class PageText
{
    /**
     * Plain holder: both fields are package-visible and mutable, and neither is checked for null.
     */
    uk.co.mivotor.seospider.data.AbstractLink page;
    String text;

    PageText(uk.co.mivotor.seospider.data.AbstractLink page, String text)
    {
        super();
        this.page = page;
        this.text = text;
    }
}
