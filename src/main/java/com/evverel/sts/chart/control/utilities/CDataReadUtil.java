/*
 * Decodes values from a byte stream in which every byte was stored minus 128, so each read adds
 * 128 back to get 0..255. Most numbers come as a length byte followed by that many bytes, lowest
 * byte first; readIntD instead uses a header byte with sign and count and puts the highest byte
 * first. Callers must read fields in the same order they were written.
 */
package com.evverel.sts.chart.control.utilities;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.IOException;

public class CDataReadUtil
{
	public static boolean readBoolean(DataInputStream in) throws IOException
	{
		return in.readBoolean();
	}
	
	public static int readByte(DataInputStream in) throws IOException
	{
		return in.read();
	}

	public static short readShort(DataInputStream in) throws IOException
	{
		short ret = 0;
		// Length byte -120 decodes to 8, as the matching writer emits; each term is cast to short,
		// so larger values wrap.
		int   len = in.readByte() + 128;
		
		for (int i = 0; i < len; i++)
		{
			  ret += (short)((in.readByte() + 128) << 8 * i);
		}

		return ret;
	}
	
	public static int readChar(DataInputStream in) throws IOException
	{
		int ret = 0;
		int len = in.readByte() + 128;
		
		for (int i = 0; i < len; i++)
		{
			ret += (in.readByte() + 128) << 8 * i;
		}

		return ret;
	}
	
	public static int readInt(DataInputStream in) throws IOException
	{
		int ret = 0;
		int len = in.readByte() + 128;
		
		for (int i = 0; i < len; i++)
		{
			ret += (in.readByte() + 128) << 8 * i;
		}

		return ret;
	}
	
	public static long readLong(DataInputStream in) throws IOException
	{
		long ret = 0;
		int  len = in.readByte() + 128;
		
		for (int i = 0; i < len; i++)
		{
			  ret += ((long)(in.readByte() + 128) << 8 * i);
		}

		return ret;
	}
	
	public static long readIntD(DataInputStream in) throws IOException
	{
		long    ret = 0;
		boolean negative;
		int     len;
		
		int b0 = in.readByte() + 128;
		
		// Example: raw byte 5 gives b0 133 (binary 1000 0101), so negative, no following bytes and
		// value 5, giving -5.
		negative   = (b0 >> 7) != 0; // bit 7 -> 0:positive  1:negative
		len        = (b0 >> 4) & 7;  // bit 6..4 -> # of bytes following
		
		// Counts above 4 are rejected with an IOException.
		switch (len)
		{
			case 0:
				ret = b0 & 15;
				break;
			case 1:
				ret  = in.readByte() + 128;
				break;
			case 2:
				ret  = (in.readByte() + 128) * 256;
				ret += in.readByte() + 128;
				break;
			case 3:
				ret  = (in.readByte() + 128) * 65536;
				ret += (in.readByte() + 128) * 256;
				ret += in.readByte() + 128;
				break;
			case 4:
				ret  = (in.readByte() + 128) * 16777216L;
				ret += (in.readByte() + 128) * 65536;
				ret += (in.readByte() + 128) * 256;
				ret += in.readByte() + 128;
				break;
			default:
				throw new IOException("illegal intd value");
		}
		
		if (negative)
		{
			ret *= -1;
		}
		
		return ret;
	}
	
	public static double readDouble(DataInputStream in) throws IOException
	{
		double ret = 0.0;
		int len = in.readByte() + 128;
		
		// Any length other than 8 returns 0.0 and reads no further bytes.
		if (len == 8)
		{
			byte[] bytes = new byte[len];
			in.readFully(bytes);
		
			for (int i = 0; i < bytes.length; i++)
			{
				// Adding 128 to a byte wraps, so stored -128 becomes 0 and stored 127 becomes -1,
				// which & 0xff then reads as 255.
				bytes[i] += 128;
			}
			
			long v = ((long)(bytes[7] & 0xff) << 56) +
			         ((long)(bytes[6] & 0xff) << 48) +
			         ((long)(bytes[5] & 0xff) << 40) +
			         ((long)(bytes[4] & 0xff) << 32) +
			         ((long)(bytes[3] & 0xff) << 24) +
			         ((long)(bytes[2] & 0xff) << 16) +
			         ((long)(bytes[1] & 0xff) << 8) +
			         ((long)(bytes[0] & 0xff) << 0);
	                  
			ret = Double.longBitsToDouble(v);
		}

		return ret;
	}
	
	public static String readString(DataInputStream in) throws IOException
	{
		int           len    = (int)readShort(in);
		CStringBuffer string = new CStringBuffer();
		
		for (int i = 0; i < len; i++)
		{
			// Each byte becomes one char in 0..255.
			string.append((char)(in.readByte() + 128));
		}
		
		return string.toString();
	}
	
	public static Color readColor(DataInputStream in) throws IOException
	{
		// Four bytes in red, green, blue, alpha order, each 0..255.
		return new Color(in.readByte() + 128, in.readByte() + 128,in.readByte() + 128, in.readByte() + 128);
	}
}
