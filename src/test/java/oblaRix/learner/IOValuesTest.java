/*
 * Checks IOValues, a sample of input and output values. ApplyOnNetwork sets the value and desired
 * value of each input node and of each output node. It refuses a sample whose counts differ from
 * the network's before changing any node. GetErrorNormSum scores the output nodes against a
 * sample, either absolutely or relative to the sample's values, and refuses a sample with a
 * different output count.
 */
package oblaRix.learner;

import static org.junit.Assert.*;

import org.junit.Test;

import dorviLix.units.Network;
import dorviLix.valueTypes.ScalarValue;
import oblaRix.topologies.FullNetwork;

public class IOValuesTest {

    private static IOValues sample(double[] inputs, double... outputs) {
        IOValues sample = new IOValues();
        for (double input : inputs) sample.addInput(new ScalarValue.NonActivationValue(input));
        for (double output : outputs) sample.addOutput(new ScalarValue.NonActivationValue(output));
        return sample;
    }

    private static Network network() {
        return new FullNetwork(1, 2, 1, 1, new ScalarValue.RBFValue(0), new ScalarValue.LinearValue(0), new ScalarValue.RBFValue(0));
    }

    private static double value(Object value) {
        return ((ScalarValue) value).toDouble();
    }

    @Test
    public void appliesTheSampleAndScoresTheOutputs() throws Exception {
        Network network = network();
        sample(new double[] { 0.7 }, 1, 2).applyOnNetwork(network);
        assertEquals(0.7, value(network.getInputs().get(0).getValue()), 0);
        assertEquals(0.7, value(network.getInputs().get(0).getDesiredValue()), 0);
        assertEquals(2, value(network.getOutputs().get(1).getDesiredValue()), 0);

        IOValues expected = sample(new double[] { 0.7 }, 1.3, 2.4);
        // Against the applied outputs 1 and 2, the differences are 0.3 and 0.4, and their
        // Euclidean length is 0.5.
        assertEquals(0.5, expected.getErrorNormSum(network, false), 1e-12);
        // In relative mode each difference is divided by the sample's own value before the length
        // is taken.
        assertEquals(Math.hypot(0.3 / 1.3, 0.4 / 2.4), expected.getErrorNormSum(network, true), 1e-12);
    }

    @Test
    public void aWrongSizeChangesNoNode() throws Exception {
        Network network = network();
        sample(new double[] { 0.7 }, 1, 2).applyOnNetwork(network);
        // One sample has an extra input and the other is missing an output.
        IOValues[] wrong = { sample(new double[] { 0.1, 0.2 }, 3, 4), sample(new double[] { 0.1 }, 3) };
        for (IOValues sample : wrong) {
            try {
                sample.applyOnNetwork(network);
                fail("a sample of the wrong size must be refused");
            } catch (Exception expected) {
                // The values of the first sample remain, so the size check runs before any node is
                // written.
                assertEquals(0.7, value(network.getInputs().get(0).getValue()), 0);
                assertEquals(1, value(network.getOutputs().get(0).getValue()), 0);
                assertEquals(1, value(network.getOutputs().get(0).getDesiredValue()), 0);
            }
        }
        try {
            sample(new double[] { 0.7 }, 1).getErrorNormSum(network, false);
            fail("a sample with another output count must not be scored");
        } catch (Exception expected) {
        }
    }
}
