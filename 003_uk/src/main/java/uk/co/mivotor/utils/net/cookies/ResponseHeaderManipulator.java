/*
 * Offers named ways to transform a response-header map, each held as a function that manipulate
 * applies: NONE returns the same map, while REVERSE returns a copy whose Set-Cookie value lists
 * run backwards.
 */
package uk.co.mivotor.utils.net.cookies;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

public enum ResponseHeaderManipulator
{
    NONE(UnaryOperator.identity()),
    REVERSE(ResponseHeaderManipulator::reverseSetCookies);

    private final UnaryOperator<Map<String, List<String>>> mManipulator;

    ResponseHeaderManipulator(final UnaryOperator<Map<String, List<String>>> pManipulator)
    {
        mManipulator = pManipulator;
    }

    final Map<String, List<String>> manipulate(final Map<String, List<String>> pHeaders)
    {
        return mManipulator.apply(pHeaders);
    }

    // Returns a copy of the headers with the order of the Set-Cookie values reversed.
    private static Map<String, List<String>> reverseSetCookies(Map<String, List<String>> pHeaders)
    {
        Map<String, List<String>> r;
        Map.Entry<String, List<String>> entry;
        final Iterator<Map.Entry<String, List<String>>> i;
        String name;
        List<String> newValues;
        // Copying leaves the caller's map untouched, and replacing an existing key's value while
        // iterating is no structural change, so the iterator stays valid.
        r = new HashMap<>(pHeaders);
        for (i = r.entrySet()
                  .iterator(); i.hasNext(); ) {
            entry = i.next();
            name = entry.getKey();
            if ("Set-Cookie".equalsIgnoreCase(name)) {
                // The value list is copied before reversing, so [a, b, c] becomes a new [c, b, a].
                Collections.reverse(newValues = new ArrayList<>(entry.getValue()));
                r.put(name, newValues);
            }
        }
        return r;
    }
}
