/*
 * Represents a polynomial as an array of doubles, index i holding the coefficient of x^i, and
 * implements the shared Value arithmetic on it. Operations build a new PolynomialValue rather than
 * change an operand; only assign overwrites the receiver's coefficients. Addition and subtraction
 * align coefficients by power, multiplication convolves them, and apply evaluates the polynomial
 * at a ScalarValue's number. Value arguments are cast to PolynomialValue, except for the scalar
 * cases in multiply and apply.
 */
package dorviLix.valueTypes;

import dorviLix.units.Value;

public class PolynomialValue extends Value {

	double[] coefficients;



	/**
	 * Copies element by element into a new array, so this object never shares storage with the
	 * caller's array; assign relies on this to avoid aliasing another polynomial.
	 */
	private void assignCoefficients(double[] coefficients) {

		this.coefficients = new double[coefficients.length];

		for(int i = 0; i < coefficients.length; i++) {

			this.coefficients[i] = coefficients[i];
		}
	}

	public PolynomialValue(double[] coefficients) {

		assignCoefficients(coefficients);
	}

	/**
	 * Holds degree coefficients, all zero, which sums and products then accumulate into with +=.
	 */
	public PolynomialValue(int degree) {

		coefficients = new double[degree];

		for(int i = 0; i < coefficients.length; i++) {

			coefficients[i] = 0;
		}
	}

	/**
	 * Returns the coefficient count, one more than the highest power it can hold, e.g. 3 for [1,
	 * 2, 3].
	 */
	public int getDegree() {

		return coefficients.length;
	}

	
	@Override
	public Value copy() throws Exception {
		return new PolynomialValue(coefficients);
	}
	
	@Override
	public void assign(Value value) {
		assignCoefficients(((PolynomialValue)value).coefficients);
	}
	
	@Override
	public Value negate() {
		PolynomialValue ret = new PolynomialValue(coefficients);
		
		for(int i = 0; i < ret.coefficients.length; i++) {
			
			ret.coefficients[i] = -ret.coefficients[i];
		}
		
		return ret;
	}
	
	@Override
	public Value add(Value value) {
		PolynomialValue poly = (PolynomialValue) value;
		
		// Sized to the longer operand so both loops stay in bounds; [1, 2] + [3] gives [4, 2].
		PolynomialValue ret = new PolynomialValue(Math.max(getDegree(), poly.getDegree()));
		
		for(int i = 0; i < coefficients.length; i++) {
			
			ret.coefficients[i] += coefficients[i];
		}
		
		for(int i = 0; i < poly.coefficients.length; i++) {
			
			ret.coefficients[i] += poly.coefficients[i];
		}
		
		return ret;
	}
	

	@Override
	public Value substract(Value value) {
		PolynomialValue poly = (PolynomialValue) value;
		
		PolynomialValue ret = new PolynomialValue(Math.max(getDegree(), poly.getDegree()));
		
		for(int i = 0; i < coefficients.length; i++) {
			
			ret.coefficients[i] += coefficients[i];
		}
		
		for(int i = 0; i < poly.coefficients.length; i++) {
			
			ret.coefficients[i] -= poly.coefficients[i];
		}
		
		return ret;
	}

	@Override
	public Value multiply(Value value) {
		
		// A scalar operand scales every coefficient instead of being convolved.
		if(value instanceof ScalarValue)
			return multiply(((ScalarValue)value).toDouble());
		
		PolynomialValue poly = (PolynomialValue) value;
		
		PolynomialValue ret = new PolynomialValue(coefficients.length + poly.coefficients.length);
		
		// Each pair of terms adds into the slot for the sum of their powers, e.g. [1, 1] times [1,
		// 1] fills [1, 2, 1, 0].
		for(int i = 0; i < coefficients.length; i++) {
			
			for(int j = 0; j < poly.coefficients.length; j++) {
				
				ret.coefficients[i+j] += coefficients[i] * poly.coefficients[j];
			}
		}
		
		return ret;
	}

	@Override
	public Value divide(Value value) {
		return null;
	}

