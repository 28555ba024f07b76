/*
 * Takes the shared Database through insert, filtered and full listing, existence checks, update
 * and delete on _channel rows, and assumes the table starts empty.
 */
package com.zaldetro.a.mobile.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zaldetro.a.mobile.iptv.e._channel;
import com.zaldetro.a.mobile.iptv.e._group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    Database database = App.getDatabase(RuntimeEnvironment.getApplication());

    /**
     * Inserts a channel whose uri is built from its name and returns it with internal_id filled
     * in.
     */
    _channel channel(long idGroup, String name) throws Exception {
        _channel channel = new _channel();
        channel.idGroup = idGroup;
        channel.name = name;
        channel.uri = "http://tv.provedor.example/" + name + ".ts";
        return (_channel) database.Insert(channel);
    }

    @Test
    public void insertListWhereHasIdUpdateAndDeleteBy() throws Exception {
        _channel a = channel(1, "a");
        _channel b = channel(2, "b");
        _channel c = channel(1, "c");
        assertNotEquals(a.internal_id, b.internal_id);

        // Group 1 holds a and c; results come back in internal_id order, so a is first and c
        // second.
        List<Object> group1 = database.ListWhere(new _channel(), "idGroup", 1L);
        assertEquals(2, group1.size());
        assertEquals(a.internal_id, ((_channel) group1.get(0)).internal_id);
        assertEquals("http://tv.provedor.example/c.ts", ((_channel) group1.get(1)).uri);

        assertTrue(database.HasId(new _channel(), "name", "b"));
        assertFalse(database.HasId(new _channel(), "name", "d"));
        // Same column and value, but on the _group table, which holds no rows in this test.
        assertFalse(database.HasId(new _group(), "name", "b"));

        b.name = "d";
        database.Update(b);
        assertTrue(database.HasId(new _channel(), "name", "d"));
        // Update changes the row in place, so the count stays at three.
        assertEquals(3, database.ListAll(new _channel()).size());

        database.DeleteBy(a);
        List<Object> left = database.ListAll(new _channel());
        assertEquals(2, left.size());
        // Deleting a leaves b and then c, still in internal_id order.
        assertEquals(b.internal_id, ((_channel) left.get(0)).internal_id);
        assertEquals(c.internal_id, ((_channel) left.get(1)).internal_id);
    }
}
