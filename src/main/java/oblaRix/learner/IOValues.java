/*
 * Holds one sample as ordered input values and expected output values, matched by index to a
 * network's input and output nodes. applyOnNetwork writes both sets onto the nodes before a run.
 * After the run, getErrorNormSum compares the stored outputs with what the output nodes hold.
 */
package oblaRix.learner;

import java.util.ArrayList;

import dorviLix.units.Network;
import dorviLix.units.Node;
import dorviLix.units.Value;

public class IOValues { 

    private ArrayList<Value> inputs;
    private ArrayList<Value> outputs;

    public IOValues() {
        inputs = new ArrayList<Value>();
        outputs = new ArrayList<Value>();
    }

    /**
     * Returns the square root of the summed squared per-output errors, e.g. errors 0.3 and 0.4
     * give 0.5. With relativeError each error comes from Value.error; otherwise it is the norm of
     * the difference.
     */
    public double getErrorNormSum(Network network, boolean relativeError) throws Exception {
        if (outputs.size() != network.getOutputs().size())
            throw new Exception("Different outputs size between IOValues have given Network");

        double ret = 0;
        for (int i = 0 ; i < outputs.size(); i++) {
            double val =
                    relativeError
                            ? Value.error(outputs.get(i), network.getOutputs().get(i).getValue())
                            : outputs.get(i).substract(network.getOutputs().get(i).getValue()).norm();
            ret += val * val;
        }
        return Math.sqrt(ret);
    }

    public void addInput (Value value) {
        inputs.add(value);
    }
    public void addOutput(Value value) {
        outputs.add(value);
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller alter this sample.
     */
    public ArrayList<Value> getInputs () {
        return inputs;
    }
    public ArrayList<Value> getOutputs () {
        return outputs;
    }

    public void applyOnNetwork(Network network) throws Exception {

        // These locals shadow the fields: unqualified names are the network's nodes, while
        // this.inputs and this.outputs are the stored values.
        ArrayList<Node> inputs = network.getInputs();
        ArrayList<Node> outputs = network.getOutputs();

        // Both sizes are checked before any assignment, so a mismatch leaves the network
        // unchanged.
        if (inputs.size() != this.inputs.size())
            throw new Exception("Different input size between IOValues have given Network");
        if (outputs.size() != this.outputs.size())
            throw new Exception("Different outputs size between IOValues have given Network");

        for (int i = 0 ; i < inputs.size() ; i++) {
            inputs.get(i).getValue().assign(this.inputs.get(i));
            // Each node's desired value is set to the value it was just given, for inputs and
            // expected outputs alike.
            inputs.get(i).setDesiredValue(inputs.get(i).getValue());
        }
        for (int i = 0 ; i < outputs.size() ; i++) {
            outputs.get(i).getValue().assign(this.outputs.get(i));
            outputs.get(i).setDesiredValue(outputs.get(i).getValue());
        }
    }

}