	@Override
	public Value multiply(double value) {

		PolynomialValue ret = new PolynomialValue(coefficients);
		
		for(int i = 0; i < ret.coefficients.length; i++) {
			
			ret.coefficients[i] *= value;
		}
		
		return ret;
	}

	@Override
	public Value activation() {
		return null;
	}

	@Override
	public Value activationDerivative() {
		return null;
	}

	@Override
	public double norm() {
		double ret = 0;
		
		// Mean of the squared coefficients: [3, 4] gives (9 + 16) / 2 = 12.5, and no coefficients
		// gives 0.
		for(int i = 0; i < coefficients.length; i++) {
			
			ret += coefficients[i] * coefficients[i] / coefficients.length;
		}
		
		return ret;
	}

	@Override
	public Value zero() {
		return new PolynomialValue(0);
	}

	@Override
	public Value unit() {
		PolynomialValue ret = new PolynomialValue(coefficients);
		
		double norm = ret.norm();
		
		for(int i = 0; i < ret.coefficients.length; i++) {
			
			ret.coefficients[i] /= norm;
		}
		
		return ret;
	}

	@Override
	public Value random() {
		PolynomialValue ret = new PolynomialValue(coefficients.length);
		
		// Starting at 1 leaves the constant term at zero; with four coefficients the others fall
		// in [0, 0.25).
		for(int i = 1; i < ret.coefficients.length; i++) {
			
			ret.coefficients[i] = Math.random() / ret.coefficients.length;
		}
		
		return ret;
	}

	@Override
	public String toString() {
		
		if(coefficients.length == 0)
			return "";
		
		String str = "";
		
		// Terms run from the constant upward, zero terms are skipped and values round to two
		// decimals, so [0, 1, 2.345] prints "x + 2.35x^2"; a coefficient of exactly 1 shows only
		// its power.
		if(coefficients[0] != 0)
			str += (Math.round(coefficients[0] * 100) / 100.0);
		
		for(int i = 1; i < coefficients.length; i++) {
			
			if(coefficients[i] != 0) {

				if(!str.isEmpty())
					str += " + ";

				if(coefficients[i] != 1)
					str += (Math.round(coefficients[i] * 100) / 100.0);
				
				if(i != 1)
					str += "x^" + i;
				else
					str += "x";
			}
		}
		
		// All-zero coefficients print "0", while an empty array has already returned "".
		if(str.isEmpty())
			return "0";
		
		return str;
	}

	@Override
	public String toReadableString() {
		
		if(coefficients.length == 0)
			return "";
		
		String str = "";
		
		if(coefficients[0] != 0)
			str += (Math.round(coefficients[0] * 100) / 100.0);
		
		for(int i = 1; i < coefficients.length; i++) {
			
			if(coefficients[i] != 0) {

				if(!str.isEmpty())
					str += " + ";

				if(coefficients[i] != 1)
					str += (Math.round(coefficients[i] * 100) / 100.0);
				
				if(i != 1)
					str += "x^" + i;
				else
					str += "x";
			}
		}
		
		if(str.isEmpty())
			return "0";
		
		return str;
	}

	@Override
	public String getActivationType() {
		return "Poly";
	}
	
	@Override
	public Value apply(Value value) throws Exception {
		
		if(!(value instanceof ScalarValue))
			throw new Exception("Can only apply ScalarValue on " + this.getClass().getName());
		
		double ret = 0;
		double p = 1;
		
		double val = ((ScalarValue)value).toDouble();
		
		// evaluate the polynomial at the scalar's value
		for(int i = 0; i < coefficients.length; i++) {
			
			// p holds val^i, so [1, 2, 3] at 2 gives 1 + 4 + 12 = 17.
			ret += coefficients[i] * p;
			p *= val;
		}
		
		// unit() returns 1 in the argument's subtype, so multiplying it by ret keeps that subtype
		// and its settings.
		return value.unit().multiply(ret);
	}

	@Override
	public Value NaN() {
		return null;
	}

	@Override
	public boolean isNaN() {
		return false;
	}
}
