/*
 * Drives the guide screen under Robolectric. It checks that the accept button stays hidden until
 * both ad networks answer, and that a tap hides the screen while an ad shows. Main opens only once
 * that ad closes, even when a null Facebook fill leaves that load unanswered.
 */
package dorberex.whatsapptablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideActivityTest extends ScreenTest {

  @Test
  public void marksTheGuideSeenAndOpensMainAfterTheAd() {
    com.google.android.gms.ads.InterstitialAd.fill = true;
    GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).create().get();
    // Creating the guide alone is enough to save isNotFirstLaunch.
    assertTrue(prefs().getBoolean("isNotFirstLaunch", false));
    View accept = activity.findViewById(R.id.i_accept_button);
    untilOneNetworkAnswers();
    assertEquals(View.GONE, accept.getVisibility());
    idle();
    assertEquals(View.VISIBLE, accept.getVisibility());
    accept.performClick();
    assertEquals(0f, activity.findViewById(R.id.rootView).getAlpha(), 0f);
    // Nothing has started yet, because the AdMob close callback is still queued on the looper.
    assertNull(nextScreen());
    idle();
    assertEquals(MainActivity.class.getName(), nextScreen());
  }

  @Test
  public void anAdmobAdClosedWhileFacebookStillLoadsMovesOn() {
    com.google.android.gms.ads.InterstitialAd.fill = true;
    com.facebook.ads.InterstitialAd.fill = null;
    Robolectric.buildActivity(GuideActivity.class).setup().get()
        .findViewById(R.id.i_accept_button).performClick();
    idle();
    assertEquals(MainActivity.class.getName(), nextScreen());
  }
}
