/*
 * Tests vendor override ranking. VendorOverrideTypePriority holds a static map from override type
 * to priority, which each test installs. VendorOverrideRankMap sorting,
 * VendorOverrideDetails.compareRank and VendorOverrideComparator all read that map. In these tests
 * a lower priority number ranks ahead, a priority of 0 or a missing entry disables a type, and
 * within one type the lower rank wins. The map is shared state, so the order in which tests set it
 * matters.
 */
package com.ixsavio.monetization.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixsavio.monetization.common.comparator.VendorOverrideComparator;
import com.ixsavio.monetization.common.enums.VendorOverrideType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;

public class VendorOverrideRankingTest {

    /**
     * One auction entry at rank 1 and two manual entries at ranks 3 and 2. Together they let the
     * tests pit type against type, and rank against rank within the manual type.
     */
    private final VendorOverrideDetails auction = new VendorOverrideDetails("V1", VendorOverrideType.AUCTION_OVERRIDE, 1);
    private final VendorOverrideDetails manualRank3 = new VendorOverrideDetails("V2", VendorOverrideType.MANUAL_OVERRIDE, 3);
    private final VendorOverrideDetails manualRank2 = new VendorOverrideDetails("V3", VendorOverrideType.MANUAL_OVERRIDE, 2);

    /**
     * Runs before each test, because several tests replace the static priority map and the next
     * test would otherwise inherit their setting.
     */
    @Before
    public void manualBeforeAuction() {
        priorities(1, 2);
    }

    /**
     * Builds a fresh EnumMap holding both types and installs it globally. The tests pass 0 to
     * disable a type.
     */
    private static void priorities(int manual, int auction) {
        Map<VendorOverrideType, Integer> map = new EnumMap<VendorOverrideType, Integer>(VendorOverrideType.class);
        map.put(VendorOverrideType.MANUAL_OVERRIDE, manual);
        map.put(VendorOverrideType.AUCTION_OVERRIDE, auction);
        VendorOverrideTypePriority.setVendorOverrideTypePriorityMap(map);
    }

    @Test
    public void rankMapSortsVendorsByTypePriorityThenRank() {
        VendorOverrideRankMap rankMap = new VendorOverrideRankMap();
        rankMap.add("V2", manualRank3);
        rankMap.add("V1", auction);
        rankMap.add("V3", manualRank2);
        // V3 is added twice, and the rank map keeps both details under V3 rather than merging
        // them.
        rankMap.add("V3", manualRank2);

        assertEquals(new HashSet<String>(Arrays.asList("V1", "V2", "V3")),
                new HashSet<String>(VendorOverrideRankMap.getSellerList(rankMap)));
        assertEquals(2, rankMap.getVendorOverrideRankMap().get("V3").size());
        // the comparator puts the vendor that ranks ahead after the other one
        assertEquals(Arrays.asList(auction, manualRank3, manualRank2, manualRank2), rankMap.getVendorOverrideDetailsAsSortedList());

        // With the global priority map cleared, sorting returns null instead of a list, so the
        // sort needs the map to be set.
        VendorOverrideTypePriority.setVendorOverrideTypePriorityMap(null);
        assertNull(rankMap.getVendorOverrideDetailsAsSortedList());
    }

    @Test
    public void rankMapWithTiesAndDisabledTypesSortsWithTheVendorAheadLast() {
        // An auction priority of 0 disables that type for this test.
        priorities(1, 0);
        VendorOverrideRankMap rankMap = new VendorOverrideRankMap();
        // ranks 1 to 3 from a fixed seed; V7 and V27 hold the disabled type
        Random ranks = new Random(0);
        for (int i = 0; i < 40; i++) {
            VendorOverrideType type = i % 20 == 7 ? VendorOverrideType.AUCTION_OVERRIDE : VendorOverrideType.MANUAL_OVERRIDE;
            rankMap.add("V" + i, new VendorOverrideDetails("V" + i, type, 1 + ranks.nextInt(3)));
        }
        List<VendorOverrideDetails> sorted = rankMap.getVendorOverrideDetailsAsSortedList();
        assertEquals(40, sorted.size());
        // Disabled entries rank behind every enabled one. In the comparator's order they fill the
        // first two slots, in either order.
        assertEquals(new HashSet<String>(Arrays.asList("V7", "V27")),
                new HashSet<String>(Arrays.asList(sorted.get(0).getVendorCode(), sorted.get(1).getVendorCode())));
        // From index 2 on only manual entries remain, and their ranks must not increase. The rank
        // 1 entries, which win within a type, therefore sit at the end.
        for (int i = 3; i < 40; i++) {
            assertTrue(sorted.toString(), sorted.get(i - 1).getRank() >= sorted.get(i).getRank());
        }
        // Ties give 0. The test expects 0 for the two disabled entries and for the last two manual
        // entries.
        assertEquals(0, new VendorOverrideComparator().compare(sorted.get(0), sorted.get(1)));
        assertEquals(0, new VendorOverrideComparator().compare(sorted.get(39), sorted.get(38)));
    }

