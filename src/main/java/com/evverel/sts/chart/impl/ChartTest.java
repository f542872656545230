/*
 * Builds one of three demo chart windows with the chart library. STSChartHelper supplies the
 * chart, legend, title and top panel, and main picks the builder from its first argument. Each
 * builder follows the same order: create a series group, add series, call finalizeLegend, set
 * label formats, fill points from RandomValueGenerator, call updateData(false), then put the chart
 * component into a JFrame. The passage-profile builder also starts an Exporter thread. That thread
 * recolours the first series after a delay and then keeps appending random points to the second
 * series, refreshing the chart on each round. OtherTimeFormat is an axis label format for time
 * values given in seconds.
 */
package com.evverel.sts.chart.impl;

import com.evverel.sts.chart.control.AbscissaPanel;
import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.TChart;
import com.evverel.sts.chart.control.TSeries;
import com.evverel.sts.chart.control.format.defaults.TDateFormat;
import com.evverel.sts.chart.control.format.defaults.TDecimalFormat;
import com.evverel.sts.chart.control.graphics.interfaces.TGraphicsSettings;
import com.evverel.sts.chart.control.label.interfaces.TAxisLabelSize;
import com.evverel.sts.chart.control.label.interfaces.TRenderableComponent;
import com.evverel.sts.chart.control.layout.TableLayout;
import com.evverel.sts.chart.control.layout.TableLayoutConstants;
import com.evverel.sts.chart.control.series.defaults.TDefaultSeriesMarkerRenderer;
import com.evverel.sts.chart.control.series.defaults.TSeriesLinesRenderSettings;
import com.evverel.sts.chart.control.series.defaults.TSeriesStackedBarsRenderSettings;
import com.evverel.sts.chart.control.series.interfaces.TSeriesGroup;
import com.evverel.sts.chart.control.series.interfaces.TSeriesMarkerRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Entry point and builders for the demo windows; the inner classes are non-static, so they are
 * created from a ChartTest instance.
 */
public class ChartTest {


	
	/**
	 * Produces uniformly distributed doubles in the half-open range [minimumValue, maximumValue),
	 * because Math.random() returns a value in [0, 1).
	 */
	private class RandomValueGenerator
	{
		/**
		 * Bounds are plain ints; a minimum above the maximum still works and simply yields values
		 * in the reversed range.
		 */
		private int minimumValue = 0;
		private int maximumValue = 0;
		
		/**
		 * Constructor
		 */
		private RandomValueGenerator(int minimumValue, int maximumValue)
		{
			this.minimumValue = minimumValue;
			this.maximumValue = maximumValue;
		}
		
		private double getRandomValue() {
			// Scales the random fraction by the span and shifts it by the minimum, e.g. for (20,
			// 170) a fraction of 0.5 gives 20 + 150 * 0.5 = 95.0.
			return minimumValue + ((maximumValue - minimumValue) * Math.random());
		}
		
	}
	
	/**
	 * Time format that labels each full hour with the same text.
	 */
	private class OtherTimeFormat extends TDateFormat 
	{
		
