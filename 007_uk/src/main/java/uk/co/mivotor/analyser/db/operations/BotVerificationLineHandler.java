package uk.co.mivotor.analyser.db.operations;

import java.sql.SQLException;
import java.util.Objects;

import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.db.utils.InsertStatement;

/**
 *
 * <p>Passes each url on to the owner's output when the owner's check of that url returns 0.
 * </p>
 */
final class BotVerificationLineHandler implements TableWriter {
    /**
     * The owner is required non-null so that each url call can reach the owner's check and output
     * without null tests.
     */
    private UrlDataTable owner;

    BotVerificationLineHandler( UrlDataTable aParent ) {
        super();
        Objects.requireNonNull( aParent );
        this.owner = aParent;
    }

    @Override
    public final void write( TableRow aUrl ) throws SQLException {

        final int lVerificationResult = owner.updateTable.update( aUrl );
        // Only a result of exactly 0 forwards the url; any other value drops it silently.
        if ( lVerificationResult == 0 ) {
            ( (InsertStatement) owner.insertTable ).insert( aUrl );
        }
    }

    @Override
    public final void flush() {}

    @Override
    public final void close() {}

}
