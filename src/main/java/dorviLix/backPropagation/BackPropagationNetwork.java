/*
 * Runs and trains a network of nodes by visiting them level by level along its weights. run starts
 * at the inputs and follows outgoing weights, calling updateForward on each node; learn and
 * allowReRun start at the outputs and follow incoming weights, calling updateBackward with the
 * network or with null. In each pass a node reached through several weights is updated only once.
 */
package dorviLix.backPropagation;

import java.util.ArrayList;

import dorviLix.units.Network;
import dorviLix.units.Node;
import dorviLix.units.Value;
import dorviLix.units.Weight;

/**
 * Basic implementation of the back propagation network.
 * 
 * 
 */
public class BackPropagationNetwork extends Network {

	protected BackPropagationNetwork(Value instantiator) {
		super(instantiator);
	}

	/**
	 * Resets the forward results of all nodes, walking backwards from the
	 * outputs, so that the network can be run again without learning.
	 */
	public void allowReRun() throws Exception {
		// Each node is added to done when it is queued, not when it is updated. So a node that
		// several nodes of the current level point to is queued only once.
		ArrayList<Node> done = new ArrayList<>();
		ArrayList<Node> next = new ArrayList<>();
		next.addAll(getOutputs());
		while (!next.isEmpty()) {
			ArrayList<Node> newNext = new ArrayList<>();
			for (Node n : next) {
				// A null network makes BackPropagationNode drop its stored net input, with no
				// delta and no weight change. That lets updateForward run again without its
				// exception.
				n.updateBackward(null);
				done.add(n);
				for (Weight w : getWeightsTo(n)) {
					if (!done.contains(w.from())) {
						newNext.add(w.from());
						done.add(w.from());
					}
				}
			}
			next = newNext;
		}
	}

	@Override
	public void lock() {
		for (Node n : getNodes()) {
			n.lock();
		}
	}

	@Override
	public void run() throws Exception {
		ArrayList<Node> done = new ArrayList<>();
		ArrayList<Node> next = new ArrayList<>();
		next.addAll(getInputs());
		while (!next.isEmpty()) {
			ArrayList<Node> newNext = new ArrayList<>();
			for (Node n : next) {
				// BackPropagationNode returns at once for input nodes, so their preset values flow
				// unchanged into the next level.
				n.updateForward(this);
				done.add(n);
				for (Weight w : getWeightsFrom(n)) {
					if (!done.contains(w.to())) {
						newNext.add(w.to());
						done.add(w.to());
					}
				}
			}
			next = newNext;
		}
	}

	@Override
	public void learn() throws Exception {
		ArrayList<Node> done = new ArrayList<>();
		ArrayList<Node> next = new ArrayList<>();
		next.addAll(getOutputs());
		while (!next.isEmpty()) {
			ArrayList<Node> newNext = new ArrayList<>();
			for (Node n : next) {
				// BackPropagationNode reads getDelta of each node it feeds. Starting at the
				// outputs computes those deltas a level earlier.
				n.updateBackward(this);
				done.add(n);
				for (Weight w : getWeightsTo(n)) {
					if (!done.contains(w.from())) {
						newNext.add(w.from());
						done.add(w.from());
					}
				}
			}
			next = newNext;
		}
	}
}
