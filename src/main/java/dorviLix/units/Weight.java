/*
 * A directed link from one node to another. Its Value is applied to the source node's value, and
 * learning updates are collected and then applied as one averaged step.
 */
package dorviLix.units;

/**
 * Stores a weight variable
 * 
 * 
 */
public class Weight {

	private Value value;
	private Value pendingAdapt = null;
	private int pendingAdaptCount = 0;
	private Node to;
	private Node from;

	public Weight(Node from, Node to, Value value) {
		this.to = to;
		this.from = from;
		this.value = value;
	}

	public Node to() {
		return to;
	}

	public Node from() {
		return from;
	}

	public Value getValue() {
		return value;
	}

	/**
	 * Sets the value by reference, without copying it
	 */
	public void setValue(Value param) {
		value = param;
	}

	@Override
	public String toString() {
		return value.toString();
	}

	public Value fromMult() throws Exception {
		return value.apply(from.getValue());
	}

	public Value toMult() throws Exception {
		return value.apply(to.getValue());
	}

	public void pendingAdaptation(Value adaptation) throws Exception {
		pendingAdaptCount++;
		// The sum starts as a zero of the weight's own Value kind.
		if (pendingAdapt == null) pendingAdapt = getValue().zero();
		pendingAdapt = Value.add(pendingAdapt, adaptation);
	}

	/**
	 * Adds the mean of the pending adaptations, then clears them. For example, pending adaptations
	 * of 0.2 and 0.4 give count 2 and sum 0.6, so 0.3 is added. With nothing pending, the value
	 * stays as it is.
	 */
	public void adapt() {
		if (pendingAdaptCount != 0 && pendingAdapt != null) {
			setValue(Value.add(getValue(), pendingAdapt.multiply(1d / pendingAdaptCount)));
		}
		pendingAdapt = null;
		pendingAdaptCount = 0;
	}
}
