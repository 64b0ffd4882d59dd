/*
 * Checks that a SegmentBook built with 262144, then reset and given a total length of 1000,
 * allocates from 0 one segment that spans 0 to 1000.
 */
package cn.uc.downloadlib;

import static org.junit.Assert.assertEquals;

import cn.uc.downloadlib.segment.Segment;
import cn.uc.downloadlib.segment.SegmentBook;

import org.junit.Test;

public class SegmentBookTest {
    @Test
    public void allocatesAgainAfterReset() {
        SegmentBook book = new SegmentBook(262144);
        book.reset();
        book.setTotalLength(1000);
        Segment segment = book.allocate(0);
        assertEquals(0, segment.start);
        assertEquals(1000, segment.end);
    }
}
