// Stand-in for the Cocos2d-x engine's GL view: a focusable GLSurfaceView. No renderer is set, so no
// GL thread starts (none can run under Robolectric).
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }
}
