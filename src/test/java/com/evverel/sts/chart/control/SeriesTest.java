/*
 * Tests Series and TSeries through a TChart. Points added to a series reach its value arrays only
 * when updateData runs, and its argument chooses whether they join or replace the held points.
 * Series.setClip then narrows what getValues returns to an x window, while trimAxisRange on the x
 * axis cuts the held data itself to a span before the last x. Each test builds its own chart, and
 * the helper gives every series a group of its own.
 */
package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.series.interfaces.TSeriesGroup;
import com.evverel.sts.chart.control.utilities.CPairHolder;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * Series data as TChart.updateData hands it on, the clipping to the visible x range and the series
 * ranges that the axes are scaled from.
 */
class SeriesTest {

	/**
	 * Adds a new group of type 1 on each call, so two calls on one chart give two groups holding
	 * one series each.
	 */
	private static TSeries series(TChart chart) {
		TSeriesGroup group = chart.addSeriesGroup(1);
		TSeries ret = chart.createSeries("Caption0", "Qua0", "Unit0");
		group.addSeries(ret);
		return ret;
	}

	@Test
	void updateDataReplacesOrAppendsThePoints() {
		TChart chart = new TChart();
		TSeries series = series(chart);
		series.addPoint(0.0, 1);
		series.addPoint(10.0, 2);
		chart.updateData(false);
		series.addPoint(20.0, 3);
		// With true the pending point at 20 is appended to the points 0 and 10 already held,
		// giving three.
		chart.updateData(true);
		assertArrayEquals(new double[][] { { 0, 10, 20 }, { 1, 2, 3 } }, series.getAllValues());
		series.addPoint(30.0, 4);
		// With false the held points are dropped, so only the pending point at 30 is left.
		chart.updateData(false);
		assertArrayEquals(new double[][] { { 30 }, { 4 } }, series.getAllValues());
	}

	@Test
	void clipKeepsThePointsInsideAndOnValueAxesOneBeyondEachEdge() {
		TChart chart = new TChart();
		TSeries tSeries = series(chart);
		// Four points at x 0, 10, 20 and 30 with values 1 to 4, from x / 10 + 1.
		for (int x = 0; x <= 30; x += 10) {
			tSeries.addPoint((double) x, x / 10 + 1);
		}
		chart.updateData(false);
		Series series = tSeries.getSeries();

		// With 1 as the last argument only the point at 20 lies inside 12..25; the returned pair
		// still holds 0 and 30.
		CPairHolder ends = series.setClip(Series.CLIP_ABSOLUTE, 12, 25, 1);
		assertEquals(0.0, ends.getFirst());
		assertEquals(30.0, ends.getSecond());
		assertArrayEquals(new double[] { 20 }, tSeries.getValues()[0]);
		// With false, false the range covers the values of the clipped point only, 3 to 3; true as
		// the first argument widens it to every value, 1 to 4.
		assertArrayEquals(new double[] { 3, 3 }, series.getSeriesRange(false, false));
		assertArrayEquals(new double[] { 1, 4 }, series.getSeriesRange(true, false));

		// With 3 one point beyond each edge is kept as well, 10 and 30, and true as the second
		// argument gives the range in x.
		series.setClip(Series.CLIP_ABSOLUTE, 12, 25, 3);
		assertArrayEquals(new double[] { 10, 20, 30 }, tSeries.getValues()[0]);
		assertArrayEquals(new double[] { 10, 30 }, series.getSeriesRange(false, true));

		// A window wholly past the data leaves no points; CLIP_NO_CLIP then brings back all four,
		// whatever bounds are passed.
		series.setClip(Series.CLIP_ABSOLUTE, 40, 50, 1);
		assertEquals(0, tSeries.getValues()[0].length);
		series.setClip(Series.CLIP_NO_CLIP, 12, 25, 1);
		assertEquals(4, tSeries.getValues()[0].length);
	}

	@Test
	void trimKeepsTheLastRangeOfTimeAlsoWhenASeriesWasTrimmedEmpty() {
		TChart chart = new TChart();
		TSeries longer = series(chart);
		TSeries shorter = series(chart);
		chart.getAxis(TAxis.AC_X).setType(5);
		for (long x = 0; x <= 1000; x += 100) {
			longer.addPoint(x, 1);
		}
		shorter.addPoint(0L, 1);
		shorter.addPoint(100L, 1);
		chart.updateData(false);
		// With the last x at 1000, 300 keeps 700 to 1000 of the longer series, while the shorter
		// one, ending at 100, is left with nothing.
		chart.getAxis(TAxis.AC_X).trimAxisRange(300);
		assertEquals(0, shorter.getAllValues()[0].length);
		// The span is still measured back from 1000, so 200 keeps 800 to 1000; the emptied series
		// does not shift it.
		chart.getAxis(TAxis.AC_X).trimAxisRange(200);
		assertArrayEquals(new double[] { 800, 900, 1000 }, longer.getAllValues()[0]);
	}

	@Test
	void coordinateValueDropsTrailingZerosButNotOfAnExponent() {
		TChart chart = new TChart();
		TSeries tSeries = series(chart);
		tSeries.addPoint(0.0, 3);
		tSeries.addPoint(1.0, 12.5);
		tSeries.addPoint(2.0, 2.0E10);
		chart.updateData(false);
		Series series = tSeries.getSeries();
		// A whole value loses its ".0", 12.5 stays as it is, and 2.0E10 keeps its ".0" because the
		// exponent follows it.
		assertEquals("3", series.getCoordinateValue(0, true));
		assertEquals("12.5", series.getCoordinateValue(1, true));
		assertEquals("2.0E10", series.getCoordinateValue(2, true));
	}

	@Test
	void anUnknownSeriesGroupTypeIsNotAdded() {
		TChart chart = new TChart();
		// Type 9 gives null and leaves the group count at zero.
		assertNull(chart.addSeriesGroup(9));
		assertEquals(0, chart.getSeriesGroupsCount());
	}
}
