/*
 * Collects the settings for an id950495942: owner, config, title, the list of ExportFormat
 * options, and an optional selected option and default name. The two setters return this so calls
 * can be chained, and build passes the builder itself to the id950495942 constructor. The fields
 * are package-private.
 */
package uk.co.mivotor.utils.W.d.d;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.utils.M.id1302779386;
import uk.co.mivotor.utils.M.id736830734;
import uk.co.mivotor.utils.o.ExportFormat;

public final class DialogBuilder {

    final id736830734 owner;
    final id1302779386 config;
    final String title;
    final List<ExportFormat> options;
    @Nullable
    ExportFormat selectedOption;
    @Nullable
    String defaultName;

    DialogBuilder(id736830734 owner, id1302779386 config, String title, List<ExportFormat> options) {
        this.owner = owner;
        this.config = config;
        this.title = title;
        this.options = options;
        // Preselects the first option; an empty options list makes getFirst throw
        // NoSuchElementException here.
        this.selectedOption = options.getFirst();
    }

    /**
     * Replaces the preselected first option; the value is not checked against the options list.
     */
    public DialogBuilder withSelectedOption(@Nonnull ExportFormat option) {
        this.selectedOption = option;
        return this;
    }

    public DialogBuilder withDefaultName(@Nonnull String defaultName) {
        this.defaultName = defaultName;
        return this;
    }

    public id950495942 build() {
        return new id950495942(this);
    }

}
