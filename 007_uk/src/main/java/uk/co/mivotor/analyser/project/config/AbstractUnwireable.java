/*
 * Base for configs whose setWired call fans out to child Unwireables registered through
 * addUnwireables; each setWired call records the flag and forwards it to all of them in
 * registration order.
 */
package uk.co.mivotor.analyser.project.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractUnwireable implements Unwireable {

    private static final long serialVersionUID = 1L;

    private final List<Unwireable> mUnwireables = new ArrayList<Unwireable>();
    private boolean mIsEnabled;

    public AbstractUnwireable() {
        mIsEnabled = true;
    }

    public final void addUnwireables(Unwireable... unwireables) {
        mUnwireables.addAll(Arrays.asList(unwireables));
    }

    @Override
    public final void setWired(boolean isEnabled) {
        mIsEnabled = isEnabled;
        mUnwireables.forEach(unwireable -> unwireable.setWired(isEnabled));
    }
}
