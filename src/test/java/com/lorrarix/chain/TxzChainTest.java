/*
 * Checks TxzChain with points made by step(). Each point logs the number it received in seen and
 * hands on that number plus one, so seen shows which points ran and in what order.
 */
package com.lorrarix.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorrarix.chain.bean.Result;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The SDK's chain of checks: computed locally, no core needed. */
public class TxzChainTest {
    private final List<String> seen = new ArrayList<>();

    /** A point that hands on its number plus one, or fails with type 7 at failAt. */
    private TxzPoint step(int failAt) {
        return new TxzPoint() {
            @Override
            public Result judge(Object... objects) {
                // The first point gets no objects and counts from 0.
                int n = objects == null ? 0 : (Integer) objects[0];
                seen.add("step " + n);
                return n == failAt ? genError(7) : genSuccess().setObjects(n + 1);
            }
        };
    }

    @Test
    public void pointsRunInOrderHandOnTheirObjectsAndStopAtAFailureOrACancel() {
        Result done = new TxzChain(1).addPoint(step(-1)).addPoint(step(-1)).addPoint(step(-1)).start();
        assertTrue(done.isSuccess());
        // 0 becomes 1, 2 and then 3 across the three points, and the chain's result carries the
        // last value.
        assertEquals(3, done.getObjects()[0]);
        assertEquals(List.of("step 0", "step 1", "step 2"), seen);

        seen.clear();
        Result failed = new TxzChain(2).addPoint(step(-1)).addPoint(step(1)).addPoint(step(-1)).start();
        assertFalse(failed.isSuccess());
        assertEquals(7, failed.getType());
        // The second point fails at 1, so the third never runs and the failure's type 7 becomes
        // the chain's result.
        assertEquals(List.of("step 0", "step 1"), seen);

        seen.clear();
        TxzChain cancelled = new TxzChain(3).addPoint(step(-1)).addPoint(step(-1));
        cancelled.cancel();
        assertEquals(TxzPoint.TYPE_CANCEL, cancelled.start().getType());
        assertTrue(seen.isEmpty());
    }
}
