/*
 * Checks that WorkListConverter turns a list of work names into a string and back, returning them
 * latest first, and that null stays null.
 */
package com.cytebex.learntodraw.database;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class WorkListConverterTest {

    @Test
    public void roundTripGivesTheWorksLatestFirst() {
        WorkListConverter converter = new WorkListConverter();
        String stored = converter.storeTasksToString(Arrays.asList("1000", "3000", "2000"));
        assertEquals(Arrays.asList("3000", "2000", "1000"), converter.getTasksFromString(stored));
        assertNull(converter.getTasksFromString(converter.storeTasksToString(null)));
    }
}
