/*
 * Stores one typed setting and converts it from a tagged text form. A value comes either from a
 * static factory taking a Java or AWT value, or from the package constructor, which parses text
 * such as "Long:42" or "Color:255,0,0,128". The text before the first colon picks the type. The
 * matching field and valueType are then set together. Each typed getter returns its field only
 * when valueType matches and throws otherwise. The integer type codes are shared with the property
 * change event and server classes.
 */
package com.evverel.sts.chart.control.utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.StringTokenizer;

public class CSettingValue {

    /**
     * Type tags kept in valueType. The negative codes other than ILLEGAL are never produced by
     * this class's factories or parser. They only serve as tags for values sent through the
     * property change server, and getValueTypeAsString reports all of them as "<illegal>".
     */
    public static final int VALUE_TYPE_CHAR = -6;
    public static final int VALUE_TYPE_BYTE = -5;
    public static final int VALUE_TYPE_SHORT = -4;
    public static final int VALUE_TYPE_INT = -3;
    public static final int VALUE_TYPE_OTHER = -2;
    public static final int VALUE_TYPE_ILLEGAL = -1;
    public static final int VALUE_TYPE_STRING = 0;
    public static final int VALUE_TYPE_LONG = 1;
    public static final int VALUE_TYPE_DOUBLE = 2;
    public static final int VALUE_TYPE_BOOLEAN = 3;
    public static final int VALUE_TYPE_COLOR = 4;
    public static final int VALUE_TYPE_POINT = 5;
    public static final int VALUE_TYPE_DIMENSION = 6;
    public static final int VALUE_TYPE_RECTANGLE = 7;
    public static final int VALUE_TYPE_FLOAT = 8;
    public static final int VALUE_TYPE_FONT = 9;

    /**
     * Case-sensitive prefixes that start the text form read by init. No prefix is the start of
     * another, so the order of the startsWith checks does not change which branch is taken.
     */
    static final String VALUE_STRING_STRING = "String:";
    static final String VALUE_STRING_LONG = "Long:";
    static final String VALUE_STRING_DOUBLE = "Double:";
    static final String VALUE_STRING_BOOLEAN = "Boolean:";
    static final String VALUE_STRING_COLOR = "Color:";
    static final String VALUE_STRING_POINT = "Point:";
    static final String VALUE_STRING_DIMENSION = "Dimension:";
    static final String VALUE_STRING_RECTANGLE = "Rectangle:";
    static final String VALUE_STRING_FLOAT = "Float:";
    static final String VALUE_STRING_FONT = "Font:";

    /**
     * Both separators are the same two characters. After the type prefix, whatever follows the
     * separator is read as an integer bit pattern, and any text before it is ignored.
     */
    static final String FLOAT_SEPARATOR = "@L";
    static final String DOUBLE_SEPARATOR = "@L";

    /**
     * Only the field that matches valueType carries meaning. The other fields keep their defaults,
     * so a getter must check the tag before returning its field.
     */
    private String stringValue = null;
    private long longValue = 0L;
    private double doubleValue = 0D;
    private boolean booleanValue = false;
    private Color colorValue = null;
    private Point pointValue = null;
    private Dimension dimensionValue = null;
    private Rectangle rectangleValue = null;
    private float floatValue = 0F;
    private Font fontValue = null;
    /**
     * Stays ILLEGAL when init receives null, so every typed getter then throws.
     */
    private int valueType = VALUE_TYPE_ILLEGAL;

    /**
     * Used only by the static factories, which set exactly one field plus the matching type tag.
     */
    private CSettingValue() {
    }

    /**
     * Parses the tagged text form and throws RuntimeException for an unknown prefix. The numeric
     * parsers throw NumberFormatException, and StringTokenizer throws NoSuchElementException when
     * a field is missing.
     */
    CSettingValue(String value) {
        init(value);
    }

    /**
     * Factories wrap a ready value without parsing. Object arguments such as Color or Point are
     * stored as the given reference, and null is accepted and returned as is by the getter.
     */
    static CSettingValue getSettingValue(String stringValue) {
        CSettingValue pv = new CSettingValue();
        pv.stringValue = stringValue;
        pv.valueType = VALUE_TYPE_STRING;
        return pv;
    }

