/*
 * Checks Learner through a subclass that records four things: each sample drawn through next, each
 * sample handed to learn, and the description, progress and weights seen at every postLearn. With
 * one pass a fresh sample is drawn for every iteration. With several passes, iterations divided by
 * passes samples are drawn once and then replayed in order in each pass. LOCAL_STEP adapts the
 * weights after every sample, and GLOBAL_STEP adapts them once at the end of each pass. One test
 * also checks that training cuts the mean relative error to below a third.
 */
package oblaRix.learner;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import dorviLix.units.Network;
import dorviLix.units.Weight;
import dorviLix.valueTypes.ScalarValue;
import oblaRix.topologies.FullNetwork;

public class LearnerTest {

    /** A sample of NeuralTester's target function */
    static IOValues sample() {
        // Both inputs lie in [0, 1) because they come from Math.random.
        double val1 = Math.random();
        double val2 = Math.random();
        IOValues out = new IOValues();
        out.addInput(new ScalarValue.NonActivationValue(val1));
        out.addInput(new ScalarValue.NonActivationValue(val2));
        out.addOutput(new ScalarValue.NonActivationValue((val1 * val2 + val1 + 2 * val2 + 3 * Math.exp(Math.sqrt(val1) + val2 * val2 + 0.5)) / 8d));
        return out;
    }

    static FullNetwork network() {
        // Going by FullNetworkTest, this network has 2 inputs, 1 output and two hidden layers of 3
        // nodes.
        return new FullNetwork(2, 1, 3, 2, new ScalarValue.RBFValue(0), new ScalarValue.LinearValue(0), new ScalarValue.RBFValue(0));
    }

    /** Records what the learner draws, learns and describes */
    private static class RecordingLearner extends Learner {
        /**
         * Drawn and learned are compared to see whether samples are replayed, and weights holds
         * one snapshot per postLearn once a network is known.
         */
        final List<IOValues> drawn = new ArrayList<>();
        final List<IOValues> learned = new ArrayList<>();
        final List<String> descriptions = new ArrayList<>();
        final List<Double> progress = new ArrayList<>();
        final List<List<Double>> weights = new ArrayList<>();
        private Network network;

        RecordingLearner(Strategy strategy, int passes) {
            super(strategy, passes);
        }

        @Override
        public IOValues next() {
            drawn.add(sample());
            return drawn.get(drawn.size() - 1);
        }

        @Override
        protected void learn(Network network, IOValues value) throws Exception {
            // The network is kept because postLearn receives no arguments but must snapshot its
            // weights.
            this.network = network;
            learned.add(value);
            // Delegating to the base class keeps the recorded learning identical to the real
            // learning.
            super.learn(network, value);
        }

        @Override
        public void postLearn() {
            descriptions.add(getDescription());
            progress.add(getProgress());
            // The network is still null at the postLearn before the first sample, so that call
            // takes no snapshot, and snapshot indices then match the learn calls.
            if (network != null) weights.add(weights(network));
        }
    }

    /**
     * The values follow getWeights order, so two snapshots compare element by element.
     */
    static List<Double> weights(Network network) {
        List<Double> values = new ArrayList<>();
        for (Weight weight : network.getWeights()) values.add(((ScalarValue) weight.getValue()).toDouble());
        return values;
    }

    /**
     * Each call draws new random samples, so the result estimates the error rather than replaying
     * a fixed set.
     */
    private static double meanError(FullNetwork network, int samples) throws Exception {
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            IOValues sample = sample();
            sample.applyOnNetwork(network);
            network.run();
            sum += sample.getErrorNormSum(network, true);
            // Without allowReRun the next run would throw, because this loop never learns.
            network.allowReRun();
        }
        return sum / samples;
    }

    @Test
    public void onePassDrawsAFreshSampleEachIterationAndLearns() throws Exception {
        FullNetwork network = network();
        double untrained = meanError(network, 1000);
        RecordingLearner learner = new RecordingLearner(Learner.Strategy.LOCAL_STEP, 1);
        learner.learn(network, 20000);
        assertEquals(20000, learner.drawn.size());
        // Equal lists mean that each drawn sample was learned once, in the order it was drawn.
        assertEquals(learner.drawn, learner.learned);
        assertEquals("LOCAL_STEP: single pass", learner.descriptions.get(0));
        assertEquals("Learning Completed", learner.getDescription());
        assertEquals(1, learner.getProgress(), 1e-9);
        double trained = meanError(network, 1000);
        assertTrue("untrained " + untrained + ", trained " + trained, trained < untrained / 3);
    }

    @Test
    public void severalPassesReplayTheSamplesDrawnOnce() throws Exception {
        RecordingLearner learner = new RecordingLearner(Learner.Strategy.LOCAL_STEP, 3);
        // With 31 iterations and 3 passes, integer division draws 10 samples and makes 30 learn
        // calls, dropping the remainder of 1.
        learner.learn(network(), 31);
        assertEquals(10, learner.drawn.size());
        assertEquals(30, learner.learned.size());
        for (int i = 0; i < 30; i++) assertSame(learner.drawn.get(i % 10), learner.learned.get(i));
        // The first postLearn comes while the dataset is generated, so description 1 follows the
        // first learned sample and description 30 follows the last.
        assertEquals("LOCAL_STEP: generating dataset for passes", learner.descriptions.get(0));
        assertEquals("LOCAL_STEP: pass 1 / 3", learner.descriptions.get(1));
        assertEquals("LOCAL_STEP: pass 3 / 3", learner.descriptions.get(30));
        for (int i = 1; i < learner.progress.size(); i++) assertTrue(learner.progress.get(i) > learner.progress.get(i - 1));
        assertEquals("Learning Completed", learner.getDescription());
    }

    @Test
    public void localStepAdaptsEachSampleGlobalStepEachPass() throws Exception {
        Network network = network();
        List<Double> start = weights(network);
        RecordingLearner local = new RecordingLearner(Learner.Strategy.LOCAL_STEP, 1);
        // Two samples give two snapshots, and under LOCAL_STEP each one differs from the one
        // before.
        local.learn(network, 2);
        assertNotEquals(start, local.weights.get(0));
        assertNotEquals(local.weights.get(0), local.weights.get(1));

        network = network();
        start = weights(network);
        RecordingLearner global = new RecordingLearner(Learner.Strategy.GLOBAL_STEP, 2);
        // Six iterations over 2 passes give 3 samples and 6 snapshots, snapshots 0 to 5 taken
        // after learn calls 1 to 6.
        global.learn(network, 6);
        // the postLearn before the dataset is drawn comes before any weight is seen
        for (int i = 0; i < 3; i++) assertEquals(start, global.weights.get(i));
        // Pass 1 adapts only after its third sample, so the first change shows in the snapshot
        // after the fourth learn call.
        assertNotEquals(start, global.weights.get(3));
        for (int i = 4; i < 6; i++) assertEquals(global.weights.get(3), global.weights.get(i));
        // The adaptation at the end of pass 2 comes after the last postLearn, so the final weights
        // differ from the last snapshot.
        assertNotEquals(global.weights.get(5), weights(network));
    }
}
