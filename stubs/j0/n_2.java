// Stand-in for the Flutter view: a plain android.view.View.
package j0;

import android.content.Context;
import android.view.View;

public class n_2 extends View {
  public n_2(Context context) {
    super(context);
  }
}
