package uk.co.mivotor.analyser.db.a;

public interface MatchProviderA
{
    /**
     * Returns the match string this provider holds.
     */
    String getMatch();
}
