/*
 * Tests ListCanaisActivity against a local HTTP stub on the server URL's port, and against rows
 * already stored when no server answers. A helper flattens the expandable adapter into one string
 * so a whole list can be compared at once.
 */
package com.zaldetro.a.mobile.iptv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ExpandableListAdapter;

import com.sun.net.httpserver.HttpServer;
import com.zaldetro.a.mobile.iptv.App;
import com.zaldetro.a.mobile.iptv.R;
import com.zaldetro.a.mobile.iptv.e._channel;
import com.zaldetro.a.mobile.iptv.e._group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.ProgramacaoServer;

@RunWith(RobolectricTestRunner.class)
public class ListCanaisActivityTest {

    Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes each group followed by its child names, so a group with two channels gives "Abertos:
     * Canal 1 Canal 2;", with groups in adapter order.
     */
    static String names(ExpandableListAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            names.append(adapter.getGroup(g)).append(':');
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                names.append(' ').append(((_channel) adapter.getChild(g, c)).name);
            }
            names.append(';');
        }
        return names.toString();
    }

    @Test
    public void listLoadsFromTheServerRefreshesAndPlays() throws Exception {
        // Serves files from stubs/data on the port taken from urlServidor, so TaskRestGet reaches
        // this stub; finally stops the server even when an assertion fails.
        HttpServer server = ProgramacaoServer.start(new File("stubs/data"), Uri.parse(app.getString(R.string.urlServidor)).getPort());
        try {
            ListCanaisActivity list = Robolectric.buildActivity(ListCanaisActivity.class).setup().get();
            String loaded = "Abertos: Canal 1 Canal 2;Notícias: Canal 3;";
            TestHelpers.waitFor(() -> names(list.sampleList.getExpandableListAdapter()).equals(loaded), 10000);

            // Refresh shows the loading dialog at once and hides it when the reload is done.
            shadowOf(list).clickMenuItem(R.id.menu_reflesh);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            TestHelpers.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
            assertEquals(loaded, names(list.sampleList.getExpandableListAdapter()));
            // After the first load plus a refresh, the table still holds three channels, so
            // reloading does not add duplicates.
            assertEquals(3, App.getDatabase(app).ListAll(new _channel()).size());

            list.sampleList.expandGroup(1);
            // With only group 1 expanded, flat position 0 is the first header, 1 is the second
            // header, and 2 is that group's first child, Canal 3.
            shadowOf(list.sampleList).performItemClick(2);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals("http://tv.provedor.example/canal3.ts", intent.getDataString());
            PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
            // The player sets the received URI on its VideoView.
            assertEquals(intent.getDataString(), shadowOf(player.videoView).getVideoURIString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void storedListShowsWithTheServerDown() throws Exception {
        _group group = new _group();
        group.name = "Guardado";
        // Insert fills internal_id, which the channel then uses as its idGroup.
        App.getDatabase(app).Insert(group);
        _channel channel = new _channel();
        channel.idGroup = group.internal_id;
        channel.name = "Canal guardado";
        App.getDatabase(app).Insert(channel);

        ListCanaisActivity list = Robolectric.buildActivity(ListCanaisActivity.class).setup().get();
        // No stub server runs here, so the request fails; the test waits until the task has
        // finished before checking what the list shows.
        TestHelpers.waitFor(() -> list.taskRestGet.getStatus() == android.os.AsyncTask.Status.FINISHED, 10000);
        assertEquals("Guardado: Canal guardado;", names(list.sampleList.getExpandableListAdapter()));

        // Up returns to HomeActivity.
        list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
