// Stand-in for the YouYi channel SDK's Application (a sign-in and billing service, not rebuilt here):
// a plain Application for the game's Application to extend.
package com.youyi.yysdk;

import android.app.Application;

public class YouYiApplication extends Application {
}
