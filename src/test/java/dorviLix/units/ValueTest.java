/*
 * Checks Value.error, a relative error that throws when the real value has norm zero. Also checks
 * that the ScalarValue self operations change the receiver in place.
 */
package dorviLix.units;

import static org.junit.Assert.*;

import org.junit.Test;

import dorviLix.valueTypes.ScalarValue;

public class ValueTest {

	@Test
	public void errorIsRelativeToTheRealValue() throws Exception {
		// The error is |−4 − (−3)| / |−4| = 0.25, so the first argument is the real value.
		assertEquals(0.25, Value.error(new ScalarValue.LinearValue(-4), new ScalarValue.LinearValue(-3)), 1e-12);
	}

	@Test(expected = Exception.class)
	public void errorRefusesAZeroNormedRealValue() throws Exception {
		Value.error(new ScalarValue.LinearValue(0), new ScalarValue.LinearValue(1));
	}

	@Test
	public void selfOperationsChangeTheValueInPlace() {
		ScalarValue value = new ScalarValue.LinearValue(2);
		value.selfAdd(new ScalarValue.LinearValue(4));
		assertEquals(6, value.toDouble(), 1e-12);
		value.selfSub(new ScalarValue.LinearValue(1));
		assertEquals(5, value.toDouble(), 1e-12);
		value.selfMult(new ScalarValue.LinearValue(3));
		assertEquals(15, value.toDouble(), 1e-12);
		value.selfDiv(new ScalarValue.LinearValue(5));
		assertEquals(3, value.toDouble(), 1e-12);
		value.selfMult(0.5);
		assertEquals(1.5, value.toDouble(), 1e-12);
	}
}
