/*
 * Checks that an Experiment trains a network on generated samples, locks it, tests it on the
 * samples drawn after training, prints the mean relative error as a percentage, and opens a window
 * titled with the network class. The printed helper swaps System.out for an in-memory buffer so
 * that the test can compare what a call prints as a string. The helper restores the old stream in
 * a finally block, so later tests print normally even when the call throws.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

import oblaRix.learner.IOValues;
import oblaRix.learner.Learner;
import oblaRix.topologies.ChaoticNetwork;
import oblaRix.topologies.FullNetwork;

import dorviLix.units.Network;
import dorviLix.valueTypes.ScalarValue;

public class ExperimentTest {

    /** What the call prints on System.out */
    static String printed(Callable<?> call) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush is on so that each println reaches the buffer before it is read back.
        System.setOut(new PrintStream(buffer, true));
        try {
            call.call();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void trainsLocksTestsOnLaterSamplesAndReplaysThem() throws Exception {
        // The test records the frames that already exist so that only windows opened by the
        // experiments are counted later.
        List<Frame> before = Arrays.asList(Frame.getFrames());
        List<IOValues> generated = new ArrayList<IOValues>();
        Experiment experiment = new Experiment() {
            @Override
            protected IOValues generateValues() {
                double x = Math.random();
                IOValues out = new IOValues();
                out.addInput(new ScalarValue.NonActivationValue(x));
                out.addInput(new ScalarValue.NonActivationValue(1 - x));
                out.addOutput(new ScalarValue.NonActivationValue(1 + x));
                // Every generated sample is kept so that the test can score the same test samples
                // the experiment used.
                generated.add(out);
                return out;
            }
        };
        Network network = new FullNetwork(2, 1, 3, 2, new ScalarValue.RBFValue(0), new ScalarValue.LinearValue(0), new ScalarValue.RBFValue(0));
        // The arguments are 1000 training iterations in one pass and 200 test samples.
        String line = printed(() -> { experiment.start(network, Learner.Strategy.LOCAL_STEP, 1000, 1, 200); return null; });
        // A single pass draws a fresh sample per iteration, so 1000 training samples plus 200 test
        // samples gives 1200.
        assertEquals(1200, generated.size());
        try {
            // Learning must throw here, which shows that start locked the network.
            network.learn();
            fail("the network must be locked after the experiment");
        } catch (Exception expected) {
        }
        double error = 0;
        // The last 200 samples are the test set, and a locked network may run again without
        // allowReRun.
        for (IOValues sample : generated.subList(1000, 1200)) {
            sample.applyOnNetwork(network);
            network.run();
            error += sample.getErrorNormSum(network, true);
        }
        // The expected text rounds the mean relative error to two decimals of a percent, for
        // example a summed error of 2.469 gives a mean of 0.012345, so 123.45 rounds to 123 and
        // prints as 1.23 %.
        assertEquals("FullNetwork Error: " + Math.round(10000 * error / 200) / 100.0 + " %", line.trim());

        Network chaotic = new ChaoticNetwork(2, 1, 3, 2);
        assertTrue(printed(() -> { experiment.start(chaotic, Learner.Strategy.LOCAL_STEP, 1000, 1, 200); return null; })
                .startsWith("ChaoticNetwork Error: "));
        // The count stays at 1200, so the second start drew no new samples through generateValues.
        assertEquals(1200, generated.size());
        List<String> windows = new ArrayList<String>();
        // The test keeps only visible frames that did not exist before the experiments, in the
        // order Frame.getFrames lists them.
        for (Frame frame : Frame.getFrames()) if (frame.isVisible() && !before.contains(frame)) windows.add(frame.getTitle());
        assertEquals(Arrays.asList("FullNetwork", "ChaoticNetwork"), windows);
    }
}
