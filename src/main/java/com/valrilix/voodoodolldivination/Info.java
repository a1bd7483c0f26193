/*
 * Screen that only shows the activity_info layout; VoodooDoll's openInfo button handler starts it.
 */
package com.valrilix.voodoodolldivination;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Info extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }
}
