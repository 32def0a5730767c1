/*
 * Builds a layered, fully connected back-propagation network inside its constructor. Input nodes
 * sit on layer 0, there are layers hidden layers of hiddenNodes nodes each, and output nodes sit
 * on layer layers + 1. Every node of one layer gets a weight to every node of the next, and the
 * input layer and each hidden layer carry a constant bias node that feeds the following layer.
 * Nodes come from the overridable generate* methods and rates from getLearningRate; these run
 * inside the constructor, before any subclass field initializers. Checked exceptions are rethrown
 * as RuntimeException.
 */
package oblaRix.topologies;

import java.util.ArrayList;

import dorviLix.backPropagation.BackPropagationNetwork;
import dorviLix.backPropagation.BackPropagationNode;
import dorviLix.backPropagation.ConstantNode;
import dorviLix.backPropagation.IONode;
import dorviLix.backPropagation.LayerPosition;
import dorviLix.units.Node;
import dorviLix.units.Value;
import dorviLix.units.Weight;

public class FullNetwork extends BackPropagationNetwork {

    public FullNetwork (int inputs, int outputs, int hiddenNodes, int layers, Value instantiator, Value ioInstantiator, Value weightInstantiator) {
        super(instantiator);


        boolean addBias = true;

        // With 0 layers the inputs and the input-layer bias feed the outputs directly.
        try {

            for (int i = 0 ; i < inputs ; i++) {
                // Inputs take positions 1..inputs, leaving position 0 of layer 0 for the bias
                // node.
                addInput(generateIONode(instantiator.zero(),  new LayerPosition(i + 1, 0), getLearningRate(0)));
            }
            for (int i = 0 ; i < outputs ; i++)
                addOutput(generateIONode(ioInstantiator.zero(), new LayerPosition(i, layers + 1), getLearningRate(layers +1)));

            // hidden starts empty, so with 0 layers no hidden-to-output weights are made. In that
            // case firstHidden is the outputs, so the inputs and the input bias connect straight
            // to them.
            ArrayList<Node> hidden = new ArrayList<Node>(), firstHidden = layers == 0 ? new ArrayList<Node>(getOutputs()) : null, previousHidden = null;

            for (int layer = 0 ; layer < layers ; layer++) {

                hidden = new ArrayList<Node>();
                for (int i = 0; i < hiddenNodes; i++) {

                    Node node = generateInternalNode(instantiator.zero(), new LayerPosition(i + 1, layer + 1), getLearningRate(layer+1));
                    hidden.add(node);

                    add(node);

                    // The first hidden layer gets no incoming weights here; the inputs are wired
                    // to it after the loop.
                    if (previousHidden != null)
                        for (Node prev : previousHidden)
                            add(new Weight(prev, node, weightInstantiator.random()));
                }

                if (firstHidden == null)
                    firstHidden = new ArrayList<Node>(hidden);

                previousHidden = hidden;

                // The bias node joins this layer's list, so it feeds the next layer (or the outputs)
                if (addBias) {
                    Node unitNode = generateConstantNode(instantiator.unit(), new LayerPosition(0, layer + 1));
                    add(unitNode);
                    // previousHidden and hidden are the same list, so the last layer's bias also
                    // feeds the outputs.
                    previousHidden.add(unitNode);
                }
            }


            // For inputs 2, outputs 1, hiddenNodes 3 and layers 6 the network gets 73 weights: 6
            // from the inputs, 3 from the input bias into layer 1, 5 × 4 × 3 = 60 between hidden
            // layers, and 4 into the output.
            for (Node node : hidden)
                for (Node output : getOutputs())
                    add(new Weight(node, output, weightInstantiator.random()));

            for (Node node : firstHidden)
                for (Node input : getInputs())
                    add(new Weight(input, node, weightInstantiator.random()));


            if (addBias) {
                // Built directly rather than through generateConstantNode, so overrides of that
                // method do not change this node.
                Node unitNode = new ConstantNode(instantiator.unit(), new LayerPosition(0, 0));
                add(unitNode);
                for (Node node : firstHidden)
                    add(new Weight(unitNode, node, weightInstantiator.random()));
            }


        } catch (Exception e) { throw new RuntimeException(e); }
    }

    protected Node generateConstantNode(Value unit, LayerPosition layerPosition) throws Exception {
        return new ConstantNode(unit, layerPosition);
    }

    protected Node generateInternalNode(Value zero, LayerPosition layerPosition, double learningRate) throws Exception {
        return new BackPropagationNode(zero, layerPosition, learningRate);
    }

    protected Node generateIONode(Value value, LayerPosition layerPosition, double learningRate) throws Exception {
        return new IONode(value, layerPosition, learningRate);
    }


    // ---- OVERRIDE THIS IF YOU WANT TO CHANGE THE LEARNING RATE ----

    public double getLearningRate(int layer) {
        // Layer 0 gets 1, the first hidden layer 0.5, and the outputs of a six-layer network 1/8.
        return 1d / (layer+1);
    }
}
