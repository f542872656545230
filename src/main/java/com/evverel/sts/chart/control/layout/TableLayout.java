package com.evverel.sts.chart.control.layout;

/**
 * the Clearthought table layout, under the name this package's users import
 */
public class TableLayout extends info.clearthought.layout.TableLayout implements TableLayoutConstants
{
    /**
     * @param size widths of the columns and heights of the rows: {{col0, col1, ...}, {row0, row1, ...}}
     */
    public TableLayout(double[][] size)
    {
        // The array goes to the Clearthought layout unchanged; its size constants come in through
        // TableLayoutConstants.
        super(size);
    }
}
