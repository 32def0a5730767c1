/*
 * Checks the ScalarValue subclasses. Binary arithmetic returns the kind of the left operand, and
 * an RBFValue also carries its calmness into the result. For each activation kind, the derivative
 * must match the slope of the activation measured numerically.
 */
package dorviLix.valueTypes;

import static org.junit.Assert.*;

import org.junit.Test;

import dorviLix.units.Value;

public class ScalarValueTest {

	@Test
	public void arithmeticKeepsTheLeftOperandsKind() {
		Value sum = new ScalarValue.LinearValue(2).add(new ScalarValue.RBFValue(3));
		assertTrue(sum instanceof ScalarValue.LinearValue);
		assertEquals(5, ((ScalarValue) sum).toDouble(), 1e-12);

		ScalarValue.RBFValue calm = new ScalarValue.RBFValue(6, 0.3);
		// The RBF difference keeps the calmness of 0.3 even though the right operand is linear.
		ScalarValue.RBFValue difference = (ScalarValue.RBFValue) calm.substract(new ScalarValue.LinearValue(2));
		assertEquals(4, difference.toDouble(), 1e-12);
		assertEquals(0.3, difference.getCalmness(), 1e-12);
		assertEquals(1.5, ((ScalarValue) calm.divide(new ScalarValue.LinearValue(4))).toDouble(), 1e-12);
		assertEquals(-12, ((ScalarValue) calm.multiply(-2d)).toDouble(), 1e-12);
	}

	@Test
	public void eachActivationDerivativeIsTheSlopeOfItsActivation() {
		// The second constructor argument acts as the slope, so the activation is 3 × 2 = 6.
		assertEquals(6, ((ScalarValue) new ScalarValue.LinearValue(3, 2).activation()).toDouble(), 1e-12);
		ScalarValue[] kinds = { new ScalarValue.LinearValue(0, 2), new ScalarValue.RBFValue(0), new ScalarValue.SigmoidValue(0) };
		// A central difference with h = 1e−6 has an error far below the 1e−6 tolerance for smooth
		// activations.
		double h = 1e-6;
		for (ScalarValue kind : kinds) {
			// The step 0.75 is exact in binary, so x takes 9 points from −3 up to exactly 3.
			for (double x = -3; x <= 3; x += 0.75) {
				// CopyValue builds a value of the same kind at a new point, so each kind is
				// sampled along its own curve.
				double slope = (((ScalarValue) kind.copyValue(x + h).activation()).toDouble()
						- ((ScalarValue) kind.copyValue(x - h).activation()).toDouble()) / (2 * h);
				assertEquals(kind.getActivationType() + " at " + x, slope,
						((ScalarValue) kind.copyValue(x).activationDerivative()).toDouble(), 1e-6);
			}
		}
	}
}
