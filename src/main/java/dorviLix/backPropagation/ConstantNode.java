/*
 * A node whose value never changes: forward, backward and lock do nothing.
 */
package dorviLix.backPropagation;

import java.awt.Color;

import dorviLix.units.Network;
import dorviLix.units.Node;
import dorviLix.units.Position;
import dorviLix.units.Value;

/**
 * A Node which value doesn't change.
 * 
 * 
 */
public class ConstantNode extends Node {

	public ConstantNode(Value instantiator, Position position) throws Exception {
		super(instantiator, position);
		// The desired value matches the constant, so the node adds no error if used as an output.
		setDesiredValue(getValue());
	}

	@Override
	public void updateForward(Network network) throws Exception {
		// Does not change
	}

	@Override
	public void updateBackward(Network network) throws Exception {
		// Does not change
	}

	@Override
	public void lock() {}

	@Override
	public String getType() {
		// The GUI label shows the constant itself instead of an activation type.
		return getValue().toReadableString();
	}

	@Override
	public Color getColor() {
		return Color.yellow;
	}
}
