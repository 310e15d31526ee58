package uk.co.mivotor.seospider.structured.data.d.a;

/**
 * Parsing is inherited; this only supplies the "DateTime" registry name.
 */
final class DateTime extends AbstractDateType {
    DateTime() {
        super("DateTime");
    }

}
