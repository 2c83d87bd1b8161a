/*
 * Checks the static lookups of several enums. PSEventType turns bit masks into sets of events and
 * maps single ids and names to events. CashBackTypeEnum, MarginType, GroupProcessStatus and
 * VendorOverrideType map text to constants. Their rules differ on trimming, case and how they
 * handle null.
 */
package com.ixsavio.monetization.common.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;

import org.junit.Test;

public class EnumLookupTest {

    @Test
    public void psEventMaskDecodesIntoItsEvents() {
        // OR-ing the two ids gives a mask from which getAllEventFromId recovers exactly those two
        // events.
        int mask = PSEventType.SP_UPDATE.getEventId() | PSEventType.MARGIN_UPDATE.getEventId();
        assertTrue(PSEventType.hasEventExist(mask, PSEventType.MARGIN_UPDATE));
        assertFalse(PSEventType.hasEventExist(mask, PSEventType.FM_UPDATE));
        assertEquals(EnumSet.of(PSEventType.SP_UPDATE, PSEventType.MARGIN_UPDATE), PSEventType.getAllEventFromId(mask));
        assertEquals(Collections.emptySet(), PSEventType.getAllEventFromId(0));
        // a set bit without an event decodes to null
        assertEquals(new HashSet<PSEventType>(Arrays.asList(PSEventType.SP_UPDATE, null)), PSEventType.getAllEventFromId(4097));

        // getEventType matches one exact id, so a combined mask or 0 gives null.
        assertSame(PSEventType.PRODUCT_RATING_UPDATE, PSEventType.getEventType(2048));
        assertNull(PSEventType.getEventType(mask));
        assertNull(PSEventType.getEventType(0));

        // The name lookup ignores case. An unknown, empty or null name gives 0 rather than
        // throwing.
        assertEquals(1024, PSEventType.getEventIdFromEventType("vendoroverrideupdate"));
        assertEquals(0, PSEventType.getEventIdFromEventType("NoSuchEvent"));
        assertEquals(0, PSEventType.getEventIdFromEventType(""));
        assertEquals(0, PSEventType.getEventIdFromEventType(null));
    }

    @Test
    public void codesAreLookedUpByTheirText() {
        // Trims and ignores case. Unknown or null text gives null.
        assertSame(CashBackTypeEnum.PCT, CashBackTypeEnum.getValue(" pct "));
        assertNull(CashBackTypeEnum.getValue("FLAT"));
        assertNull(CashBackTypeEnum.getValue(null));
        // Returns the given default for unknown or null text.
        assertSame(CashBackTypeEnum.ABS, CashBackTypeEnum.getValueWithDefIfNull("abs", CashBackTypeEnum.PCT));
        assertSame(CashBackTypeEnum.PCT, CashBackTypeEnum.getValueWithDefIfNull("FLAT", CashBackTypeEnum.PCT));
        assertSame(CashBackTypeEnum.PCT, CashBackTypeEnum.getValueWithDefIfNull(null, CashBackTypeEnum.PCT));

        // MarginType follows the same trim, case and null rules.
        assertSame(MarginType.GM, MarginType.getValue(" gm "));
        assertSame(MarginType.CMPU, MarginType.getValue("cmpu"));
        assertNull(MarginType.getValue("XM"));
        assertNull(MarginType.getValue(null));

        assertSame(GroupProcessStatus.CBE_PROC, GroupProcessStatus.getValue(" cbe_proc"));
        assertNull(GroupProcessStatus.getValue("DONE"));
        // GroupProcessStatus also trims and ignores case, but unlike the others it throws on null.
        assertThrows(NullPointerException.class, () -> GroupProcessStatus.getValue(null));

        // Case matters here, and the matching text differs from the constant's own name: the
        // mixed-case form matches while the all-capitals name does not.
        assertSame(VendorOverrideType.MANUAL_OVERRIDE, VendorOverrideType.getOverrideType("Manual_Override"));
        assertNull(VendorOverrideType.getOverrideType("MANUAL_OVERRIDE"));
        assertNull(VendorOverrideType.getOverrideType(null));
    }
}