		/**
		 * Builds the label for one axis value, reusing the label, calendar and formatters
		 * inherited from TDateFormat; the same label object is returned on every call, so each
		 * call overwrites the previous result.
		 */
		public TRenderableComponent format(TAxis axis, double dblAreaValue, double dblValue, int xy, int state) 
		{
			// Java's % keeps the sign, so 420 becomes 60 but -30 stays -30.
			int rotation = axis.getLabelRotation() % 360; 
			double value = Double.NaN; 
			// The X axis is labelled from the area value, while every other axis uses the plain
			// value.
			if (axis.isAxis(TAxis.AC_X)) 
				value = dblAreaValue; 
			else 
				value = dblValue; 
			// Values are seconds; the cast drops any fraction before the conversion to
			// milliseconds, e.g. 3600.7 becomes 3600 and then 3600000 ms.
			calendar.setTimeInMillis(((long)value) * 1000); 
			Date dateTime = calendar.getTime(); 
			
			String time = null; 
			boolean eachHourOnTheHour = false; 
			final String endingOfEachHourOnTheHour = ":00:00"; 
			// Axis increments below 60 use the long time format, so a full hour is a time ending
			// in ":00:00".
			if (axis.getIncrementAxisValue() < 60) { // Sekunden als Einheit unterhalb der Achse 
				time = timeFormatLong.format(dateTime);
				if (time.endsWith(endingOfEachHourOnTheHour)) eachHourOnTheHour = true; 
			} else { // Minuten als Einheit unterhalb der Achse 
				time = timeFormatShort.format(dateTime);
				// substring(0, 3) yields ":00", so with the short format a time ending in ":00"
				// counts as a full hour.
				if (time.endsWith(endingOfEachHourOnTheHour.substring(0, 3))) eachHourOnTheHour = true; 
			} 
			
			// Times that are not a full hour get the date and the time, joined by a space.
			if (eachHourOnTheHour == false) { 
				String date = dateFormat.format(dateTime);
				label.setText(date + " " + time); 
			} 
			else { // ist eine volle Stunde 
				label.setText("Volle Stunde!"); // Test, dass jede volle Stunde gleich beschriftet ist 
			} 
			// Font and rotation are set on every call because the shared label may have been
			// changed by formatMax or by an earlier call.
			label.setFont(axis.getLabelFont()); 
			label.setRotation(rotation); 
			return label; 
		}
		
		/**
		 * Reports the largest label size for layout, measured on template texts whose length
		 * matches the two time formats chosen in format.
		 */
		@Override
		public TAxisLabelSize formatMax(TAxis axis) 
		{ 
			int width = 0; 
			int height = 0; 
			int rotatedWidth = 0; 
			int rotatedHeight = 0; 
			int rotation = axis.getLabelRotation() % 360; 

			// The font must be set before measuring, since the preferred size depends on it.
			label.setFont(axis.getLabelFont()); 
			/* 
			 * calculate size of the label when not rotated 
			 */ 
			if (axis.getIncrementAxisValue() < 60) label.setText("88.88.8888 00:00:00"); 
			else label.setText("88.88.8888 00:00"); 

			// The label is measured unrotated first, then again with the axis rotation, so both
			// sizes come from the same text and font.
			label.setRotation(0); 
			Dimension pf = label.getPreferredSize(); 
			width = pf.width; 
			height = pf.height; 
			/* 
			 * calculate size of the label when rotated 
			 */ 
			label.setRotation(axis.getLabelRotation()); 
			pf = label.getPreferredSize(); 
			rotatedWidth = pf.width; 
			rotatedHeight = pf.height; 
			// Packs both measurements, the rotation and whether this is the X axis into one size
			// object.
			return (new TAxisLabelSize(width, height, axis.getLabelRotation(), 
					rotatedWidth, rotatedHeight, axis.isAxis(TAxis.AC_X))); 
		} 
	}
	
	/**
	 * Main Program
	 */
	public static void main(String[] args) {

		//
		// Set system L&F
		//
		try {
			// A failure to set the look and feel is only printed, and the window opens with the
			// default look and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Throwable t) {
			t.printStackTrace();
		}

		// Integer.parseInt throws NumberFormatException for any argument that is neither "labels"
		// nor a number.
		ChartTest chartTest = new ChartTest();
		// no argument: passage profile; "labels": label bar chart; 0 to 4: simple chart of that series group type
		if (args.length == 0) chartTest.buildPassageProfile();
		else if (args[0].equals("labels")) chartTest.buildLabelBarChart();
		else chartTest.buildSimpleChart(Integer.parseInt(args[0]));
		// main never returns; with EXIT_ON_CLOSE on every frame, closing the window ends the
		// program.
		while (true) {
			try {
				// An interruption is printed and the loop sleeps again.
				Thread.sleep(Long.MAX_VALUE);
			} catch (Throwable t) {
				t.printStackTrace();
			} 
		}
	}

	/**
	 * Bar Chart with labeled axis
	 * 
	 */
	
