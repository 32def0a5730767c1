/*
 * Checks how FullNetwork is laid out. The nodes of each layer plus one bias ConstantNode feed
 * every node of the next layer, and with no hidden layer the inputs and bias feed the outputs
 * directly. A node template that cannot be built makes the constructor throw a RuntimeException.
 * Polynomial weights can run, learn and adapt while the error stays finite.
 */
package oblaRix.topologies;

import static org.junit.Assert.*;

import org.junit.Test;

import dorviLix.backPropagation.ConstantNode;
import dorviLix.units.Network;
import dorviLix.units.Node;
import dorviLix.units.Weight;
import dorviLix.valueTypes.PolynomialValue;
import dorviLix.valueTypes.ScalarValue;
import oblaRix.learner.IOValues;

public class FullNetworkTest {

    @Test
    public void everyNodeOfALayerFeedsTheNextWithABiasEach() {
        // The arguments are 2 inputs, 1 output, 3 nodes per hidden layer and 2 hidden layers, and
        // the last template gives the weight value type, as the polynomial test shows.
        Network network = new FullNetwork(2, 1, 3, 2, new ScalarValue.RBFValue(0), new ScalarValue.LinearValue(0), new ScalarValue.RBFValue(0));
        // 2 inputs, 6 hidden, 3 bias nodes, 1 output
        assertEquals(12, network.getNodes().size());
        // inputs and bias to layer 1: 3 * 3, layer 1 and bias to layer 2: 4 * 3, layer 2 and bias to the output: 4
        assertEquals(25, network.getWeights().size());
        Node output = network.getOutputs().get(0);
        // The output is fed by the 3 nodes of the last hidden layer and its bias.
        assertEquals(4, network.getWeightsTo(output).size());
        for (Weight toOutput : network.getWeightsTo(output)) {
            Node node = toOutput.from();
            assertEquals(2, node.getPosition().uniqueGridPositionY());
            // Bias nodes have no incoming weights, so the per-node checks skip them.
            if (node instanceof ConstantNode) continue;
            // Each node of the second hidden layer takes the 3 nodes of the first layer plus
            // exactly one bias.
            assertEquals(4, network.getWeightsTo(node).size());
            long bias = network.getWeightsTo(node).stream().filter(w -> w.from() instanceof ConstantNode).count();
            assertEquals(1, bias);
        }
        // All weights leaving an input reach one layer, the 3 nodes of the first hidden layer.
        assertEquals(1, network.getWeightsFrom(network.getInputs().get(0)).stream()
                .map(w -> w.to().getPosition().uniqueGridPositionY()).distinct().count());
        assertEquals(3, network.getWeightsFrom(network.getInputs().get(0)).size());
    }

    @Test
    public void withoutHiddenLayersTheInputsAndBiasFeedTheOutputs() throws Exception {
        Network network = new FullNetwork(2, 1, 3, 0, new ScalarValue.RBFValue(0), new ScalarValue.LinearValue(0), new ScalarValue.RBFValue(0));
        // The network holds 2 inputs, 1 bias and 1 output, and the inputs and bias give the output
        // 3 weights.
        assertEquals(4, network.getNodes().size());
        assertEquals(3, network.getWeightsTo(network.getOutputs().get(0)).size());
        ChaoticNetworkTest.sample().applyOnNetwork(network);
        network.run();
        // Run and learn must complete without throwing when there is no hidden layer.
        network.learn();
    }

    @Test(expected = RuntimeException.class)
    public void aNodeThatCannotBeBuiltFailsTheNetwork() {
        // A NonActivationValue node template makes the build fail, and the constructor rethrows
        // unchecked.
        new FullNetwork(2, 1, 3, 2, new ScalarValue.NonActivationValue(0), new ScalarValue.LinearValue(0), new ScalarValue.RBFValue(0));
    }

    @Test
    public void polynomialWeightsRunAndLearn() throws Exception {
        Network network = new FullNetwork(2, 1, 3, 2, new ScalarValue.RBFValue(0), new ScalarValue.LinearValue(0), new PolynomialValue(3));
        IOValues sample = ChaoticNetworkTest.sample();
        sample.applyOnNetwork(network);
        network.run();
        // The error must stay finite before learning starts.
        assertTrue(Double.isFinite(sample.getErrorNormSum(network, false)));
        network.learn();
        double before = 0, after = 0;
        for (Weight weight : network.getWeights()) {
            assertTrue(weight.getValue() instanceof PolynomialValue);
            // Learn leaves the weights alone, so each adapt call inside this loop is what changes
            // the summed norm.
            before += weight.getValue().norm();
            weight.adapt();
            after += weight.getValue().norm();
        }
        assertNotEquals(before, after, 0);
        // Running is allowed again after learn, and the error must stay finite after adaptation.
        network.run();
        assertTrue(Double.isFinite(sample.getErrorNormSum(network, false)));
    }
}
