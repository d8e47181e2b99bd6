/*
 * Starts the first splash screen from the launcher intent and checks, through the AD_LOG entries,
 * the order in which the two ad networks load and show before the second splash opens. AdMob is
 * shown first and Facebook only after AdMob closes; with no ad loaded, Splash2 opens at once.
 */
package dorberex.whatsapptablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class Splash1ActivityTest extends ScreenTest {

  /**
   * The README's start: asks for the launcher activity as a launcher does, starts it and follows it
   * to the screen it opens. With no ad network answering, Splash2Activity opens at once, and once:
   * the 8-second recheck must not open it again.
   */
  @Test
  public void launcherStartsSplash1WhichOpensSplash2Once() throws Exception {
    // Resolves the launcher activity from the manifest, so the test breaks if another activity
    // becomes the launcher.
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("dorberex.whatsapptablet");
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    assertEquals(Splash1Activity.class, launcher);
    Robolectric.buildActivity(launcher, launch).setup();
    assertEquals(Splash2Activity.class.getName(), nextScreen());
    // Waits past the recheck delay in real time, then drains the looper.
    Thread.sleep(8500);
    idle();
    assertNull(nextScreen());
    Robolectric.buildActivity(Splash2Activity.class).setup();
    System.out.println(
        "Started " + launcher.getName() + ", then " + Splash2Activity.class.getName());
  }

  @Test
  public void admobIsShownFirstAndFacebookAfterItCloses() {
    com.google.android.gms.ads.InterstitialAd.fill = true;
    com.facebook.ads.InterstitialAd.fill = true;
    Splash1Activity activity = Robolectric.buildActivity(Splash1Activity.class).setup().get();
    // Both loads are posted in order, so both load messages come before AdMob's close, and
    // Facebook is displayed and dismissed only after that close.
    assertEquals(Arrays.asList("Admob ad Loaded", "FB ad Loaded", "Admob ad closed",
        "FB ad displayed", "FB ad dimissed"), adLog());
    assertEquals(0f, activity.findViewById(R.id.rootView).getAlpha(), 0f);
    assertEquals(Splash2Activity.class.getName(), nextScreen());
    // A second poll returns null, so Splash2 was started once.
    assertNull(nextScreen());
  }

  @Test
  public void facebookIsShownAloneWhenAdmobFailed() {
    com.facebook.ads.InterstitialAd.fill = true;
    Robolectric.buildActivity(Splash1Activity.class).setup();
    assertEquals(Arrays.asList("Admob ad failed", "FB ad Loaded", "FB ad displayed",
        "FB ad dimissed"), adLog());
    assertEquals(Splash2Activity.class.getName(), nextScreen());
  }

  /**
   * Collects the AD_LOG messages in the order they were logged.
   */
  private static List<String> adLog() {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AD_LOG")) {
      messages.add(item.msg);
    }
    return messages;
  }
}
