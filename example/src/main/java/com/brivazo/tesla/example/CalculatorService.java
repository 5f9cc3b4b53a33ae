package com.brivazo.tesla.example;

import com.brivazo.tesla.common.proxy.typeTransfer.TeslaNumber;

/**
 * The service the example serves. Its arguments come from the command line, as strings.
 */
public class CalculatorService {

    public long add(String a, String b) {
        return TeslaNumber.valueOfLong(a) + TeslaNumber.valueOfLong(b);
    }
}
