/*
 * Encodes values for CDataReadUtil by storing each byte minus 128. Integers, doubles and string
 * lengths always take a length byte plus eight bytes, lowest first.
 */
package com.evverel.sts.chart.control.utilities;

import java.awt.Color;
import java.io.DataOutputStream;
import java.io.IOException;

public class CDataWriteUtil
{
	public static void writeColor(Color c, DataOutputStream out) throws IOException
	{
		// A null color writes nothing, so the stream has no color bytes for it.
		if (c != null)
		{
			out.writeByte(c.getRed()   - 128);
			out.writeByte(c.getGreen() - 128);
			out.writeByte(c.getBlue()  - 128);
			out.writeByte(c.getAlpha() - 128);
		}
	}

	public static void writeInteger(long value, DataOutputStream out) throws IOException
	{
		// -120 is the length byte the reader turns into 8.
		out.writeByte(-120);

		out.writeByte((int)(value & 0xff)         - 128);
		out.writeByte((int)((value >> 8) & 0xff)  - 128);
		out.writeByte((int)((value >> 16) & 0xff) - 128);
		out.writeByte((int)((value >> 24) & 0xff) - 128);
		out.writeByte((int)((value >> 32) & 0xff) - 128);
		out.writeByte((int)((value >> 40) & 0xff) - 128);
		out.writeByte((int)((value >> 48) & 0xff) - 128);
		out.writeByte((int)((value >> 56) & 0xff) - 128);		
	}

	public static void writeDouble(double value, DataOutputStream out) throws IOException
	{
		long lvalue = Double.doubleToLongBits(value);
		
		writeInteger(lvalue, out);
	}
	
	public static void writeString(String string, DataOutputStream out) throws IOException
	{
		writeInteger(string.length(), out);

		for (int i = 0; i < string.length(); i++)
		{
			// writeByte keeps the low 8 bits, so only chars 0..255 come back unchanged.
			out.writeByte(string.charAt(i) - 128);
		}
	}
}
