/*
 * Holds one URL with its score. The URL is checked to be non-null at construction, and neither
 * field can change afterwards because there are no setters.
 */
package uk.co.mivotor.seospider.embeddings;

import java.util.Objects;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * A single result.
 */
public final class SearchResult
  {
    private String mUrl;

    private double mScore;

    /**
     * Constructor.
     *
     * @param url   the url
     * @param score the score
     */
    public SearchResult(final String url, final double score)
    {
      // A null URL throws NullPointerException here, so getUrl never returns null.
      mUrl = Objects.requireNonNull(url);
      mScore = score;
    }

    public final String getUrl()
    {
      return mUrl;
    }

    public final double getScore()
    {
      return mScore;
    }

    @Override
    public final String toString()
    {
      return new StyledToStringBuilder("SearchResult", this)
        .appendField("mUrl", mUrl)
        .appendDouble("mScore", mScore)
        .toString();
    }
  }
