package com.evverel.sts.chart;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.TChart;
import com.evverel.sts.chart.control.series.interfaces.TSeriesGroup;
import com.evverel.sts.chart.impl.ChartTest;
import com.evverel.sts.chart.impl.STSChartHelper;
import com.evverel.sts.chart.impl.STSDualSeriesLegendAgent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Helpers of the tests: work on the event dispatch thread, painting into images, the parts of a
 * chart window that the program builds.
 */
public final class ChartTestSupport {

	private ChartTestSupport() {
	}

	/**
	 * Runs the task on the event dispatch thread and waits for it. An exception from the task is
	 * rethrown on the calling thread, while an Error arrives wrapped in InvocationTargetException.
	 * Calling this on the event dispatch thread makes invokeAndWait throw.
	 */
	public static <T> T onEdt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	public static void waitFor(String what, Callable<Boolean> condition, long millis) throws Exception {
		// The condition is checked at least once, then about every 100 ms. The wait fails only
		// after the time has passed.
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(100);
		}
	}

	/** paints the component as printing does, on a white image of its size */
	public static BufferedImage paint(Component component) throws Exception {
		return onEdt(() -> {
			// A zero width or height makes the BufferedImage constructor throw, so the component
			// must be laid out first.
			BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g2 = image.createGraphics();
			g2.setColor(Color.WHITE);
			g2.fillRect(0, 0, image.getWidth(), image.getHeight());
			component.printAll(g2);
			g2.dispose();
			return image;
		});
	}

	public static int count(BufferedImage image, Rectangle area, Color color) {
		// The area is clipped to the image, so an area partly outside counts only the pixels
		// inside.
		Rectangle r = area.intersection(new Rectangle(image.getWidth(), image.getHeight()));
		int n = 0;
		for (int x = r.x; x < r.x + r.width; x++) {
			for (int y = r.y; y < r.y + r.height; y++) {
				// Alpha is masked off on both sides, and only an exact RGB match counts, so
				// anti-aliased edges are not counted.
				if ((image.getRGB(x, y) & 0xFFFFFF) == (color.getRGB() & 0xFFFFFF)) {
					n++;
				}
			}
		}
		return n;
	}

	/** the layer of the chart's component that lies in the given layer, e.g. the top glass pane */
	public static Component layer(TChart chart, int layer) {
		JLayeredPane pane = (JLayeredPane) find(chart.getChartComponent(), JLayeredPane.class).get(0);
		// Takes the first component of the layer; an empty layer throws
		// ArrayIndexOutOfBoundsException.
		return pane.getComponentsInLayer(layer)[0];
	}

	/** the plot area in the coordinates of the chart's component */
	public static Rectangle plotArea(TChart chart) throws Exception {
		// getArea() is taken as coordinates of the palette layer component.
		return onEdt(() -> SwingUtilities.convertRectangle(layer(chart, JLayeredPane.PALETTE_LAYER), chart.getArea(), chart.getChartComponent()));
	}

	/** pixels of the colour in the plot area of the painted chart */
	public static int plotPixels(TChart chart, Color color) throws Exception {
		return count(paint(chart.getChartComponent()), plotArea(chart), color);
	}

	public static <T> List<T> find(Container root, Class<T> type) {
		List<T> ret = new ArrayList<>();
		// The search is depth first. A match that is itself a Container is searched too, so nested
		// matches come after their parent.
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				ret.add(type.cast(c));
			}
			if (c instanceof Container) {
				ret.addAll(find((Container) c, type));
			}
		}
		return ret;
	}

	/** the side legends' agents, in the order of the series */
	public static List<STSDualSeriesLegendAgent> infoLegends(Container root) {
		List<STSDualSeriesLegendAgent> ret = new ArrayList<>();
		for (JComponent c : find(root, JComponent.class)) {
			Object agent = c.getClientProperty("STSDualSeriesLegendAgent");
			if (agent != null) {
				ret.add((STSDualSeriesLegendAgent) agent);
			}
		}
		return ret;
	}

	/** a left button mouse event as the mouse gives it, e.g. MOUSE_CLICKED with its click count */
	public static void mouse(Component component, int id, int x, int y, int clickCount) throws Exception {
		onEdt(() -> {
			// Modifiers are 0, so no button mask is set, though the button is BUTTON1.
			component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0, x, y, clickCount, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	/** starts the program with the arguments and returns the window it opens */
	public static JFrame startProgram(String... args) throws Exception {
		// Frames open before the start are excluded. The last new showing JFrame found is taken.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		Thread main = new Thread(() -> ChartTest.main(args), "ChartTest " + String.join(" ", args));
		// The thread is a daemon, so a program that never returns from main does not keep the JVM
		// alive.
		main.setDaemon(true);
		main.start();
		AtomicReference<JFrame> frame = new AtomicReference<>();
		waitFor("the program's window", () -> {
			for (Frame f : Frame.getFrames()) {
				if (!before.contains(f) && f instanceof JFrame && f.isShowing()) {
					frame.set((JFrame) f);
				}
			}
			return frame.get() != null;
		}, 30000);
		return frame.get();
	}

	/** y value of the point i of the series s in {@link #showChart} */
	public static double value(int s, int i) {
		// Series 0 repeats 100, 110 ... 190 every ten points; series 1 rises 50, 51 ... 149.
		return s == 0 ? 100 + (i % 10) * 10 : 50 + i;
	}

	/**
	 * builds a chart as ChartTest does (STSChartHelper, one series group, x axis of type 3) with
	 * two series of 100 points at x = 0, 60, 120 ..., shows it in a window and both series by
	 * their legends
	 */
	public static TChart showChart(int seriesGroupType) throws Exception {
		TChart chart = onEdt(() -> {
			JFrame jf = new JFrame("Simple Chart Test");
			((JPanel) jf.getContentPane()).setPreferredSize(new Dimension(1000, 500));
			jf.getContentPane().setLayout(new BorderLayout());
			jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			STSChartHelper chartHelper = new STSChartHelper();
			TSeriesGroup seriesGroup = chartHelper.getChart().addSeriesGroup(seriesGroupType);
			seriesGroup.addSeries(chartHelper.createSeries("Caption0", "Qua0", "Unit0"));
			seriesGroup.addSeries(chartHelper.createSeries("Caption1", "Qua1", "Unit0"));
			chartHelper.finalizeLegend();
			chartHelper.getChart().getAxis(TAxis.AC_X).setType(3);
			for (int i = 0; i < 100; i++) {
				for (int s = 0; s < 2; s++) {
					// x runs from 0 to 5940 in steps of 60.
					seriesGroup.getSeries(s).addPoint(i * 60.0, value(s, i));
				}
			}
			chartHelper.getChart().updateData(false);
			jf.getContentPane().add(chartHelper.getChart().getChartComponent(), BorderLayout.CENTER);
			jf.pack();
			jf.setVisible(true);
			return chartHelper.getChart();
		});
		waitFor("the chart window", () -> chart.getChartComponent().isShowing(), 10000);
		for (STSDualSeriesLegendAgent legend : infoLegends(chart.getChartComponent())) {
			// Clicks each legend at (5, 5) to show its series. The wait below then checks that
			// series 1 has been painted.
			mouse(legend.getLegendeAnzeige(), MouseEvent.MOUSE_CLICKED, 5, 5, 1);
		}
		// Counts exact pixels of series 1's base colour, so this also waits for layout and the
		// first paint.
		waitFor("the series in the plot area", () -> plotPixels(chart, chart.getSeriesAt(1).getBaseColor()) > 0, 10000);
		return chart;
	}
}
