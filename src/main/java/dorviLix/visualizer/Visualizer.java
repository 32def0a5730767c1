/*
 * Opens a window that draws a Network's weights as lines and its nodes as labelled circles on a
 * grid, with an optional status text and progress bar above them. The inner panel's paint reads
 * the frame's fields on every draw, so setters take effect only after update() requests a repaint.
 * Weights are drawn before nodes so the circles cover the line ends, and anything without a
 * position is skipped.
 */
package dorviLix.visualizer;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

import dorviLix.units.Network;
import dorviLix.units.Node;
import dorviLix.units.Weight;

public class Visualizer extends JFrame {

	private static final long serialVersionUID = 6366956103836961470L;

	private class VisualizerPanel extends JPanel {

		private static final long serialVersionUID = -8158613045758036109L;

		@Override
		public void paint(Graphics g) {
			
			g.setColor(Color.white);
			g.fillRect(0, 0, getWidth(), getHeight());
			
			// Negative progress hides the bar; 0.5 fills 100 of its 200 pixels.
			if(progress >= 0) {
				g.setColor(Color.green);
				g.fillRect(20, 30, (int)Math.ceil(200.0*progress), 30);
				
				g.setColor(Color.black);
				g.drawRect(20, 30, 200, 30);
			}
			
			g.setColor(Color.black);
			g.drawString(text, 20, 20);
			
			for(Weight weight : network.getWeights()) {
				
				if(weight.from().getPosition() == null || weight.to().getPosition() == null)
					continue;
				
				int x1 = weight.from().getPosition().uniqueGridPositionX(),
						x2 = weight.to().getPosition().uniqueGridPositionX(),
						y1 = weight.from().getPosition().uniqueGridPositionY(),
						y2 = weight.to().getPosition().uniqueGridPositionY();
				
				// A weight norm of 5 with lineWidth 1 gives 2.5, drawn as three black one-pixel
				// lines side by side; 0.6 gives 0.3, a single line of gray 0.7.
				double norm = (weight.getValue().norm() / 2.0) * lineWidth;
				
				int width = 1;
				
				float col = 0;
				
				// strong weights get thicker lines, weak ones get lighter gray
				if(norm > 1)
					width = (int)Math.ceil(norm);
				else
					col = (float) (1 - norm);
				
				g.setColor(new Color(col, col, col));
				
				// Grid cell x maps to pixel spacingX * (1 + x) + size / 2, the centre that nodes
				// are drawn around; the i - width / 2 offset spreads the strands about that
				// centre.
				for(int i = 0; i < width; i++)
					g.drawLine(spacingX*(1+x1) + size/2 - width/2 + i, spacingY*(1+y1) + size/2, spacingX*(1+x2) + size/2 - width/2 + i, spacingY*(1+y2) + size/2);
			}
			
			for(Node node : network.getNodes()) {
				
				if(node.getPosition() == null)
					continue;
				
				int x = node.getPosition().uniqueGridPositionX(),
						y = node.getPosition().uniqueGridPositionY();
				
				// The visual size scales the diameter while the centre stays fixed.
				int psize = (int) (size * node.getVisualSize());
				
				g.setColor(node.getColor());
				g.fillOval(spacingX*(1+x) + size/2 - psize/2, spacingY*(1+y) + size/2 - psize/2, psize, psize);
				g.setColor(Color.black);
				g.drawOval(spacingX*(1+x) + size/2 - psize/2, spacingY*(1+y) + size/2 - psize/2, psize, psize);
				
				g.setColor(Color.black);
				String str = node.getType();
				// The label is centred horizontally on the node.
				g.drawString(str, spacingX*(1+x) + size/2 - g.getFontMetrics().stringWidth(str)/2, spacingY*(1+y) + size + size/2 - psize/2 - 15);
			}
		}
	}

	private Network network;
	private VisualizerPanel panel;
	
	private String text = "";
	/**
	 * -1 keeps the progress bar hidden until setProgress gives a non-negative value.
	 */
	private double progress = -1;
	private double lineWidth = 1;
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setProgress(double progress) {
		this.progress = progress;
	}
	
	public void setLineWidth(double lineWidth) {
		this.lineWidth = lineWidth;
	}
	
	int spacingX = 120;
	int spacingY = 80;
	int size = 40;
	
	public void setSpacing(int spacingX, int spacingY) {
		this.spacingX = spacingX;
		this.spacingY = spacingY;
	}
	
	public void setNodeSize(int size) {
		this.size = size;
	}
	
	/**
	 * Each dimension rounds up on its own, so repeated scaling can grow slightly more than the
	 * product of the factors.
	 */
	public void scale(double factor) {
		
		size = (int) Math.ceil(size * factor);
		spacingX = (int) Math.ceil(spacingX * factor);
		spacingY = (int) Math.ceil(spacingY * factor);
	}
	
	public Visualizer(Network network) {
		this(network, "");
	}

	public Visualizer(Network network, String name) {
		super(name);

		this.network = network;
		add(panel = new VisualizerPanel());
		setSize(800, 600);
		setVisible(true);
		// Closing this window ends the whole program.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	public void update() {
		panel.repaint();
	}
}
