/*
 * Shows a new PromoDialog twice in a bare AppCompatActivity and, for each showing, prints the
 * resource name of the image in imageView1 and the visible texts, then writes a PNG. Comparing the
 * two printed lines shows whether the dialog changes between showings.
 */
package start;

import android.widget.ImageView;
import androidx.appcompat.app.AppCompatActivity;
import com.example.promodialog.PromoDialog;
import com.example.promodialog.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Shows the promo dialog twice from a host activity and prints the image each showing has. */
@RunWith(RobolectricTestRunner.class)
public class PromoDialogStart {

  @Test
  public void start() throws Exception {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    for (int showing = 1; showing <= 2; showing++) {
      PromoDialog dialog = new PromoDialog();
      dialog.show(activity.getSupportFragmentManager(), "promo");
      // Running the pending transaction now makes show() take effect at once, so getDialog() below
      // is not null.
      activity.getSupportFragmentManager().executePendingTransactions();
      Host.idleUntil(() -> true);
      ImageView image = dialog.getDialog().findViewById(R.id.imageView1);
      // The shadow remembers which drawable resource the image was loaded from; that id is turned
      // into an entry name below.
      int id = Shadows.shadowOf(image.getDrawable()).getCreatedFromResId();
      System.out.println("Showing " + showing + ": image " + activity.getResources().getResourceEntryName(id)
          + ", buttons " + Host.texts(dialog.getDialog().getWindow().getDecorView()));
      // A suffix is added to each file name, e.g. target/promo-dialog-1.png for the first showing.
      Host.png(dialog.getDialog().getWindow().getDecorView(), System.getProperty("out", "target/promo-dialog") + "-" + showing + ".png");
      dialog.dismiss();
      // The dismissal is flushed before the loop repeats, so the first dialog is removed before
      // the second is added under the same tag.
      activity.getSupportFragmentManager().executePendingTransactions();
    }
  }
}
