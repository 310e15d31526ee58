package seo.spider.h;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * User Agent and rules
 */
public class Robot
{
    private static final Logger LOG = LogManager.getLogger(Robot.class);

    /**
     * Name of robot
     */
    private final String name;

    /**
     * List of disallows
     */
    private final List<RobotsFileLine> disallows;

    /**
     * List of allows
     */
    private final List<RobotsFileLine> allows;

    /**
     * List of others
     */
    private final List<RobotsFileLine> others;

    /**
     * Constructor for the given user agent name.
     * @param name the name
     */
    public Robot(final String name)
    {
        this.name = name;
        disallows = new LinkedList<>();
        allows = new LinkedList<>();
        others = new ArrayList<>();
        LOG.debug(() -> "'" + name + "'");
    }

    /**
     * Get the user agent name.
     * @return name
     */
    public final String getName()
    {
        return name;
    }

    /**
     * Add a disallow rule.
     * @param disallow the rule
     * @param lineNumber line number
     */
    public final void addDisallow(final String disallow, final int lineNumber)
    {
        LOG.debug(() -> "Adding disallow = '" + disallow + "'");
        // An empty Disallow is recorded as Allow "/", so it has length 1 and can beat shorter
        // disallows.
        if (disallow.isEmpty())
        {
            // An empty disallow allows everything - so we add an allow of "/".
            allows.add(new RobotsFileLine(lineNumber, "/"));
        }
        else
        {
            disallows.add(new RobotsFileLine(lineNumber, disallow));
        }
    }

    /**
     * Add a allow rule.
     * @param allow the rule
     * @param lineNumber line number
     */
    public final void addAllow(final String allow, final int lineNumber)
    {
        LOG.debug(() -> "Adding allow = '" + allow + "'");
        allows.add(new RobotsFileLine(lineNumber, allow));
    }

    /**
     * Add another
     * @param other the rule
     * @param lineNumber line number
     */
    public final void addOther(final String other, final int lineNumber)
    {
        LOG.debug(() -> "Adding other = '" + other + "'");
        others.add(new RobotsFileLine(lineNumber, other));
    }

    /**
     * Answers the question whether the robot is allowed to access the given URL.
     * @param url the URL
     * @return result
     */
    public final RobotsFileAnswer answerFor(final String url)
    {
        // Both the raw and the encoded URL are tested. The longest match from either form is kept
        // for each rule kind.
        String encoded = uk.co.mivotor.utils.X.id1986286646.id1986286646(url);

        RobotsFileLine matchingAllow = longer(matchLine(url, allows), matchLine(encoded, allows));

        RobotsFileLine matchingDisallow = longer(matchLine(url, disallows), matchLine(encoded, disallows));

        boolean matchesAllow = matchingAllow != null;
        boolean matchesDisallow = matchingDisallow != null;

        // Special case returns if both match.
        if (matchesAllow && matchesDisallow)
        {
            // Ties go to Allow. For example, Allow "/a" and Disallow "/a" both have length 2, so
            // the URL is allowed.
            if (matchingAllow.getLength() >= matchingDisallow.getLength())
            {
                matchesAllow = true;
                matchesDisallow = false; // Trust the most explicit instruction.
            }
            else
            {
                matchesAllow = false; // Trust the most explicit instruction.
                matchesDisallow = true;
            }
        }

        LOG.debug("matchingAllow: " + matchingAllow + ", matchingDisallow: " + matchingDisallow + ", matchesAllow: "
            + matchesAllow + ", matchesDisallow: " + matchesDisallow);

        RobotsFileAnswer answer;

        if (matchesDisallow)
        {
            answer = RobotsFileAnswer.disallowed(
                describe(matchingDisallow, false),
                matchingDisallow.getPattern(),
                matchingDisallow.getLineNumber());
        }
        else if (matchesAllow)
        {
            answer = RobotsFileAnswer.allowed(
                describe(matchingAllow, true),
                matchingAllow.getPattern(),
                matchingAllow.getLineNumber());
        }
        else
        {
            answer = RobotsFileAnswer.allowed("Not Disallowed");
        }

        LOG.debug("url='" + url + " mUserAgent='" + name + "' allowed='" + answer.isAllowed() + "'");
        return answer;
    }

    @Override
    public String toString()
    {
        // Allow rules are not printed.
        return "Robot [name = " + name + ", disallows=" + disallows + ", other=" + others + "]";
    }

    /**
     * Does one of the list of lines match the given url.
     * @param url the url
     * @param list the list
     * @return match or null
     */
    private static RobotsFileLine matchLine(final String url, final List<RobotsFileLine> list)
    {
        RobotsFileLine ans = null;
        int ansLength = 0;

        for (RobotsFileLine line : list)
        {
            LOG.debug(() -> "Regex matching url='" + url + " with line='" + line.toString() + "'");

            if (line.matches(url))
            {
                // Keep most specific in winning
                if (line.getLength() > ansLength)
                {
                    ansLength = line.getLength();
                    ans = line;
                }
            }
        }

        return ans;
    }

    /**
     * Given an allow or disallow, create a string to describe it.
     * @param line the line
     * @param allowed on or off
     * @return string
     */
    private static String describe(final RobotsFileLine line, final boolean allowed)
    {
        return (allowed ? "Allowed" : "Blocked")
            + " by line "
            + line.getLineNumber()
            + ": "
            + (allowed ? "Allow" : "Disallow")
            + ": "
            + line.getPattern();
    }

    /**
     * longest of two lines
     * @param a 1st
     * @param b 2nd
     * @return longest line (may be null)
     */
    private static RobotsFileLine longer(final RobotsFileLine a, final RobotsFileLine b)
    {
        RobotsFileLine ans = a;

        // Returns a unless b is strictly longer. When both have the same length, the raw-URL match
        // a is kept.
        if (a == null || (a != null && b != null && b.getLength() > a.getLength()))
        {
            ans = b;
        }

        return ans;
    }

}
