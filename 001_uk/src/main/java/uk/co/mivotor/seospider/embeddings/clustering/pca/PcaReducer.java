package uk.co.mivotor.seospider.embeddings.clustering.pca;

import java.util.Comparator;
import java.util.stream.IntStream;

import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

/**
 * Principal component analysis: projects the vectors onto the directions of greatest variance, so
 * t-SNE works on fewer dimensions.
 */
public final class PcaReducer {

    private static final Logger logger = LogManager.getLogger(PcaReducer.class);

    private PcaReducer() {
    }

    /**
     * Projects each row onto the first {@code dimensions} principal components of the data. Rows
     * keep their order. Data that has no more columns than asked for is returned unchanged, and no
     * more components are returned than there are rows.
     */
    public static double[][] reduce(final double[][] data,
                                    final int dimensions,
                                    final RateLimitedMessageForwarder<Progress> progress) {
        // Needs at least one row, since data[0] fails on an empty array. The column count comes
        // from the first row, so all rows must have that length.
        final int rows = data.length;
        final int columns = data[0].length;
        if (columns <= dimensions) {
            // The input array itself is returned, not a copy.
            return data;
        }

        progress.forward(() -> new Progress(Messages.translate("visualisations.embeddings.progress.pca")));
        // Flushed so the PCA message is sent now, before the decomposition.
        progress.flush();

        final StopWatch watch = new StopWatch();
        watch.start();

        // Centre every column on its mean
        final double[] mean = new double[columns];
        for (final double[] row : data) {
            for (int j = 0; j < columns; j++) {
                mean[j] += row[j];
            }
        }
        for (int j = 0; j < columns; j++) {
            mean[j] /= rows;
        }
        final double[][] centred = new double[rows][columns];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                centred[i][j] = data[i][j] - mean[j];
            }
        }
        final RealMatrix x = MatrixUtils.createRealMatrix(centred);
        // For example, 100 rows of 384 columns with dimensions 50 give 50 components. With 30 rows
        // they give 30.
        final int components = Math.min(dimensions, Math.min(rows, columns));

        final double[][] reduced;
        if (rows < columns) {
            // With fewer rows than columns the row Gram matrix X.Xt is the smaller one: its
            // eigenvectors scaled by the square roots of their eigenvalues are the projections.
            final EigenDecomposition eigen = new EigenDecomposition(x.multiply(x.transpose()));
            final int[] order = descendingOrder(eigen.getRealEigenvalues());
            reduced = new double[rows][components];
            for (int c = 0; c < components; c++) {
                // Rounding can leave tiny negative eigenvalues, and their square roots would be
                // NaN.
                final double scale = Math.sqrt(Math.max(0.0, eigen.getRealEigenvalue(order[c])));
                final double[] vector = eigen.getEigenvector(order[c]).toArray();
                for (int i = 0; i < rows; i++) {
                    reduced[i][c] = vector[i] * scale;
                }
            }
        } else {
            // Otherwise the principal axes are the eigenvectors of the covariance matrix Xt.X.
            final EigenDecomposition eigen = new EigenDecomposition(x.transpose().multiply(x));
            final int[] order = descendingOrder(eigen.getRealEigenvalues());
            final RealMatrix axes = MatrixUtils.createRealMatrix(columns, components);
            for (int c = 0; c < components; c++) {
                axes.setColumnVector(c, eigen.getEigenvector(order[c]));
            }
            // rows × components, one row per input row.
            reduced = x.multiply(axes).getData();
        }

        logger.info("Reduced {} vectors from {} to {} dimensions with PCA in {}",
                rows, columns, components, watch.snapshot());
        return reduced;
    }

    /**
     * Returns eigenvalue indices from largest to smallest, so the decomposition's own ordering is
     * never relied on.
     */
    private static int[] descendingOrder(final double[] eigenvalues) {
        return IntStream.range(0, eigenvalues.length)
                .boxed()
                .sorted(Comparator.comparingDouble((Integer i) -> eigenvalues[i]).reversed())
                .mapToInt(Integer::intValue)
                .toArray();
    }
}
