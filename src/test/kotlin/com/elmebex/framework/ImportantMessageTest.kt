/*
 * Starts GameActivity with important_message set to JSON in the remote config, then inspects the
 * newest AlertDialog through Robolectric shadows. It covers a full message whose button starts the
 * primary intent, a missing button name with an unresolvable primary that falls back to the backup
 * intent, and empty or malformed values that show no dialog.
 */
package com.elmebex.framework

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import com.elmebex.framework.config.firebase.ImportantMessageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The remote important_message shown as a dialog over GameActivity. */
@RunWith(RobolectricTestRunner::class)
class ImportantMessageTest {
    /**
     * An intent: URI for GameActivity that carries a from extra, so the started intent shows which
     * of the two URIs was used.
     */
    private fun intentTo(from: String) = "intent:#Intent;component=com.elmebex.framework/.GameActivity;S.from=$from;end"

    private fun message(json: String) = "important_message=$json\n"

    private fun clickButton(): String? {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the click posted before checking what started; nextStartedActivity is null
        // if nothing did.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.getStringExtra("from")
    }

    @Test
    fun startShowsTheMessageWhoseButtonStartsThePrimaryIntent() {
        startGame(message("""{"title":"News","message":"New levels","buttonName":"Play","primaryIntent":"${intentTo("primary")}","backupIntent":"${intentTo("backup")}"}"""))

        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("News", shadowOf(dialog).title)
        assertEquals("New levels", shadowOf(dialog).message)
        assertEquals("Play", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertFalse(shadowOf(dialog).isCancelable)
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
        assertEquals("primary", clickButton())
    }

    @Test
    fun buttonFallsBackToTheBackupIntentAndTheSystemOk() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        startGame(message("""{"title":"News","primaryIntent":"market://details?id=none","backupIntent":"${intentTo("backup")}"}"""))

        assertEquals("OK", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals("backup", clickButton())
    }

    @Test
    fun emptyOrMalformedValueShowsNothing() {
        val activity = startGame(null)
        // An empty config, cut-off JSON and a JSON string that isn't an object each make
        // showImportantMessage return false.
        for (config in listOf("", message("{\"title\":"), message("\"just text\""))) {
            installProvider(config)
            assertFalse(ImportantMessageDialog.showImportantMessage(activity))
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
