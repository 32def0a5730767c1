/*
 * Checks the bookkeeping of a Network on a small FullNetwork. Adding a node or a weight twice
 * stores it only once, and weights are indexed both by source and by target node. Removing a node
 * drops the node together with every weight attached to it. A weight whose two ends were not both
 * added is refused, and the weight list stays unchanged. The last test checks that
 * getOutputSqrError is the mean of the squared output errors.
 */
package dorviLix.units;

import static org.junit.Assert.*;

import org.junit.Test;

import dorviLix.backPropagation.ConstantNode;
import dorviLix.backPropagation.LayerPosition;
import dorviLix.valueTypes.ScalarValue;
import oblaRix.learner.IOValues;
import oblaRix.topologies.FullNetwork;

public class NetworkTest {

	private static Network network() {
		// By the argument order that FullNetworkTest counts, this network has 1 input, 2 outputs
		// and one hidden layer of one node.
		return new FullNetwork(1, 2, 1, 1, new ScalarValue.RBFValue(0), new ScalarValue.LinearValue(0), new ScalarValue.RBFValue(0));
	}

	private static Node constant() throws Exception {
		return new ConstantNode(new ScalarValue.LinearValue(1), new LayerPosition(5, 5));
	}

	@Test
	public void nodesAndWeightsGoInAndOut() throws Exception {
		Network network = network();
		// With a single hidden layer, the first weight leaving the input ends at the hidden node.
		Node hidden = network.getWeightsFrom(network.getInputs().get(0)).get(0).to();
		Node extra = constant();
		network.addInput(extra);
		// The repeated addInput is ignored, so the inputs are the original node plus this one.
		network.addInput(extra);
		assertEquals(2, network.getInputs().size());
		assertTrue(network.getNodes().contains(extra));

		Weight weight = new Weight(extra, hidden, new ScalarValue.RBFValue(1));
		network.add(weight);
		// The repeated add is ignored, and the weight is stored once.
		network.add(weight);
		assertEquals(1, network.getWeights().stream().filter(w -> w == weight).count());
		assertTrue(network.getWeightsTo(hidden).contains(weight));
		network.remove(weight);
		assertFalse(network.getWeights().contains(weight));
		assertFalse(network.getWeightsTo(hidden).contains(weight));
		// Removing the weight also clears it from the source index, so the extra node has no
		// weights left.
		assertTrue(network.getWeightsFrom(extra).isEmpty());

		int weights = network.getWeights().size();
		int toHidden = network.getWeightsTo(hidden).size();
		network.remove(hidden);
		assertFalse(network.getNodes().contains(hidden));
		// After a node is removed, getWeightsTo returns null rather than an empty list.
		assertNull(network.getWeightsTo(hidden));
		// The removal drops the weights into the hidden node and one weight to each output. With
		// one bias node per layer, 6 − 2 − 2 = 2 weights remain, namely the bias weights to the
		// outputs.
		assertEquals(weights - toHidden - network.getOutputs().size(), network.getWeights().size());

		Node output = constant();
		network.addOutput(output);
		assertTrue(network.getOutputs().contains(output));
	}

	@Test
	public void aWeightJoinsOnlyAddedNodes() throws Exception {
		Network network = network();
		Node inside = network.getInputs().get(0);
		Node outside = constant();
		int weights = network.getWeights().size();
		// Both directions are tried, from an added node to a foreign node and from a foreign node
		// to an added one.
		for (Weight weight : new Weight[] { new Weight(inside, outside, new ScalarValue.RBFValue(1)),
				new Weight(outside, inside, new ScalarValue.RBFValue(1)) }) {
			try {
				network.add(weight);
				fail("a weight to a node that was not added must be refused");
			} catch (Exception expected) {
				// A refused add leaves the weight count where it was.
				assertEquals(weights, network.getWeights().size());
			}
		}
	}

	@Test
	public void outputSqrErrorIsTheMeanOverTheOutputs() throws Exception {
		Network network = network();
		IOValues sample = new IOValues();
		sample.addInput(new ScalarValue.NonActivationValue(0.5));
		sample.addOutput(new ScalarValue.NonActivationValue(1));
		sample.addOutput(new ScalarValue.NonActivationValue(3));
		sample.applyOnNetwork(network);
		network.run();
		double sum = 0;
		for (Node output : network.getOutputs()) {
			double error = ((ScalarValue) output.getDesiredValue()).toDouble() - ((ScalarValue) output.getValue()).toDouble();
			sum += error * error;
		}
		// The expected value divides the summed squared error by the 2 outputs, which makes it a
		// mean.
		assertEquals(sum / 2, ((ScalarValue) network.getOutputSqrError()).toDouble(), 1e-12);
	}
}
