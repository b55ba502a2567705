package com.belrotia.app;

import android.app.Activity;

/**
 * Stand-in for the game screen that MainActivity starts once the game data is in place. The game
 * engine itself is not part of this project, so this is a plain empty Activity.
 */
public class GTA extends Activity {
}