    static CSettingValue getSettingValue(long longValue) {
        CSettingValue pv = new CSettingValue();
        pv.longValue = longValue;
        pv.valueType = VALUE_TYPE_LONG;
        return pv;
    }

    static CSettingValue getSettingValue(double doubleValue) {
        CSettingValue pv = new CSettingValue();
        pv.doubleValue = doubleValue;
        pv.valueType = VALUE_TYPE_DOUBLE;
        return pv;
    }

    static CSettingValue getSettingValue(boolean booleanValue) {
        CSettingValue pv = new CSettingValue();
        pv.booleanValue = booleanValue;
        pv.valueType = VALUE_TYPE_BOOLEAN;
        return pv;
    }

    static CSettingValue getSettingValue(Color colorValue) {
        CSettingValue pv = new CSettingValue();
        pv.colorValue = colorValue;
        pv.valueType = VALUE_TYPE_COLOR;
        return pv;
    }

    static CSettingValue getSettingValue(Point pointValue) {
        CSettingValue pv = new CSettingValue();
        pv.pointValue = pointValue;
        pv.valueType = VALUE_TYPE_POINT;
        return pv;
    }

    static CSettingValue getSettingValue(Dimension dimensionValue) {
        CSettingValue pv = new CSettingValue();
        pv.dimensionValue = dimensionValue;
        pv.valueType = VALUE_TYPE_DIMENSION;
        return pv;
    }

    static CSettingValue getSettingValue(Rectangle rectangleValue) {
        CSettingValue pv = new CSettingValue();
        pv.rectangleValue = rectangleValue;
        pv.valueType = VALUE_TYPE_RECTANGLE;
        return pv;
    }

    static CSettingValue getSettingValue(float floatValue) {
        CSettingValue pv = new CSettingValue();
        pv.floatValue = floatValue;
        pv.valueType = VALUE_TYPE_FLOAT;
        return pv;
    }

    static CSettingValue getSettingValue(Font fontValue) {
        CSettingValue pv = new CSettingValue();
        pv.fontValue = fontValue;
        pv.valueType = VALUE_TYPE_FONT;
        return pv;
    }

