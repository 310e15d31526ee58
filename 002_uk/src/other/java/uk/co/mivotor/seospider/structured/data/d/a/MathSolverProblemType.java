/*
 * Accepts a value if it names one of a fixed set of math problem categories, with case enforced
 * only on request.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public final class MathSolverProblemType extends DataType {
    /**
     * The entries are title-cased multi-word phrases. Under case-sensitive matching the value must
     * match a phrase exactly, including its spacing and capitals.
     */
    private static final List<String> PROBLEM_TYPES = Arrays.asList("Absolute Value Equation", "Algebra", "Arc Length",
            "Arithmetic", "Biquadratic Equation", "Calculus", "Characteristic Polynomial", "Circle", "Derivative",
            "Differential Equation", "Distance", "Eigenvalue", "Eigenvector", "Ellipse", "Exponential Equation",
            "Function", "Function Composition", "Geometry", "Hyperbola", "Inflection Point", "Integral",
            "Intercept", "Limit", "Line Equation", "Linear Algebra", "Linear Equation", "Linear Inequality",
            "Logarithmic Equation", "Logarithmic Inequality", "Matrix", "Midpoint", "Parabola", "Parallel",
            "Perpendicular", "Polynomial Equation", "Polynomial Expression", "Polynomial Inequality",
            "Quadratic Equation", "Quadratic Expression", "Quadratic Inequality", "Radical Equation",
            "Radical Inequality", "Rational Equation", "Rational Expression", "Rational Inequality", "Slope",
            "Statistics", "System of Equations", "Trigonometry");

    MathSolverProblemType() {
        super("MathSolverProblemType");
    }

    @Override
    public boolean validate(final String value, final boolean caseSensitive) {
        // For example, "quadratic equation" passes only when caseSensitive is false, while
        // "Quadratic Equation" passes either way. The value is not trimmed here, so a trailing
        // space makes it fail.
        final Predicate<String> match = caseSensitive ? value::equals : value::equalsIgnoreCase;
        return PROBLEM_TYPES.stream().anyMatch(match);
    }

}
