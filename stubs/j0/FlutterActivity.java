// Stand-in for the Flutter embedding's activity (host: Flutter's engine and its Dart side can't be had
// here). onCreate makes the engine and hands it to configureFlutterEngine, as the embedding does.
package j0;

import android.app.Activity;
import android.os.Bundle;

public class FlutterActivity extends Activity {
  public FlutterEngine engine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    engine = new FlutterEngine();
    configureFlutterEngine(engine);
  }

  public void configureFlutterEngine(FlutterEngine flutterEngine) {}
}
