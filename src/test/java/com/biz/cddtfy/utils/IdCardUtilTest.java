/*
 * Tests of idMask: it keeps the given number of leading and trailing characters and stars the
 * rest. It returns null for an empty ID, an ID shorter than the kept ends, or a negative count.
 */
package com.biz.cddtfy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ID mask that registration and certification show ("您的身份证号：…"). */
@RunWith(RobolectricTestRunner.class)
public class IdCardUtilTest {

    @Test
    public void masksAllButTheGivenEnds() {
        // 18 characters with 3 and 4 kept leaves 11 stars.
        assertEquals("510***********123X", IdCardUtil.idMask("51010119900101123X", 3, 4));
        assertEquals("510*************3X", IdCardUtil.idMask("51010119900101123X", 3, 2));
    }

    @Test
    public void refusesEmptyOrTooShortInput() {
        assertNull(IdCardUtil.idMask("", 3, 2));
        // Keeping 3 plus 2 needs 5 characters, but "1234" has only 4.
        assertNull(IdCardUtil.idMask("1234", 3, 2));
        assertNull(IdCardUtil.idMask("51010119900101123X", -1, 2));
    }
}
