package seo.spider.h;

import java.util.Optional;

/**
 * Line pattern.
 */
public final class RobotsFileLine
{
    /**
     * Line number
     */
    private int lineNumber;

    /**
     * Pattern
     */
    private String pattern;

    /**
     * Constructor
     * @param pattern the pattern
     */
    public RobotsFileLine(final int lineNumber, final String pattern)
    {
        this.lineNumber = lineNumber;
        this.pattern = pattern;
    }

    /**
     * Get the line number
     * @return number
     */
    public final int getLineNumber()
    {
        return lineNumber;
    }

    /**
     * Get the pattern
     * @return pattern
     */
    public final String getPattern()
    {
        return pattern;
    }

    /**
     * Length of the pattern
     * @return len
     */
    public final int getLength()
    {
        return pattern.length();
    }

    /**
     * Does the given URL match.
     * This algorithm is not recursive, it uses a sliding window. The basic idea is
     * to scan the url from left to right, keeping a record of all occurrences of the
     * pattern in the url.
     * The window is the portion of the url string that matches prefix
     * up to the last matched occurrence of "*".
     * @param url the URL to test
     * @return match or not
     */
    public final boolean matches(final String url)
    {
        Optional<String> decodedUrl = uk.co.mivotor.utils.X.id142006137.id2070281971(url);
        // A URL that cannot be decoded matches no rule, allow or disallow.
        if (decodedUrl.isEmpty())
        {
            return false;
        }

        int num_states = 1;
        int right_border = decodedUrl.get().length();
        int scan_border = right_border + 1;
        // Each state is a URL index already matched so far. An index equal to the URL length means
        // the whole URL has been consumed, so length+1 slots are needed.
        int[] states = new int[scan_border];

        states[0] = 0; // Initial state

        for (int p = 0; p < pattern.length(); p++)
        {
            final char ch = pattern.charAt(p);

            if (ch == '*')
            {
                // After '*', every index from the smallest current state to the end becomes
                // reachable. For example, with states[0]=2 and length 5, the states become
                // 2,3,4,5.
                num_states = right_border - states[0] + 1;
                for (int i = 1; i < num_states; i++)
                {
                    states[i] = states[i - 1] + 1;
                }
            }
            else if ((ch == '$') && (p + 1 == pattern.length()))
            {
                return states[num_states - 1] == right_border;
            }
            else
            {
                int m = 0;
                for (int i = 0; i < num_states; i++)
                {
                    if (states[i] < right_border && decodedUrl.get().charAt(states[i]) == ch)
                    {
                        states[m++] = states[i] + 1;
                    }
                }
                if (0 == (num_states = m))
                {
                    return false;
                }
            }
        }

        // Reaching the end of the pattern means a prefix match; trailing URL characters are
        // allowed.
        return true;
    }

    @Override
    public final String toString()
    {
        return "RobotsFileLine [mLineNumber=" + lineNumber + ", mPattern=" + pattern + "]";
    }

}
