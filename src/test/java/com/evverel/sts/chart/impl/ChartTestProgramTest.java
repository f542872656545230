package com.evverel.sts.chart.impl;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.TChart;
import com.evverel.sts.chart.control.TSeries;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import static com.evverel.sts.chart.ChartTestSupport.infoLegends;
import static com.evverel.sts.chart.ChartTestSupport.mouse;
import static com.evverel.sts.chart.ChartTestSupport.onEdt;
import static com.evverel.sts.chart.ChartTestSupport.plotPixels;
import static com.evverel.sts.chart.ChartTestSupport.startProgram;
import static com.evverel.sts.chart.ChartTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The program's windows, started as its users start them; a click on a legend entry shows that
 * series in the plot area.
 */
class ChartTestProgramTest {

	/** starts the program, checks that the first series is hidden, shows it by its legend and returns it */
	private static TSeries showFirstSeries(String title, int seriesCount, String... args) throws Exception {
		JFrame frame = startProgram(args);
		assertEquals(title, frame.getTitle());
		List<STSDualSeriesLegendAgent> legends = infoLegends(frame);
		assertEquals(seriesCount, legends.size());
		TSeries series = legends.get(0).getSeries();
		TChart chart = series.getChart();
		Color color = series.getBaseColor();

		// No pixel of the series' colour before the click shows that the first series starts
		// hidden.
		assertEquals(0, plotPixels(chart, color), "hidden series drawn");
		mouse(legends.get(0).getLegendeAnzeige(), MouseEvent.MOUSE_CLICKED, 5, 5, 1);
		// a narrower x range makes the bars of the simple charts wide enough to show their fill
		if (args.length > 0 && !args[0].equals("labels")) {
			onEdt(() -> {
				chart.getAxis(TAxis.AC_X).setClip(0, 6000, true);
				chart.repaint(false);
				return null;
			});
		}
		waitFor("the series in the plot area", () -> plotPixels(chart, color) > 0, 10000);
		assertTrue(series.isVisible());
		return series;
	}

	@Test
	void passageProfileShowsSeriesAndExporterRecoloursIt() throws Exception {
		TSeries first = showFirstSeries("Simple Chart Test", 2);
		TChart chart = first.getChart();
		TAxis xAxis = chart.getAxis(TAxis.AC_X);
		// Without arguments no clip is applied, so these bounds are the program's own.
		assertEquals(180000.0, xAxis.getMinimumAxisValue());
		assertEquals(196000.0, xAxis.getMaximumAxisValue());

		// The colour changes some time after start, so the test waits up to 20 s.
		waitFor("the exporter's magenta", () -> Color.MAGENTA.equals(first.getBaseColor()), 20000);
		waitFor("magenta bars", () -> plotPixels(chart, Color.MAGENTA) > 0, 10000);
		// each cycle replaces the second series' points; the first, in retain mode, keeps its own
		TSeries second = chart.getSeriesAt(1);
		double[] firstValues = first.getAllValues()[1];
		double[] secondValues = second.getAllValues()[1];
		// The second series' values are taken before the wait, so a change proves a new cycle,
		// while the first series' values must stay equal across it.
		waitFor("a new data cycle", () -> !Arrays.equals(secondValues, second.getAllValues()[1]), 10000);
		assertArrayEquals(firstValues, first.getAllValues()[1]);
		assertTrue(plotPixels(chart, Color.MAGENTA) > 0);
	}

	@Test
	void labelBarChartShowsSeries() throws Exception {
		TSeries series = showFirstSeries("Label Bar Chart Test", 5, "labels");
		// The label chart's x axis is of type 4.
		assertEquals(4, series.getChart().getAxis(TAxis.AC_X).getType());
	}

	@ParameterizedTest
	@ValueSource(ints = { 0, 1, 2, 3, 4 })
	void simpleChartOfEachSeriesGroupTypeShowsSeries(int type) throws Exception {
		TSeries series = showFirstSeries("Simple Chart Test", 5, "" + type);
		assertTrue(series.isTypeOf(type));
		// Each series in the simple chart holds 2880 points.
		assertEquals(2880, series.getAllValues()[0].length);
	}
}
