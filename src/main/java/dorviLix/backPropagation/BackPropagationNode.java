package dorviLix.backPropagation;

import java.util.ArrayList;

import dorviLix.units.Network;
import dorviLix.units.Node;
import dorviLix.units.Value;
import dorviLix.units.Weight;

/**
 * Basic node using back propagation.</br>
 * </br>
 * Note: If more than one updateForward() call is done before
 * updateBackward(null) or learn() respectively is called, one of the
 * updateForward() operations will produce an exception, because this
 * implementation supports only one value propagation.
 * 
 * 
 */
public class BackPropagationNode extends Node {
	/**
	 * Weighted input sum of the node, before the activation function is
	 * applied
	 */
	private Value netValue = null;
	/**
	 * Delta value of the back propagation, not to confuse with the output error
	 */
	private Value deltaValue = null;
	/**
	 * Negative learning rate
	 */
	private double learningRate = -1;
	/**
	 * If true, this node can be run repeatedly but cannot learn
	 */
	private boolean locked = false;

	public BackPropagationNode(Value instantiator, LayerPosition position, double learningRate) throws Exception {
		super(instantiator, position);
		// Stored as negative whatever sign is passed, so both 0.1 and -0.1 become -0.1 and
		// adaptations step against the gradient.
		this.learningRate = -Math.abs(learningRate);
	}

	/**
	 * After locking, deltaValue is discarded on each forward update
	 */
	@Override
	public void lock() {
		locked = true;
	}

	/**
	 * Sums the weighted values of all incoming weights.</br>
	 * Subclasses should overwrite this method for custom behaviour
	 * 
	 * @param weightsToThis
	 *            all incoming weights
	 */
	public Value updateForward(ArrayList<Weight> weightsToThis) throws Exception {
		// Starts from the zero of this node's own value kind, so a node without incoming weights
		// gets a zero net value.
		Value net = getValue().zero();
		for (Weight w : weightsToThis) {
			net.selfAdd(w.fromMult());
		}
		return net;
	}

	/**
	 * {@inheritDoc}.</br>
	 * Running multiple updateForward() before updateBackward() is called will
	 * cause an exception, unless the node is locked.</br>
	 * This implementation directly references {@link #updateForward(ArrayList)},
	 * so that subclasses should overwrite only this method
	 */
	@Override
	public void updateForward(Network network) throws Exception {
		// Input nodes keep their set value and never store a net value, so getInputTrigger()
		// throws for them.
		if (network.getInputs().contains(this)) return;
		// A stored net value means the last forward pass has not yet been consumed by
		// updateBackward().
		if (netValue != null && !locked) {
			throw new Exception("Must run updateBackward() after each updateForward() call");
		}
		netValue = updateForward(network.getWeightsTo(this));
		setValue(netValue.activation());
		// Locked nodes drop the delta, so getDelta() fails after any forward pass.
		if (locked) deltaValue = null;
	}

	@Override
	public Value getDelta() throws Exception {
		if (deltaValue == null) {
			throw new Exception(getClass().getName() + " can only access getDelta() after calling updateBackward");
		}
		return deltaValue;
	}

	@Override
	public Value getInputTrigger() throws Exception {
		if (netValue == null) {
			throw new Exception(getClass().getName() + " can only access getInputTrigger() after calling updateForward");
		}
		return netValue;
	}

	/**
	 * {@inheritDoc}.</br>
	 * Missing updates before running updateForward() again will cause an
	 * exception
	 */
	@Override
	public void updateBackward(Network network) throws Exception {
		// Only the net value is cleared; the delta of the last backward pass is kept.
		if (network == null) {
			netValue = null;
			return;
		}
		if (network.getInputs().contains(this)) return;
		if (locked) {
			throw new Exception("updateBackward() cannot run for locked node " + this);
		}
		if (netValue == null) {
			throw new Exception("Must run updateFroward() before each updateBackward() call");
		}
		Value upstream;
		if (!network.getOutputs().contains(this)) {
			// node is not a output layer node
			upstream = getValue().zero();
			for (Weight w : network.getWeightsFrom(this)) {
				// Needs every target of an outgoing weight to have run updateBackward() already in
				// this pass, otherwise getDelta() throws.
				upstream.selfAdd(w.getValue().apply(w.to().getDelta()));
			}
			deltaValue = Value.mult(upstream, netValue.activationDerivative());
		} else {
			// A NaN desired value gives a zero delta. Incoming weights still receive a zero
			// adaptation, which counts toward the average in Weight.adapt().
			if (getDesiredValue().isNaN()) deltaValue = getDesiredValue().zero();
			else {
				upstream = Value.sub(getValue(), getDesiredValue());
				deltaValue = Value.mult(upstream, netValue.activationDerivative());
			}
		}
		for (Weight w : network.getWeightsTo(this)) {
			// Adaptation is the weight's unit direction scaled by source value, delta and the
			// negative learning rate.
			w.pendingAdaptation(w.getValue().unit().multiply(Value.mult(w.from().getValue(), deltaValue)
					.multiply(learningRate)));
		}
		// If you change behaviour of {@link #updateForward(ArrayList)}, you
		// have to edit this line.
		netValue = null;
	}
}