    /**
     * Strips the matched prefix and parses the rest into the matching field. A null input is
     * silently ignored.
     */
    private void init(String value) {

        if (value != null) {

            if (value.startsWith(VALUE_STRING_STRING)) {

                // The remainder is kept verbatim, so "String:" yields an empty string and spaces
                // are kept.
                value = value.substring(VALUE_STRING_STRING.length());
                this.stringValue = value;
                this.valueType = VALUE_TYPE_STRING;
            }
            else if (value.startsWith(VALUE_STRING_LONG)) {

                value = value.substring(VALUE_STRING_LONG.length());
                // No trimming is done here, so "Long: 5" fails with NumberFormatException.
                this.longValue = Long.parseLong(value);
                this.valueType = VALUE_TYPE_LONG;
            }
            else if (value.startsWith(VALUE_STRING_DOUBLE)) {

                value = value.substring(VALUE_STRING_DOUBLE.length());
                int sIndex = value.indexOf(DOUBLE_SEPARATOR);

                // handle doubles given as raw long bits after the separator
                if (sIndex != -1) {

                    // Example: "Double:1.5@L4609434218613702656" parses the digits after "@L" as
                    // the long 0x3FF8000000000000, which gives exactly 1.5. The leading "1.5" is
                    // never read.
                    long rawLongBits = Long.parseLong(value.substring(sIndex
                            + DOUBLE_SEPARATOR.length()));
                    this.doubleValue = Double.longBitsToDouble(rawLongBits);
                }

                // handle doubles as decimal expressions
                else {
                    this.doubleValue = Double.parseDouble(value);
                }
                this.valueType = VALUE_TYPE_DOUBLE;
            }
            else if (value.startsWith(VALUE_STRING_BOOLEAN)) {

                value = value.substring(VALUE_STRING_BOOLEAN.length());
                // Only the exact lower-case text "true" gives true. "TRUE", "1" and an empty
                // string all give false without error.
                this.booleanValue = value.equals("true");
                this.valueType = VALUE_TYPE_BOOLEAN;
            }
            else if (value.startsWith(VALUE_STRING_COLOR)) {

                value = value.substring(VALUE_STRING_COLOR.length());
                // The literal "null" yields a null Color but still tags the value as a color, so
                // getColor succeeds and returns null.
                if (value.equals("null")) {
                    this.colorValue = null;
                }
                else {

                    // Expects red, green, blue and alpha in that order, each trimmed, as in
                    // "Color:255, 0, 0, 128". Tokens past the fourth are ignored. Components
                    // outside 0 to 255 make the Color constructor throw IllegalArgumentException.
                    StringTokenizer st = new StringTokenizer(value, ",");
                    int red = Integer.parseInt(st.nextToken().trim());
                    int green = Integer.parseInt(st.nextToken().trim());
                    int blue = Integer.parseInt(st.nextToken().trim());
                    int alpha = Integer.parseInt(st.nextToken().trim());
                    this.colorValue = new Color(red, green, blue, alpha);
                }
                this.valueType = VALUE_TYPE_COLOR;
            }
            else if (value.startsWith(VALUE_STRING_POINT)) {

                value = value.substring(VALUE_STRING_POINT.length());
                if (value.equals("null")) {
                    this.pointValue = null;
                }
                else {

                    // Reads x then y, for example "Point:3,4" gives (3,4). Only the first two
                    // tokens are used.
                    StringTokenizer st = new StringTokenizer(value, ",");
                    int x = Integer.parseInt(st.nextToken().trim());
                    int y = Integer.parseInt(st.nextToken().trim());
                    this.pointValue = new Point(x, y);
                }
                this.valueType = VALUE_TYPE_POINT;
            }
            else if (value.startsWith(VALUE_STRING_DIMENSION)) {

                value = value.substring(VALUE_STRING_DIMENSION.length());
                if (value.equals("null")) {
                    this.dimensionValue = null;
                }
                else {

                    // Reads width then height, for example "Dimension:640,480".
                    StringTokenizer st = new StringTokenizer(value, ",");
                    int width = Integer.parseInt(st.nextToken().trim());
                    int height = Integer.parseInt(st.nextToken().trim());
                    this.dimensionValue = new Dimension(width, height);
                }
                this.valueType = VALUE_TYPE_DIMENSION;
            }
            else if (value.startsWith(VALUE_STRING_RECTANGLE)) {

                value = value.substring(VALUE_STRING_RECTANGLE.length());
                if (value.equals("null")) {
                    this.rectangleValue = null;
                }
                else {

                    // The order is x, y, width, height, for example "Rectangle:0,0,100,50".
                    StringTokenizer st = new StringTokenizer(value, ",");
                    int x = Integer.parseInt(st.nextToken().trim());
                    int y = Integer.parseInt(st.nextToken().trim());
                    int width = Integer.parseInt(st.nextToken().trim());
                    int height = Integer.parseInt(st.nextToken().trim());
                    this.rectangleValue = new Rectangle(x, y, width, height);
                }
                this.valueType = VALUE_TYPE_RECTANGLE;
            }
            else if (value.startsWith(VALUE_STRING_FLOAT)) {

                value = value.substring(VALUE_STRING_FLOAT.length());
                int sIndex = value.indexOf(FLOAT_SEPARATOR);

                // handle floats given as raw int bits after the separator
                if (sIndex != -1) {

                    // Example: "Float:1.5@L1069547520" decodes the int 0x3FC00000 to 1.5f. The
                    // text before "@L" is ignored.
                    int rawIntBits = Integer.parseInt(value.substring(sIndex
                            + FLOAT_SEPARATOR.length()));
                    this.floatValue = Float.intBitsToFloat(rawIntBits);
                }

                // handle floats as decimal expressions
                else {
                    this.floatValue = Float.parseFloat(value);
                }
                this.valueType = VALUE_TYPE_FLOAT;
            }
            else if (value.startsWith(VALUE_STRING_FONT)) {

                value = value.substring(VALUE_STRING_FONT.length());
                if (value.equals("null")) {
                    this.fontValue = null;
                }
                else {

                    // The font name is the first comma-separated token, so a name containing a
                    // comma cannot be read back. Style and size follow as integers, for example
                    // "Font:Dialog,1,12".
                    StringTokenizer st = new StringTokenizer(value, ",");
                    String fontName = st.nextToken().trim();
                    int style = Integer.parseInt(st.nextToken().trim());
                    int size = Integer.parseInt(st.nextToken().trim());
                    this.fontValue = new Font(fontName, style, size);
                }
                this.valueType = VALUE_TYPE_FONT;
            }
            else
                throw (new RuntimeException("unknown value type"));
        }
    }

