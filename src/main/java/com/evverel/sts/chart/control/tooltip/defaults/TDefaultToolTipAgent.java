package com.evverel.sts.chart.control.tooltip.defaults;

import com.evverel.sts.chart.control.TChart;
import com.evverel.sts.chart.control.tooltip.TToolTip;
import com.evverel.sts.chart.control.tooltip.interfaces.TToolTipAgent;

import java.util.Vector;

public class TDefaultToolTipAgent implements TToolTipAgent
{
	@Override
	public void addCommonToolTipsToChart(TChart chart)
	{
		// do nothing
	}

	/**
	 * Joins the texts of all tooltips whose shapes contain the point into one HTML string, one
	 * line each; tooltips without a text are skipped. Returns null when none match.
	 */
	@Override
	public String getToolTipText(TChart chart, int xPos, int yPos)
	{
		String ret = null;

		Vector<TToolTip> toolTipList = chart.getToolTipList();
		for (int i = 0; i < toolTipList.size(); i++)
		{
			TToolTip toolTip = toolTipList.elementAt(i);
			String text = toolTip.matches(xPos, yPos) ? toolTip.getText() : null;
			if (text != null)
			{
				if (ret == null)
				{
					// The first match opens the html tag, and later matches are appended after a
					// line break.
					ret = "<html>" + text;
				}
				else
				{
					ret += "<br>" + text;
				}
			}
		}

		// The closing tag is added only if something matched, so the result stays null when
		// nothing is under the cursor.
		if (ret != null)
		{
			ret += "</html>";
		}

		return ret;
	}
}
