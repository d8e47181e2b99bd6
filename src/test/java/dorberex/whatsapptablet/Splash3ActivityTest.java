/*
 * Checks the prompt screen, which shows a spinner until both ad networks answer and then the
 * message; yes opens the guide. No raises a dialog that cannot be cancelled. Its negative button
 * saves disableChoice and its positive button leaves it unset, and either way Main opens after any
 * loaded ad closes. Once disableChoice is saved, no raises no new dialog.
 */
package dorberex.whatsapptablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class Splash3ActivityTest extends ScreenTest {

  @Test
  public void thePromptWaitsForBothNetworksAndYesOpensTheGuide() {
    Splash3Activity activity = Robolectric.buildActivity(Splash3Activity.class).create().get();
    // After the first answer the spinner still shows; idle() delivers the second.
    untilOneNetworkAnswers();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.spinner).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.message).getVisibility());
    idle();
    assertEquals(View.GONE, activity.findViewById(R.id.spinner).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.message).getVisibility());
    activity.findViewById(R.id.yes_button).performClick();
    assertEquals(GuideActivity.class.getName(), nextScreen());
  }

  @Test
  public void noThenNoSavesTheChoiceAndOpensMainAfterTheAd() {
    com.google.android.gms.ads.InterstitialAd.fill = true;
    Splash3Activity activity = Robolectric.buildActivity(Splash3Activity.class).setup().get();
    activity.findViewById(R.id.no_button).performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // The dialog is not cancelable, so the user must pick one of its two buttons.
    assertFalse(shadowOf(dialog).isCancelable());
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertTrue(prefs().getBoolean("disableChoice", false));
    // Alpha 0 hides the screen behind the AdMob ad, whose close then opens Main.
    assertEquals(0f, activity.findViewById(R.id.rootView).getAlpha(), 0f);
    assertEquals(MainActivity.class.getName(), nextScreen());

    // On a fresh screen with disableChoice saved, tapping no shows no new dialog, so the latest is
    // still the first one.
    Splash3Activity again = Robolectric.buildActivity(Splash3Activity.class).setup().get();
    again.findViewById(R.id.no_button).performClick();
    assertEquals(dialog, ShadowDialog.getLatestDialog());
  }

  @Test
  public void noThenYesKeepsThePrompt() {
    Splash3Activity activity = Robolectric.buildActivity(Splash3Activity.class).setup().get();
    activity.findViewById(R.id.no_button).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
        .performClick();
    idle();
    // The positive button leaves disableChoice unset, so Splash2 would route to this prompt again,
    // yet Main still opens.
    assertFalse(prefs().getBoolean("disableChoice", false));
    assertEquals(MainActivity.class.getName(), nextScreen());
  }

  @Test
  public void anAdmobAdClosedWhileFacebookStillLoadsMovesOn() {
    com.google.android.gms.ads.InterstitialAd.fill = true;
    // Null keeps the Facebook load unanswered, so only AdMob's close can move the screen on.
    com.facebook.ads.InterstitialAd.fill = null;
    Robolectric.buildActivity(Splash3Activity.class).setup().get()
        .findViewById(R.id.no_button).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
        .performClick();
    idle();
    assertEquals(MainActivity.class.getName(), nextScreen());
  }
}
