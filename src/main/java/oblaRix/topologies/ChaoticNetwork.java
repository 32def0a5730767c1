/*
 * Swaps FullNetwork's hidden nodes for ChaoticNodes, each with a calmness factor. The factor is
 * written into the node's RBF value on every forward update and lowered on every backward update
 * in proportion to the node's delta norm. The constructor fixes RBF values for inputs, hidden
 * nodes and weights, and linear values for outputs.
 */
package oblaRix.topologies;

import java.util.ArrayList;

import dorviLix.backPropagation.BackPropagationNode;
import dorviLix.backPropagation.LayerPosition;
import dorviLix.units.Network;
import dorviLix.units.Node;
import dorviLix.units.Value;
import dorviLix.units.Weight;
import dorviLix.valueTypes.ScalarValue;

public class ChaoticNetwork extends FullNetwork {

    public ChaoticNetwork(int inputs, int outputs, int hiddenNodes, int layers) {
        super(inputs, outputs, hiddenNodes, layers,
                new ScalarValue.RBFValue(0),
                new ScalarValue.LinearValue(0),
                new ScalarValue.RBFValue(0));
    }

    @Override
    protected Node generateInternalNode(Value zero, LayerPosition layerPosition, double learningRate) throws Exception {
        return new ChaoticNode(zero, layerPosition, learningRate);
    }

    public static class ChaoticNode extends BackPropagationNode {

        public ChaoticNode(Value value, LayerPosition position, double learningRate) throws Exception {
            super(value, position, learningRate);
        }

        private double calmness = 1;

        @Override
        public Value updateForward(ArrayList<Weight> weightsToThis) throws Exception {
            Value value =  super.updateForward(weightsToThis);
            ((ScalarValue.RBFValue) value).setCalmness(calmness);
            return value;
        }

        @Override
        public void updateBackward (Network network) throws Exception {
            super.updateBackward(network);

            // Math.random() - 2 lies in [-2, -1), so calmness only falls, by 0.1 to 0.2 times the
            // delta norm per step, and can cross zero. It stays unchanged when no network is
            // passed.
            if (network != null) calmness += (Math.random() - 2) * 0.1d * getDelta().norm();
        }

        @Override
        public double getVisualSize() {
            // Calmness 1 gives 0.5, and each factor of e in its magnitude adds 1/8, so a size of
            // 1.5 needs |calmness| ≈ 2981.
            return 0.5 + Math.log(Math.abs(calmness))/8d;
        }
    }
}
