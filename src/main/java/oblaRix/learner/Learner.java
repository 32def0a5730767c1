/*
 * Trains a network from samples that a subclass supplies through next(), calling postLearn after
 * every learning step. Each step applies a sample, runs the network forward and calls its learn.
 * The strategy decides when weights adapt: after every step for LOCAL_STEP, or once at the end of
 * each pass for GLOBAL_STEP. description and progress are updated along the way, so postLearn
 * overrides and later callers can read them.
 */
package oblaRix.learner;

import java.util.ArrayList;

import dorviLix.units.Network;
import dorviLix.units.Weight;

public abstract class Learner {

    public static enum Strategy {
        LOCAL_STEP,         //For all pass (or the entire learning) : update all weights, then update values
        GLOBAL_STEP,        //For each pass : update value for all learning set, then update all weights
    }

    public abstract IOValues next();
    public abstract void postLearn();

    protected Strategy strategy;
    protected int passes;

    private String description;
    private double progress;

    public Learner (Strategy strategy, int passes) {
        this.passes = passes;
        this.strategy = strategy;

        // With one pass, GLOBAL_STEP adapts the weights only once, after all iterations.
        if (passes <= 1 && strategy == Strategy.GLOBAL_STEP)
            System.err.println("Warning: 1 pass with GLOBAL_STEP strategy is not recommended");

        description = strategy.name() + " with " + passes + " passes instantiated";
    }

    protected void learn(Network network, IOValues value) throws Exception {
        value.applyOnNetwork(network);
        network.run();
        network.learn();
        if (strategy == Strategy.LOCAL_STEP)
            for (Weight weight : network.getWeights())
                weight.adapt();
        postLearn();
    }

    protected void finishPass(Network network) throws Exception {
        // LOCAL_STEP has already adapted after each sample, so it does nothing here.
        if (strategy == Strategy.GLOBAL_STEP) {
            for (Weight weight : network.getWeights())
                weight.adapt();
        }
    }

    public void learn(Network network, int iterations) throws Exception {

        progress = 0;

        // In a single pass, every iteration draws a fresh sample from next().
        if (passes <= 1) {

            description = strategy.name() +": single pass";

            for (int i = 0 ; i < iterations ; i++) {
                progress += 1.0/iterations;
                learn(network, next());
            }
            finishPass(network);

        } else {

            description = strategy.name() +": generating dataset for passes";
            // This counts as one postLearn call with no learning step before it.
            postLearn();
            // Integer division: 1,000 iterations over 3 passes keep 333 samples, trained 999
            // times. Fewer iterations than passes leave the list empty, yet finishPass still runs
            // for each pass.
            ArrayList<IOValues> values = new ArrayList<IOValues>(iterations/passes);
            for (int i = 0 ; i < iterations / passes ; i++) {
                values.add(next());
            }
            for (int i = 0 ; i < passes ; i++) {
                description = strategy.name() + ": pass " + (i+1) + " / " + passes;

                for (IOValues value: values) {
                    // Progress rises by 1/iterations per step, so in the 1,000/3 case it ends at
                    // 0.999 rather than 1.
                    progress += 1.0/iterations;
                    learn(network, value);
                }

                finishPass(network);

            }
        }
        description = "Learning Completed";
    }

    public String getDescription() {
        return description;
    }
    public double getProgress() { return progress; }
}
