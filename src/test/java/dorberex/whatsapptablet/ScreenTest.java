package dorberex.whatsapptablet;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the screens under Robolectric. Both ad stand-ins fail to load unless a test fills them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

  @After
  public void emptyAds() {
    com.google.android.gms.ads.InterstitialAd.fill = false;
    com.facebook.ads.InterstitialAd.fill = false;
  }

  static void idle() {
    shadowOf(getMainLooper()).idle();
  }

  /** Runs the main looper until the first of the two ad networks has answered a screen's load. */
  static void untilOneNetworkAnswers() {
    while (ShadowLog.getLogsForTag("AD_LOG").isEmpty()) {
      shadowOf(getMainLooper()).runOneTask();
    }
  }

  /** The next screen that was started, or null. */
  static String nextScreen() {
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    return intent == null ? null : intent.getComponent().getClassName();
  }

  static SharedPreferences prefs() {
    return RuntimeEnvironment.getApplication()
        .getSharedPreferences("WHATS_APP_TAB", Context.MODE_PRIVATE);
  }
}
