package dorviLix.backPropagation;

import dorviLix.units.Position;

/**
 * The implementation of a simple position with a layer coordinate (y) and an
 * index within the layer (x). Distance and ordering only use the layer.
 * 
 * 
 */
public class LayerPosition extends Position {

	private int x, y;

	public LayerPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public int getDistance(Position to) {
		// Signed layer difference: layer 3 to layer 1 gives 2, the reverse gives -2. Any other
		// Position type fails the cast.
		return y - ((LayerPosition) to).y;
	}

	@Override
	public int compare(Position to) {
		// The index in the layer is ignored, so two nodes of the same layer compare as equal.
		if (y < ((LayerPosition) to).y) return -1;
		if (y > ((LayerPosition) to).y) return 1;
		return 0;
	}

	@Override
	public int uniqueGridPositionX() {
		return x;
	}

	@Override
	public int uniqueGridPositionY() {
		return y;
	}

	@Override
	public String toString() {
		return "layer " + y + " #" + x;
	}
}
