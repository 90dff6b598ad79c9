/*
 * Screen with only a header bar whose back icon closes it; onCreate inflates the layout, then
 * wires the header, then applies fonts, and the header must come after setContentView because it
 * is looked up in that layout.
 */
package com.meltavan.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.meltavan.R;
import com.meltavan.utils.HeaderBar;
import com.meltavan.utils.ViewStyler;

public class GroundActivity extends AppCompatActivity implements View.OnClickListener {

    HeaderBar headerBar;

    private void initHeaderBar() {
        headerBar = findViewById(R.id.topActionBar);
        headerBar.leftIcon.setVisibility(View.VISIBLE);
        headerBar.leftIcon.setImageResource(R.drawable.back_01);
        headerBar.leftIcon.setOnClickListener(this);
        headerBar.title.setText("GROUND");
    }

    private void initPlaceholder() {
    }

    void applyFont() {
        try {
            new ViewStyler(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon registers this activity as its listener, so a tap on ivLeft acts like the
        // system back key; any other view id is ignored.
        switch (v.getId()) {
            case R.id.ivLeft:
                onBackPressed();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ground);
        initHeaderBar();
        initPlaceholder();
        applyFont();
    }
}