	private void buildLabelBarChart() {
		
		// Create test window
		JFrame jf = null;
		// Bar chart whose X axis is keyed by arbitrary label objects instead of numbers.
		jf = new JFrame("Label Bar Chart Test");
		((JPanel) jf.getContentPane()).setPreferredSize(new Dimension(1000, 500));
		jf.getContentPane().setLayout(new BorderLayout());
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Create chart helper
		STSChartHelper chartHelper = new STSChartHelper();
        // Only this builder sets a title through the helper.
        chartHelper.setTitle("Ganglinie");
		// Create series master data		
		Object[] labelKeys = new Object[] {-45.0, 0.0, 3.0, 7.0, 102.0, 77.0 , 68.0 , 92.0 , 10.0 , -1234.0 , 
				33.0 , 12.0, 13.0, 14.0, new String("Test"), 16.0, 17.0, new Vector<Double>(), 19.0, 20.0, 21.0, 22.0, 23.0, 24.0, 25.0, 26.0, 27.0, 28.0, 29.0, 30.0};

		// Configure axis for using it as label axis
		chartHelper.getChart().getAxis(TAxis.AC_X).setType(TAxis.DT_LABEL);
		// Existing labels are cleared first, so the axis holds exactly the keys added below.
		chartHelper.getChart().getAxis(TAxis.AC_X).clearAxisLabels();
		for (int i = 0; i < labelKeys.length; i++) {
			// Each key maps to "Label" plus its index, e.g. 102.0 at index 4 gets "Label4"; the
			// same key objects are later passed to addPoint, so each point is placed by its key.
			chartHelper.getChart().getAxis(TAxis.AC_X).addAxisLabel(labelKeys[i], "Label" + i);
		}
				
		// Create series group
		TSeriesGroup seriesGroup1;
		// The group type is fixed to bars here; the series are created by the helper and added in
		// order.
		seriesGroup1 = chartHelper.getChart().addSeriesGroup(TSeries.SC_BARS);
		
		// Add series to series group
		seriesGroup1.addSeries(chartHelper.createSeries("Caption0", "Qua0", "Unit0"));
		// Series share unit names in pairs where they match, e.g. Caption0 and Caption1 both use
		// Unit0.
		seriesGroup1.addSeries(chartHelper.createSeries("Caption1", "Qua1", "Unit0"));
		seriesGroup1.addSeries(chartHelper.createSeries("Caption2", "Qua2", "Unit1"));
		seriesGroup1.addSeries(chartHelper.createSeries("Caption3", "Qua3", "Unit2"));
		seriesGroup1.addSeries(chartHelper.createSeries("Caption4", "Qua4", "Unit3"));

		// Legende
		chartHelper.finalizeLegend();
		
		// Set series label format
		TDecimalFormat labelFormat = new TDecimalFormat(3, 2);
		// One TDecimalFormat instance is shared by all series of the group.
		for (int i = 0; i < seriesGroup1.getSeriesCount(); i++) {
			seriesGroup1.getSeries(i);
			seriesGroup1.getSeries(i).setLabelFormat(labelFormat);
		}

		// Generate series values
		RandomValueGenerator[] testValueGenerators = new RandomValueGenerator[5];
		testValueGenerators[0] = new RandomValueGenerator(20, 170);
		testValueGenerators[1] = new RandomValueGenerator(-30, 700);
		testValueGenerators[2] = new RandomValueGenerator(0, 255);
		testValueGenerators[3] = new RandomValueGenerator(100, 600);
		testValueGenerators[4] = new RandomValueGenerator(100, 600);
		// For each key, one random value is added to every series, so all series get points at the
		// same keys.
		for (int x = 0; x < labelKeys.length; x++) {
			for (int y = 0; y < seriesGroup1.getSeriesCount(); y++) {
				double value = testValueGenerators[y].getRandomValue();

				// Add point at label key
				seriesGroup1.getSeries(y).addPoint(labelKeys[x], value);
			}
		}
		// updateData is called once, after all points are added, so the chart takes in the
		// complete data set.
		chartHelper.getChart().updateData(false);
		// Add chart to test window
		jf.getContentPane().add(chartHelper.getChart().getChartComponent(), BorderLayout.CENTER);
		// pack sizes the frame from the 1000 x 500 preferred size set on the content pane.
		jf.pack();
		jf.setVisible(true);
	}

