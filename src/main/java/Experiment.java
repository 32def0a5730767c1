/*
 * Trains a network on subclass-generated samples, then locks it and reports its mean test error.
 * start wraps the network in an anonymous Learner whose next() serves samples from a cache that
 * generateValues fills on demand. The cache and its read position passNumber belong to the
 * Experiment, so calling start again on the same object replays the identical training and test
 * samples on the next network. A Visualizer window mirrors the learner's description and progress
 * during training, then shows the final error.
 */
import java.util.ArrayList;

import oblaRix.learner.IOValues;
import oblaRix.learner.Learner;

import dorviLix.units.Network;
import dorviLix.visualizer.Visualizer;

public abstract class Experiment {

    /**
     * Grows by one sample whenever reads run past its end and is never cleared, so it keeps every
     * sample any start call has drawn.
     */
    private ArrayList<IOValues> values = new ArrayList<IOValues>();
    private int passNumber = 0;

    protected abstract IOValues generateValues();

    public void start(Network network, Learner.Strategy strategy, int iterations, int passes, int testCases) throws Exception {
        System.out.print (network.getClass().getSimpleName() + " ");
        // Rewinds reading to the first cached sample; without this a second network would train on
        // fresh data instead of the same samples.
        passNumber = 0;
        final Visualizer visualizer = new Visualizer(network, network.getClass().getSimpleName());
        visualizer.scale(1);

        Learner learner = new Learner(strategy, passes) {
            @Override
            public IOValues next() {
                // Generated values are cached so later passes replay the same data
                if (passNumber >= values.size())
                    values.add(generateValues());

                passNumber++;
                return values.get(passNumber - 1);
            }

            private int countLearn = 0;

            @Override
            public void postLearn() {
                countLearn++;
                // Redraws the window only on every 500th step, e.g. 1,000,000 single-pass
                // iterations give 2,000 redraws.
                if (countLearn == 500) {
                    countLearn = 0;
                    visualizer.setText(getDescription());
                    visualizer.setProgress(getProgress());
                    visualizer.update();
                }
            }
        };

        learner.learn(network, iterations);

        network.lock();
        visualizer.setText(learner.getDescription());
        visualizer.setProgress(-1);
        visualizer.update();

        double meanError = 0;
        int count = 0;
        // Test samples continue from where training stopped in the cache, so after a single pass
        // of 1,000 iterations the tests read entries 1,000 onward, which were never trained on.
        for (int i = 0 ; i < testCases ; i++) {
            IOValues testingValue = learner.next();
            testingValue.applyOnNetwork(network);

            network.run();
            meanError += testingValue.getErrorNormSum(network, true);

            count ++;
        }
        if (count != 0) meanError /= count;
        // Shown as a percent with two decimals: meanError 0.012345 becomes round(123.45) = 123,
        // printed as 1.23 %.
        visualizer.setText("Error: " + Math.round(10000 * meanError)/100.0 + " %");
        visualizer.update();

        System.out.println ("Error: " + Math.round(10000 * meanError)/100.0 + " %");
    }

}
