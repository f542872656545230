package com.evverel.sts.chart.control.legend.defaults;

import com.evverel.sts.chart.control.TSeries;
import com.evverel.sts.chart.control.event.TActionEvent;
import com.evverel.sts.chart.control.legend.interfaces.TSeriesLegendAgent;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * This is the default legend agent
 */
public class TDefaultSeriesLegendAgent 
    extends TSeriesLegendAgent implements ActionListener {

    /**
     * the checkBox used to represent the state of this agents series
     */
    private JCheckBox checkBox = null;
    
    private String header = null;
    
    public TDefaultSeriesLegendAgent(final String header) {
        this.header = header;
        this.checkBox = new JCheckBox(header);
        this.checkBox.addActionListener(this);
    }
    
    /**
     * called immediately after this legend agent has been attached to a series
     */
    public void attached() {
         
    }
    
    /**
     * called immediately after this legend agent has been detached from the
     * previously attached series
     */
    public void detached() {
        
    }

    /**
     * The checkbox is rolled back when the series refuses the visibility change, which keeps its
     * state in step with the series.
     */
    public void actionPerformed(final ActionEvent actionEvent) {
        if (checkBox.isSelected()) {
            //  turn on only if series is (not yet) visible
            if (!getSeries().isVisible()) {
                // setVisible returns false when the change is rejected.
                if (!getSeries().setVisible(true)) {
                    checkBox.setSelected(false);
                }
            }
        } else {
            // turn off only if series is visible
            if (getSeries().isVisible()) {
                if (!getSeries().setVisible(false)) {
                    checkBox.setSelected(true);
                }
            }
        }
    }

    /**
     * The series reports changes through numeric action codes: 2100 carries a Boolean visibility
     * value, 2102 carries a Color, and 2103 carries a double array.
     */
    public void actionPerformed(final TActionEvent actionEvent) {
        if (actionEvent.isAction(TSeries.SERIES_VISIBILITY)) {
            // series visibility has changed
            checkBox.setSelected(((Boolean)(actionEvent.getValue())).booleanValue());
        } else if (actionEvent.isAction(TSeries.SERIES_BASE_COLOR)) {
            // series color has changed
            // show series color in label component
            checkBox.setForeground((Color)actionEvent.getValue());
        } else if (actionEvent.isAction(TSeries.SERIES_CUTTING_VALUES)) {
            // Only index 1 of the array is shown. A NaN value restores the plain header text.
            double value = ((double[])actionEvent.getValue())[1];
            if (Double.isNaN(value)) {
                checkBox.setText(header);
            } else {
                checkBox.setText(header + ": " + value);
            }
            
        }
    }

    /**
     * returns the gui component used to visualize this legend agent
     */
    public JComponent getLegendeAnzeige() {
        return checkBox;
    }
}
