/*
 * Collects column and value pairs into one comma-separated text, for example "a = 1, b = 2",
 * writing each value exactly as given.
 */
package uk.co.mivotor.utils.Sql;

public final class AssignmentList {

    private final StringBuilder builder = new StringBuilder();

    public final void add(String column, String value) {
        if (builder.length() != 0) {
            builder.append(", ");
        }
        builder.append(column);
        builder.append(" = ");
        builder.append(value);
    }

    @Override
    public final String toString() {
        return builder.toString();
    }
}
