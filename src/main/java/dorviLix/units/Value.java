package dorviLix.units;

/**
 * An input Value, which acts like an activation signal<br>
 * It is multipliable with weight as well.
 * 
 * 
 */
public abstract class Value {

	/**
	 * Return a identical copy of this value. If you use a bad (e.g. no) copy
	 * algorithm, you will only copy the reference, so the value will be
	 * identical even in a later time.
	 */
	public abstract Value copy() throws Exception;

	/**
	 * Assign a new value to <code>this</code>. (Write operator)
	 */
	public abstract void assign(Value param);

	/**
	 * -<code>this</code> with <code>this</code> remains unmodified
	 */
	public abstract Value negate();

	/**
	 * <code>this</code> + <code>param</code> with <code>this</code> remains
	 * unmodified
	 */
	public abstract Value add(Value param);

	/**
	 * <code>this</code> - <code>param</code> with <code>this</code> remains
	 * unmodified
	 */
	public abstract Value substract(Value param);

	/**
	 * <code>this</code>*<code>param</code> with <code>this</code> remains
	 * unmodified.
	 */
	public abstract Value multiply(Value param);

	/**
	 * <code>this</code>/<code>param</code> with <code>this</code> remains
	 * unmodified
	 */
	public abstract Value divide(Value param);

	/**
	 * <code>this</code>*<code>param</code> with <code>this</code> remains
	 * unmodified
	 */
	public abstract Value multiply(double param);

	/**
	 * Applies the activation function on this value
	 */
	public abstract Value activation();

	/**
	 * Applies the derivative of the activation function on this value
	 */
	public abstract Value activationDerivative();

	/**
	 * @return The activation type, which should be readable by a human.
	 */
	public abstract String getActivationType();

	/**
	 * A norm can be any function, which value grows like: the content of the
	 * activation grows.</br>
	 * The norm only needs to be comparible with the same objects so a
	 * strictly mathematic norm would be enough as well
	 */
	public abstract double norm();

	/**
	 * A Zero Value, which is invisible at the norm.
	 */
	public abstract Value zero();

	/**
	 * A NaN Value of the same kind.
	 */
	public abstract Value NaN();

	/**
	 * returns true <=> this == NaN
	 */
	public abstract boolean isNaN();

	/**
	 * Transform the value always on a direction in the same way, so that the
	 * length (the <code>norm()</code>) of the value is <code>1</code> returns
	 * <code>NaN</code> if this value has the norm 0
	 */
	public abstract Value unit();

	/**
	 * @return Returns a random value.
	 */
	public abstract Value random();

	/**
	 * Subclasses must supply this, because Node.toString() and Weight.toString() print the value
	 * through it.
	 */
	@Override
	public abstract String toString();

	/**
	 * @return String representation for a human.
	 */
	public abstract String toReadableString();

	// Implementation

	/**
	 * this = <code>this</code> + <code>param</code>
	 */
	public void selfAdd(Value param) {
		// Builds a new result with add() and writes it back through assign(). The in-place methods
		// are only correct if assign() writes into this object.
		assign(add(param));
	}

	/**
	 * this = <code>this</code> - <code>param</code>
	 */
	public void selfSub(Value param) {
		assign(substract(param));
	}

	/**
	 * this = <code>this</code> * <code>param</code>
	 */
	public void selfMult(Value param) {
		assign(multiply(param));
	}

	/**
	 * this = <code>this</code> / <code>param</code>
	 */
	public void selfDiv(Value param) {
		assign(divide(param));
	}

	/**
	 * this = <code>this</code> * <code>param</code>
	 */
	public void selfMult(double param) {
		assign(multiply(param));
	}

	/**
	 * The static helpers delegate to the first argument, so a null first argument throws, while a
	 * null second argument is left to the subclass.
	 */
	public static Value add(Value a, Value b) {
		return a.add(b);
	}

	public static Value sub(Value a, Value b) {
		return a.substract(b);
	}

	public static Value mult(Value a, Value b) {
		return a.multiply(b);
	}

	public static Value div(Value a, Value b) {
		return a.divide(b);
	}

	/**
	 * @return The relative error (norm) of the two values.
	 */
	public static double error(Value real, Value estimate) throws Exception {
		// A zero-normed real value throws instead of producing an infinite or NaN result. For
		// example, a real norm of 4 and a difference norm of 1 give 0.25.
		if (real.norm() == 0) throw new Exception("Division by zero-normed Value is impossible");
		return real.substract(estimate).norm() / real.norm();
	}

	/**
	 * Applies this value (e.g. a weight) to <code>r</code>
	 */
	public abstract Value apply(Value r) throws Exception;
}
