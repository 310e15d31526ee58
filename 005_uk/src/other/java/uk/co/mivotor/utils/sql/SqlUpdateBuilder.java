/*
 * Accumulates lhs = rhs pairs into one comma-separated assignment list, for example a = 1, b = 2,
 * which toString returns.
 */
package uk.co.mivotor.utils.sql;

public class SqlUpdateBuilder
{

    private final StringBuilder updateString = new StringBuilder();

    public SqlUpdateBuilder()
    {
        // Do nothing.
    }

    public void add(final String lhs, final String rhs)
    {
        // The separator goes before the second and later pairs only, so the text never starts with
        // a comma.
        if (updateString.length() != 0)
        {
            updateString.append(", ");
        }

        updateString.append(lhs);
        updateString.append(" = ");
        updateString.append(rhs);
    }

    @Override
    public String toString()
    {
        return updateString.toString();
    }

}
