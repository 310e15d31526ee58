package uk.co.mivotor.seospider.embeddings.clustering.tsne;

import java.util.Arrays;
import java.util.Random;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

/**
 * t-distributed stochastic neighbour embedding: maps the vectors to a few dimensions so that
 * vectors close to each other in the input stay close in the output. This is the exact method,
 * which compares every pair of vectors on each iteration.
 */
public final class TsneReducer {

    private static final Logger logger = LogManager.getLogger(TsneReducer.class);

    /** Affinities are exaggerated for the first iterations, so clusters form early. */
    private static final double EXAGGERATION = 12.0;
    /**
     * Matches MOMENTUM_SWITCH_ITERATION. With 250 or fewer iterations, the whole run is
     * exaggerated and uses momentum 0.5.
     */
    private static final int EXAGGERATION_ITERATIONS = 250;
    private static final double INITIAL_MOMENTUM = 0.5;
    private static final double FINAL_MOMENTUM = 0.8;
    private static final int MOMENTUM_SWITCH_ITERATION = 250;
    /**
     * Floor so no coordinate's step ever shrinks to zero.
     */
    private static final double MIN_GAIN = 0.01;
    /** Tolerance and step limit of the binary search for each point's Gaussian precision. */
    private static final double PERPLEXITY_TOLERANCE = 1e-5;
    private static final int PERPLEXITY_STEPS = 50;
    /** Fixed seed, so the same vectors give the same layout. */
    private static final long SEED = 42L;

    private final double[][] data;
    private final int dimensions;
    private final double perplexity;
    private final double eta;
    private final int iterations;
    private final RateLimitedMessageForwarder<Progress> progress;

    /**
     * The arrays are kept by reference. data is only read, in jointProbabilities.
     */
    public TsneReducer(final double[][] data,
                       final int dimensions,
                       final double perplexity,
                       final double eta,
                       final int iterations,
                       final RateLimitedMessageForwarder<Progress> progress) {
        this.data = data;
        this.dimensions = dimensions;
        this.perplexity = perplexity;
        this.eta = eta;
        this.iterations = iterations;
        this.progress = progress;
    }

    /**
     * Returns one row of {@code dimensions} coordinates per input row, in the input order. If the
     * thread is interrupted, the layout reached so far is returned and the interrupt flag is kept.
     */
    public final double[][] reduce() {
        final int n = data.length;
        // Built before the size check, so one input row gives one small random row and an empty
        // input gives an empty array.
        final double[][] y = initialLayout(n);
        if (n < 2) {
            return y;
        }

        final StopWatch watch = new StopWatch();
        watch.start();
        // p, numerators and the conditional matrix are each n×n doubles. For 5000 vectors that is
        // about 200 MB each.
        final double[][] p = jointProbabilities();
        final double[][] velocity = new double[n][dimensions];
        final double[][] gains = new double[n][dimensions];
        for (final double[] row : gains) {
            Arrays.fill(row, 1.0);
        }
        final double[][] gradient = new double[n][dimensions];
        // Reused across iterations. Only entries with i ≠ j are read.
        final double[][] numerators = new double[n][n];

        for (int iter = 0; iter < iterations; iter++) {
            // isInterrupted leaves the flag set for the caller.
            if (Thread.currentThread().isInterrupted()) {
                logger.info("t-SNE cancelled after {} iterations", iter);
                break;
            }
            // A 1-based copy, effectively final for the lambda.
            final int iteration = iter + 1;
            progress.forward(() -> new Progress(iteration, iterations,
                    Messages.translate("visualisations.embeddings.progress.tsne")));

            final double exaggeration = iter < EXAGGERATION_ITERATIONS ? EXAGGERATION : 1.0;
            final double momentum = iter < MOMENTUM_SWITCH_ITERATION ? INITIAL_MOMENTUM : FINAL_MOMENTUM;

            // Student-t similarities of the current layout
            double sumQ = 0.0;
            for (int i = 0; i < n; i++) {
                numerators[i][i] = 0.0;
                for (int j = i + 1; j < n; j++) {
                    double distance = 0.0;
                    for (int d = 0; d < dimensions; d++) {
                        final double diff = y[i][d] - y[j][d];
                        distance += diff * diff;
                    }
                    final double num = 1.0 / (1.0 + distance);
                    numerators[i][j] = num;
                    numerators[j][i] = num;
                    // The loop visits each pair once, but both (i,j) and (j,i) belong in the sum.
                    sumQ += 2.0 * num;
                }
            }
            // Keeps the division defined if every numerator underflows to zero.
            sumQ = Math.max(sumQ, Double.MIN_VALUE);

            // Gradient of the Kullback-Leibler divergence between the input and output affinities
            for (int i = 0; i < n; i++) {
                Arrays.fill(gradient[i], 0.0);
                for (int j = 0; j < n; j++) {
                    if (i == j) {
                        continue;
                    }
                    final double q = Math.max(numerators[i][j] / sumQ, 1e-12);
                    // Exaggeration scales only the input affinities, which strengthens attraction
                    // early on.
                    final double factor = (exaggeration * p[i][j] - q) * numerators[i][j];
                    for (int d = 0; d < dimensions; d++) {
                        gradient[i][d] += 4.0 * factor * (y[i][d] - y[j][d]);
                    }
                }
            }

            // Step with momentum; each coordinate's gain grows while its gradient keeps changing
            // sign against the velocity, and shrinks otherwise.
            for (int i = 0; i < n; i++) {
                for (int d = 0; d < dimensions; d++) {
                    final boolean sameSign = Math.signum(gradient[i][d]) == Math.signum(velocity[i][d]);
                    // For example, gain 1.0 becomes 1.2 when the signs differ and 0.8 when they
                    // match. On the first step the velocity is zero, so every gain grows.
                    gains[i][d] = Math.max(sameSign ? gains[i][d] * 0.8 : gains[i][d] + 0.2, MIN_GAIN);
                    velocity[i][d] = momentum * velocity[i][d] - eta * gains[i][d] * gradient[i][d];
                    y[i][d] += velocity[i][d];
                }
            }
            // Shifting every point by the mean leaves distances unchanged and stops the layout
            // drifting.
            centre(y);
        }
        // Also reached after cancellation, so the last progress is sent either way.
        progress.flush();

        logger.info("Reduced {} vectors to {} dimensions with t-SNE in {}", n, dimensions, watch.snapshot());
        return y;
    }

