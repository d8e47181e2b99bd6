/*
 * Checks how the second splash screen gates its accept button on both ad networks, and where the
 * button leads. It opens the guide on a first run, the prompt once isNotFirstLaunch is set, and
 * Main once disableChoice is also set. A tap with ads loaded waits for them to close before moving
 * on.
 */
package dorberex.whatsapptablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Splash2ActivityTest extends ScreenTest {

  @Test
  public void acceptWaitsForBothNetworksThenOpensTheGuideOnAFirstRun() {
    Splash2Activity activity = Robolectric.buildActivity(Splash2Activity.class).create().get();
    View accept = activity.findViewById(R.id.i_accept_button);
    // After one answer the button is still hidden; idle() then delivers the other.
    untilOneNetworkAnswers();
    assertEquals(View.GONE, accept.getVisibility());
    idle();
    assertEquals(View.VISIBLE, accept.getVisibility());
    accept.performClick();
    assertEquals(GuideActivity.class.getName(), nextScreen());
  }

  @Test
  public void routesFromThePreferences() {
    prefs().edit().putBoolean("isNotFirstLaunch", true).commit();
    Robolectric.buildActivity(Splash2Activity.class).setup().get()
        .findViewById(R.id.i_accept_button).performClick();
    assertEquals(Splash3Activity.class.getName(), nextScreen());
    // isNotFirstLaunch stays true, so both flags are now set.
    prefs().edit().putBoolean("disableChoice", true).commit();
    Robolectric.buildActivity(Splash2Activity.class).setup().get()
        .findViewById(R.id.i_accept_button).performClick();
    assertEquals(MainActivity.class.getName(), nextScreen());
  }

  @Test
  public void aTapShowsTheLoadedAdsAndMovesOnOnlyAfterTheyClose() {
    com.google.android.gms.ads.InterstitialAd.fill = true;
    com.facebook.ads.InterstitialAd.fill = true;
    Splash2Activity activity = Robolectric.buildActivity(Splash2Activity.class).setup().get();
    activity.findViewById(R.id.i_accept_button).performClick();
    // Alpha 0 hides the screen while the ads show, and nothing starts until idle() delivers their
    // close callbacks.
    assertEquals(0f, activity.findViewById(R.id.rootView).getAlpha(), 0f);
    assertNull(nextScreen());
    idle();
    assertEquals(GuideActivity.class.getName(), nextScreen());
  }

  @Test
  public void anAdmobAdClosedWhileFacebookStillLoadsMovesOn() {
    com.google.android.gms.ads.InterstitialAd.fill = true;
    // Null leaves the Facebook load unanswered, so the AdMob close alone must still lead on.
    com.facebook.ads.InterstitialAd.fill = null;
    Robolectric.buildActivity(Splash2Activity.class).setup().get()
        .findViewById(R.id.i_accept_button).performClick();
    idle();
    assertEquals(GuideActivity.class.getName(), nextScreen());
  }
}
