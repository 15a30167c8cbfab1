/*
 * Tests ExitDialog's title, message and buttons against GameConfig's exitMode and exitMessage.
 * show() writes both settings, then builds and shows the dialog on a new activity, so each call
 * reads the values just set. Mode 1 titles the dialog as a download, and every other mode asks to
 * exit. A missing message and a blank one each fall back to their own built-in text, while any
 * other message is used as given. The buttons are always Yes and No.
 */
package com.galnotix.vs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.ppwdplib.atools.GameConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Never clicks Yes, nor No in exit mode 1: both call System.exit.
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    @After
    public void resetConfig() {
        GameConfig.reset();
    }

    private AlertDialog show(int exitMode, String message) {
        GameConfig.exitMode = exitMode;
        GameConfig.exitMessage = message;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new ExitDialog(activity).show();
    }

    private void assertDialog(String title, String message, AlertDialog dialog) {
        // Read through the shadow, since AlertDialog offers no public getter for its title or
        // message.
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void exitModeOtherThanOneAsksToExit() {
        // null gives one default, a blank string such as two spaces gives the other, and "Leave
        // now?" is shown as written.
        assertDialog("Exit game", "Do you want game exit?", show(0, null));
        assertDialog("Exit game", "Do you really want to exit game?", show(2, "  "));
        assertDialog("Exit game", "Leave now?", show(3, "Leave now?"));
    }

    @Test
    public void exitModeOneOffersTheDownload() {
        assertDialog("Download game", "Do you want game exit?", show(1, null));
        // Mode 1 follows the same message rules, and the empty string counts as blank.
        assertDialog("Download game", "Do you really want to exit game?", show(1, ""));
        assertDialog("Download game", "Get the full game?", show(1, "Get the full game?"));
    }

    @Test
    public void noDismissesTheDialog() {
        AlertDialog dialog = show(0, null);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main looper so the dismiss takes effect before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