	/**
	 * Simple Chart with no abscissas
	 * 
	 * @param seriesGroupType
	 */
	private void buildSimpleChart(int seriesGroupType) {
		// Create test window
		JFrame jf = null;
		jf = new JFrame("Simple Chart Test");
		((JPanel) jf.getContentPane()).setPreferredSize(new Dimension(1000, 500));
		jf.getContentPane().setLayout(new BorderLayout());
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Create chart helper
		STSChartHelper chartHelper = new STSChartHelper();
		
		// Create series group
		TSeriesGroup seriesGroup;
		// The group type comes straight from the command-line number.
		seriesGroup = chartHelper.getChart().addSeriesGroup(seriesGroupType);

		// Add series to series group
		seriesGroup.addSeries(chartHelper.createSeries("Caption0", "Qua0", "Unit0"));
		seriesGroup.addSeries(chartHelper.createSeries("Caption1", "Qua1", "Unit0"));
		seriesGroup.addSeries(chartHelper.createSeries("Caption2", "Qua2", "Unit1"));
		seriesGroup.addSeries(chartHelper.createSeries("Caption3", "Qua3", "Unit2"));
		seriesGroup.addSeries(chartHelper.createSeries("Caption4", "Qua4", "Unit3"));
		// Legende
       chartHelper.finalizeLegend();
		// Set series label format
		TDecimalFormat labelFormat = new TDecimalFormat(3, 2);
		// For the lines type, series 0 and 3 get no marker, series 2 gets a size-8 triangle and
		// series 4 a size-22 hexagon, while series 1 keeps its default settings.
		for (int i = 0; i < seriesGroup.getSeriesCount(); i++) {
			TSeries series = seriesGroup.getSeries(i);
			seriesGroup.getSeries(i).setLabelFormat(labelFormat);
			if (seriesGroupType == TSeries.SC_LINES) {
				// special settings for series
				if (i == 0) {
					// The settings object is rebuilt from the current one, with only the marker
					// renderer swapped, and then set back on the series.
					TSeriesLinesRenderSettings renderSettings = 
							(TSeriesLinesRenderSettings) series.getSeriesRenderSettings(seriesGroupType);
					// do not mark the plotted points
					renderSettings = new TSeriesLinesRenderSettings(
							renderSettings.getLineSettings(), renderSettings.getOutlineSettings(),
							renderSettings.getFillSettings(), null, renderSettings.getBreakRenderer());
					series.setSeriesRenderSettings(TSeries.SC_LINES, renderSettings);
				}
				if (i == 2) {
					// Use other marker
					TSeriesLinesRenderSettings renderSettings = 
							(TSeriesLinesRenderSettings) series.getSeriesRenderSettings(seriesGroupType);
					// Marker shape and size are passed to the default marker renderer.
					TSeriesMarkerRenderer markerRenderer = 
							new TDefaultSeriesMarkerRenderer(TDefaultSeriesMarkerRenderer.M_TRIANGLE, 8);
					// mark each plotted point
					renderSettings = new TSeriesLinesRenderSettings(
							renderSettings.getLineSettings(), renderSettings.getOutlineSettings(),
							renderSettings.getFillSettings(), markerRenderer, renderSettings.getBreakRenderer());
					series.setSeriesRenderSettings(TSeries.SC_LINES, renderSettings);
				} else if (i == 3) {
					TSeriesLinesRenderSettings renderSettings = 
							(TSeriesLinesRenderSettings) series.getSeriesRenderSettings(seriesGroupType);
					// do not mark the plotted points
					renderSettings = new TSeriesLinesRenderSettings(
							renderSettings.getLineSettings(), renderSettings.getOutlineSettings(),
							renderSettings.getFillSettings(), null, renderSettings.getBreakRenderer());
					series.setSeriesRenderSettings(TSeries.SC_LINES, renderSettings);
				} else if (i == 4) {
					// Use a large marker
					TSeriesLinesRenderSettings renderSettings = 
							(TSeriesLinesRenderSettings) series.getSeriesRenderSettings(seriesGroupType);
					TSeriesMarkerRenderer markerRenderer = 
							new TDefaultSeriesMarkerRenderer(TDefaultSeriesMarkerRenderer.M_HEXAGON, 22);
					// mark each plotted point
					renderSettings = new TSeriesLinesRenderSettings(
							renderSettings.getLineSettings(), renderSettings.getOutlineSettings(),
							renderSettings.getFillSettings(), markerRenderer, renderSettings.getBreakRenderer());
					series.setSeriesRenderSettings(TSeries.SC_LINES, renderSettings);
				}
			}
		}

		// Generate series values
		RandomValueGenerator[] testValueGenerators = new RandomValueGenerator[5];
		testValueGenerators[0] = new RandomValueGenerator(20, 170);
		testValueGenerators[1] = new RandomValueGenerator(-30, 700);
		testValueGenerators[2] = new RandomValueGenerator(0, 255);
		testValueGenerators[3] = new RandomValueGenerator(100, 600);
		testValueGenerators[4] = new RandomValueGenerator(100, 600);

        // x-axis	
		 chartHelper.getChart().getAxis(TAxis.AC_X).setHeader("AADie Zeit"); // Achsenbeschriftung 
		 // The X axis labels itself automatically from the numeric values added below.
		 chartHelper.getChart().getAxis(TAxis.AC_X).setType(TAxis.DT_AUTOLABEL); 
		 chartHelper.getChart().getAxis(TAxis.AC_X).setLabelRotation(60); 
		 // The second Y axis gets its own rotation, separate from the X axis.
		 chartHelper.getChart().getAxis(TAxis.AC_Y2).setLabelRotation(15); 
		 // GregorianCalendar months are zero-based.
		 GregorianCalendar calendar = new GregorianCalendar(2011, 6, 6, 14, 10, 0); 
		 long startTime = calendar.getTimeInMillis(); // ms 
		 // One point per minute over two days of 1440 minutes gives 2880 points.
		 int nPoints = 1 * 24 * 60 * 2; // 2 Tage a 1440 min 
		 // Integer division drops the partial minute, and the next line turns whole minutes into
		 // seconds, e.g. 90500 ms becomes 1 minute and then 60 s.
		 startTime /= 1 * 60 * 1000 ; // 1 min 
		 startTime *= 1 * 60 ; // volle Minuten in Sekunden 
		 // Moves the start back by nPoints minutes (172800 s), so the last point lands one minute
		 // before the rounded start.
		 startTime -= nPoints * 1 * 60 ; 
		 
		 // -1 marks that no origin has been taken yet.
		 long origTime = -1; 
		 for (int x = 0; x < nPoints; x++) { 
		     // x * 60 stays within int range, since its largest value is 2879 * 60 = 172740.
		     long xValue = startTime + x * 1 * 60; 
		     if (origTime == -1) origTime = xValue; 
		     // Subtracting the first point's time makes the X values run 0, 60, ..., 172740, so
		     // the absolute start time cancels out.
		     xValue -= origTime; // replace complete time system by offset time for test 
		     // Each minute gets one random value per series, drawn from that series' generator.
		     for (int y = 0; y < seriesGroup.getSeriesCount(); y++) { 
		         double value = testValueGenerators[y].getRandomValue(); 
		         // Add point, refers to start time 
		         seriesGroup.getSeries(y).addPoint((double) xValue, value); 
		     } 
		 } 

		// The data is pushed to the chart once, after all 2880 points per series have been added.
		chartHelper.getChart().updateData(false);
        JPanel topPanel = chartHelper.createTopPanel();
        topPanel.setBackground(chartHelper.getChart().getChartComponent().getBackground());
        // BorderLayout here places the title at the top and the three abscissa panels below it.
        topPanel.setLayout (new BorderLayout()); 
        // one filling column, three rows of preferred height
        double[][] sizeARows = {{ TableLayoutConstants.FILL }, { TableLayoutConstants.PREFERRED, 
                TableLayoutConstants.PREFERRED, TableLayoutConstants.PREFERRED }}; 
        JPanel viewPanel = new JPanel(); 
        viewPanel.setLayout(new TableLayout(sizeARows)); 
        AbscissaPanel aZeichenPanel = new AbscissaPanel(5, 2, 2, AbscissaPanel.ALIGN_CENTER, new Dimension(100, 20)); 
        AbscissaPanel bZeichenPanel = new AbscissaPanel(5, 2, 2, AbscissaPanel.ALIGN_CENTER, new Dimension(100, 20)); 
        AbscissaPanel cZeichenPanel = new AbscissaPanel(5, 2, 2, AbscissaPanel.ALIGN_CENTER, new Dimension(100, 20)); 
        // Table layout constraints are "column, row", so the three panels are stacked in rows 0 to
        // 2 of the single column.
        viewPanel.add(aZeichenPanel, "0, 0"); 
        viewPanel.add(bZeichenPanel, "0, 1"); 
        viewPanel.add(cZeichenPanel, "0, 2"); 
        // The title label comes from the helper, so its text and background are set on the
        // helper's own label.
        JLabel lblTitle = chartHelper.getTitle();
        lblTitle.setBackground(chartHelper.getChart().getChartComponent().getBackground());
        lblTitle.setText("Diagramm"); 
        topPanel.add(lblTitle, BorderLayout.NORTH); 
        topPanel.add(viewPanel, BorderLayout.SOUTH); 
        // Only the chart component is added to the frame's content pane directly.
        jf.getContentPane().add(chartHelper.getChart().getChartComponent(), BorderLayout.CENTER);
		jf.pack();
		jf.setVisible(true);
	}

