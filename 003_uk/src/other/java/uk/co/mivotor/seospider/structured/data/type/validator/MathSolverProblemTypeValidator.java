/*
 * Accepts a math solver problem type only when it equals one of a fixed list of names, with the
 * flag choosing exact or case-insensitive comparison.
 */
package uk.co.mivotor.seospider.structured.data.type.validator;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public final class MathSolverProblemTypeValidator extends SchemaTerm {

    /**
     * Multi-word names keep their single spaces, so "quadratic equation" can pass but
     * "QuadraticEquation" or a double space never does; no trimming or other normalising happens
     * in this class.
     */
    private static final List<String> problemTypes = Arrays.asList("Absolute Value Equation", "Algebra",
            "Arc Length", "Arithmetic", "Biquadratic Equation", "Calculus", "Characteristic Polynomial", "Circle",
            "Derivative", "Differential Equation", "Distance", "Eigenvalue", "Eigenvector", "Ellipse",
            "Exponential Equation", "Function", "Function Composition", "Geometry", "Hyperbola", "Inflection Point",
            "Integral", "Intercept", "Limit", "Line Equation", "Linear Algebra", "Linear Equation", "Linear Inequality",
            "Logarithmic Equation", "Logarithmic Inequality", "Matrix", "Midpoint", "Parabola", "Parallel",
            "Perpendicular", "Polynomial Equation", "Polynomial Expression", "Polynomial Inequality",
            "Quadratic Equation", "Quadratic Expression", "Quadratic Inequality", "Radical Equation",
            "Radical Inequality", "Rational Equation", "Rational Expression", "Rational Inequality", "Slope",
            "Statistics", "System of Equations", "Trigonometry");

    MathSolverProblemTypeValidator() {
        super("MathSolverProblemType");
    }

    @Override
    public final boolean matches2(String value, boolean isCaseSensitive) {
        // With the flag true "algebra" fails against "Algebra"; with it false it passes, because
        // equalsIgnoreCase is used instead.
        Predicate<String> check = isCaseSensitive ? value::equals : value::equalsIgnoreCase;
        return problemTypes.stream().anyMatch(check);
    }

}
