/*
 * Tests TChart on a chart built by showChart, driving it as a user would: key and mouse events go
 * to the glass pane of the drag layer, and each check paints the chart first so that the x axis
 * has worked out its range from the latest state. Further tests cover tool tip text over a data
 * point, the image cut into tiles, printing, an abscissa panel placed under the chart, and PDF
 * export read back through PdfReader. No state is shared between tests; each starts from its own
 * chart.
 */
package com.evverel.sts.chart.control;

import com.evverel.sts.chart.impl.STSDualSeriesLegendAgent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;

import static com.evverel.sts.chart.ChartTestSupport.count;
import static com.evverel.sts.chart.ChartTestSupport.find;
import static com.evverel.sts.chart.ChartTestSupport.infoLegends;
import static com.evverel.sts.chart.ChartTestSupport.layer;
import static com.evverel.sts.chart.ChartTestSupport.mouse;
import static com.evverel.sts.chart.ChartTestSupport.onEdt;
import static com.evverel.sts.chart.ChartTestSupport.paint;
import static com.evverel.sts.chart.ChartTestSupport.showChart;
import static com.evverel.sts.chart.ChartTestSupport.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The control's jobs through TChart, on a chart built as ChartTest builds it: interaction on the
 * top glass pane, tool tips, images and printing, abscissa panels.
 */
class TChartTest {

	/** a key as the glass pane's key listener gets it while the pane has the focus */
	private static void key(Component glass, int id, int keyCode) throws Exception {
		// Calls the listeners directly on the event thread instead of dispatching, so no focus is
		// needed; only the pressed and released ids are told apart.
		onEdt(() -> {
			KeyEvent e = new KeyEvent(glass, id, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener l : glass.getKeyListeners()) {
				if (id == KeyEvent.KEY_PRESSED) {
					l.keyPressed(e);
				} else {
					l.keyReleased(e);
				}
			}
			return null;
		});
	}

	/**
	 * A press, two drag steps (the middle and the end) and a release, the sequence a real drag
	 * sends.
	 */
	private static void drag(Component glass, int x0, int y0, int x1, int y1) throws Exception {
		mouse(glass, MouseEvent.MOUSE_PRESSED, x0, y0, 1);
		mouse(glass, MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2, 0);
		mouse(glass, MouseEvent.MOUSE_DRAGGED, x1, y1, 0);
		mouse(glass, MouseEvent.MOUSE_RELEASED, x1, y1, 1);
	}

	/** pixels that are not white */
	private static int ink(BufferedImage image, Rectangle area) {
		// The area's pixel count minus its white pixels; a 12 by 20 strip with 30 white pixels
		// gives 210.
		return area.width * area.height - count(image, area, Color.WHITE);
	}

	/** the visible x range, which the axis works out when the chart is painted */
	private static double[] range(TChart chart) throws Exception {
		// The chart is painted first because the axis minimum and maximum are only worked out
		// then.
		paint(chart.getChartComponent());
		TAxis axis = chart.getAxis(TAxis.AC_X);
		return new double[] { axis.getMinimumAxisValue(), axis.getMaximumAxisValue() };
	}

