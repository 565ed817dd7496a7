/*
 * Shared parent activity for the app's screens; onCreate only forwards to AppCompatActivity, so
 * subclasses get plain AppCompat behavior.
 */
package com.pelvolix.hometeacher.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
