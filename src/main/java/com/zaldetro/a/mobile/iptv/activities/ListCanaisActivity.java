/*
 * Shows channels grouped under headers in an expandable list read from the local database through
 * App.getDatabase, and refreshes that database from a REST call. onCreate starts TaskRestGet for a
 * path built from aplicativo.id and draws the cached rows at once with Load. The task hands its
 * response to Loaded, which replaces the stored groups and channels inside one transaction and
 * then calls Load again. The refresh menu item repeats the request under a loading dialog. Tapping
 * a channel opens PlayerActivity with that channel's stream URI.
 */
package com.zaldetro.a.mobile.iptv.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zaldetro.a.mobile.iptv.App;
import com.zaldetro.a.mobile.iptv.R;
import com.zaldetro.a.mobile.iptv.adapters.MediaAdapterAdapter;
import com.zaldetro.a.mobile.iptv.e._channel;
import com.zaldetro.a.mobile.iptv.e._group;
import com.zaldetro.a.mobile.iptv.interfaces.OnLoadTask;
import com.zaldetro.a.mobile.iptv.tasks.TaskLogin;
import com.zaldetro.a.mobile.iptv.tasks.TaskRestGet;
import com.zaldetro.a.mobile.iptv.util.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListCanaisActivity extends AppBaseActivity implements OnLoadTask {

    private static final String className = ListCanaisActivity.class.getName();
    /**
     * Static, so the path built in onCreate is reused by refresh taps. It is assigned only when
     * aplicativo is non-null.
     */
    static String url = null;
    SweetAlertDialog loading;
    TaskLogin taskLogin;
    Toolbar toolbar;
    Preferences pref;

    ExpandableListView sampleList;

    /**
     * Headers and children are keyed by group name. Two groups with the same name get two headers
     * but one map entry, and the later list wins.
     */
    List<String> listDataHeader;
    HashMap<String, List<Object>> listDataChild;

    /**
     * Receives the task's result. It expects a JSON array of groups, each with "nome" and a
     * "canais" array of objects holding "urlStream", "urlLogo" and "nome".
     */
    @Override
    public void Loaded(Object data) {
        String result = String.valueOf(data);

        // The loading dialog is closed before parsing, so it closes even when parsing fails.
        LoadingStop();

        if (result != null) {
            try {
                // All deletes and writes share one transaction. setTransactionSuccessful is
                // reached only when parsing and writes finish without an exception; otherwise
                // endTransaction rolls back and the old rows stay.
                App.getDatabase(this).getWritableDatabase().beginTransaction();

                JSONArray json = new JSONArray(result);
                JSONObject jsonGrupo, jsonCanal;
                JSONArray jsonCanais;


                if (json != null) {

                    List<Object> lGrupos = App.getDatabase(this).ListAll(new _group());
                    List<Object> lCanais = App.getDatabase(this).ListAll(new _channel());
                    _group grupo;
                    _channel canal;

                    // Existing rows are deleted one at a time. A row that fails is logged and
                    // skipped, so the rest are still removed.
                    if (lGrupos != null) {
                        for (Object g : lGrupos) {
                            try {
                                grupo = (_group) g;
                                if (grupo != null) {
                                    App.getDatabase(ListCanaisActivity.this).DeleteBy(grupo);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (lCanais != null) {
                        for (Object c : lCanais) {
                            try {
                                canal = (_channel) c;
                                if (canal != null) {
                                    App.getDatabase(ListCanaisActivity.this).DeleteBy(canal);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }


                    for (int t = 0; t < json.length(); t++) {

                        jsonGrupo = json.getJSONObject(t);


                        grupo = new _group();
                        grupo.name = jsonGrupo.getString("nome");

                        // Groups are matched by name: an existing name is updated and a new one
                        // inserted. The returned object supplies the internal_id its channels
                        // point to.
                        if (App.getDatabase(this).HasId(new _group(), "name", grupo.name)) {
                            grupo = (_group) App.getDatabase(this).Update(grupo);
                        } else {
                            grupo = (_group) App.getDatabase(this).Insert(grupo);
                        }


                        if (jsonGrupo != null) {
                            jsonCanais = jsonGrupo.getJSONArray("canais");

                            if (jsonCanais != null) {

                                for (int p = 0; p < jsonCanais.length(); p++) {
                                    jsonCanal = jsonCanais.getJSONObject(p);

                                    canal = new _channel();
                                    // Links the channel to the internal_id of the group returned
                                    // by Update or Insert.
                                    canal.idGroup = grupo.internal_id;
                                    canal.uri = jsonCanal.getString("urlStream");
                                    canal.urlLogo = jsonCanal.getString("urlLogo");
                                    canal.name = jsonCanal.getString("nome");

                                    // Channels are matched by name alone, across all groups.
                                    if (App.getDatabase(this).HasId(new _channel(), "name", canal.name)) {
                                        canal = (_channel) App.getDatabase(this).Update(canal);
                                    } else {
                                        canal = (_channel) App.getDatabase(this).Insert(canal);
                                    }

                                }
                            }

                        }
                    }
                }

                App.getDatabase(this).getWritableDatabase().setTransactionSuccessful();
                // Load rebuilds the list while the transaction is still open, before
                // endTransaction runs in finally.
                Load();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                App.getDatabase(this).getWritableDatabase().endTransaction();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sample_chooser_activity);

        sampleList = (ExpandableListView)findViewById(R.id.sample_list);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle("Canais");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When aplicativo is null no request is made and only the cached rows are shown.
        if (aplicativo != null) {

            url = "aplicativos/go.php/programacao/" + aplicativo.id;

            taskRestGet = new TaskRestGet(this);
            taskRestGet.In(url);
            taskRestGet.setListener(this);
            taskRestGet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Runs at once with whatever the database holds; the network result replaces it later
        // through Loaded.
        Load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_reload_list, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Refresh reuses the static path. LoadingStart shows the dialog that Loaded closes when
        // the response arrives.
        if (item.getItemId() == R.id.menu_reflesh) {
            taskRestGet = new TaskRestGet(this);
            taskRestGet.In(url);
            taskRestGet.setListener(this);
            taskRestGet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            LoadingStart(this);
        }

        // Up opens a new HomeActivity and finishes this one; the call then still falls through to
        // the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Intent i = new Intent(this, HomeActivity.class);
                startActivity(i);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);


    }


    /**
     * Rebuilds headers and children from the database with one ListWhere query on idGroup per
     * group, then installs a fresh MediaAdapterAdapter and click listener. A query exception is
     * logged, and whatever was gathered up to then is shown. The returned string is always "[]",
     * since jsonArray is never filled.
     */
    String Load() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<Object>>();

        List<Object> lCanais;
        JSONArray jsonArray = new JSONArray();

        _group group;

        try {

            List<Object> lGroups = App.getDatabase(this).ListAll(new _group());


            if (lGroups != null) {

                for (Object o : lGroups) {

                    group = (_group) o;

                    if (group != null) {
                        lCanais = App.getDatabase(this).
                                ListWhere(
                                        new _channel(),
                                        "idGroup",
                                        group.internal_id);

                        listDataHeader.add(group.name);
                        listDataChild.put(group.name, lCanais);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        sampleList.setAdapter(
                new MediaAdapterAdapter(
                        this,
                        listDataHeader,
                        listDataChild));

        sampleList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Finds the tapped channel by header position, then child position, matching the
                // lists the adapter was given.
                _channel channel = (_channel) listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);

               // The stream URI becomes the intent data. A custom action and an "extension" extra
               // of ".ts" go along for PlayerActivity to read.
               Intent intent = new Intent(ListCanaisActivity.this, PlayerActivity.class).setData(Uri.parse(channel.uri));
                intent.setAction("com.google.android.exoplayer.demo.action.VIEW");
                intent.putExtra("extension", ".ts");
                startActivity(intent);


                return true;
            }
        });

        return jsonArray.toString();

    }

}
