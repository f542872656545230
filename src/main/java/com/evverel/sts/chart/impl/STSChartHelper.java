/*
 * Builds a TChart together with its title, optional top and bottom panels and two legend panels,
 * all placed in the chart component. The constructor creates the chart and the legend panels.
 * createSeries then adds each series with one short and one info legend entry. finalizeLegend is
 * meant to run after the last createSeries: it evens out the info legend columns and appends the
 * date legend, which has to stay the last child of the info panel. Title, top and bottom panels
 * are registered as height snatchers with the info legend's layout, and each is unregistered when
 * it is replaced.
 */
package com.evverel.sts.chart.impl;

import com.evverel.sts.chart.control.TAxis;
import com.evverel.sts.chart.control.TChart;
import com.evverel.sts.chart.control.TSeries;
import com.evverel.sts.chart.control.label.defaults.TPdfCapableLabel;
import com.evverel.sts.chart.control.legend.interfaces.TSeriesLegendAgent;
import com.evverel.sts.chart.impl.layout.TFlowLayout;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class STSChartHelper
{
	private TPdfCapableLabel labelTitle = null;
	private JPanel topPanel = null;
	private JPanel bottomPanel = null;
	private JPanel legendShortComponent = null;
	private JPanel legendInfoComponent = null;
	private TChart chart = null;
	private TFlowLayout legendInfoLayout = null;
	/**
	 * Info legend agents in creation order; finalizeLegend reads them to align their columns.
	 */
	private Vector legendInfoSeriesList = new Vector();

	public STSChartHelper()
	{
		chart = new TChart();
		chart.getAxis(TAxis.AC_X).setLabelRotation(270);
		// Must run in the constructor, because createSeries adds straight into the legend panels
		// created here.
		setupLegend();
	}

	public TChart getChart()
	{
		return chart;
	}

	public JLabel getTitle()
	{
		// Created lazily with empty text and the chart's base font, bold and 1.5 times larger;
		// this label is not added to the chart component, and setTitle replaces it with a new
		// label that it places.
		if (labelTitle == null) {
			labelTitle = new TPdfCapableLabel("");
			labelTitle.setHorizontalAlignment(SwingConstants.CENTER);
			labelTitle.setFont(chart.getBaseFont().deriveFont(Font.BOLD, chart.getBaseFont().getSize2D() * 1.5f));
		}
		return labelTitle;
	}

	public void setTitle(String title)
	{
		// Title and top panel use the same cell, so whichever is registered is removed as a height
		// snatcher before the new title takes over the cell.
		if (topPanel != null) {
			legendInfoLayout.removeHeightSnatcher(topPanel);
		}
		if (labelTitle != null) {
			legendInfoLayout.removeHeightSnatcher(labelTitle);
			// the old title leaves its cell to the new one
			getChart().getChartComponent().remove(labelTitle);
		}

		labelTitle = new TPdfCapableLabel(title);
		labelTitle.setHorizontalAlignment(SwingConstants.CENTER);
		labelTitle.setFont(chart.getBaseFont().deriveFont(Font.BOLD, chart.getBaseFont().getSize2D() * 1.5f));

		// Same cell constraint as createTopPanel, so the title and the top panel compete for one
		// place.
		getChart().getChartComponent().add(labelTitle, "0, 0, 2, 0");

		legendInfoLayout.addHeightSnatcher(labelTitle);
	}

	public JPanel createTopPanel()
	{
		// Both possible occupants of the cell are unregistered, so only the new top panel stays a
		// height snatcher.
		if (labelTitle != null) {
			legendInfoLayout.removeHeightSnatcher(labelTitle);
		}
		if (topPanel != null) {
			legendInfoLayout.removeHeightSnatcher(topPanel);
		}

		topPanel = new JPanel();

		getChart().getChartComponent().add(topPanel, "0, 0, 2, 0");
		legendInfoLayout.addHeightSnatcher(topPanel);

		return topPanel;
	}

	public JPanel createBottomPanel()
	{
		if (bottomPanel != null) {
			legendInfoLayout.removeHeightSnatcher(bottomPanel);
		}
		bottomPanel = new JPanel();
		getChart().getChartComponent().add(bottomPanel, "0, 2, 2, 2");
		legendInfoLayout.addHeightSnatcher(bottomPanel);

		return bottomPanel;
	}

	public TSeries createSeries(String caption, String quantitySymbol, String unitSymbol)
	{
		TSeries ret = chart.createSeries(caption, quantitySymbol, unitSymbol);
		// Short entry without value columns, and info entry whose value label is sized for five
		// integer and two decimal places, measured from "88888,88".
		TSeriesLegendAgent legendShortSeries = new STSDualSeriesLegendAgent(chart.getBaseFont(), 0, 0, false);
		TSeriesLegendAgent legendInfoSeries = new STSDualSeriesLegendAgent(chart.getBaseFont(), 5, 2, true);

		ret.addLegend(legendShortSeries);
		ret.addLegend(legendInfoSeries);

		legendInfoSeriesList.add(legendInfoSeries);
		// Lets STSDateLegend find the agent behind the panel that precedes it.
		legendInfoSeries.getLegendeAnzeige().putClientProperty("STSDualSeriesLegendAgent", legendInfoSeries);

		legendShortComponent.add(legendShortSeries.getLegendeAnzeige());
		legendInfoComponent.add(legendInfoSeries.getLegendeAnzeige());

		return ret;
	}

	private void setupLegend()
	{
		legendShortComponent = new JPanel();
		legendShortComponent.setOpaque(false);
		TFlowLayout horizontalFlowLayout = new TFlowLayout(TFlowLayout.GROW_TO_WIDTH, 10, 0);
		legendShortComponent.setLayout(horizontalFlowLayout);


		legendInfoComponent = new JPanel();
		legendInfoComponent.setOpaque(false);
		legendInfoComponent.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		legendInfoLayout = new TFlowLayout(TFlowLayout.GROW_TO_HEIGHT, 25, 0);
		legendInfoComponent.setLayout(legendInfoLayout);
		// The short legend panel is a height snatcher of the info layout from the start.
		legendInfoLayout.addHeightSnatcher(legendShortComponent);

		getChart().getChartComponent().add(legendShortComponent, "1, 2, 2, 2");
		getChart().getChartComponent().add(legendInfoComponent, "2, 1");
	}

	public void finalizeLegend()
	{
		STSDualSeriesLegendAgent legend = null;
		int maxQuantityWidth = 0;
		int maxUnitWidth = 0;
		// The first pass finds the widest quantity and unit labels and the second applies them to
		// every entry. For example, quantity widths 20 and 35 give 35 for all, so values and units
		// line up. Series added after this call are not aligned.
		for (int i = 0; i < legendInfoSeriesList.size(); i++) {
			legend = (STSDualSeriesLegendAgent) legendInfoSeriesList.elementAt(i);
			Dimension quantitySize = legend.getPreferredQuantitySize();
			maxQuantityWidth = Math.max(maxQuantityWidth, quantitySize.width);
			Dimension unitSize = legend.getPreferredUnitSize();
			maxUnitWidth = Math.max(maxUnitWidth, unitSize.width);
		}
		for (int i = 0; i < legendInfoSeriesList.size(); i++) {
			legend = (STSDualSeriesLegendAgent) legendInfoSeriesList.elementAt(i);
			legend.setPreferredQuantitySize(new Dimension(maxQuantityWidth, legend.getPreferredQuantitySize().height));
			legend.setPreferredUnitSize(new Dimension(maxUnitWidth, legend.getPreferredUnitSize().height));
		}
		// The date legend goes in last; DatePanel reads the second-to-last child of its parent,
		// which is then the last series' info entry.
		STSDateLegend dateLegend = new STSDateLegend(chart.getBaseFont());
		// Listens to x-axis events to show the date at the cutting value.
		getChart().getAxis(TAxis.AC_X).addActionListener(dateLegend);
		legendInfoComponent.add(dateLegend.getComponent());
	}
}
