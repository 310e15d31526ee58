/*
 * Holds link-position settings: an enabled flag, an ordered list of CustomLinkPositionInfo
 * definitions, and a test path. The no-arg constructor seeds six definitions, each pairing a
 * looked-up label with a path fragment. The copy constructor duplicates every definition through
 * its copy constructor. readObject rebuilds all three fields, tolerating missing values, because
 * deserialization runs neither constructor nor field initializers.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.linkpath.CustomLinkPositionInfo;

public class SpiderCustomLinkPositionConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Checked only by addDefinition; readObject can install a longer list.
     */
    private static int MAX_DEFINITIONS = 100;
    private boolean mEnabled;
    private List<CustomLinkPositionInfo> mDefinitions = new ArrayList<>();
    private String mTestPath;

    /**
     * Defaults are enabled, with six definitions in the order head, navigation, header, aside,
     * footer and content, matched by the path fragments "/head/", "nav", "header", "aside",
     * "footer" and "/".
     */
    public SpiderCustomLinkPositionConfig() {
        mEnabled = true;
        mDefinitions.add(new CustomLinkPositionInfo(uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("configuration.custom.linkpositions.default.head"),
                "/head/"));
        mDefinitions.add(new CustomLinkPositionInfo(uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("configuration.custom.linkpositions.default.navigation"),
                "nav"));
        mDefinitions.add(new CustomLinkPositionInfo(uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("configuration.custom.linkpositions.default.header"),
                "header"));
        mDefinitions.add(new CustomLinkPositionInfo(uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("configuration.custom.linkpositions.default.aside"),
                "aside"));
        mDefinitions.add(new CustomLinkPositionInfo(uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("configuration.custom.linkpositions.default.footer"),
                "footer"));
        mDefinitions.add(new CustomLinkPositionInfo(uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("configuration.custom.linkpositions.default.content"),
                "/"));
        // This default test path exists only for newly built configs; a deserialized config
        // without the field gets an empty string instead.
        mTestPath = "/body/header/div/";
    }

    public SpiderCustomLinkPositionConfig(SpiderCustomLinkPositionConfig config) {
        mEnabled = config.mEnabled;
        // Definitions are rebuilt one by one, so editing the copy's entries leaves the source
        // untouched; the test path String is shared, which is harmless because String is
        // immutable.
        config.mDefinitions.forEach(d -> mDefinitions.add(new CustomLinkPositionInfo(d)));
        mTestPath = config.mTestPath;
    }

    public final boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public final void addDefinition() {
        if (mDefinitions.size() < MAX_DEFINITIONS) {
            // The name comes from the current count, so after the six defaults the next definition
            // is "Position 7"; its path starts empty.
            mDefinitions.add(new CustomLinkPositionInfo("Position " + (mDefinitions.size() + 1), ""));
        }
    }

    /**
     * This removes the defaults too, so numbering in addDefinition restarts at "Position 1".
     */
    public final void clearDefinitions() {
        mDefinitions.clear();
    }

    public final int getDefinitionCount() {
        return mDefinitions.size();
    }

    public final CustomLinkPositionInfo getDefinition(int index) {
        // An index outside 0 to count-1 throws IndexOutOfBoundsException from the list.
        return mDefinitions.get(index);
    }

    public final String getTestPath() {
        return mTestPath;
    }

    public final void setTestPath(String testPath) {
        mTestPath = testPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SpiderCustomLinkPositionConfig that = (SpiderCustomLinkPositionConfig) o;
        // equals and hashCode cover the same three fields, which keeps them consistent.
        return new EqualsBuilder().append(mEnabled, that.mEnabled)
                .append(mDefinitions, that.mDefinitions).append(mTestPath, that.mTestPath).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(mEnabled).append(mDefinitions).append(mTestPath).toHashCode();
    }

    @Override
    public String toString() {
        // Definitions are flattened into one indexed, line-separated string and passed as a single
        // field value.
        final StringBuilder definitions = new StringBuilder();
        for (int i = 0; i < mDefinitions.size(); i ++) {
            definitions.append(System.getProperty("line.separator"));
            definitions.append("[");
            definitions.append(i);
            definitions.append("] ");
            definitions.append(mDefinitions.get(i));
        }
        return new uk.co.mivotor.utils.R.id406866189("SpiderCustomLinkPositionConfig", this)
                .id1986286646("mEnabled", mEnabled)
                .id1986286646("mDefinitions", definitions.toString())
                .id1986286646("mTestPath", mTestPath).toString();
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
        final uk.co.mivotor.utils.N.id142006137 s = new uk.co.mivotor.utils.N.id142006137(inputStream);

        // A missing mEnabled field reads as false
        mEnabled = s.id1986286646("mEnabled", false);

        // Anything other than a list yields no definitions
        Object o = s.id1986286646("mDefinitions", null);

        List<CustomLinkPositionInfo> list;

        if (o instanceof List<?>) {
            list = (List<CustomLinkPositionInfo>)o;
        } else {
            list = new ArrayList<>();
        }

        // Without this assignment, mDefinitions would stay null after deserialization, because the
        // field initializer is skipped.
        mDefinitions = list;

        // Falls back to an empty string, not the constructor's "/body/header/div/" default.
        mTestPath = (String) s.id1986286646("mTestPath", "");
    }
}
