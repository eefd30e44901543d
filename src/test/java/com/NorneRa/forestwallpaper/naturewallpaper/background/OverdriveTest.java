package com.NorneRa.forestwallpaper.naturewallpaper.background;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OverdriveTest {

    @Test
    public void parsesEightFieldsWithoutSpacesAndFloorsTheInterval() {
        overdrive limits = new overdrive("1 2,2, 5,1,-3,4,ABC,x,ignored");
        assertEquals(12, limits.kalki);
        assertEquals(2, limits.doses);
        assertEquals(5, limits.counseling);
        assertEquals(1, limits.relaxing);
        assertEquals(1, limits.bowie);
        assertEquals(4, limits.checking);
        assertEquals("abc", limits.calendar);
        assertEquals("x", limits.abhisumat);
    }

    @Test
    public void rejectedInputGivesZeros() {
        for (String rejected : new String[] {"", "3,2,5,1,1,4,admob", "3,x,5,1,1,4,admob,id", "3,2,5,1, ,4,admob,id",
                "3,2,5,x,1,4,admob,id", "3,2,5,1,x,4,admob,id", "3,2,5,1,1, ,admob,id"}) {
            overdrive limits = new overdrive(rejected);
            assertEquals(0, limits.kalki + limits.doses + limits.counseling + limits.relaxing + limits.bowie + limits.checking);
            assertEquals("", limits.calendar + limits.abhisumat);
        }
    }
}
