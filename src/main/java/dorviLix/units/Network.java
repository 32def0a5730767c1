package dorviLix.units;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stores a set of connected nodes and allows actions on these nodes
 * 
 * 
 */
public abstract class Network {

	private ArrayList<Node> nodes = new ArrayList<>();
	private ArrayList<Node> inputs = new ArrayList<>();
	private ArrayList<Node> outputs = new ArrayList<>();
	private ArrayList<Weight> weights = new ArrayList<>();
	/**
	 * add(Node) gives every node an empty list in both maps. Lookups for nodes never added return
	 * null.
	 */
	private HashMap<Node, ArrayList<Weight>> weightTo = new HashMap<>();
	private HashMap<Node, ArrayList<Weight>> weightFrom = new HashMap<>();
	private Value instantiator;

	/**
	 * Stores the Value used for constructing new Values
	 */
	protected Network(Value instantiator) {
		this.instantiator = instantiator;
	}

	/**
	 * Provides a object for constructing Values
	 */
	protected Value getInstantiator() {
		return instantiator;
	}

	/**
	 * @return List of all weights
	 */
	public ArrayList<Weight> getWeights() {
		// Returns the internal list, so changes made by callers change the network.
		return weights;
	}

	/**
	 * Weights to a specific node
	 */
	public ArrayList<Weight> getWeightsTo(Node node) {
		return weightTo.get(node);
	}

	/**
	 * Weights from a specific node
	 */
	public ArrayList<Weight> getWeightsFrom(Node node) {
		return weightFrom.get(node);
	}

	/**
	 * Removes a weight from the network and from the weight lists of all nodes
	 */
	public void remove(Weight weight) {
		// Relies on every node having lists in both maps, which add(Node) ensures.
		weights.remove(weight);
		for (Node n : nodes) {
			weightTo.get(n).remove(weight);
			weightFrom.get(n).remove(weight);
		}
	}

	/**
	 * Adds existing weight, if not allready added <br>
	 * This controls if it is used in the right network.
	 */
	public void add(Weight weight) throws Exception {
		// A weight already present is ignored. Both end nodes must be added before the weight.
		if (weights.contains(weight)) return;
		if (!nodes.contains(weight.to())) {
			throw new Exception("Missing Node " + weight.to());
		}
		if (!nodes.contains(weight.from())) {
			throw new Exception("Missing Node " + weight.from());
		}
		weights.add(weight);

		weightTo.get(weight.to()).add(weight);
		weightFrom.get(weight.from()).add(weight);
	}

	/**
	 * Put node in. (Or at least try to it)
	 */
	public void add(Node node) {
		// Re-adding a node keeps its existing weight lists instead of resetting them.
		if (nodes.contains(node)) return;
		nodes.add(node);
		weightTo.put(node, new ArrayList<Weight>());
		weightFrom.put(node, new ArrayList<Weight>());
	}

	/**
	 * Add node and call it an input.
	 */
	public void addInput(Node node) {
		add(node);
		if (!inputs.contains(node)) inputs.add(node);
	}

	/**
	 * Add node and call it an output
	 */
	public void addOutput(Node node) {
		add(node);
		if (!outputs.contains(node)) outputs.add(node);
	}

	/**
	 * Unsafely remove node + weights to/from the node
	 */
	public void remove(Node node) {
		// The weights stay in the lists of their other end node, and the node stays in inputs and
		// outputs.
		nodes.remove(node);
		if (weightTo.get(node) != null) weights.removeAll(weightTo.get(node));
		if (weightFrom.get(node) != null) weights.removeAll(weightFrom.get(node));
		weightTo.remove(node);
		weightFrom.remove(node);
	}

	/**
	 * @return All added inputs.
	 */
	public ArrayList<Node> getInputs() {
		return inputs;
	}

	/**
	 * @return All added outputs.
	 */
	public ArrayList<Node> getOutputs() {
		return outputs;
	}

	/**
	 * @return All added nodes (they also are in inputs/outputs)
	 */
	public ArrayList<Node> getNodes() {
		return nodes;
	}

	/**
	 * @return The mean of the squared differences between the desired value
	 *         and the value of each output node.
	 */
	public Value getOutputSqrError() {
		Value sqrError = getInstantiator().zero();
		// Returns zero for no outputs, which avoids dividing by a size of 0.
		if (getOutputs().isEmpty()) return sqrError;
		for (Node n : getOutputs()) {
			Value err = Value.sub(n.getDesiredValue(), n.getValue());
			sqrError.selfAdd(Value.mult(err, err));
		}
		// Mean over outputs: for scalar errors 1 and 3, (1 + 9) / 2 = 5.
		return sqrError.multiply(1d / getOutputs().size());
	}

	/**
	 * Uses the activation function to run the network.
	 * 
	 * @throws Exception
	 *             If the network is empty or if a node cannot trigger
	 */
	public abstract void run() throws Exception;

	/**
	 * Learns the network by adapting the weights.
	 */
	public abstract void learn() throws Exception;

	/**
	 * Does freeze the learning and activation triggers. <br />
	 * A network cannot find the right entry to get learned if it is locked
	 * afterwards.
	 */
	public abstract void lock();

}
