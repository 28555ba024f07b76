/*
 * Contacts screen with an up button; it moves to the phone list or back home by starting the
 * target and finishing itself, so it never stays below them on the back stack.
 */
package com.zaldetro.a.mobile.iptv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.zaldetro.a.mobile.iptv.R;

public class ContatosActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contatos);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle("Contatos");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Public with a single View argument, which is the form the framework requires for a layout
     * onClick handler.
     */
    public void OnTelefones(View v) {
        Intent i = new Intent(this, TelefonesActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Up navigation starts HomeActivity through an explicit intent and then closes this
            // screen.
            case android.R.id.home:
                Intent i = new Intent(this, HomeActivity.class);
                startActivity(i);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
