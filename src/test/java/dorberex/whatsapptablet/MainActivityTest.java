/*
 * Checks that the main screen sets up and puts its layout into the content frame.
 */
package dorberex.whatsapptablet;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ScreenTest {

  @Test
  public void showsItsLayout() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ViewGroup content = activity.findViewById(android.R.id.content);
    // The one child is the view inflated from the layout.
    assertEquals(1, content.getChildCount());
  }
}
