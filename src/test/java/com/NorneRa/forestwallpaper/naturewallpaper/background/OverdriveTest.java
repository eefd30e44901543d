/*
 * Checks how overdrive parses a limits string of eight comma-separated fields, and that rejected
 * input leaves every number 0 and both strings empty.
 */
package com.NorneRa.forestwallpaper.naturewallpaper.background;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OverdriveTest {

    @Test
    public void parsesEightFieldsWithoutSpacesAndFloorsTheInterval() {
        // Spaces are dropped, so "1 2" reads 12; the interval -3 is raised to 1, the network is
        // lowercased, and the ninth field is ignored.
        overdrive limits = new overdrive("1 2,2, 5,1,-3,4,ABC,x,ignored");
        assertEquals(12, limits.maxShownPerDay);
        assertEquals(2, limits.delay);
        assertEquals(5, limits.maxClickedPerDay);
        assertEquals(1, limits.minimumLoadsForFirstWeighing);
        assertEquals(1, limits.weighingInterval);
        assertEquals(4, limits.maxWeighings);
        assertEquals("abc", limits.network);
        assertEquals("x", limits.adId);
    }

    @Test
    public void rejectedInputGivesZeros() {
        // A blank field is empty once spaces are dropped, so it is rejected like a missing or
        // non-numeric one.
        for (String rejected : new String[] {"", "3,2,5,1,1,4,admob", "3,x,5,1,1,4,admob,id", "3,2,5,1, ,4,admob,id",
                "3,2,5,x,1,4,admob,id", "3,2,5,1,x,4,admob,id", "3,2,5,1,1, ,admob,id"}) {
            overdrive limits = new overdrive(rejected);
            assertEquals(0, limits.maxShownPerDay + limits.delay + limits.maxClickedPerDay
                    + limits.minimumLoadsForFirstWeighing + limits.weighingInterval + limits.maxWeighings);
            assertEquals("", limits.network + limits.adId);
        }
    }
}
