/*
 * Helps with money-like BigDecimal values: it rounds doubles to two decimals, stores decimals in a
 * Parcel or Bundle as plain strings, and builds grouped DecimalFormat instances.
 */
package com.midenex.elead.utils;

import android.os.Bundle;
import android.os.Parcel;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class DecimalUtil {

    private static final String NO_DOTS_FORMAT = "###,##0";
    private static final String ONE_DOT_FORMAT = "###,##0.0";
    private static final String TWO_DOTS_FORMAT = "###,##0.00";


    private static MathContext mathContext = new MathContext(12, RoundingMode.HALF_UP);

    private DecimalUtil(){

    }

    public static BigDecimal getDecimal(double val) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 becomes
        // 2.67499999999999982.... Rounding first to 12 significant digits gives 2.67500000000,
        // which then rounds HALF_UP to 2.68 instead of 2.67.
        BigDecimal bd = new BigDecimal(val);
        // Above 12 significant digits, precision is cut: 1234567890123.45 becomes
        // 1234567890120.00.
        bd = bd.round(mathContext);
        return bd.setScale(2, RoundingMode.HALF_UP);
    }


    public static void writeToParcel(BigDecimal decimal, Parcel parcel) {
        // toPlainString avoids exponent notation. A null decimal is written as a null string, so
        // readFromParcel restores null, and reads must follow the order of writes.
        parcel.writeString(decimal != null ? decimal.toPlainString() : null);
    }

    public static BigDecimal readFromParcel(Parcel parcel) {
        String s = parcel.readString();
        return s != null ? new BigDecimal(s) : null;
    }

    public static void writeToBundle(BigDecimal decimal, Bundle bundle, String key) {
        bundle.putString(key, decimal != null ? decimal.toPlainString() : null);
    }

    public static BigDecimal readFromBundle(Bundle bundle, String key) {
        String s = bundle.getString(key);
        return s != null ? new BigDecimal(s) : null;
    }


    public static DecimalFormat createNoDecimalFormatter(){
        return createDecimalFormatter(NO_DOTS_FORMAT);
    }

    public static DecimalFormat createDecimalFormatter(){
        return createDecimalFormatter(TWO_DOTS_FORMAT);
    }

    public static DecimalFormat createSmallDecimalFormatter(){
        return createDecimalFormatter(ONE_DOT_FORMAT);
    }

    public static DecimalFormat createDecimalFormatter(String pattern){
        DecimalFormat decfmt = new DecimalFormat(pattern);
        // parse then yields a BigDecimal rather than a Long or Double.
        decfmt.setParseBigDecimal(true);
        return decfmt;
    }

    public static String cleverFormat(double value){
        // For example, 3.0 gives "3" and 1234.56 gives "1,234.6".
        return hasDecimalPoint(value) ? createSmallDecimalFormatter().format(value) : createNoDecimalFormatter().format(value);
    }

    public static boolean hasDecimalPoint(double value){
        // % keeps the sign, so -2.5 gives -0.5, which is also nonzero.
        return (value % 1) != 0;
    }
}
