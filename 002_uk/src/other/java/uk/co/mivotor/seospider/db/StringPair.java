/*
 * Immutable pair of strings that stores an empty string in place of null, so neither getter ever
 * returns null.
 */
package uk.co.mivotor.seospider.db;

public final class StringPair {
    
    /**
     * Shared instance whose two parts are both empty.
     */
    static final StringPair EMPTY = new StringPair("", "");
    
    private final String first;
    private final String second;
    
    StringPair( String first, String second )
    {
        this.first = first == null ? "" : first;
        this.second = second == null ? "" : second;
    }

    public final String getFirst()
    {
        return first;
    }

    public final String getSecond()
    {
        return second;
    }
}
