/*
 * Accepts a value only when it equals one of a fixed set of maths problem-type phrases, either
 * exactly or ignoring case, as the flag chooses.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * Validator for MathSolverProblemType.
 *
 */
public final class MathSolverProblemTypeValidator extends Rule2 {

    /**
     * Entries are multi-word phrases with single spaces, and matching is on the whole string. So
     * "Linear  Equation" with two spaces, or "linear-equation", fails. No https rewrite or scheme
     * normalisation is applied, so only the bare phrase can match. Arrays.asList gives a
     * fixed-size list shared by every instance. The alphabetical order has no effect on the
     * result, because anyMatch scans until it finds a hit.
     */
    @SuppressWarnings("SpellCheckingInspection") private static final List<String> allowedValues = Arrays.asList(
            "Absolute Value Equation",
            "Algebra",
            "Arc Length",
            "Arithmetic",
            "Biquadratic Equation",
            "Calculus",
            "Characteristic Polynomial",
            "Circle",
            "Derivative",
            "Differential Equation",
            "Distance",
            "Eigenvalue",
            "Eigenvector",
            "Ellipse",
            "Exponential Equation",
            "Function",
            "Function Composition",
            "Geometry",
            "Hyperbola",
            "Inflection Point",
            "Integral",
            "Intercept",
            "Limit",
            "Line Equation",
            "Linear Algebra",
            "Linear Equation",
            "Linear Inequality",
            "Logarithmic Equation",
            "Logarithmic Inequality",
            "Matrix",
            "Midpoint",
            "Parabola",
            "Parallel",
            "Perpendicular",
            "Polynomial Equation",
            "Polynomial Expression",
            "Polynomial Inequality",
            "Quadratic Equation",
            "Quadratic Expression",
            "Quadratic Inequality",
            "Radical Equation",
            "Radical Inequality",
            "Rational Equation",
            "Rational Expression",
            "Rational Inequality",
            "Slope",
            "Statistics",
            "System of Equations",
            "Trigonometry"
    );

    MathSolverProblemTypeValidator() {
        super("MathSolverProblemType");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        // In case-insensitive mode "quadratic equation" matches "Quadratic Equation"; in
        // case-sensitive mode it does not.
        Predicate<String> matches = caseSensitive ? value::equals : value::equalsIgnoreCase;
        return allowedValues.stream().anyMatch(matches);
    }

}
