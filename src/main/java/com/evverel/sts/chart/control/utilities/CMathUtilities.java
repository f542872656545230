package com.evverel.sts.chart.control.utilities;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CMathUtilities
{
	protected static final DecimalFormat decimalFormat = new DecimalFormat("0.########");
	
	public static double getDoubleMin()
	{
		return -Double.MAX_VALUE;
	}
	
	public static double getDoubleMax()
	{
		return Double.MAX_VALUE;
	}

	/**
	 * Cuts a numeric string to at most maxDecimalPlaces digits after the point without rounding,
	 * then drops trailing zeros but keeps one digit. Example: "2.3456", 2 gives "2.34", and
	 * "2.900" gives "2.9". Input that does not parse is returned unchanged.
	 */
	public static String formatDoubleLabel(String valueStr, int maxDecimalPlaces)
	{
		String ret = valueStr;
		
		try
		{
			double value = Double.parseDouble(valueStr);
			
			// normalize the decimal representation of the value
			if (valueStr.indexOf(".") != -1)
			{
				// Reformats through Double.toString without exponent notation, so 1.0E-5 becomes
				// "0.000010" and 1.2345E7 becomes "12345000" before the cut.
				valueStr = BigDecimal.valueOf(value).toPlainString();
			}
			 
			int end = valueStr.length();
			int pos = valueStr.indexOf(".");
			if (pos != -1)
			{
				end = Math.min(end, pos + maxDecimalPlaces + 1);
			}
			
			ret = valueStr.substring(0, end);
			
			// cut off trailing zeros, keeping one digit after the point (like 2.90 -> 2.9, 2.00 -> 2.0)
			if (ret.indexOf(".") != -1)
			{
				String retbak = ret;
				
	    		try
	    		{
					int cut = 0;
					for (int i = ret.length() - 1; i > ret.indexOf(".") + 1; i--)
					{
			    		if (ret.charAt(i) == '0') {cut++;} else {break;}
					}
					ret = ret.substring(0, ret.length() - cut);
	    		}
	    		catch (Throwable e)
	    		{
	    			ret = retbak;
	    		}
			}
		}
		catch (Throwable t)
		{
			ret = valueStr;
		}

		return ret;
	}
	
	/**
	 * get the rounded value having the given decimal place
	 * 
	 * @param inValue : value to round 
	 * @param idp     : integer decimal place
	 * @return        : rounded value
	 */
	public static double round(double inValue, long idp)
    {
		double ret = inValue;
		
        if (inValue < 0)
        {
            if (idp >= 0)
            {
                double divMul = Math.pow(10, idp);
                double inTmp1 = (inValue * divMul) - .5;
                long   inTmp2 = (long)inTmp1;
                ret = inTmp2 / divMul;
            }
        }
        else
        {
            if (idp >= 0)
            {
                double divMul = Math.pow(10, idp);
                double inTmp1 = (inValue * divMul) + .5;
                long   inTmp2 = (long)inTmp1;
                ret = inTmp2 / divMul;
            }
        }
		
		return ret;
    }
	
	
	/**
	 * get the number of decimal places of the value, taken from its
	 * formatted text after the decimal separator (0 for integers)
	 * 
	 * @param value : value for examination
	 * @return      : number of decimal places
	 */
	public static int getDecimalPlaces(double value)
	{
		String formated = decimalFormat.format(value);
		int separator = formated.indexOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator());
		
		return separator < 0 ? 0 : formated.length() - separator - 1;
	}
	
	/**
	 * get power of ten of value, of its amount for a negative value
	 * 
	 * @param value : value for examination
	 * @return      : power of ten, NaN for 0 and NaN
	 */
	public static double getPower(double value)
	{
		double ret;
		if (value != 0 && !Double.isNaN(value))
		{
			int tmp = 0;
			value = Math.abs(value);
									
			if (value < 1)
			{
				while (value < 1)
				{
					tmp += 1;
					value = value * 10;
				}
					
				tmp = -tmp;
			}
			else
			{
				while (!(value < 10))
				{
					tmp += 1;
					value = value / 10;
				}
			}
			
			ret = tmp;
		}
		else
		{
			ret = Double.NaN;
		}
		
		return ret;
	}

	/**
	 * calculate the real position from user model value
	 * 
	 * @param value : position to set
	 * @param v0    : virtual minimum value
	 * @param k0    : device scale
	 * @param mirrored : is mirrored
	 * @return position (x/y)
	 */
	public static final double getPosition(double value, double v0, double k0, int drawingAreaWidth, boolean mirrored)
	{
		if (!mirrored)
		{
			return (value - v0) == 0.0 ? 0.0 : (value - v0) * k0;
		}
		
		return (double)drawingAreaWidth - ((value - v0) == 0.0 ? 0.0 : (value - v0) * k0);
	}
	
	public static final double getPosition(double value, double v0, double k0)
	{
		return (value - v0) == 0.0 ? 0.0 : (value - v0) * k0;
	}
	
	public static final double getPositionMirrored(double value, double v0, double k0, int drawingAreaWidth)
	{
		return (double)drawingAreaWidth - ((value - v0) == 0.0 ? 0.0 : (value - v0) * k0);
	}

}
