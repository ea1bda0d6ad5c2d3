/*
 * Checks MecardBean.getFromString: unknown fields and empty segments are skipped, a repeated TEL
 * keeps its last value, a missing EMAIL stays null, and text without the "MECARD:" prefix gives
 * null.
 */
package com.torrabex.onecode.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MecardBeanTest {

    @Test
    public void skipsUnknownFieldsAndNeedsItsPrefix() {
        MecardBean card = MecardBean.getFromString("MECARD:N:王五;BDAY:19900101;;TEL:1;TEL:13700000000;");
        assertEquals("王五", card.getN());
        assertEquals("the last of a repeated field wins", "13700000000", card.getTEL());
        assertNull(card.getEMAIL());
        assertNull("not a card without \"MECARD:\"", MecardBean.getFromString("MECARDN:王五;"));
    }
}
