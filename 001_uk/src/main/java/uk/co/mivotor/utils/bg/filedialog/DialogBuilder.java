/*
 * Collects the options for a save-location chooser through chained setters and hands itself to
 * SaveLocationChooser on build. The constructor is package-private. The fields are package-visible
 * so the chooser can read them directly instead of through getters.
 */
package uk.co.mivotor.utils.bg.filedialog;

import java.util.List;
import java.util.function.UnaryOperator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.savelocation.SaveLocationType;
import uk.co.mivotor.utils.savelocation.SaveTargets;

public final class DialogBuilder {

    final SaveTargets                       context;
    final SaveLocationType                  kind;
    final String                            title;
    final List<FileType>                    filters;
    @Nullable FileType                      selectedFilter;
    @Nullable String                        initialName;
    /**
     * Starts as identity, and prefix starts empty, so options left unset leave names unchanged;
     * initialName stays null until set.
     */
    UnaryOperator<String>                   nameMapper = UnaryOperator.identity();
    String                                  prefix = "";

    DialogBuilder(final SaveTargets context,
                  final SaveLocationType kind,
                  final String title,
                  final List<FileType> filters) {
        this.context = context;
        this.kind = kind;
        this.title = title;
        this.filters = filters;
        // Defaults the selection to the first filter. List.getFirst throws NoSuchElementException
        // if filters is empty, so callers must supply at least one.
        this.selectedFilter = filters.getFirst();
    }

    public final DialogBuilder setFilter(@Nonnull final FileType selected) {
        this.selectedFilter = selected;
        return this;
    }

    public final DialogBuilder setInitialName(@Nonnull final String fileName) {
        this.initialName = fileName;
        return this;
    }

    public final DialogBuilder setNameMapper(@Nonnull final UnaryOperator<String> nameMapper) {
        this.nameMapper = nameMapper;
        return this;
    }

    public final DialogBuilder setPrefix(@Nonnull final String prefix) {
        this.prefix = prefix;
        return this;
    }

    /**
     * Each call creates a new chooser from the builder's current state.
     */
    public final SaveLocationChooser build() {
        return new SaveLocationChooser(this);
    }
}
