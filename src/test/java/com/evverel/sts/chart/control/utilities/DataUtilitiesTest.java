/*
 * Tests the helpers that write and read chart data and parse the date legend text. Values written
 * with CDataWriteUtil are read back with CDataReadUtil in the same order, and the stream must then
 * be at its end, so each pair has to agree on its byte layout. CStringTokenizer and resolveDate
 * cover the parsing of colon separated legend text.
 */
package com.evverel.sts.chart.control.utilities;

import com.evverel.sts.chart.control.compatibility.ChartResourcesInterface;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The data stream that Chart.iUpdateChart writes and Chart.addSeries reads, and the text parsing
 * of the date legend.
 */
class DataUtilitiesTest {

	@Test
	void valuesWrittenAsChartWritesThemReadBackAsChartReadsThem() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		CDataWriteUtil.writeInteger(123456, out);
		// A value beyond the int range checks that writeInteger keeps all the bits of a long.
		CDataWriteUtil.writeInteger(5000000000L, out);
		CDataWriteUtil.writeInteger(3, out);
		// A non-ASCII character checks that the string encoding keeps it.
		CDataWriteUtil.writeString("Qua0 [m\u00b3/s]", out);
		CDataWriteUtil.writeDouble(-1.5e-7, out);
		// An alpha of 64 checks that the alpha channel is written along with the colour.
		CDataWriteUtil.writeColor(new Color(255, 0, 128, 64), out);
		out.close();

		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// Reads must follow the order of the writes, since nothing in the stream marks where a
		// value begins.
		assertEquals(123456, CDataReadUtil.readInt(in));
		assertEquals(5000000000L, CDataReadUtil.readLong(in));
		assertEquals(3, CDataReadUtil.readChar(in));
		assertEquals("Qua0 [m\u00b3/s]", CDataReadUtil.readString(in));
		assertEquals(-1.5e-7, CDataReadUtil.readDouble(in));
		assertEquals(new Color(255, 0, 128, 64), CDataReadUtil.readColor(in));
		// -1 shows that the reads took up every byte written, with none left over.
		assertEquals(-1, in.read());
	}

	@Test
	void tokenizerReportsEmptyFields() {
		List<String> tokens = new ArrayList<>();
		// Two colons in a row give an empty token, so three colons between "1.14" and "none" give
		// two empty fields and five tokens in all.
		CStringTokenizer st = new CStringTokenizer("$date:1.14:::none", ":");
		assertEquals(5, st.countTokens());
		while (st.hasMoreTokens()) {
			tokens.add(st.nextToken());
		}
		assertEquals(Arrays.asList("$date", "1.14", "", "", "none"), tokens);
	}

	@Test
	void resolveDateTurnsATimestampIntoDateAndTime() {
		ChartResourcesInterface resources = ChartResourcesInterface.getInstance();
		Locale locale = resources.getLocale();
		assertEquals("03.07.2020 14:05", resources.resolveDate("$date:1.14.5.9.250.0.-1.3.7.2020:none:h1|m1:short:$", locale));
		// ten or eleven timestamp fields
		assertEquals("03.07.2020 14:05", resources.resolveDate("$date:1.14.5.9.250.0.-1.3.7.2020.1:d1|m1|y1:none:short:$", locale));
		// Without the "$date:" prefix the text is not taken as a date.
		assertEquals("", resources.resolveDate("1.14.5.9.250.0.-1.3.7.2020", locale));
		// With too few fields after the timestamp the result is empty as well.
		assertEquals("", resources.resolveDate("$date:1.14.5.9.250.0.-1.3.7.2020:none:$", locale));
	}
}
