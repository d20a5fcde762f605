/*
 * Drives the PIP editor activity through a chosen sequence of user actions under Robolectric and
 * records what it shows after each. Each step is switched on by a system property, and the steps
 * run in a fixed order: online style pick, sticker, text, then save. Between clicks,
 * Host.idleUntil pumps the main looper until the activity's state shows the action took effect.
 * Snapshots go to PNG files and counts and texts are printed. The steps read the activity's fields
 * entities, selectedIndex, onlineLib and stickerContainer directly.
 */
package start;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import com.elvalia.imagesharelib.ImageShareActivity;
import com.elvalia.pipcameralib.PipActivity;
import com.elvalia.pipcameralib.R;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import pip.online.server.PipStyleServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the PIP editor on -Dphoto (longer side -DmaxSize, 1500), as the gallery would; -Donline=true opens
 * the online styles (from the stand-in server) and picks the first; -Dsticker=N picks the Nth sticker of the
 * panel; -Dtext="..." adds that text in the text editor and applies it; -Dsave=true presses Save.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PipEditorStart {

  @Test
  public void start() throws Exception {
    // selectedImagePath is null when -Dphoto is not given; Integer.getInteger gives 1500 when
    // maxSize is unset or not a number.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PipActivity.class)
        .putExtra("selectedImagePath", System.getProperty("photo"))
        .putExtra("MAX_SIZE", Integer.getInteger("maxSize", 1500));
    PipActivity activity = Robolectric.buildActivity(PipActivity.class, intent).setup().get();
    // The supplier is already true, so the loop ends at once and one final idle runs, letting work
    // posted during startup run before the finishing check.
    Host.idleUntil(() -> true);
    // An activity that finished during startup is reported only through its latest toast, and no
    // later step runs.
    if (activity.isFinishing()) {
      System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
      return;
    }
    Host.png(activity, System.getProperty("out", "target/pip-editor.png"));
    System.out.println("Shape " + activity.selectedIndex + " of " + activity.entities.size() + "; buttons: " + Host.texts(activity.findViewById(R.id.layout_pip_main)));
    if (Boolean.getBoolean("online")) {
      // The style server is started before the online library is opened and stopped after a style
      // is picked, so it is up for every request made in between.
      HttpsServer server = PipStyleServer.start(new File("stubs/pip-styles"));
      activity.findViewById(R.id.pip_online_open_lib).performClick();
      // idleUntil returns after at most 1000 rounds of 20 ms whatever the flag, and the result is
      // ignored, so a library that never loads leads on to the next steps rather than stopping
      // here.
      Host.idleUntil(() -> activity.onlineLib.loaded);
      // The deadline is fixed once, one wall-clock second ahead, and the looper is pumped until it
      // passes so late icon loads can land before the snapshot.
      long iconsLoaded = System.currentTimeMillis() + 1000;
      Host.idleUntil(() -> System.currentTimeMillis() > iconsLoaded);
      Host.png(activity, "target/pip-online.png");
      System.out.println("Online styles: " + activity.onlineLib.items.size() + " in " + activity.onlineLib.sections.size() + " sections");
      // The shape count before the pick is kept so the wait below ends when a new entity appears.
      int shapes = activity.entities.size();
      activity.onlineLib.itemAdapter.notifyDataSetChanged();
      // Plain numbers passed as measure specs have zero mode bits, so this measures in UNSPECIFIED
      // mode with sizes 1080 and 1600; with the rebind above it gives the recycler view laid-out
      // children to click.
      activity.onlineLib.recyclerView.measure(1080, 1600);
      activity.onlineLib.recyclerView.layout(0, 0, 1080, 1600);
      activity.onlineLib.recyclerView.getChildAt(1).performClick();
      Host.idleUntil(() -> activity.entities.size() > shapes);
      server.stop(0);
      Host.png(activity, System.getProperty("out", "target/pip-editor.png"));
      System.out.println("Picked style " + activity.entities.get(activity.selectedIndex).id + " is shape " + activity.selectedIndex);
    }
    if (System.getProperty("sticker") != null) {
      activity.findViewById(R.id.button_pip_sticker).performClick();
      Host.idleUntil(() -> ((ViewGroup) activity.findViewById(R.id.sticker_keyboard_container)).getChildCount() > 0);
      ViewGroup panel = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sticker_keyboard_container)).getChildAt(0);
      // -Dsticker counts from 1, so -Dsticker=1 clicks child 0; a value that is not a number makes
      // Integer.getInteger return null and the unboxing throw.
      panel.getChildAt(Integer.getInteger("sticker") - 1).performClick();
    }
    if (System.getProperty("text") != null) {
      activity.findViewById(R.id.button_pip_text).performClick();
      // findViewById is polled until the add button exists.
      Host.idleUntil(() -> activity.findViewById(R.id.button_add_text_action) != null);
      activity.findViewById(R.id.button_add_text_action).performClick();
      ((EditText) activity.findViewById(R.id.editText1)).setText(System.getProperty("text"));
      activity.findViewById(R.id.button_apply_action).performClick();
    }
    // One idle and one snapshot follow either or both of the sticker and text steps.
    if (System.getProperty("sticker") != null || System.getProperty("text") != null) {
      Host.idleUntil(() -> true);
      Host.png(activity, System.getProperty("out", "target/pip-editor.png"));
      System.out.println("Over the photo: " + activity.stickerContainer.getChildCount() + " sticker(s) and text(s)");
    }
    if (Boolean.getBoolean("save")) {
      activity.findViewById(R.id.button_save_pip_image).performClick();
      // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below takes
      // the same one.
      Host.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
      Intent share = Shadows.shadowOf(activity).getNextStartedActivity();
      File saved = new File(share.getStringExtra("image_path"));
      // REPLACE_EXISTING lets repeated runs overwrite the earlier copy.
      java.nio.file.Files.copy(saved.toPath(), new File("target/pip-saved.jpg").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      System.out.println("Saved to " + saved + " (copied to target/pip-saved.jpg); the share screen opens");
      // Robolectric does not start the activity named by startActivity on its own, so the share
      // screen is built here from the captured intent.
      ImageShareActivity shareScreen = Robolectric.buildActivity(ImageShareActivity.class, share).setup().get();
      Host.png(shareScreen, "target/pip-share.png");
      System.out.println("The share screen shows " + Host.texts(shareScreen.getWindow().getDecorView()));
    }
  }
}
