/*
 * Adds a double-click pop-over to an AI result table cell. Each updateItem records the row and
 * picks a renderer from the output type of the prompt at this column. A mouse filter, installed
 * once and removed in reset, asks that renderer for a node, shows it in a pop-over, then calls
 * prepare; hiding the pop-over calls release. The filter reads currentRow and cellRenderer at
 * click time, so it uses whatever the latest update set. While GUI tests run, no filter is
 * installed.
 */
package uk.co.mivotor.seospider.ui.cell;

import static org.controlsfx.control.PopOver.ArrowLocation.TOP_CENTER;

import java.util.function.Function;
import java.util.function.Supplier;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableCell;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiProviderConfig;
import seo.spider.config.ai.OutputType;
import seo.spider.results.MediaStore;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.ui.components.PopOver;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.utils.GuiTests;

public final class PreviewPopOverHandler<T> implements CellBehavior {

    private final AiProvider<?> provider;
    private final int columnIndex;
    /**
     * Gives the media store holding a row's result files, passed to each renderer call.
     */
    private final Function<AbstractLink, MediaStore> rowToResult;

    private CellContentRenderer<T> cellRenderer = null;

    /**
     * Currently "attached" row for this particular AI preview panel
     */
    private AbstractLink currentRow;
    private EventHandler<MouseEvent> mouseFilter;

    public PreviewPopOverHandler(AiProvider<?> provider, int column, Function<AbstractLink, MediaStore> rowToResult) {
        this.provider = provider;
        this.columnIndex = column;
        this.rowToResult = rowToResult;
    }

    @SuppressWarnings("CastToConcreteClass")
    @Override
    public void attach(IndexedCell cell, TableSelection selection, Supplier onChangeTask) {
        // Only the cell type is checked here; the filter is added lazily in updateItem.
        if (!(cell instanceof TableCell)) {
            throw new IllegalArgumentException("Expected a TableCell but received: " + cell.getClass().getName());
        }
    }

    @Override
    public void reset(IndexedCell cell) {
        if (!GuiTests.areRunning()) {
            if (mouseFilter != null) {
                cell.removeEventFilter(MouseEvent.MOUSE_CLICKED, mouseFilter);
                mouseFilter = null;
            }
        }
    }

    @Override
    public void updateItem(Object row, IndexedCell cell) {
        // The null check keeps a reused cell from collecting one filter per update.
        if (!GuiTests.areRunning() && mouseFilter == null) {
            // Double-click opens a pop-over with the rendered content of the current row
            mouseFilter = event -> {
                if (event.getButton() == MouseButton.PRIMARY && event.getClickCount() == 2) {
                    if (currentRow != null) {
                        if (cellRenderer != null) {
                            final MediaStore resultFiles = rowToResult.apply(currentRow);
                            final Node node = cellRenderer.createNode(currentRow, columnIndex, cell, resultFiles);
                            if (node != null) {
                                final PopOver popOver = new PopOver(node);
                                popOver.setArrowLocation(TOP_CENTER);

                                popOver.setOnHiding((windowEvent) -> cellRenderer.release());
                                popOver.show(cell);

                                // prepare runs after show, matching the renderer contract that it
                                // follows display; for audio this is where the player is created.
                                cellRenderer.prepare(currentRow, columnIndex, resultFiles);
                            }
                        }

                    }
                }
            };

            cell.addEventFilter(MouseEvent.MOUSE_CLICKED, mouseFilter);
        }

        // Assigned even when null, so an emptied cell stops the filter from opening a pop-over
        // while cellRenderer keeps its last value.
        currentRow = (AbstractLink) row;

        if (currentRow != null) {
            if (cell.getItem() == null) {
                // Renderers call toString on the item, so empty cells skip renderer selection.
                return;
            }

            final AbstractLink current = currentRow;
            final AiProviderConfig providerCfg = provider.getAiConfig(current.getOwner().getConfig());

            CellContentRenderer<T> renderer = new TextCell<>();
            // Columns beyond the configured prompt count fall back to text, e.g. with two prompts
            // column 2 is shown as text.
            if (columnIndex < providerCfg.getPromptCount()) {
                final AiInfo info = providerCfg.getPrompt(columnIndex);
                final OutputType outputType = info.getOptions().getOutputType();

                renderer = switch (outputType) {
                    case IMAGE -> new ImageCell<>();
                    case AUDIO -> new AudioCell<>(provider);
                    default -> new TextCell<>();
                };
            }

            cellRenderer = renderer;
            cellRenderer.updateItem(cell);
        }
    }
}
