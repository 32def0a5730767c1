package dorviLix.units;

import java.awt.Color;

/**
 * Basic implementation of a node
 * 
 * 
 */
public abstract class Node {

	/**
	 * Current value of this node.
	 */
	private Value value = null;
	/**
	 * Desired value of the node. (Or input value)
	 */
	private Value desiredValue = null;
	/**
	 * Position of the node.
	 */
	private Position position;

	/**
	 * Value and desired value start as separate copies of the same value. A null value fails in
	 * setDesiredValue().
	 */
	public Node(Value value, Position position) throws Exception {
		setValue(value);
		setDesiredValue(value);
		this.position = position;
	}

	/**
	 * Updates the desired value. If it is an output node, the Value is used to
	 * learn. If it is an input node, the Value is used as input. This Value has
	 * to be constant, otherwise {@link Value#copy()} needs an override.
	 */
	public void setDesiredValue(Value desiredValue) throws Exception {
		// Unlike setValue(), a null desired value throws here because copy() is called on it.
		this.desiredValue = desiredValue.copy();
	}

	/**
	 * @return The desired value
	 */
	public Value getDesiredValue() {
		return desiredValue;
	}

	/**
	 * Updates the value. Copies it.
	 */
	public void setValue(Value value) throws Exception {
		// Null is allowed and clears the value, but toString() and getType() then throw.
		if (value == null) this.value = null;
		else this.value = value.copy();
	}

	/**
	 * @return The current value
	 */
	public Value getValue() {
		return value;
	}

	/**
	 * @return Position of the node
	 */
	public Position getPosition() {
		return position;
	}

	/**
	 * (Optional method<br>
	 * Note that the delta does not have to be connected with an explicit weight<br>
	 * value. So you can't continue with another updateBackward() using the value in<br>
	 * the same way after updating the value.<br>
	 * Override this in order to provide a delta value<br>
	 * 
	 * @return Derivative of cost function in relation to the node activation
	 *         multiplied with derivative of the activation function with
	 *         respect to input activation
	 * @throws Exception
	 *             If it is not implemented
	 */
	public Value getDelta() throws Exception {
		// Nodes that cannot report a delta must not have weights running out of them when
		// learning, because updateBackward() calls getDelta() on every target node.
		throw new Exception(getClass().getName() + " does not have a getDelta() implementation");
	}

	/**
	 * (Optional method<br>
	 * Override this in order to provide the raw input value<br>
	 * 
	 * @return The Value before the function has applied
	 * @throws Exception
	 *             If it is not implemented
	 */
	public Value getInputTrigger() throws Exception {
		throw new Exception(getClass().getName() + " does not have a getDelta() implementation");
	}

	@Override
	public String toString() {
		// Requires a non-null value and position.
		return value.toString() + " @ " + position.toString();
	}

	/**
	 * Updates the value with the activation equation.<br>
	 * In order to increase performance the node can save the required results to
	 * update the backpropagation algorithm.
	 * 
	 * @param network
	 *            Network of the node
	 * @throws Exception
	 *             If the node cannot be updated
	 */
	public abstract void updateForward(Network network) throws Exception;

	/**
	 * Updates the weights according to the quadratic difference between the
	 * desired value and the implemented output of the network<br />
	 * If the network is null, only lost trigger and forward results are deleted.
	 * 
	 * @param network
	 *            Network of the node
	 * @throws Exception
	 *             If the node cannot update the result
	 */
	public abstract void updateBackward(Network network) throws Exception;

	/**
	 * Does freeze the learning and activation triggers. <br />
	 * A network cannot find the right entry to get learned if it is locked
	 * afterwards.
	 */
	public abstract void lock();

	/**
	 * @return Name for displaying in a GUI
	 */
	public String getType() {
		// Follows the current value, so the label can change when the value kind changes.
		return getValue().getActivationType();
	}

	/**
	 * @return Color for displaying in a GUI
	 */
	public Color getColor() {
		return Color.lightGray;
	}

	/**
	 * @return Relative size of circle for displaying in a GUI. Visible size
	 *         should be size*defaultSize
	 */
	public double getVisualSize() {
		return 1;
	}

}
