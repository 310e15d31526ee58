package uk.co.mivotor.seospider.structured.data.validation.rules;

/**
 * A schema.org data type that a property value is checked against, looked up by name in the
 * {@link SchemaTypeRegistry}.
 */
public abstract class Rule2 {

    private final String name;

    Rule2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the schema.org URL of the type, or a description of the expected format
     */
    public String getSchemaUrl() {
        return "http://schema.org/" + name;
    }

    /**
     * @return a hint appended to the validation message, empty by default
     */
    public String getHint() {
        return "";
    }

    /**
     * @return whether the value is a valid literal of this type
     */
    public abstract boolean validate(String value, boolean caseSensitive);
}
