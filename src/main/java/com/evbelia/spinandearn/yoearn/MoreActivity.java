/*
 * Shows the "more" screen; tapping the rateUs view starts an ACTION_VIEW intent for a market: URI
 * naming this app's package, with the activity acting as its own click listener.
 */
package com.evbelia.spinandearn.yoearn;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MoreActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        findViewById(R.id.rateUs).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String url = "market://details?id=com.evbelia.spinandearn.yoearn";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
