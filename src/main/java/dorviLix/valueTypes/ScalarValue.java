/*
 * Wraps one double as a Value, with nested subclasses that differ in their activation function and
 * its derivative and in the settings they carry. Each arithmetic result is made by copyValue,
 * which every subclass implements to return a new instance of its own type with its own settings,
 * so a result keeps the left operand's subtype; the right operand is read only for its number.
 * assign copies the number alone and leaves the receiver's settings in place.
 */
package dorviLix.valueTypes;

import dorviLix.units.Value;

public abstract class ScalarValue extends Value {

	public static class NonActivationValue extends ScalarValue {

		public NonActivationValue(double value) {
			super(value);
		}

		@Override
		public ScalarValue copy() throws Exception {
			// copyValue still works, so arithmetic on this type produces new NonActivationValue
			// instances even though copy() refuses.
			throw new Exception("Use assign() to copy NonActivationValue value");
		}
		
		@Override
		protected ScalarValue copyValue(double value) {
			return new NonActivationValue(value);
		}

		@Override
		public ScalarValue activation() {
			return null;
		}

		@Override
		public ScalarValue activationDerivative() {
			return null;
		}

		@Override
		public String getActivationType() {
			return "None";
		}
	}
	
	public static class LinearValue extends ScalarValue {

		private double activationMultiplier;
		
		public LinearValue(double value) {
			// A multiplier of 1 makes activation return the value unchanged and the derivative 1.
			this(value, 1);
		}
		
		public LinearValue(double value, double activationMultiplier) {
			super(value);
			this.activationMultiplier = activationMultiplier;
		}

		@Override
		protected ScalarValue copyValue(double value) {
			return new LinearValue(value, activationMultiplier);
		}

		@Override
		public ScalarValue activation() {
			// The activation is a slope of activationMultiplier, so the derivative is that constant.
			return this.copyValue(value * activationMultiplier);
		}

		@Override
		public ScalarValue activationDerivative() {
			return this.copyValue(activationMultiplier);
		}

		@Override
		public String getActivationType() {
			return "Linear";
		}
	}
	
	public static class RBFValue extends ScalarValue {

		private double calmness = 1;
		
		public RBFValue(double value) {
			super(value);
		}
		
		public RBFValue(double value, double calmness) {
			super(value);
			
			this.calmness = calmness;
		}

		public double getCalmness() {
			return calmness;
		}
		
		public void setCalmness(double calmness) {
			this.calmness = calmness;
		}
		
		@Override
		protected ScalarValue copyValue(double value) {
			return new RBFValue(value, calmness);
		}

		@Override
		public ScalarValue activation() {
			// Logistic curve: 0 maps to 0.5, and large positive inputs approach 1.
			return this.copyValue(1 / (1 + Math.exp(-value)));
		}

		@Override
		public ScalarValue activationDerivative() {
			double val = 1 / (1 + Math.exp(-value));
			// Uses the logistic identity s(1 - s), so at 0 the derivative is 0.5 * 0.5 = 0.25.
			return this.copyValue(val * (1 - val));
		}

		@Override
		public String getActivationType() {
			return "RBF";
		}
	}
	
	public static class SigmoidValue extends ScalarValue {

		private double calmness = 1;
		
		public SigmoidValue(double value) {
			super(value);
		}
		
		public SigmoidValue(double value, double calmness) {
			super(value);
			
			this.calmness = calmness;
		}

		public double getCalmness() {
			return calmness;
		}
		
		public void setCalmness(double calmness) {
			this.calmness = calmness;
		}
		
		@Override
		protected ScalarValue copyValue(double value) {
			return new SigmoidValue(value, calmness);
		}

		@Override
		public ScalarValue activation() {
			double e = Math.exp(-value);
			// e^-v / (1 + e^-v) falls from 1 toward 0 as the value rises; at 0 it gives 0.5.
			return this.copyValue(e / (1 + e));
		}

		@Override
		public ScalarValue activationDerivative() {
			double e = Math.exp(value);
			// The derivative of the activation above, written with e^v; at 0 it gives -1 / 4 =
			// -0.25.
			return this.copyValue(-e / (e + 1) / (e + 1));
		}

		@Override
		public String getActivationType() {
			return "S";
		}
	}

	protected double value;

	protected ScalarValue(double value) {
		this.value = value;
	}
	
	/**
	 * Must return a new object of the implementing subtype with the same settings; every
	 * arithmetic method and factory here depends on it.
	 */
	protected abstract ScalarValue copyValue(double value);

	public double toDouble() {
		return value;
	}
	
	@Override
	public ScalarValue copy() throws Exception {
		return copyValue(value);
	}
	
	@Override
	public void assign(Value value) {
		// The cast means a non-scalar argument throws ClassCastException.
		this.value = ((ScalarValue) value).value;
	}

	@Override
	public ScalarValue activation() {
		return null;
	}

	@Override
	public ScalarValue activationDerivative() {
		return null;
	}

	@Override
	public ScalarValue negate() {
		return copyValue(-value);
	}

	@Override
	public ScalarValue add(Value value) {
		return copyValue(this.value + ((ScalarValue) value).value);
	}

	@Override
	public ScalarValue substract(Value value) {
		return copyValue(this.value - ((ScalarValue) value).value);
	}

	@Override
	public ScalarValue multiply(Value value) {
		return copyValue(this.value * ((ScalarValue) value).value);
	}
	
	@Override
	public Value multiply(double value) {
		return copyValue(this.value * value);
	}

	@Override
	public ScalarValue divide(Value value) {
		// Double division, so a zero divisor gives infinity or NaN rather than throwing.
		return copyValue(this.value / ((ScalarValue) value).value);
	}

	@Override
	public double norm() {
		return Math.abs(value);
	}

	@Override
	public String toString() {
		return "" + value;
	}

	@Override
	public String toReadableString() {
		// Rounds to two decimals, e.g. 0.12345 shows as 0.12, whereas toString keeps full
		// precision.
		return "" + (Math.round(value * 100) / 100.0);
	}

	@Override
	public Value zero() {
		return copyValue(0);
	}

	@Override
	public Value NaN() {
		return copyValue(Double.NaN);
	}

	@Override
	public boolean isNaN() {
		return Double.isNaN(value);
	}

	@Override
	public Value unit() {
		// Returns 1 in the receiver's subtype; PolynomialValue.apply uses this to wrap its result.
		return copyValue(1);
	}

	@Override
	public Value random() {
		return copyValue(Math.random());
	}

	@Override
	public Value apply(Value value) {
		// Applying a scalar to a scalar is plain multiplication.
		return multiply(value);
	}
}
