package dorviLix.units;

/**
 * Base class for position of a node, e.g. to create a grid position.
 * 
 * 
 */
public abstract class Position {

	/**
	 * @param to
	 *            Position of another node
	 * @return Integer representation of the distance between two positions
	 */
	public abstract int getDistance(Position to);

	/**
	 * @param to
	 *            Position of another node
	 * @return -1 Position is before this (is smaller means to is behind) <br>
	 *         0 Position is equal<br>
	 *         1 Position is behind
	 */
	public abstract int compare(Position to);

	/**
	 * @return Unique Grid Position for the x axis
	 */
	public abstract int uniqueGridPositionX();

	/**
	 * @return Unique Grid Position for the y axis
	 */
	public abstract int uniqueGridPositionY();

	/**
	 * Subclasses must supply a readable form, because Node.toString() shows it after the value, as
	 * in LayerPosition's "layer 2 #0".
	 */
	@Override
	public abstract String toString();
}
