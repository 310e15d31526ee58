/*
 * Holds a search mode and search text that can only be read, since all state is set during
 * deserialization. readObject prefers an integer mMode field when it is present and maps it onto
 * the enum; otherwise it reads mSearchMode directly. mText falls back to an empty string.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class SpiderCustomFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private SpiderCustomFilter$CustomSearchMode mSearchMode;
    private String mText;

    public final SpiderCustomFilter$CustomSearchMode getSearchMode() {
        return mSearchMode;
    }

    public final String getText() {
        return mText;
    }

    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
        final uk.co.mivotor.utils.N.id142006137 s = new uk.co.mivotor.utils.N.id142006137(inputStream);

        SpiderCustomFilter$CustomSearchMode searchMode;

        // An int mMode field, when present, takes precedence over mSearchMode
        int mMode = s.id1986286646("mMode", -1);

        // 0 maps to CONTAINS, and any other value except -1 (for example 1 or 5) maps to
        // DOES_NOT_CONTAIN.
        if (mMode != -1) {
            searchMode = mMode == 0 ? SpiderCustomFilter$CustomSearchMode.CONTAINS
                    : SpiderCustomFilter$CustomSearchMode.DOES_NOT_CONTAIN;
        } else {
            // With neither field stored, this passes a null fallback, so getSearchMode can return
            // null.
            searchMode = (SpiderCustomFilter$CustomSearchMode) s.id1986286646("mSearchMode", null);
        }

        mSearchMode = searchMode;
        mText       = (String) s.id1986286646("mText", "");
    }
}
