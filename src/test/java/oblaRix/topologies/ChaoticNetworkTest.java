/*
 * Checks ChaoticNetwork. Its hidden nodes, meaning nodes that are neither inputs nor outputs and
 * that have incoming weights, are ChaoticNodes, and all other nodes are not. A ChaoticNode starts
 * at visual size 0.5 and every other node at 1. Learning drives the RBF calmness of a chaotic node
 * below 1, and its size then becomes 0.5 + ln(calmness) / 8. A rerun after allowReRun gives the
 * same output, and a run after learning leaves the size unchanged.
 */
package oblaRix.topologies;

import static org.junit.Assert.*;

import org.junit.Test;

import dorviLix.units.Network;
import dorviLix.units.Node;
import dorviLix.valueTypes.ScalarValue;
import oblaRix.learner.IOValues;

public class ChaoticNetworkTest {

    static IOValues sample() {
        IOValues sample = new IOValues();
        sample.addInput(new ScalarValue.NonActivationValue(0.3));
        sample.addInput(new ScalarValue.NonActivationValue(0.6));
        sample.addOutput(new ScalarValue.NonActivationValue(2));
        return sample;
    }

    @Test
    public void calmnessShrinksWhileLearningAndSetsTheSize() throws Exception {
        Network network = new ChaoticNetwork(2, 1, 3, 2);
        int chaotic = 0;
        for (Node node : network.getNodes()) {
            // Bias nodes have no incoming weights, which is what keeps them out of the hidden set.
            boolean hidden = !network.getInputs().contains(node) && !network.getOutputs().contains(node)
                    && !network.getWeightsTo(node).isEmpty();
            assertEquals(hidden, node instanceof ChaoticNetwork.ChaoticNode);
            assertEquals(hidden ? 0.5 : 1, node.getVisualSize(), 0);
            if (hidden) chaotic++;
        }
        // Two hidden layers of 3 nodes give 6 chaotic nodes.
        assertEquals(6, chaotic);

        sample().applyOnNetwork(network);
        for (int i = 0; i < 5; i++) {
            network.run();
            network.learn();
        }
        network.run();
        for (Node node : network.getNodes()) {
            if (!(node instanceof ChaoticNetwork.ChaoticNode)) continue;
            double calmness = ((ScalarValue.RBFValue) node.getValue()).getCalmness();
            assertTrue(calmness < 1);
            // For example, a calmness of e^−1 ≈ 0.368 gives 0.5 − 1/8 = 0.375.
            assertEquals(0.5 + Math.log(calmness) / 8, node.getVisualSize(), 1e-12);
        }
    }

    @Test
    public void reRunGivesTheSameOutputAndKeepsCalmness() throws Exception {
        ChaoticNetwork network = new ChaoticNetwork(2, 1, 3, 2);
        Node output = network.getOutputs().get(0);
        sample().applyOnNetwork(network);
        network.run();
        double first = ((ScalarValue) output.getValue()).toDouble();
        network.allowReRun();
        network.run();
        // The zero tolerance demands that the rerun be exactly repeatable.
        assertEquals(first, ((ScalarValue) output.getValue()).toDouble(), 0);

        network.learn();
        Node hidden = network.getWeightsTo(output).get(0).from();
        double size = hidden.getVisualSize();
        // Learn permits this run, and neither the run nor the following allowReRun may change the
        // size.
        network.run();
        network.allowReRun();
        assertEquals(size, hidden.getVisualSize(), 0);
    }
}