    /**
     * Each getter checks the type strictly and never converts. For example, a value created from a
     * long makes getDouble throw, and the exception message names the stored type.
     */
    String getString() {

        if (this.valueType != VALUE_TYPE_STRING)
            throw (new RuntimeException(
                    "setting value is of type " + getValueTypeAsString()));
        else
            return (this.stringValue);
    }

    long getLong() {

        if (this.valueType != VALUE_TYPE_LONG)
            throw (new RuntimeException(
                    "setting value is of type " + getValueTypeAsString()));
        else
            return (this.longValue);
    }

    float getFloat() {

        if (this.valueType != VALUE_TYPE_FLOAT)
            throw (new RuntimeException(
                    "setting value is of type " + getValueTypeAsString()));
        else
            return (this.floatValue);
    }

    double getDouble() {

        if (this.valueType != VALUE_TYPE_DOUBLE)
            throw (new RuntimeException(
                    "setting value is of type " + getValueTypeAsString()));
        else
            return (this.doubleValue);
    }

    boolean getBoolean() {

        if (this.valueType != VALUE_TYPE_BOOLEAN)
            throw (new RuntimeException(
                    "setting value is of type " + getValueTypeAsString()));
        else
            return (this.booleanValue);
    }

    Color getColor() {

        if (this.valueType != VALUE_TYPE_COLOR)
            throw (new RuntimeException(
                    "setting value is of type " + getValueTypeAsString()));
        else
            return (this.colorValue);
    }

    Point getPoint() {

        if (this.valueType != VALUE_TYPE_POINT)
            throw (new RuntimeException(
                    "setting value is of type " + getValueTypeAsString()));
        else
            return (this.pointValue);
    }

    Dimension getDimension() {

        if (this.valueType != VALUE_TYPE_DIMENSION)
            throw (new RuntimeException(
                    "setting value is of type " + getValueTypeAsString()));
        else
            return (this.dimensionValue);
    }

    Rectangle getRectangle() {

        if (this.valueType != VALUE_TYPE_RECTANGLE)
            throw (new RuntimeException(
                    "setting value is of type " + getValueTypeAsString()));
        else
            return (this.rectangleValue);
    }

    Font getFont() {

        if (this.valueType != VALUE_TYPE_FONT)
            throw (new RuntimeException(
                    "setting value is of type " + getValueTypeAsString()));
        else
            return (this.fontValue);
    }

    /**
     * Names the stored type for error messages. Any code without a case, including ILLEGAL and the
     * negative primitive tags, falls back to "<illegal>".
     */
    String getValueTypeAsString() {

        String ret = "<illegal>";

        switch (this.valueType) {

            case VALUE_TYPE_STRING:
                ret = "<string>";
                break;
            case VALUE_TYPE_LONG:
                ret = "<long>";
                break;
            case VALUE_TYPE_DOUBLE:
                ret = "<double>";
                break;
            case VALUE_TYPE_BOOLEAN:
                ret = "<boolean>";
                break;
            case VALUE_TYPE_COLOR:
                ret = "<color>";
                break;
            case VALUE_TYPE_POINT:
                ret = "<point>";
                break;
            case VALUE_TYPE_DIMENSION:
                ret = "<dimension>";
                break;
            case VALUE_TYPE_RECTANGLE:
                ret = "<rectangle>";
                break;
            case VALUE_TYPE_FLOAT:
                ret = "<float>";
                break;
            case VALUE_TYPE_FONT:
                ret = "<font>";
                break;
        }
        return (ret);
    }
}