    /**
     * Small random start, so no two points coincide.
     */
    private double[][] initialLayout(final int n) {
        final Random random = new Random(SEED);
        final double[][] y = new double[n][dimensions];
        for (final double[] row : y) {
            for (int d = 0; d < dimensions; d++) {
                // The fixed seed gives the same start for the same n and dimensions.
                row[d] = random.nextGaussian() * 1e-4;
            }
        }
        return y;
    }

    /**
     * Gaussian affinities of each point to the others, each point's width found by binary search
     * so that its distribution has the requested perplexity, then made symmetric and normalised to
     * sum to one. The perplexity is capped for small inputs, which cannot have that many neighbours.
     */
    private double[][] jointProbabilities() {
        final int n = data.length;
        // Capped at (n − 1) / 3 and at least 1. For example, 31 vectors with perplexity 30 give a
        // target of ln 10. Three vectors give ln 1 = 0.
        final double target = Math.log(Math.max(1.0, Math.min(perplexity, (n - 1) / 3.0)));
        final double[][] conditional = new double[n][n];
        final double[] distances = new double[n];

        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                double distance = 0.0;
                for (int d = 0; d < data[i].length; d++) {
                    final double diff = data[i][d] - data[j][d];
                    distance += diff * diff;
                }
                distances[j] = distance;
            }

            double beta = 1.0;
            double betaMin = Double.NEGATIVE_INFINITY;
            double betaMax = Double.POSITIVE_INFINITY;
            final double[] row = conditional[i];
            for (int step = 0; step < PERPLEXITY_STEPS; step++) {
                // Entropy of the row for this precision
                double sum = 0.0;
                double weighted = 0.0;
                for (int j = 0; j < n; j++) {
                    // The diagonal is zero, so a point is never its own neighbour.
                    row[j] = j == i ? 0.0 : Math.exp(-distances[j] * beta);
                    sum += row[j];
                    weighted += distances[j] * row[j];
                }
                sum = Math.max(sum, Double.MIN_VALUE);
                // Shannon entropy in nats of the normalised row: ln(sum) + beta · Σ d·p.
                final double entropy = Math.log(sum) + beta * weighted / sum;
                for (int j = 0; j < n; j++) {
                    row[j] /= sum;
                }

                final double difference = entropy - target;
                // If 50 steps pass without reaching the tolerance, the row keeps the distribution
                // from the last precision tried.
                if (Math.abs(difference) < PERPLEXITY_TOLERANCE) {
                    break;
                }
                // Too much entropy means the Gaussian is too wide: raise the precision
                if (difference > 0) {
                    betaMin = beta;
                    // Doubles until an upper bound is found, then bisects.
                    beta = betaMax == Double.POSITIVE_INFINITY ? beta * 2.0 : (beta + betaMax) / 2.0;
                } else {
                    betaMax = beta;
                    beta = betaMin == Double.NEGATIVE_INFINITY ? beta / 2.0 : (beta + betaMin) / 2.0;
                }
            }
        }

        final double[][] joint = new double[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                // Each conditional row sums to one, so dividing by 2n makes the whole matrix sum
                // to one. The 1e-12 floor also fills the diagonal, but the gradient skips i = j.
                joint[i][j] = Math.max((conditional[i][j] + conditional[j][i]) / (2.0 * n), 1e-12);
            }
        }
        return joint;
    }

    private void centre(final double[][] y) {
        for (int d = 0; d < dimensions; d++) {
            double mean = 0.0;
            for (final double[] row : y) {
                mean += row[d];
            }
            // n is at least 2 here, so the division is defined.
            mean /= y.length;
            for (final double[] row : y) {
                row[d] -= mean;
            }
        }
    }
}
