package com.torrabex.onecode.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MecardBeanTest {

    @Test
    public void writesOnlyTheFilledFieldsInTheirOrder() {
        MecardBean card = new MecardBean();
        card.setADR("北京");
        card.setN("张三");
        card.setEMAIL("");
        card.setTEL("13800000000");
        assertEquals("MECARD:N:张三;TEL:13800000000;ADR:北京;", card.toString());
        assertEquals("MECARD:", new MecardBean().toString());
    }

    @Test
    public void readsBackWhatItWrites() {
        MecardBean card = MecardBean.getFromString(
                "MECARD:N:李四;TEL:13900000000;NOTE:12345;EMAIL:l@x.cn;ORG:示例;TIL:经理;TITLE:总监;URL:https://x.cn;ADR:北京;");
        assertEquals("李四", card.getN());
        assertEquals("13900000000", card.getTEL());
        assertEquals("12345", card.getNOTE());
        assertEquals("l@x.cn", card.getEMAIL());
        assertEquals("示例", card.getORG());
        assertEquals("经理", card.getTIL());
        assertEquals("总监", card.getTITLE());
        assertEquals("https://x.cn", card.getURL());
        assertEquals("北京", card.getADR());
        assertEquals("MECARD:N:李四;TEL:13900000000;NOTE:12345;EMAIL:l@x.cn;ORG:示例;TIL:经理;TITLE:总监;URL:https://x.cn;ADR:北京;",
                card.toString());
    }

    @Test
    public void skipsUnknownFieldsAndNeedsItsPrefix() {
        MecardBean card = MecardBean.getFromString("MECARD:N:王五;BDAY:19900101;;TEL:1;TEL:13700000000;");
        assertEquals("王五", card.getN());
        assertEquals("the last of a repeated field wins", "13700000000", card.getTEL());
        assertNull(card.getEMAIL());
        assertNull("not a card without \"MECARD:\"", MecardBean.getFromString("MECARDN:王五;"));
    }
}
