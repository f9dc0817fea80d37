// Stand-in for the Flutter view: a plain android.view.View.
package j0;

import android.content.Context;
import android.view.View;

public class FlutterView extends View {
  public FlutterView(Context context) {
    super(context);
  }
}
