/*
 * Checks PolynomialValue, whose coefficients run from the lowest power upward. Arithmetic returns
 * new values and leaves its operands untouched, and apply evaluates the polynomial at a scalar
 * while keeping the scalar's subclass. The last test checks norm, unit and the two text forms.
 */
package dorviLix.valueTypes;

import static org.junit.Assert.*;

import org.junit.Test;

import dorviLix.units.Value;

public class PolynomialValueTest {

	private static double[] coefficients(Value value) {
		// The helper reads the coefficients field directly, without any copy.
		return ((PolynomialValue) value).coefficients;
	}

	@Test
	public void arithmetic() {
		PolynomialValue a = new PolynomialValue(new double[] { 1, 2 });
		PolynomialValue b = new PolynomialValue(new double[] { 3 });
		assertArrayEquals(new double[] { 4, 2 }, coefficients(a.add(b)), 1e-12);
		assertArrayEquals(new double[] { -2, 2 }, coefficients(a.substract(b)), 1e-12);
		assertArrayEquals(new double[] { -1, -2 }, coefficients(a.negate()), 1e-12);
		// The square is (1 + 2x)² = 1 + 4x + 4x², stored in 2 + 2 slots, so the top coefficient is
		// 0.
		assertArrayEquals(new double[] { 1, 4, 4, 0 }, coefficients(a.multiply(a)), 1e-12);
		assertArrayEquals(new double[] { 3, 6 }, coefficients(a.multiply(new ScalarValue.LinearValue(3))), 1e-12);
		// None of the operations above changed a, so each of them returned a new value.
		assertArrayEquals(new double[] { 1, 2 }, a.coefficients, 0);
	}

	@Test
	public void applyEvaluatesAtTheScalarAndKeepsItsKind() throws Exception {
		Value result = new PolynomialValue(new double[] { 1, 2, 3 }).apply(new ScalarValue.RBFValue(2));
		assertTrue(result instanceof ScalarValue.RBFValue);
		// The result is 1 + 2·2 + 3·2² = 17, and it stays an RBFValue like its argument.
		assertEquals(17, ((ScalarValue) result).toDouble(), 1e-12);
	}

	@Test(expected = Exception.class)
	public void applyRefusesAPolynomial() throws Exception {
		new PolynomialValue(new double[] { 1 }).apply(new PolynomialValue(new double[] { 1 }));
	}

	@Test
	public void unitNormAndText() {
		PolynomialValue p = new PolynomialValue(new double[] { 3, 4 });
		// The norm is the mean of the squared coefficients, (9 + 16) / 2 = 12.5, and unit divides
		// each coefficient by that norm: 3 / 12.5 = 0.24 and 4 / 12.5 = 0.32.
		assertEquals(12.5, p.norm(), 1e-12);
		assertArrayEquals(new double[] { 0.24, 0.32 }, coefficients(p.unit()), 1e-12);
		assertTrue(Double.isNaN(coefficients(new PolynomialValue(2).unit())[0]));
		// ToString skips zero terms and writes x without a coefficient of 1.
		assertEquals("x + 2.5x^2", new PolynomialValue(new double[] { 0, 1, 2.5 }).toString());
		// ToReadableString keeps every term and writes a negative coefficient after a plus sign.
		assertEquals("1.0 + -2.0x", new PolynomialValue(new double[] { 1, -2 }).toReadableString());
		assertEquals("0", new PolynomialValue(2).toString());
		assertEquals("", new PolynomialValue(0).toString());
	}
}
