package uk.co.mivotor.analyser.db.a;

/**
 * Supplies a match condition.
 */
public interface MatchFilter
{
    /**
     * @return
     *          match criteria
     */
    String getMatch();
}
