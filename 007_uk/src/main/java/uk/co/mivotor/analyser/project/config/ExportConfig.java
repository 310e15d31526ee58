package uk.co.mivotor.analyser.project.config;

import java.util.Objects;

import org.apache.commons.io.FilenameUtils;

/**
 * Where the project's tables were last exported to; the next export offers the same format.
 */
public class ExportConfig extends AbstractUnwireable {
    private static final long serialVersionUID = 1L;

    private final SerializableProperty<String> mLastPath;

    public ExportConfig() {
        // Empty until the first export, so getLastFormat gives an empty extension for a new
        // project.
        mLastPath = new SerializableProperty<>("");
        addUnwireables(mLastPath);
    }

    public ExportConfig(ExportConfig old) {
        // A new property holding the same path, so later exports from either config leave the
        // other unchanged.
        mLastPath = new SerializableProperty<>(old.mLastPath.get());
        addUnwireables(mLastPath);
    }

    public final void setLastPath(String path) {
        mLastPath.set(path);
    }

    /**
     * @return the extension of the last exported file, empty before the first export
     */
    public final String getLastFormat() {
        // The text after the last dot of the file name, without the dot: "out/urls.csv" gives
        // "csv"; a name without a dot gives empty.
        return FilenameUtils.getExtension(mLastPath.get());
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof ExportConfig rhs && Objects.equals(mLastPath, rhs.mLastPath);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mLastPath.get());
    }
}
