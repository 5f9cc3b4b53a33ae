/*
 * Copies a list into a new ArrayList while converting each element to the requested Number type
 * through TeslaNumber.
 */
package com.brivazo.tesla.common.proxy.typeTransfer;

import java.util.ArrayList;
import java.util.List;

public class TeslaList {

    @SuppressWarnings("unchecked")
    public static <LIST extends List, E extends Number> List<E> valueOf(LIST list, Class<E> eType) {
        if (null == list) {
            return null;
        }

        List<E> result = new ArrayList<>(list.size());
        // Elements may be Strings or Numbers; a null element stays null, while any other element
        // type throws.
        for (Object e : list) {
            result.add(TeslaNumber.valueOf(e, eType));
        }

        return result;
    }
}
