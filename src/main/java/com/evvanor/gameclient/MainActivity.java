/*
 * Main game screen that inherits its behaviour from GameActivity and, after the parent's exit
 * handling runs, ends the whole process when the game exits.
 */
package com.evvanor.gameclient;

import android.os.Bundle;

import com.ixvotec.connector.GameActivity;

public class MainActivity extends GameActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void exitGame() {
        super.exitGame();
        System.exit(0);
    }
}
