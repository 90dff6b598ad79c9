/*
 * Shows a page bundled in the app's assets inside a WebView with JavaScript enabled. The header
 * title depends on the "from" intent extra: "1" gives the privacy-policy title and any other value
 * gives the terms title. The same asset page loads in both cases, and the left icon goes back.
 */
package com.meltavan.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.meltavan.R;
import com.meltavan.utils.HeaderBar;

public class WebViewActivty extends AppCompatActivity implements View.OnClickListener {
    WebView webView;
    HeaderBar headerBar;
    String from;


    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/new.html");
    }

    private void bindViews() {
        webView = findViewById(R.id.webview);
        headerBar = findViewById(R.id.topActionBar);
        // Compared without regard to case, and from must already be read from the intent, which
        // onCreate does before calling this.
        if (from.equalsIgnoreCase("1")) {
            headerBar.title.setText("PRIVACY POLICY");
        }
        else    headerBar.title.setText("TERM & CONDITIONS");
        headerBar.leftIcon.setVisibility(View.VISIBLE);
        headerBar.leftIcon.setImageResource(R.drawable.back_01);
        headerBar.leftIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only the back icon is handled; clicks from any other view do nothing.
            case R.id.ivLeft:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        // Must be read before bindViews, which chooses the title from it.
        from = getIntent().getStringExtra("from");
        bindViews();
        setupWebView();
    }
}