	@Test
	void glassPaneEventsZoomMovePageAndSetTheCuttingLine() throws Exception {
		TChart chart = showChart(1);
		TAxis xAxis = chart.getAxis(TAxis.AC_X);
		Component glass = layer(chart, JLayeredPane.DRAG_LAYER);
		Rectangle area = chart.getArea();
		int cx = area.x + area.width / 2;
		int cy = area.y + area.height / 2;
		// The unzoomed range, which the Home, End and R checks further down must come back to.
		double[] full = range(chart);

		// the wheel zooms in around the pointer
		double atPointer = chart.getXValue(cx);
		onEdt(() -> {
			// A wheel step of 1 at the centre of the plot area zooms in.
			glass.dispatchEvent(new MouseWheelEvent(glass, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, cx, cy, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
			return null;
		});
		double[] zoomed = range(chart);
		assertTrue(zoomed[1] - zoomed[0] < full[1] - full[0], "zoomed in");
		// The new range must lie strictly inside the old one and still contain the x value that
		// was under the pointer.
		assertTrue(zoomed[0] > full[0] && zoomed[1] < full[1] && zoomed[0] < atPointer && atPointer < zoomed[1]);

		// a drag to the right moves the range to smaller values
		drag(glass, cx, cy, cx + 100, cy);
		double[] moved = range(chart);
		assertTrue(moved[0] < zoomed[0], "moved");
		// A move keeps the width of the range and only shifts it.
		assertEquals(zoomed[1] - zoomed[0], moved[1] - moved[0], 1e-6);

		// Right arrow pages forward on press; Home and End act on release, setting the start or
		// end back to the full range.
		key(glass, KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
		assertTrue(range(chart)[0] > moved[0], "paged forward");
		key(glass, KeyEvent.KEY_RELEASED, KeyEvent.VK_HOME);
		assertEquals(full[0], range(chart)[0], 1e-6);
		key(glass, KeyEvent.KEY_RELEASED, KeyEvent.VK_END);
		assertEquals(full[1], range(chart)[1], 1e-6);
		// R pressed and released restores both ends of the full range.
		key(glass, KeyEvent.KEY_PRESSED, KeyEvent.VK_R);
		key(glass, KeyEvent.KEY_RELEASED, KeyEvent.VK_R);
		assertEquals(full[0], range(chart)[0], 1e-6);
		assertEquals(full[1], range(chart)[1], 1e-6);

		// X held: a drag selects the box to zoom into
		double boxMin = chart.getXValue(area.x + 100);
		double boxMax = chart.getXValue(area.x + 300);
		key(glass, KeyEvent.KEY_PRESSED, KeyEvent.VK_X);
		drag(glass, area.x + 100, cy - 50, area.x + 300, cy + 50);
		key(glass, KeyEvent.KEY_RELEASED, KeyEvent.VK_X);
		double[] box = range(chart);
		// The new range must contain the box and be less than half of the full width.
		assertTrue(box[0] <= boxMin && boxMax <= box[1] && box[1] - box[0] < (full[1] - full[0]) / 2, "box zoom");

		// a double click sets the cutting line; the info legends show each series' value there
		mouse(glass, MouseEvent.MOUSE_CLICKED, cx, cy, 2);
		paint(chart.getChartComponent());
		double cut = xAxis.getCuttingLineValue();
		// The cut must lie inside the box range, since the pointer is between its edges.
		assertTrue(!Double.isNaN(cut) && boxMin < cut && cut < boxMax, "cutting line " + cut);
		List<STSDualSeriesLegendAgent> legends = infoLegends(chart.getChartComponent());
		// Two info legends are expected, one for each series of the chart.
		for (int s = 0; s < 2; s++) {
			String shown = null;
			for (JLabel label : find(legends.get(s).getLegendeAnzeige(), JLabel.class)) {
				// Only a label made of digits and dots is taken as the shown value; the caption
				// and unit labels do not match.
				if (label.getText().matches("[0-9.]+")) {
					shown = label.getText();
				}
			}
			// The cut divided by 60 and rounded gives the point index, as in the tool tip test,
			// where x 600 is point 10.
			assertEquals("" + value(s, (int) Math.round(cut / 60)), shown, "legend of series " + s);
		}
		// A second double click clears the line again, leaving NaN.
		mouse(glass, MouseEvent.MOUSE_CLICKED, cx, cy, 2);
		assertTrue(Double.isNaN(xAxis.getCuttingLineValue()), "cutting line cleared");

		// a legend given a number format shows the value in it
		DecimalFormat format = new DecimalFormat("0.00");
		legends.get(0).setFormat(format, "888.88");
		// The line is set again so that the legend redraws its value with the new format.
		mouse(glass, MouseEvent.MOUSE_CLICKED, cx, cy, 2);
		paint(chart.getChartComponent());
		// The expected text is the same value put through the same DecimalFormat, so "0.00" gives
		// two decimals.
		String formatted = format.format(value(0, (int) Math.round(xAxis.getCuttingLineValue() / 60)));
		assertTrue(find(legends.get(0).getLegendeAnzeige(), JLabel.class).stream().anyMatch(l -> l.getText().equals(formatted)), formatted);
	}

	@Test
	void toolTipNamesThePointUnderTheMouse() throws Exception {
		TChart chart = showChart(1);
		JComponent glass = (JComponent) layer(chart, JLayeredPane.DRAG_LAYER);
		TSeries series = chart.getSeriesAt(0);
		// Pixel position of the eleventh point of series 0, at x 600, on its own value axis.
		int x = chart.getXPos(600);
		int y = chart.getYPos(series.getAxis(), value(0, 10));
		String text = onEdt(() -> glass.getToolTipText(new MouseEvent(glass, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false)));
		assertNotNull(text, "no tool tip over the point");
		// The text joins the x value, caption, quantity, value and unit of the point.
		assertTrue(text.contains("600.0   Caption0: Qua0 = " + value(0, 10) + " Unit0"), text);
		// At 2, 2, far from any point, there is no tool tip.
		assertEquals(null, onEdt(() -> glass.getToolTipText(new MouseEvent(glass, MouseEvent.MOUSE_MOVED, 0, 0, 2, 2, 0, false))));
	}

	@Test
	void imageTilesAndPrintingDrawTheChart() throws Exception {
		TChart chart = showChart(1);
		Color color = chart.getSeriesAt(0).getBaseColor();
		Dimension size = new Dimension();
		Point index = new Point();
		// a zero tile size ends the run with no image; the next run starts afresh
		assertEquals(null, chart.getFirstImage(0, 0, 800, 500, size, index));

		BufferedImage whole = null;
		int tiles = 0;
		// getFirstImage fills size with the full image size and index with the column and row of
		// each tile; getNextImage gives null after the last tile.
		for (BufferedImage tile = chart.getFirstImage(300, 200, 2000, 1000, size, index); tile != null; tile = chart.getNextImage(index)) {
			if (whole == null) {
				whole = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
			}
			// Each tile is drawn back at its column times 300 and row times 200 to rebuild the
			// whole image.
			whole.createGraphics().drawImage(tile, index.x * 300, index.y * 200, null);
			tiles++;
		}
		assertFalse(chart.getChartComponentPure().hasNextImage(), "a tile after the last");
		Dimension component = chart.getChartComponent().getSize();
		// The height of 1000 is kept and the width follows the component's aspect, within one
		// pixel of rounding.
		assertEquals(Math.ceil(component.width * 1000.0 / component.height), size.width, 1.0);
		assertEquals(1000, size.height);
		// Columns rounded up times five rows of 200; a width of 1600 gives 6 columns and 30 tiles.
		assertEquals(((size.width + 299) / 300) * 5, tiles);
		assertTrue(count(whole, new Rectangle(size), color) > 0, "series in the image");

		BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = page.createGraphics();
		// Prints into a plain image graphics, so the page can be checked by its pixels.
		chart.getChartComponentPure().printChart(g2, new PageFormat());
		assertTrue(count(page, new Rectangle(612, 792), color) > 0, "series on the page");
	}

	@Test
	void abscissaPanelPaintsLabelsAtTheirValues() throws Exception {
		TChart chart = showChart(1);
		AbscissaPanel panel = new AbscissaPanel(5, 2, 2, AbscissaPanel.ALIGN_CENTER, new Dimension(100, 20));
		onEdt(() -> {
			chart.attachAbscissaPanel(panel);
			panel.setShow(true);
			panel.addLabel(new AbscissaLabel(1200, "M", null));
			panel.addLabel(new AbscissaLabel(4200, "M", null));
			Vector<AbscissaPanel> panels = new Vector<>();
			panels.add(panel);
			AbscissaPanel.finalizeLabels(chart, panels);
			JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(chart.getChartComponent());
			frame.getContentPane().add(panel, BorderLayout.SOUTH);
			frame.validate();
			return null;
		});
		// labels at the same value are equal, also in a hash set
		assertEquals(1, new HashSet<>(Arrays.asList(new AbscissaLabel(1200, "M", null), new AbscissaLabel(1200, "N", null))).size());
		// no two labels can meet: 100 px of label and 5 px of distance per 3000 of value
		assertEquals(105.0 / 3000, chart.getAxis(TAxis.AC_X).getK0Min(), 1e-9);
		// The chart is painted first so that getXPos maps values with the axis of the current
		// layout.
		paint(chart.getChartComponent());
		BufferedImage image = paint(panel);
		Component glass = layer(chart, JLayeredPane.DRAG_LAYER);
		for (double value : new double[] { 1200, 4200 }) {
			// Label positions are in glass pane coordinates and are moved into the panel's.
			int x = SwingUtilities.convertPoint(glass, chart.getXPos(value), 0, panel).x;
			// A 12 pixel strip round each label's x must hold ink, while the 25 pixels ending 15
			// to the left must be blank.
			assertTrue(ink(image, new Rectangle(x - 6, 0, 12, image.getHeight())) > 0, "label at " + value);
			assertEquals(0, ink(image, new Rectangle(x - 40, 0, 25, image.getHeight())), "nothing left of " + value);
		}
	}

	/** exports the chart and returns the reader of the file, or fails when the export does not return or fails */
	private static PdfReader export(TChart chart, File file, String[] header, String[] footer) throws Exception {
		// exportToPdf runs in a separate thread and the test fails after 60 seconds; its boolean
		// result must be true.
		assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(60), () -> chart.exportToPdf(TChart.PDF_A4_LANDSCAPE, file, header, footer)), "export failed");
		return new PdfReader(file.getPath());
	}

	/** the content of the first page and of the templates it draws, where its strings stand as (text) */
	private static String pageText(PdfReader reader) throws Exception {
		// ISO-8859-1 maps each byte to one char, so the bytes of the content stream reach the text
		// unchanged.
		return new String(reader.getPageContent(1), "ISO-8859-1") + templates(reader.getPageN(1));
	}

	/**
	 * Walks the XObjects of a page or template and, by recursion, the templates drawn inside them.
	 */
	private static String templates(PdfDictionary page) throws Exception {
		StringBuilder ret = new StringBuilder();
		PdfDictionary resources = (PdfDictionary) PdfReader.getPdfObject(page.get(PdfName.RESOURCES));
		// A page without resources, or resources without XObjects, adds nothing.
		PdfDictionary xObjects = resources == null ? null : (PdfDictionary) PdfReader.getPdfObject(resources.get(PdfName.XOBJECT));
		if (xObjects != null) {
			for (Object name : xObjects.getKeys()) {
				PRStream template = (PRStream) PdfReader.getPdfObject(xObjects.get((PdfName) name));
				// Each template's own bytes come first, then those of the templates it draws.
				ret.append(new String(PdfReader.getStreamBytes(template), "ISO-8859-1")).append(templates(template));
			}
		}
		return ret.toString();
	}

	@Test
	void pdfExportWritesOnePageWithHeaderAndFooterPlaceholdersReplaced(@TempDir Path dir) throws Exception {
		TChart chart = showChart(1);
		// The placeholders in brackets are to be replaced: the date, the title, the page number
		// and the page count.
		PdfReader reader = export(chart, dir.resolve("a.pdf").toFile(),
				new String[] { "[Datum]", "[Titel]", "rechts" }, new String[] { "Fuss", "Seite [Seite] von [Seitenanzahl]", "" });
		assertEquals(1, reader.getNumberOfPages());
		com.lowagie.text.Rectangle page = reader.getPageSizeWithRotation(1);
		assertTrue(page.getWidth() > page.getHeight(), "landscape");
		String text = pageText(reader);
		// Strings in a PDF content stream stand in parentheses, so each expected text is looked
		// for as one whole string.
		for (String expected : new String[] { new SimpleDateFormat("dd.MM.yyyy").format(new Date()), "Ganglinie", "rechts", "Fuss", "Seite 1 von 1" }) {
			assertTrue(text.contains("(" + expected + ")"), expected);
		}

		// a header is drawn only from three strings
		reader = export(chart, dir.resolve("b.pdf").toFile(), new String[] { "[Titel]", "rechts" }, null);
		assertEquals(1, reader.getNumberOfPages());
		assertFalse(pageText(reader).contains("(Ganglinie)"));

		// a file that cannot be written is reported
		assertFalse(chart.exportToPdf(TChart.PDF_A4_LANDSCAPE, dir.resolve("missing/c.pdf").toFile(), null, null));
	}
}