    @Test
    public void emptyRankMapHasNoSellers() {
        // Returns null rather than an empty list for both a null map and an empty one. Sorting an
        // empty map also gives null.
        assertNull(VendorOverrideRankMap.getSellerList(null));
        assertNull(VendorOverrideRankMap.getSellerList(new VendorOverrideRankMap()));
        assertNull(new VendorOverrideRankMap().getVendorOverrideDetailsAsSortedList());
    }

    @Test
    public void compareRankDecidesByTypeFirstAndRankWithinAType() {
        // Manual priority 1 beats auction priority 2 whatever the ranks, so manual rank 3 wins
        // over auction rank 1.
        assertTrue(VendorOverrideDetails.compareRank(list(manualRank3), list(auction)));
        assertFalse(VendorOverrideDetails.compareRank(list(auction), list(manualRank3)));
        // Within the manual type the lower rank wins: 2 beats 3.
        assertTrue(VendorOverrideDetails.compareRank(list(manualRank2), list(manualRank3)));
        assertFalse(VendorOverrideDetails.compareRank(list(manualRank3), list(manualRank2)));
        // Equal type and rank give false, so compareRank is true only when the first list strictly
        // wins.
        assertFalse(VendorOverrideDetails.compareRank(list(manualRank2), list(manualRank2)));
        // the comparator maps the same decision to 1 and -1
        assertEquals(1, new VendorOverrideComparator().compare(manualRank3, auction));
        assertEquals(-1, new VendorOverrideComparator().compare(auction, manualRank3));

        // With the priorities swapped, auction now beats manual, even against a better manual
        // rank.
        priorities(2, 1);
        assertTrue(VendorOverrideDetails.compareRank(list(auction), list(manualRank3)));
    }

    @Test
    public void disabledOrMissingTypesCannotOverride() {
        priorities(1, 0);
        assertFalse(VendorOverrideTypePriority.isVendorOverrideTypeEnabled(VendorOverrideType.AUCTION_OVERRIDE));
        // A disabled type reports Integer.MAX_VALUE as its priority, so it loses to every enabled
        // type.
        assertEquals(Integer.MAX_VALUE, VendorOverrideTypePriority.getOverridedPriorityRank(VendorOverrideType.AUCTION_OVERRIDE).intValue());
        assertFalse(VendorOverrideTypePriority.canVendorOverride(list(auction)));
        assertFalse(VendorOverrideTypePriority.canVendorOverride(new ArrayList<VendorOverrideDetails>()));
        // An empty opponent list yields null instead of true or false.
        assertNull(VendorOverrideDetails.compareRank(list(auction), Collections.<VendorOverrideDetails>emptyList()));
        assertTrue(VendorOverrideDetails.compareRank(list(manualRank3), list(auction)));
        assertFalse(VendorOverrideDetails.compareRank(list(auction), list(manualRank3)));

        // An empty map leaves manual without an entry, and that counts as disabled, the same as a
        // priority of 0.
        VendorOverrideTypePriority.setVendorOverrideTypePriorityMap(new EnumMap<VendorOverrideType, Integer>(VendorOverrideType.class));
        assertFalse(VendorOverrideTypePriority.isVendorOverrideTypeEnabled(VendorOverrideType.MANUAL_OVERRIDE));
    }

    @Test
    public void highestPriorityIsTheLastEntryHoldingTheBestPriority() {
        VendorOverrideDetails manualRank5 = new VendorOverrideDetails("V4", VendorOverrideType.MANUAL_OVERRIDE, 5);
        // Auction, at priority 2, is passed over. Both manual entries share priority 1, and the
        // later one, at rank 5, is returned even though rank 2 is better.
        assertSame(manualRank5, VendorOverrideTypePriority.getHighestPriorityOverrideType(list(auction, manualRank2, manualRank5)));
        assertNull(VendorOverrideTypePriority.getHighestPriorityOverrideType(null));
        // its rank then decides against another vendor of the same type
        assertFalse(VendorOverrideDetails.compareRank(list(auction, manualRank2, manualRank5), list(manualRank3)));
    }

    private static List<VendorOverrideDetails> list(VendorOverrideDetails... details) {
        return Arrays.asList(details);
    }
}
