/*
 * Paints the panel of a Visualizer into an off-screen image and checks the colours of pixels at
 * fixed positions. The checks cover a progress bar, the text, node fills, and weight lines whose
 * grey level and width follow the norm of the weight. Calling scale, setSpacing or setNodeSize
 * moves the same red pixel to new coordinates.
 */
package dorviLix.visualizer;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.junit.Test;

import dorviLix.units.Network;
import dorviLix.units.Weight;
import dorviLix.valueTypes.ScalarValue;
import oblaRix.topologies.FullNetwork;

public class VisualizerTest {

	/** Paints the window's panel as the screen would show it */
	private static BufferedImage paint(Visualizer visualizer) {
		// Painting into an 800 × 600 RGB image lets the test read pixels without showing anything
		// on screen.
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		((JComponent) visualizer.getContentPane().getComponent(0)).paint(image.createGraphics());
		return image;
	}

	private static Color at(BufferedImage image, int x, int y) {
		// GetRGB returns a packed int, and this Color constructor ignores its alpha byte.
		return new Color(image.getRGB(x, y));
	}

	@Test
	public void drawsNodesWeightsTextAndProgress() throws Exception {
		// input at grid (1, 0), its bias at (0, 0), the hidden node at (1, 1)
		Network network = new FullNetwork(1, 1, 1, 1, new ScalarValue.RBFValue(0), new ScalarValue.LinearValue(0), new ScalarValue.RBFValue(0));
		Weight inputToHidden = network.getWeightsFrom(network.getInputs().get(0)).get(0);
		inputToHidden.setValue(new ScalarValue.RBFValue(1));
		Visualizer visualizer = new Visualizer(network, "test");
		assertTrue(visualizer.isVisible());
		visualizer.setText("Learning");
		visualizer.setProgress(0.5);
		visualizer.update();

		BufferedImage image = paint(visualizer);
		// At progress 0.5 the bar is green near its left end and white further along.
		assertEquals(Color.green, at(image, 30, 45));
		assertEquals(Color.white, at(image, 210, 45));
		boolean text = false;
		// The test only requires at least one black pixel in this box where the text is drawn.
		for (int x = 20; x < 60; x++)
			for (int y = 8; y < 21; y++)
				text |= at(image, x, y).equals(Color.black);
		assertTrue(text);
		assertEquals(Color.red, at(image, 260, 85));
		assertEquals(Color.yellow, at(image, 140, 85));
		assertEquals(Color.lightGray, at(image, 260, 165));
		// norm 1 over 2 gives a one pixel line of grey 0.5
		assertEquals(new Color(0.5f, 0.5f, 0.5f), at(image, 260, 140));
		assertEquals(Color.white, at(image, 262, 140));

		// The larger norm should darken the line and widen it.
		inputToHidden.setValue(new ScalarValue.RBFValue(6));
		visualizer.setProgress(-1);
		image = paint(visualizer);
		// A negative progress leaves the bar area white.
		assertEquals(Color.white, at(image, 30, 45));
		assertEquals(Color.black, at(image, 261, 140));
		assertEquals(Color.white, at(image, 263, 140));

		visualizer.scale(2);
		assertEquals(Color.red, at(paint(visualizer), 520, 175));
		visualizer.setSpacing(60, 40);
		visualizer.setNodeSize(20);
		assertEquals(Color.red, at(paint(visualizer), 136, 55));
		// Disposing the window keeps it out of the frame counts that other tests make.
		visualizer.dispose();
	}
}