	/**
	 * Passage profile chart over chainage
	 * 
	 */
	private void buildPassageProfile() {
		// Stacked bars are used both here and in Exporter, which casts the render settings to the
		// stacked-bars type.
		final int PASSAGE_PROFILE_SERIES_GROUP_TYPE = TSeries.SC_STACKED_BARS;

		

		// Create test window
		JFrame jf = null;
		jf = new JFrame("Simple Chart Test");
		((JPanel) jf.getContentPane()).setPreferredSize(new Dimension(1000, 500));
		jf.getContentPane().setLayout(new BorderLayout());
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Create chart helper
		STSChartHelper chartHelper = new STSChartHelper();

		// Create series group
		TSeriesGroup seriesGroup;
		// The group is created before any series is added, so both series get the stacked-bars
		// type.
		seriesGroup = chartHelper.getChart().addSeriesGroup(PASSAGE_PROFILE_SERIES_GROUP_TYPE);

		// Add series to series group
		seriesGroup.addSeries(chartHelper.createSeries("Caption0", "Qua0", "Unit0"));
		seriesGroup.addSeries(chartHelper.createSeries("Caption1", "Qua1", "Unit0"));
		// Legende
		chartHelper.finalizeLegend();
		// Set series label format
		TDecimalFormat labelFormat = new TDecimalFormat(3, 2);
		for (int i = 0; i < seriesGroup.getSeriesCount(); i++) {
			seriesGroup.getSeries(i).setLabelFormat(labelFormat);
		}
		// Generate series values
		RandomValueGenerator[] testValueGenerators = new RandomValueGenerator[5];
		testValueGenerators[0] = new RandomValueGenerator(-50, 50);
		testValueGenerators[1] = new RandomValueGenerator(-50, 50);
		// x-axis
		chartHelper.getChart().getAxis(TAxis.AC_X).setHeader("Kilometrierung [m] (FR Magdeburg)");// Achsenbeschriftung
		chartHelper.getChart().getAxis(TAxis.AC_X).setType(TAxis.DT_AUTOLABEL);
		chartHelper.getChart().getAxis(TAxis.AC_X).setLabelRotation(60);
		chartHelper.getChart().getAxis(TAxis.AC_Y2).setLabelRotation(15);
		// The zero point is not forced onto the axis, and the explicit range below keeps the view
		// around the chainage values.
		chartHelper.getChart().getAxis(TAxis.AC_X).showZeroPoint(false);
		int chainage0[] = { 180601, 182171, 183750, 185205, 186806, 188665, 190559, 192202, 193470, 194953 };
		int chainage1[] = { 180606, 182407, 184294, 186030, 187850, 189324, 191275, 192685, 193996, 195659 };
		// The range 180000 to 196000 covers every value in chainage0, from 180601 to 194953.
		chartHelper.getChart().getAxis(TAxis.AC_X).setRange(180000.0, 196000.0);
		// Series form the outer loop, so each series gets all ten chainage points before the next
		// series starts.
		for (int y = 0; y < seriesGroup.getSeriesCount(); y++) {
			for (int x = 0; x < chainage0.length; x++) {
				// Add point at chainage
				seriesGroup.getSeries(y).addPoint((double) chainage0[x], testValueGenerators[y].getRandomValue());
			}
		}
		// updateData runs only after both series hold their points.
		chartHelper.getChart().updateData(false);
		TSeries firstSeries = null;
		// After the loop firstSeries holds the first series, which the exporter recolours.
		for(int y = 0; y < seriesGroup.getSeriesCount(); y++) {
			TSeries s = seriesGroup.getSeries(y);
			if(y == 0) {
				firstSeries = s; 
			}
		}

		
		// one filling column, three rows of preferred height
		double[][] sizeARows = { 
				{ TableLayoutConstants.FILL },
				{ TableLayoutConstants.PREFERRED, TableLayoutConstants.PREFERRED, TableLayoutConstants.PREFERRED } 
			};
		JPanel topPanel = chartHelper.createTopPanel();
		topPanel.setBackground(chartHelper.getChart().getChartComponent().getBackground());
		// The same row-size array is used for the top, view and environmental layouts, each with
		// one column and three preferred-height rows.
		topPanel.setLayout(new TableLayout(sizeARows));
		JPanel viewPanel = new JPanel();
		viewPanel.setLayout(new TableLayout(sizeARows));
		AbscissaPanel aZeichenPanel = new AbscissaPanel(5, 2, 2, AbscissaPanel.ALIGN_CENTER, new Dimension(100, 20));
		AbscissaPanel bZeichenPanel = new AbscissaPanel(5, 2, 2, AbscissaPanel.ALIGN_CENTER, new Dimension(100, 20));
		AbscissaPanel cZeichenPanel = new AbscissaPanel(5, 2, 2, AbscissaPanel.ALIGN_CENTER, new Dimension(100, 20));
		viewPanel.add(aZeichenPanel, "0, 0");
		viewPanel.add(bZeichenPanel, "0, 1");
		viewPanel.add(cZeichenPanel, "0, 2");
		// A second block of three abscissa panels, placed in the third row of the top panel.
		JPanel environmentalPanel = new JPanel();
		environmentalPanel.setLayout(new TableLayout(sizeARows));
		AbscissaPanel fahrbahnGlaettePanel = new AbscissaPanel(5, 2, 2, AbscissaPanel.ALIGN_CENTER, new Dimension(100, 20));
		AbscissaPanel fahrbahnZustandPanel = new AbscissaPanel(5, 2, 2, AbscissaPanel.ALIGN_CENTER, new Dimension(100, 20));
		AbscissaPanel niederschlagsartPanel = new AbscissaPanel(5, 2, 2, AbscissaPanel.ALIGN_CENTER, new Dimension(100, 20));
		environmentalPanel.add(fahrbahnGlaettePanel, "0, 0");
		environmentalPanel.add(fahrbahnZustandPanel, "0, 1");
		environmentalPanel.add(niederschlagsartPanel, "0, 2");
		JLabel lblTitle = chartHelper.getTitle();
		lblTitle.setBackground(chartHelper.getChart().getChartComponent().getBackground());
		lblTitle.setText("Diagramm");
		// Title, view panel and environmental panel fill rows 0, 1 and 2 of the top panel.
		topPanel.add(lblTitle, "0, 0");
		topPanel.add(viewPanel, "0, 1");
		topPanel.add(environmentalPanel, "0, 2");
		jf.getContentPane().add(chartHelper.getChart().getChartComponent(), BorderLayout.CENTER);
		jf.pack();
		jf.setVisible(true);
		// The exporter gets the chart, the first series, the helper and the group, and starts
		// working only after the frame is shown.
		Exporter e = new Exporter(chartHelper.getChart(), firstSeries,chartHelper,seriesGroup);
		e.start();

	}

	
	/**
	 * Background thread that changes the passage-profile chart while it is on screen: a one-time
	 * recolouring, then endless data updates.
	 */
	class Exporter extends Thread {
		
