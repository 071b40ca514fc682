/*
 * Opens the game: after the layout is set, it hides the system bars and loads the metadata's
 * gameUrl into the GameWebView. It then starts the splash through ScreenWakeHelper and shows the
 * remote important message.
 */
package com.elmebex.framework

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.elmebex.framework.config.firebase.ImportantMessageDialog
import com.elmebex.framework.core.AppPreferences
import com.elmebex.framework.core.ScreenWakeHelper
import com.elmebex.framework.util.ActivityUtils
import com.elmebex.framework.webview.GameWebView

/**
 * The launcher: the game page full screen, with the splash and the important message over it.
 */
class GameActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        ActivityUtils.hideSystemUi(this)
        // The !! throws if gameUrl is missing from the metadata.
        findViewById<GameWebView>(R.id.game_web_view).loadUrl(AppPreferences.metaData.getString("gameUrl")!!)
        ScreenWakeHelper.show(this)
        ImportantMessageDialog.showImportantMessage(this)
    }
}
