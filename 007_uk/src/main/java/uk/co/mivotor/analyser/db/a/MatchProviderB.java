package uk.co.mivotor.analyser.db.a;

public interface MatchProviderB
{
    /**
     * Returns the match string this provider holds.
     */
    String getMatch();
}
