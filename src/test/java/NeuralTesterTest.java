/*
 * Runs NeuralTester.main with a smaller static iteration count and expects exactly two error
 * lines, FullNetwork first and then ChaoticNetwork, each showing a decimal percentage. The finally
 * block restores the old count for later tests.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class NeuralTesterTest {

    @Test
    public void mainTrainsBothNetworksAndReportsTheirErrors() throws Exception {
        int iterations = NeuralTester.iterations;
        NeuralTester.iterations = 2000;
        try {
            String printed = ExperimentTest.printed(() -> { NeuralTester.main(new String[0]); return null; });
            assertTrue(printed, printed.matches("FullNetwork Error: \\d+\\.\\d+ %\\RChaoticNetwork Error: \\d+\\.\\d+ %\\R"));
        } finally {
            NeuralTester.iterations = iterations;
        }
    }
}
