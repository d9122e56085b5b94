/*
 * Stand-in for the cocos2d-x engine's activity. The engine and its renderer are not here: this
 * loads the game's native library as the engine does and shows a plain view in place of the
 * game's surface.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("cocos2dcpp");
        View surface = new View(this);
        surface.setBackgroundColor(Color.rgb(40, 60, 90));
        setContentView(surface);
    }
}
