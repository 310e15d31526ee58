/*
 * Maintains up to 50 numbered response header columns, each bound to one HTTP header name.
 * resolveFieldIds scans a link's response headers and gives each name that has no column yet, and
 * is not excluded, the lowest free column number. writeSize saves an ordered map from header name
 * to claimed flag. readFieldIds replays that map: each entry's position becomes its column number
 * again, claimed columns are restored and unclaimed ones are kept as placeholders. The field list
 * from getFields is the shared state that resolving and saving both read.
 */
package uk.co.mivotor.seospider.columnwrappers;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import lombok.SneakyThrows;

import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.httpheaders.HttpHeader2;
import uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection;
import uk.co.mivotor.seospider.fields.AbstractRowSeries;
import uk.co.mivotor.seospider.columns.ResponseHeaderColumn;
import uk.co.mivotor.seospider.columns.ResponseHeadersColumn;
import uk.co.mivotor.utils.fields.Field2;
import uk.co.mivotor.utils.fields.FieldId;

public final class ResponseHeaderNode extends AbstractRowSeries
{
    /**
     * Header names matched by these entries, ignoring case, never get their own column.
     */
    private static final Set<String> EXCLUDED_HEADERS = Set.of("content-type", "last-modified");

    public ResponseHeaderNode()
    {
        super(new ResponseHeadersColumn());
    }

    @Override
    @SneakyThrows
    public List<FieldId> readFieldIds(@Nonnull ObjectInputStream stream)
    {
        final var ret = new ArrayList<FieldId>();

        // The LinkedHashMap keeps the order written by writeSize, and that order fixes the
        // numbers: the first entry becomes column 1, the second column 2.
        final LinkedHashMap<String, Boolean> config      = (LinkedHashMap<String, Boolean>) stream.readObject();
        int                                  fieldIndex  = 0;

        for (final Map.Entry<String, Boolean> entry : config.entrySet())
        {
            final int     index = ++fieldIndex;
            final FieldId id    = ResponseHeaderColumn.headerTitle(index);

            // A claimed entry gets a field carrying its header name, and that field's id is
            // returned; a null value counts as unclaimed.
            if (Boolean.TRUE.equals(entry.getValue()))
            {
                getOrCreateField(id, () -> new ResponseHeaderColumn(index))
                    .ifPresent(field -> {
                          final ResponseHeaderColumn column = (ResponseHeaderColumn) field;
                          column.setHeaderName(entry.getKey());
                          ret.add(column.getFieldId());
                      });
            }
            else
            {
                // An unclaimed entry keeps its number. An existing field is marked unclaimed;
                // otherwise a new unclaimed column with the header name is added. Either way, the
                // number stays among the fields that resolveFieldIds treats as used.
                findField(id).ifPresentOrElse($ -> ((Field2) $).setClaimed(false), () -> {
                              final ResponseHeaderColumn column = new ResponseHeaderColumn(index);
                              column.setHeaderName(entry.getKey());
                              column.setClaimed(false);
                              addField(column);
                          });
            }
        }

        return ret;
    }

    @Override
    @SneakyThrows
    public void writeSize(@Nonnull ObjectOutputStream stream)
    {
        // Writes every field, claimed or not, in list order. If two columns share a header name,
        // the later one's flag wins and the map holds one entry for that name.
        stream.writeObject(((List<ResponseHeaderColumn>) getFields()).stream()
            .map(ResponseHeaderColumn.class::cast)
            .collect(Collectors.toMap(ResponseHeaderColumn::getHeaderName,
                                      Field2::isClaimed,
                                      (a, b) -> b,
                                      LinkedHashMap::new)));
    }

    /**
     * A value is rejected when any ignored entry contains it, ignoring case. With the set above,
     * "Content-Type" is rejected and so is a bare "type", while "server" passes.
     */
    private static boolean isAllowed(final Set<String> ignored, final String value)
    {
        return ignored
            .stream()
            .noneMatch(header -> Strings.CI.contains(header, value));
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        return new EqualsBuilder()
                   .appendSuper(super.equals(obj))
                   .isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
                   .appendSuper(super.hashCode())
                   .toHashCode();
    }

    @Override
    public List resolveFieldIds(@Nonnull Object rawIt)
    {
        final AbstractLink it = (AbstractLink)rawIt;
        final var columns = ((List<ResponseHeaderColumn>) getFields())
            .stream()
            .map(ResponseHeaderColumn.class::cast)
            .toList();

        // Numbers held by any existing field, claimed or not, are never handed out again.
        final Set<Integer> usedIndices = columns.stream()
            .map(ResponseHeaderColumn::getHeaderIndex)
            .collect(Collectors.toSet());

        // Names that already have a column; the filter below compares against them ignoring case.
        final Set<String> required = columns.stream()
            .map(ResponseHeaderColumn::getHeaderName)
            .collect(Collectors.toSet());

        int startIndexPotential = 1;

        final var ret = new ArrayList<FieldId>();
        final HttpHeaderCollection httpHeaders = it.getResponseHeaders();

        // Keeps the response order and drops names that are null or empty, already have a column,
        // or are excluded.
        final List<String> headersToUse = httpHeaders.getHeaders()
                                    .stream()
                                    .map(HttpHeader2::getName)
                                    .filter($ -> $ != null && !$.isEmpty())
                                    .filter($ -> required.stream().noneMatch(h -> Strings.CI.equals(h, $)))
                                    .filter($ -> isAllowed(EXCLUDED_HEADERS, $))
                                    .toList();

        for (final String header : headersToUse)
        {
            // Skip indices already taken by existing header columns
            while (usedIndices.contains(startIndexPotential) &&
                    startIndexPotential <= 50)
            {
                ++startIndexPotential;
            }

            // Once every number up to 50 is taken, the remaining headers get no column.
            if (startIndexPotential > 50)
            {
                break;
            }

            // For example, with numbers 1 and 2 in use and the headers server and x-cache left,
            // server gets 3 and x-cache gets 4.
            final int index = startIndexPotential;
            final var id = ResponseHeaderColumn.headerTitle(startIndexPotential);
            getOrCreateField(id, () -> new ResponseHeaderColumn(index))
                    .ifPresent(field -> {
                            final ResponseHeaderColumn column = (ResponseHeaderColumn) field;
                            column.setHeaderName(header);
                            ret.add(column.getFieldId());
                            usedIndices.add(index);
                        });

            // The number advances even when getOrCreateField yields nothing, so it is not offered
            // again to a later header in this call.
            ++startIndexPotential;
        }

        return ret;
    }
}