		private STSChartHelper chartHelper = null; 
		private TSeriesGroup seriesGroup = null; 
		private TChart chart = null;
		/**
		 * The series whose colours are changed; its render settings must be of the stacked-bars
		 * type, or the cast in run fails.
		 */
		private TSeries series = null;
		
		public Exporter(TChart chart,TSeries series,STSChartHelper chartHelper,TSeriesGroup seriesGroup) {
			this.chart = chart;
			this.series = series;
			this.seriesGroup = seriesGroup; 
			this.chartHelper = chartHelper; 
		}
		
		@Override
		public void run() {
			// Waits about ten seconds before changing anything; an interruption is ignored and
			// only shortens the wait.
			try {Thread.sleep(10000);}catch(Throwable t){}
			final TSeriesStackedBarsRenderSettings is = 
					(TSeriesStackedBarsRenderSettings)series.getSeriesRenderSettings(TSeries.SC_STACKED_BARS);
			// The fill settings object is changed in place and then reused in the new settings
			// object below.
			final TGraphicsSettings fs = is.getFillSettings();
			fs.setColor(Color.MAGENTA);
			// The base colour is set as well as the fill colour, so both take the new colour.
			series.setBaseColor(Color.MAGENTA);
			
			// Settings are rebuilt from the current values with the recoloured fill, keeping
			// lines, outline, extents and break renderer.
			final TSeriesStackedBarsRenderSettings srs = new TSeriesStackedBarsRenderSettings(is.getLineSettings(), is.getOutlineSettings(), fs, is.getMinimumExtent(),is.getMaximumExtent(), is.getBreakRenderer()); 
			series.setSeriesRenderSettings(TSeries.SC_STACKED_BARS, srs);
			
			// Two generators, one for each of the group's two series, with the same range as the
			// initial data.
			RandomValueGenerator[] testValueGenerators = new RandomValueGenerator[2];
			testValueGenerators[0] = new RandomValueGenerator(-50, 50);
			testValueGenerators[1] = new RandomValueGenerator(-50, 50);
			// The same chainages as the initial data, so new points go to the X positions already
			// shown.
			int chainage0[] = { 180601, 182171, 183750, 185205, 186806, 188665, 190559, 192202, 193470, 194953 };
			int chainage1[] = { 180606, 182407, 184294, 186030, 187850, 189324, 191275, 192685, 193996, 195659 };

			// Adds one more round of ten points to every series before the periodic loop starts.
			for(int y = 0; y < seriesGroup.getSeriesCount(); y++) {
			for (int x = 0; x < chainage0.length; x++) {
				// Add point at chainage
			seriesGroup.getSeries(y).addPoint((double) chainage0[x], testValueGenerators[y].getRandomValue());
		
			}
			}
			chartHelper.getChart().updateData(false);
			// updateData is followed by an explicit repaint, so the changed colours and points are
			// drawn.
			chart.repaint(false);
			// Runs until the process ends; each round waits about two seconds.
			while(true)  {
				try {Thread.sleep(2000);} catch (Throwable t) {}
				System.out.println("new data...");
				// Retain mode is switched on for series 0 on every round, while only series 1
				// receives new points.
				seriesGroup.getSeries(0).setRetainMode(true);
				for (int x = 0; x < chainage0.length; x++) {
					// Add point at chainage
					seriesGroup.getSeries(1).addPoint((double) chainage0[x], testValueGenerators[1].getRandomValue());
				}
				// The same update-then-repaint order as above is used after each batch.
				chartHelper.getChart().updateData(false);
				chart.repaint(false);
				
			}
		}
	}
		
	
	
}
