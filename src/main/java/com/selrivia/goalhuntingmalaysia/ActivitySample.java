/*
 * Plain activity that only inflates the activity_sample layout and adds no behaviour of its own.
 */
package com.selrivia.goalhuntingmalaysia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivitySample extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);
    }
}
