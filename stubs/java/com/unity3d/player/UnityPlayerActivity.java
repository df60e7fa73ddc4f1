// Stand-in for the Unity engine's UnityPlayerActivity (unity-classes.jar), which is not served:
// the engine is not rebuilt. It makes the activity the one that scripts reach through
// UnityPlayer.currentActivity and gives it an empty view where the game would render.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {

    /**
     * Unlike Unity's activity, pause and resume reach no engine.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        setContentView(new FrameLayout(this));
    }
}
