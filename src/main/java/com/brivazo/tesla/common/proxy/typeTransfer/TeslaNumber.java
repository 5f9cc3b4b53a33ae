/*
 * Converts a String or Number into one of ten Number classes. Each valueOfX wrapper delegates to
 * valueOf. A String is first parsed by commons-lang3 NumberUtils.createNumber, and a Number is
 * used as is. The result is then rebuilt as the target class. A null input gives null. Other input
 * types, and targets outside the supported list, throw UnsupportedOperationException.
 */
package com.brivazo.tesla.common.proxy.typeTransfer;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.math.NumberUtils;

public class TeslaNumber {

    public static Long valueOfLong(Object n) {
        return valueOf(n, Long.class);
    }

    public static Integer valueOfInteger(Object n) {
        return valueOf(n, Integer.class);
    }

    public static Double valueOfDouble(Object n) {
        return valueOf(n, Double.class);
    }

    public static Float valueOfFloat(Object n) {
        return valueOf(n, Float.class);
    }

    public static Short valueOfShort(Object n) {
        return valueOf(n, Short.class);
    }

    public static Byte valueOfByte(Object n) {
        return valueOf(n, Byte.class);
    }

    public static BigDecimal valueOfBigDecimal(Object n) {
        return valueOf(n, BigDecimal.class);
    }

    public static BigInteger valueOfBigInteger(Object n) {
        return valueOf(n, BigInteger.class);
    }

    public static AtomicInteger valueOfAtomicInteger(Object n) {
        return valueOf(n, AtomicInteger.class);
    }

    public static AtomicLong valueOfAtomicLong(Object n) {
        return valueOf(n, AtomicLong.class);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Number> T valueOf(Object n, Class<T> targetNumberClass) {
        if (null == n) {
            return null;
        } else {
            Number number = null;
            // numberType is the source class, not the target; the final exception message reports
            // both.
            Class<?> numberType = n.getClass();
            if (numberType.equals(String.class)) {
                number = NumberUtils.createNumber((String) n);
            } else if (Number.class.isAssignableFrom(numberType)) {
                number = (Number) n;
            } else {
                throw new UnsupportedOperationException(
                        "TeslaNumber unsupported classType:" + numberType + ",n:" + n);
            }

            // Integral targets use Java primitive narrowing, so fractions are cut off and overflow
            // wraps: 3.9 becomes 3L, and 300 as Byte becomes 44 (300 - 256).
            if (targetNumberClass.equals(Long.class)) {
                return (T) Long.valueOf(number.longValue());
            } else if (targetNumberClass.equals(Integer.class)) {
                return (T) Integer.valueOf(number.intValue());
            } else if (targetNumberClass.equals(Double.class)) {
                // Going through toString keeps the printed decimal: a Float 0.1f yields 0.1 rather
                // than 0.10000000149011612, which doubleValue() would give.
                return (T) Double.valueOf(number.toString());
            } else if (targetNumberClass.equals(Float.class)) {
                return (T) Float.valueOf(number.floatValue());
            } else if (targetNumberClass.equals(Short.class)) {
                return (T) Short.valueOf(number.shortValue());
            } else if (targetNumberClass.equals(Byte.class)) {
                return (T) Byte.valueOf(number.byteValue());
            } else if (targetNumberClass.equals(BigDecimal.class)) {
                // The string form keeps the exact decimal digits of the source; a Double NaN or
                // Infinity makes BigDecimal throw NumberFormatException.
                return (T) new BigDecimal(number.toString());
            } else if (targetNumberClass.equals(BigInteger.class)) {
                // Going through BigDecimal drops any fraction, so "7.8" becomes 7.
                return (T) new BigDecimal(number.toString()).toBigInteger();
            } else if (targetNumberClass.equals(AtomicInteger.class)) {
                return (T) new AtomicInteger(number.intValue());
            } else if (targetNumberClass.equals(AtomicLong.class)) {
                return (T) new AtomicLong(number.longValue());
            } else {
                throw new UnsupportedOperationException(
                        "TeslaNumber unsupported numberType:" + numberType + ",targetNumberClass:" + targetNumberClass + ",n:" + n);
            }
        }
    }

}
