package uk.co.mivotor.ui.visualisations;

import java.util.Collections;
import java.util.function.UnaryOperator;

/**
 * Empty model for the searchable combo box
 *
 */
final class EmptyOption extends uk.co.mivotor.utils.Y.id1986286646
{
    EmptyOption(final String displayName)
    {
        // Has no items and an identity transform, so the option carries only its display name.
        super(displayName, Collections.emptyList(), UnaryOperator.identity());
    }


    @Override
    protected final void id1986286646(final StringBuilder sb)
    {
        // Nothing to append.
    }
}
