/*
 * Trains two networks of the same shape, one plain FullNetwork and one ChaoticNetwork, on one
 * sampled function and prints each network's test error. Both start calls share one Experiment, so
 * the chaotic network trains and tests on exactly the samples cached for the first network.
 */
import oblaRix.learner.IOValues;
import oblaRix.learner.Learner;
import oblaRix.topologies.ChaoticNetwork;
import oblaRix.topologies.FullNetwork;

import dorviLix.units.Network;
import dorviLix.valueTypes.ScalarValue;

public class NeuralTester {

    public static int passes = 1;
    public static int iterations = 1000000;
    public static Learner.Strategy strategy = Learner.Strategy.LOCAL_STEP;

    /**
     * Passed as hiddenNodes and layers: six hidden layers of three nodes each.
     */
    public static int networkWidth = 3;
    public static int networkHeight = 6;


    public static void main (String[] args) throws Exception {


        Network networkFull = new FullNetwork(2, 1, networkWidth, networkHeight, new ScalarValue.RBFValue(0), new ScalarValue.LinearValue(0), new ScalarValue.RBFValue(0));
        Network networkChaotic = new ChaoticNetwork(2, 1, networkWidth, networkHeight);

        Experiment experiment = new Experiment() {
            @Override
            protected IOValues generateValues() {
                IOValues out = new IOValues();

                double val1 = Math.random();
                double val2 = Math.random();

                out.addInput(new ScalarValue.NonActivationValue (val1));
                out.addInput(new ScalarValue.NonActivationValue (val2));

                // The target rises in both inputs; for inputs in [0,1) it runs from 3·e^0.5/8 ≈
                // 0.62 at (0,0) toward (4 + 3·e^2.5)/8 ≈ 5.07 at (1,1).
                out.addOutput(new ScalarValue.NonActivationValue((val1 * val2 + val1 + 2 * val2 + 3 * Math.exp(Math.sqrt(val1) + val2 * val2 + 0.5)) / 8d));
                return out;
            }
        };

        experiment.start(networkFull, strategy, iterations, passes, 10000);
        experiment.start(networkChaotic, strategy, iterations, passes, 10000);

    }

}
