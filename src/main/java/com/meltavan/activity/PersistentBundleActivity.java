/*
 * Activity whose only code is the persistable-state onCreate overload, which passes straight to
 * the superclass and sets no content view.
 */
package com.meltavan.activity;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

public class PersistentBundleActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onCreate(savedInstanceState, outPersistentState);

    }
}
