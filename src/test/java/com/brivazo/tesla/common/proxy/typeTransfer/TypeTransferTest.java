/*
 * Pins the conversion helpers' results. TeslaNumber turns strings, numbers and BigDecimals into
 * each numeric type, dropping fractions and narrowing as a Java cast does, and passes null
 * through. TeslaList and TeslaArray convert lists and fastjson arrays to an element type given as
 * a class or class name. Bad text, unsupported source types and unknown type names are refused
 * with exceptions.
 */
package com.brivazo.tesla.common.proxy.typeTransfer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class TypeTransferTest {

    @Test
    void numbersAreParsedAndNarrowedAsJavaDoes() {
        // The fraction is cut off, not rounded: "3.7" gives 3.
        assertEquals(Integer.valueOf(3), TeslaNumber.valueOfInteger("3.7"));
        // Narrowing keeps the low 8 bits, as (byte) 300 does: 300 - 256 = 44.
        assertEquals(Byte.valueOf((byte) 44), TeslaNumber.valueOfByte(300));
        assertEquals(Long.valueOf(12), TeslaNumber.valueOfLong(new BigDecimal("12.9")));
        assertEquals(5, TeslaNumber.valueOfAtomicLong("5").get());
        assertEquals(Double.valueOf(0.1), TeslaNumber.valueOfDouble("0.1"));
        assertEquals(new BigDecimal("19.99"), TeslaNumber.valueOfBigDecimal("19.99"));
        // The value is too large for a long and too precise for a double, yet it comes back exact.
        assertEquals(new BigDecimal("12345678901234567890.12"), TeslaNumber.valueOfBigDecimal("12345678901234567890.12"));
        assertEquals(new BigInteger("123456789012345678901234567890"),
                TeslaNumber.valueOfBigInteger("123456789012345678901234567890"));
        // The fraction is dropped for BigInteger too.
        assertEquals(BigInteger.valueOf(3), TeslaNumber.valueOfBigInteger("3.7"));
        // A 0x prefix is read as hex: 1F is 31.
        assertEquals(BigInteger.valueOf(31), TeslaNumber.valueOfBigInteger("0x1F"));
        assertNull(TeslaNumber.valueOfDouble(null));
    }

    @Test
    void badTextAndUnsupportedTypesAreRefused() {
        // Trailing non-digits reject the whole text rather than parsing "12".
        assertThrows(NumberFormatException.class, () -> TeslaNumber.valueOfInteger("12abc"));
        assertThrows(UnsupportedOperationException.class, () -> TeslaNumber.valueOfInteger(new Object()));
        // A comma-separated string is not accepted as a source for an array.
        assertThrows(UnsupportedOperationException.class, () -> TeslaArray.valueOf("a,b", "java.lang.String"));
        // The element type name is loaded as a class, so an unknown name throws
        // ClassNotFoundException.
        assertThrows(ClassNotFoundException.class, () -> TeslaArray.valueOf(JSON.parseArray("[1]"), "NoSuchType"));
    }

    @Test
    void listsAndJsonArraysTakeTheAskedElementType() throws Exception {
        // "1" is parsed and 2.5 truncated, giving Long values 1 and 2.
        assertEquals(Arrays.asList(1L, 2L), TeslaList.valueOf(Arrays.asList("1", 2.5), Long.class));
        String[] fromJson = TeslaArray.valueOf(JSON.parseArray("[\"a\",\"b\"]"), "java.lang.String");
        assertArrayEquals(new String[] {"a", "b"}, fromJson);
        assertArrayEquals(new Long[] {1L, 2L}, TeslaArray.valueOf(JSON.parseArray("[1,2]"), "java.lang.Long"));
        Integer[] array = {1, 2};
        // assertEquals compares arrays by identity, so an array already of the asked type comes
        // back as the same instance.
        assertEquals(array, TeslaArray.valueOf(array, "java.lang.Integer"));
    }
}
