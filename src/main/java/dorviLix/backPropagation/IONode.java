package dorviLix.backPropagation;

import java.awt.Color;

import dorviLix.units.Value;

/**
 * Basic implementation of the input/output node for the back propagation
 * algorithm
 * 
 * 
 */
public class IONode extends BackPropagationNode {

	public IONode(Value instantiator, LayerPosition position, double learningRate) throws Exception {
		super(instantiator, position, learningRate);
	}

	@Override
	public String getType() {
		// Layer 0 is labelled as input. Other layers fall back to the activation type of the
		// value.
		if (getPosition().uniqueGridPositionY() == 0) return "Input";
		return super.getType();
	}

	@Override
	public Color getColor() {
		return Color.red;
	}
}
