/*
 * Checks three builders: SupcVendorInfoInputToBuilder, CashbackEngineInfoInputToBuilder with its
 * build and buildForAnalytics paths, and PABatchCashbackToBuilder. Each test first builds a valid
 * object and reads its fields back. It then shows which missing or blank arguments make building
 * throw CBEIncorrectArguementException with the shared message. It also shows how repeated entries
 * and empty collections come out in the result.
 */
package com.ixsavio.monetization.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.ixsavio.monetization.common.exception.CBEIncorrectArguementException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class CashbackInputBuildersTest {

    /**
     * Compared exactly, spelling included, with the getMessage of every exception these tests
     * expect.
     */
    private static final String MISSING = "Manadatory Params missing";

    @Test
    public void supcVendorInfoIsBuiltFromItsMandatoryParams() throws Exception {
        Set<VendorInputInfoTo> vendors = new HashSet<VendorInputInfoTo>(Arrays.asList(new VendorInputInfoTo("V1", 1, 100L)));
        SupcVendorInfoInputTo info = new SupcVendorInfoInputToBuilder("SUPC1", 7, 70).withVendorInfoTos(vendors).build();
        assertEquals("SUPC1", info.getSupc());
        assertEquals(Integer.valueOf(7), info.getGroupId());
        assertEquals(Integer.valueOf(70), info.getSubcategoryId());
        assertEquals(vendors, info.getVendorInfoTos());
        // With no withVendorInfoTos call, the built object holds null rather than an empty set.
        assertNull(new SupcVendorInfoInputToBuilder("SUPC1", 7, 70).build().getVendorInfoTos());

        // A supc of a single space fails like a null one, so the supc check covers blank text as
        // well as null. A null group or a null subcategory also fails.
        for (SupcVendorInfoInputToBuilder builder : Arrays.asList(new SupcVendorInfoInputToBuilder(" ", 7, 70),
                new SupcVendorInfoInputToBuilder(null, 7, 70), new SupcVendorInfoInputToBuilder("SUPC1", null, 70),
                new SupcVendorInfoInputToBuilder("SUPC1", 7, null))) {
            // The method reference hands build to assertThrows, which runs it and returns the
            // exception so its message can be checked.
            assertEquals(MISSING, assertThrows(CBEIncorrectArguementException.class, builder::build).getMessage());
        }
    }

    @Test
    public void cashbackEngineInputNeedsAGroupAndDropsRepeatedSupcs() throws Exception {
        GroupInfoInputTo group = new GroupInfoInputTo();
        group.setGroupId(7);
        // SUPC1 appears twice. Because SupcVendorInfoInputTo equality uses supc alone, the built
        // input is expected to hold 2 entries, not 3.
        List<SupcVendorInfoInputTo> supcs = Arrays.asList(new SupcVendorInfoInputToBuilder("SUPC1", 7, 70).build(),
                new SupcVendorInfoInputToBuilder("SUPC1", 7, 70).build(), new SupcVendorInfoInputToBuilder("SUPC2", 7, 70).build());

        CashbackEngineInfoInputTo input = new CashbackEngineInfoInputToBuilder().withGroupInfo(group).withSupcVendorInfoToList(supcs).build();
        assertEquals(group, input.getGroupInfoTo());
        assertEquals(2, input.getSupcVendorInfoToList().size());
        // Without a supc list, the input keeps null rather than an empty collection.
        assertNull(new CashbackEngineInfoInputToBuilder().withGroupInfo(group).build().getSupcVendorInfoToList());

        // Group info is mandatory for build even when the supcs and both batch sizes are given.
        assertEquals(MISSING, assertThrows(CBEIncorrectArguementException.class,
                () -> new CashbackEngineInfoInputToBuilder().withSupcVendorInfoToList(supcs).withBatchSize(10, 100).build()).getMessage());
    }

    @Test
    public void analyticsInputNeedsTheSupcsAndBothSizesButNoGroup() throws Exception {
        List<SupcVendorInfoInputTo> supcs = Arrays.asList(new SupcVendorInfoInputToBuilder("SUPC1", 7, 70).build());
        // The three-argument constructor takes the supc list and two sizes. buildForAnalytics
        // needs no group, and the list comes back as a set with the same elements.
        CashbackEngineInfoInputTo input = new CashbackEngineInfoInputToBuilder(supcs, 10, 100).buildForAnalytics();
        assertEquals(new HashSet<SupcVendorInfoInputTo>(supcs), input.getSupcVendorInfoToList());
        assertNull(input.getGroupInfoTo());

        // A null in any one of the three constructor arguments makes buildForAnalytics fail.
        for (CashbackEngineInfoInputToBuilder builder : Arrays.asList(new CashbackEngineInfoInputToBuilder(supcs, null, 100),
                new CashbackEngineInfoInputToBuilder(supcs, 10, null), new CashbackEngineInfoInputToBuilder(null, 10, 100))) {
            assertEquals(MISSING, assertThrows(CBEIncorrectArguementException.class, builder::buildForAnalytics).getMessage());
        }
    }

    @Test
    public void paBatchCashbackKeepsEventNumbersOnlyWithSupcVendors() {
        // The first two entries share SUPC1 and V1 with different cashbacks. By the supc and
        // vendor identity the batch keeps 2 entries, not 3.
        List<PASupcVendorCashbackTO> cashbacks = Arrays.asList(new PASupcVendorCashbackTO("SUPC1", "V1", 10.0),
                new PASupcVendorCashbackTO("SUPC1", "V1", 12.0), new PASupcVendorCashbackTO("SUPC1", "V2", 5.0));
        // Four-argument builder taking source, subcategory id, brand id and event id, in the order
        // the getters below read them back.
        PABatchCashbackTo batch = new PABatchCashbackToBuilder("PA", 70, 5, 99L).withsupcVendorsSet(cashbacks).withEventNumber(2, 3).build();
        assertEquals("PA", batch.getSource());
        assertEquals(Integer.valueOf(70), batch.getSubcatId());
        assertEquals(Integer.valueOf(5), batch.getBrandId());
        assertEquals(Long.valueOf(99), batch.getEventId());
        assertEquals(2, batch.getSupcVendorsSet().size());
        assertEquals(Integer.valueOf(2), batch.getEventNumber());
        assertEquals(Integer.valueOf(3), batch.getTotalEvents());

        // The three-argument builder leaves the brand null. With an empty cashback list the set
        // stays null, and the requested event 2 of 3 comes back as 1 of 1, even though
        // withEventNumber comes first in the chain.
        PABatchCashbackTo single = new PABatchCashbackToBuilder("PA", 70, 99L).withEventNumber(2, 3)
                .withsupcVendorsSet(Collections.<PASupcVendorCashbackTO>emptyList()).build();
        assertNull(single.getBrandId());
        assertNull(single.getSupcVendorsSet());
        assertEquals(Integer.valueOf(1), single.getEventNumber());
        assertEquals(Integer.valueOf(1), single.getTotalEvents());
    }
}
