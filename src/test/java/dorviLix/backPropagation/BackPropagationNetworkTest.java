/*
 * Checks the run, learn and adapt cycle on a chain of three linear nodes. Run propagates values
 * forward, and learn computes deltas but leaves the weights unchanged until each Weight.adapt is
 * called. A second run throws unless learn or allowReRun comes between the two runs. A locked
 * network may run any number of times, but learn throws.
 */
package dorviLix.backPropagation;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import dorviLix.units.Weight;
import dorviLix.valueTypes.ScalarValue;

public class BackPropagationNetworkTest {

	private BackPropagationNetwork network;
	private IONode input, output;
	private BackPropagationNode hidden;
	private Weight first, second;

	/** input -3-> hidden -2-> output, all linear (slope 1), learning rate 1 */
	@Before
	public void build() throws Exception {
		network = new BackPropagationNetwork(new ScalarValue.LinearValue(0));
		input = new IONode(new ScalarValue.LinearValue(0), new LayerPosition(0, 0), 1);
		hidden = new BackPropagationNode(new ScalarValue.LinearValue(0), new LayerPosition(0, 1), 1);
		output = new IONode(new ScalarValue.LinearValue(0), new LayerPosition(0, 2), 1);
		network.addInput(input);
		network.add(hidden);
		network.addOutput(output);
		network.add(first = new Weight(input, hidden, new ScalarValue.LinearValue(3)));
		network.add(second = new Weight(hidden, output, new ScalarValue.LinearValue(2)));
		// The input is 2 and the desired output is 1, which fixes every number checked below.
		input.setValue(new ScalarValue.LinearValue(2));
		output.setDesiredValue(new ScalarValue.LinearValue(1));
	}

	private static double value(Object value) {
		return ((ScalarValue) value).toDouble();
	}

	@Test
	public void runThenLearnCollectsAdaptationsThatAdaptApplies() throws Exception {
		network.run();
		// The hidden node gets 2 × 3 = 6, and the output gets 6 × 2 = 12.
		assertEquals(6, value(hidden.getValue()), 1e-12);
		assertEquals(12, value(output.getValue()), 1e-12);

		network.learn();
		// The output delta is 12 − 1 = 11, and the hidden delta is 11 × weight 2 × slope 1 = 22.
		assertEquals(11, value(output.getDelta()), 1e-12);
		assertEquals(22, value(hidden.getDelta()), 1e-12);
		// Learn alone does not change the weights yet.
		assertEquals(3, value(first.getValue()), 0);

		first.adapt();
		second.adapt();
		// The first weight becomes 3 − 22 × input 2 = −41, and the second becomes 2 − 11 × hidden
		// value 6 = −64, both with learning rate 1.
		assertEquals(-41, value(first.getValue()), 1e-12);
		assertEquals(-64, value(second.getValue()), 1e-12);
	}

	@Test(expected = Exception.class)
	public void aSecondRunNeedsLearnOrAllowReRun() throws Exception {
		network.run();
		network.run();
	}

	@Test
	public void allowReRunRunsAgainWithoutLearning() throws Exception {
		network.run();
		network.allowReRun();
		network.run();
		assertEquals(12, value(output.getValue()), 1e-12);
		// AllowReRun only permits the next run, so the weights stay as they were built.
		assertEquals(3, value(first.getValue()), 0);
	}

	@Test
	public void aLockedNetworkRunsAgainButCannotLearn() throws Exception {
		network.lock();
		network.run();
		network.run();
		assertEquals(12, value(output.getValue()), 1e-12);
		try {
			network.learn();
			fail("a locked network must not learn");
		} catch (Exception expected) {
		}
	}
}
