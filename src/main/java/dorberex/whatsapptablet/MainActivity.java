package dorberex.whatsapptablet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Main screen, the end of every path through the splash, guide and prompt screens.
 */
public class MainActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
  }
}
