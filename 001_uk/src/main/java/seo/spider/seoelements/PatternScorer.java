/*
 * Holds a regex with its order and scores, and tracks a hit count and the highest score seen with
 * its index.
 */
package seo.spider.seoelements;

import java.util.regex.Pattern;

public final class PatternScorer
{
    private final int order;
    private final double[] scores;
    private final Pattern pattern;
    private int hitCount;
    private double bestScore;
    private int bestIndex;

    /**
     * Create a new PatternScorer.
     *
     * @param order   The order of the pattern.
     * @param scores  The scores of the pattern
     * @param pattern The pattern to use.
     */
    public PatternScorer(final int order, final double[] scores, final Pattern pattern)
    {
        this.order = order;
        this.scores = scores;
        hitCount = 0;
        bestScore = 0.0;
        // -1 means no best yet, which hasBestMatch checks.
        bestIndex = -1;
        this.pattern = pattern;
    }

    @SuppressWarnings("unused")
    public boolean matches(final String lang)
    {
        // find succeeds on a match anywhere in the text, not only on the whole string.
        return pattern.matcher(lang).find();
    }

    public int getOrder()
    {
        return order;
    }

    public double[] getScores()
    {
        return scores;
    }

    public int getBestIndex()
    {
        return bestIndex;
    }

    public double getBestScore()
    {
        return bestScore;
    }

    public int getHitCount()
    {
        return hitCount;
    }

    @SuppressWarnings("unused")
    public boolean hasBestMatch()
    {
        return bestIndex != -1;
    }

    public void incrementHitCount()
    {
        hitCount++;
    }

    public void updateBest(final double score, final int index)
    {
        // Strictly greater: ties keep the first index, and as bestScore starts at 0.0, a score of
        // zero or below never records a best.
        if (score > bestScore)
        {
            bestIndex = index;
            bestScore = score;
        }
    }
}
