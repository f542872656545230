package com.evverel.sts.chart.control;

import com.evverel.sts.chart.control.format.defaults.TDateFormat;
import com.evverel.sts.chart.control.format.defaults.TDecimalFormat;
import com.evverel.sts.chart.control.format.interfaces.TFormat;
import com.evverel.sts.chart.control.label.defaults.TRenderableLabel;
import com.evverel.sts.chart.control.utilities.CMathUtilities;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import static com.evverel.sts.chart.ChartTestSupport.onEdt;
import static com.evverel.sts.chart.ChartTestSupport.paint;
import static com.evverel.sts.chart.ChartTestSupport.showChart;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The axis rules that labelling, zooming and paging rest on: time grid points, value and time
 * stepping, label formats.
 */
class AxisTest {

	/**
	 * A small image context serves only for measuring label text, which the stepping methods need.
	 */
	private static final Graphics2D G2 = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();

	private static Object call(Axis axis, String name, Object... args) throws Exception {
		// Takes the first declared method with that name and argument count. Overloads with equal
		// counts cannot be told apart, and the boxed arguments must fit the parameter types.
		for (Method m : Axis.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(axis, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** local time in seconds, as the time axis counts it */
	private static double seconds(int year, int month, int day, int hour, int minute, int second) {
		// The month here counts from 1, while GregorianCalendar counts from 0. The division drops
		// the milliseconds, which are zero here.
		return new GregorianCalendar(year, month - 1, day, hour, minute, second).getTimeInMillis() / 1000;
	}

	private static double previous(Axis axis, double seconds, double step, boolean keepInStepTime) throws Exception {
		return (Double) call(axis, "getPreviousTime", seconds, step, keepInStepTime);
	}

	private static double next(Axis axis, double seconds, double step, boolean keepInStepTime) throws Exception {
		return (Double) call(axis, "getNextTime", seconds, step, keepInStepTime);
	}

	@Test
	void timeGridPointsAcrossDayAndMonthEnds() throws Exception {
		Axis axis = new TChart().getAxis(TAxis.AC_X);
		// quarter hours inside an hour
		assertEquals(seconds(2020, 3, 31, 10, 45, 0), previous(axis, seconds(2020, 3, 31, 10, 47, 30), 900, true));
		assertEquals(seconds(2020, 3, 31, 11, 0, 0), next(axis, seconds(2020, 3, 31, 10, 47, 30), 900, true));
		// an hour step runs over the end of the day and of the month
		assertEquals(seconds(2020, 4, 1, 0, 0, 0), next(axis, seconds(2020, 3, 31, 23, 20, 0), 3600, true));
		assertEquals(seconds(2020, 3, 31, 23, 0, 0), previous(axis, seconds(2020, 3, 31, 23, 20, 0), 3600, true));
		// on a grid point the point is kept, or left by one step
		assertEquals(seconds(2020, 3, 1, 0, 0, 0), previous(axis, seconds(2020, 3, 1, 0, 0, 0), 86400, true));
		// With keepInStepTime false, a point on the grid moves a full step. 1 March 2020 goes back
		// to 29 February, a leap day.
		assertEquals(seconds(2020, 2, 29, 0, 0, 0), previous(axis, seconds(2020, 3, 1, 0, 0, 0), 86400, false));
		assertEquals(seconds(2021, 1, 1, 0, 0, 0), next(axis, seconds(2020, 12, 31, 0, 0, 0), 86400, false));
		// half months: the 1st and the 15th
		assertEquals(seconds(2020, 2, 1, 0, 0, 0), next(axis, seconds(2020, 1, 20, 8, 0, 0), 1209600, true));
		assertEquals(seconds(2020, 1, 15, 0, 0, 0), previous(axis, seconds(2020, 1, 20, 8, 0, 0), 1209600, true));
	}

	@Test
	void valueSteppingSnapsToItsStepAndGrowsWhenLabelsDoNotFit() throws Exception {
		Axis axis = new TChart().getAxis(TAxis.AC_Y0);
		// The values and decimal places are the same, with 60 in place of 1000 as the room for
		// labels; the narrow case must give the coarser step.
		SteppingInfo wide = (SteppingInfo) call(axis, "getPossibleValueStepping", 3.2, 17.5, 2, 1000, G2);
		SteppingInfo narrow = (SteppingInfo) call(axis, "getPossibleValueStepping", 3.2, 17.5, 2, 60, G2);
		for (SteppingInfo info : new SteppingInfo[] { wide, narrow }) {
			assertTrue(info.minimum <= 3.2 && info.maximum >= 17.5, "covers the values");
			// Both bounds must be whole multiples of the step, allowing floating point error up to
			// 1e-9.
			assertEquals(0, Math.abs(Math.IEEEremainder(info.minimum, info.step)), 1e-9);
			assertEquals(0, Math.abs(Math.IEEEremainder(info.maximum, info.step)), 1e-9);
		}
		assertTrue(wide.step < narrow.step, wide.step + " < " + narrow.step);

		// the universal stepping of a labelling computation, from zero with two decimal places
		SteppingInfo universal = (SteppingInfo) call(axis, "getPossibleUniversalStepping", 0.0, 17.5, 2, 0.0, new double[] { 1, 2, 5 }, 1000, G2);
		assertTrue(universal.minimum <= 0 && universal.maximum >= 17.5, "covers the values");
		assertTrue(Arrays.asList(1.0, 2.0, 5.0).contains(universal.step), "step " + universal.step);
	}

	@Test
	void timeSteppingTakesAGridStepAndGridBounds() throws Exception {
		Axis axis = new TChart().getAxis(TAxis.AC_X);
		double min = seconds(2020, 3, 31, 10, 47, 30);
		double max = seconds(2020, 4, 2, 3, 12, 0);
		SteppingInfo wide = (SteppingInfo) call(axis, "getPossibleTimeStepping", min, max, 2000, G2);
		SteppingInfo narrow = (SteppingInfo) call(axis, "getPossibleTimeStepping", min, max, 300, G2);
		for (SteppingInfo info : new SteppingInfo[] { wide, narrow }) {
			// The comparisons are exact. The step must be one of Axis.possibleTimeSteppings, and
			// the bounds must be exactly the grid points that getPreviousTime and getNextTime
			// give.
			assertTrue(Arrays.stream(Axis.possibleTimeSteppings).anyMatch(s -> s == info.step), "step " + info.step);
			assertEquals(previous(axis, min, info.step, true), info.minimum);
			assertEquals(next(axis, max, info.step, true), info.maximum);
		}
		assertTrue(wide.step < narrow.step, wide.step + " < " + narrow.step);
	}

	private static String text(TFormat format, TAxis axis, double value, TFormat... others) {
		// Passes null, not an empty array, when no other formats are given.
		return ((TRenderableLabel) format.format(axis, others.length == 0 ? null : others, value, value, 0, 0)).getText();
	}

	/** rebuilds and paints the chart, as the interaction agent has it done after a zoom */
	private static void rebuild(TChart chart) throws Exception {
		onEdt(() -> {
			chart.repaint(false);
			return null;
		});
		paint(chart.getChartComponent());
	}

	@Test
	void labelFormatsFollowTheIncrementAndTheOtherFormats() throws Exception {
		TChart chart = showChart(1);
		// The separator depends on the locale, so expected strings are built from it rather than
		// written with a fixed point or comma.
		char separator = new DecimalFormatSymbols().getDecimalSeparator();
		TAxis yAxis = chart.getSeriesAt(0).getAxis();
		TDecimalFormat format = new TDecimalFormat(3, 0);
		// increments of 1 and more give integers
		rebuild(chart);
		assertTrue(yAxis.getIncrementAxisValue() >= 1);
		assertEquals("101", text(format, yAxis, 100.6));
		// a zoom to a small increment gives its decimal places
		yAxis.setClip(100, 101, true);
		rebuild(chart);
		double increment = yAxis.getIncrementAxisValue();
		assertTrue(increment < 1, "increment " + increment);
		String label = text(format, yAxis, 100.6);
		// The digits after the separator must equal the increment's decimal places; one place
		// gives 100.6.
		assertEquals(CMathUtilities.getDecimalPlaces(increment), label.length() - label.indexOf(separator) - 1, label);
		// a second format finds those places in the shared table, and drops them again after the zoom
		TDecimalFormat second = new TDecimalFormat(3, 0);
		assertEquals(label, text(second, yAxis, 100.6));
		yAxis.resetClip();
		rebuild(chart);
		assertTrue(yAxis.getIncrementAxisValue() >= 1);
		assertEquals("101", text(second, yAxis, 100.6));
		// with other formats, the most places of them all
		assertEquals("12" + separator + "50", text(format, yAxis, 12.5, new TDecimalFormat(5, 1), new TDecimalFormat(2, 2)));

		// a time axis steps by whole minutes here, so its labels show no seconds
		TAxis xAxis = chart.getAxis(TAxis.AC_X);
		xAxis.setType(5);
		rebuild(chart);
		double time = seconds(2020, 3, 31, 10, 47, 30);
		assertTrue(xAxis.getIncrementAxisValue() >= 60);
		// The seconds are cut, not rounded: 10:47:30 shows as 10:47, not 10:48.
		assertEquals("31.03.2020 10:47", text(new TDateFormat(), xAxis, time));
	}
}
