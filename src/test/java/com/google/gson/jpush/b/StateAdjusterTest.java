/*
 * Checks StateAdjuster.a against fixed codes: it must rewrite field i of an a object by a set
 * mapping, make an h report isPromoted, and throw on a code outside the mapping.
 */
package com.google.gson.jpush.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.jpush.internal.a.h;

import org.junit.Test;

public class StateAdjusterTest {

    private final StateAdjuster adjuster = new StateAdjuster();

    @Test
    public void namesArePromotedToStrings() {
        // Pairs of input code and the code that i must hold afterwards, e.g. 13 becomes 9.
        int[][] nameToString = {{13, 9}, {12, 8}, {14, 10}};
        for (int[] tokens : nameToString) {
            a reader = new a(tokens[0]);
            adjuster.a(reader);
            assertEquals(tokens[1], reader.i);
        }

        a peeked = new a();
        peeked.i = 14;
        adjuster.a(peeked);
        assertEquals(10, peeked.i);

        h tree = new h(7);
        adjuster.a(tree);
        assertTrue(tree.isPromoted());
    }

    @Test(expected = IllegalStateException.class)
    public void anythingElseIsRefused() {
        adjuster.a(new a(9));
    }
}
