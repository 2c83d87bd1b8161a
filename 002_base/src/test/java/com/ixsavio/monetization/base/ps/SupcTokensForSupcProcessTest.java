/*
 * Checks that SupcTokensForSupcProcess equality and hashing use only the part of supcVendorToken
 * before the first colon, compared without regard to case, and that two null tokens count as
 * equal.
 */
package com.ixsavio.monetization.base.ps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SupcTokensForSupcProcessTest {

    private static SupcTokensForSupcProcess token(String supcVendorToken) {
        SupcTokensForSupcProcess token = new SupcTokensForSupcProcess();
        token.setSupcVendorToken(supcVendorToken);
        token.setEventType("SPUpdate");
        return token;
    }

    @Test
    public void tokensOfOneSupcCountOnceInASet() {
        Set<SupcTokensForSupcProcess> tokens = new HashSet<SupcTokensForSupcProcess>();
        // Worked count: SUPC1:V1, supc1:V2 and SUPC1 collapse to one entry, SUPC2:V1 adds a
        // second, and the two nulls make a third, so the set holds 3.
        for (String value : new String[] { "SUPC1:V1", "supc1:V2", "SUPC1", "SUPC2:V1", null, null }) {
            tokens.add(token(value));
        }
        assertEquals(3, tokens.size());
    }

    @Test
    public void equalityComparesThePartBeforeTheFirstColon() {
        // The vendor parts V1 and V9 differ, but only the part before the colon is compared, so
        // the tokens are equal and hash alike.
        assertEquals(token("SUPC1:V1"), token("supc1:V9"));
        assertEquals(token("SUPC1:V1").hashCode(), token("supc1:V9").hashCode());
        assertNotEquals(token("SUPC1:V1"), token("SUPC2:V1"));
        assertNotEquals(token("SUPC1:V1"), token(null));
        assertNotEquals(token(null), token("SUPC1:V1"));
        assertEquals(token(null), token(null));
    }
}
