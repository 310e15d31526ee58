package uk.co.mivotor.analyser.g.b;

import java.util.List;

import uk.co.mivotor.utils.utils.Labeled;

/**
 * A log field type, describing how values of a log field are recognised and parsed.
 */
public interface FieldType extends Labeled
{
    /**
     * The database column that parsed values of this type map to.
     */
    ColumnType getColumnType();

    /**
     * Parse the value of this log field and pass the parsed value to the appropriate callback method,
     * or report an error to the callback if the value cannot be parsed.
     *
     * @param text          The text to parse.
     * @param callback   The callback that receives the parsed value
     */
    void parse(final String text, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder callback);

    /**
     * Check if the specified text is of this field type. This is used for early validation that helps
     * determine if a value should be parsed as this type.
     *
     * @param text The text to check.
     * @return true if text is the correct type, false if the type is probably different
     */
    boolean isValid(String text);

    /**
     * Standard field names used to pick this type from a log header.
     */
    List<String> getNames();

    /**
     * Additional names, stored lower cased by AbstractFieldType.
     */
    List<String> getAliases();

    /**
     * @return true if the text is considered an unset value for this field type
     */
    boolean isUnset(String text);

    /**
     * @return provides a default example value
     */
    String getExample();

}
