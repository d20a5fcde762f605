/*
 * Tests PipOnlineLib's downloadable style grid in a Robolectric activity against a local HTTPS
 * server started on a temporary copy of stubs/pip-styles. serve() builds the copy and the server
 * before each test. open() attaches a library whose listener appends every callback to heard, then
 * waits until its loaded flag is set. The sections and folders helpers flatten its state to
 * strings for comparison, and stop() shuts the server down after each test.
 */
package com.elvalia.pipserver;

import static org.junit.Assert.*;

import androidx.appcompat.app.AppCompatActivity;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import pip.online.server.PipStyleServer;
import pip.online.ui.SectionedGridAdapter.Section;
import start.Host;

@RunWith(RobolectricTestRunner.class)
public class PipOnlineLibTest {

  private HttpsServer server;
  private File styles;
  private AppCompatActivity activity;
  /**
   * Callbacks in arrival order: a style's conf.json path on success, or "download failed" or "list
   * failed".
   */
  private final List<String> heard = new ArrayList<>();

  @Before
  public void serve() throws Exception {
    // A fresh temp folder per test, so files a test deletes or corrupts never reach the stubs or
    // the next test.
    styles = Files.createTempDirectory("styles").toFile();
    Path from = new File("stubs/pip-styles").toPath();
    // Files.walk yields the start folder first and parents before their children; the start folder
    // already exists, so it is skipped, and each directory is copied as an empty folder before the
    // files inside it.
    try (Stream<Path> files = Files.walk(from)) {
      for (Path p : (Iterable<Path>) files::iterator)
        if (!p.equals(from)) Files.copy(p, styles.toPath().resolve(from.relativize(p).toString()));
    }
    server = PipStyleServer.start(styles);
    activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
  }

  @After
  public void stop() {
    if (server != null) server.stop(0);
  }

  private PipOnlineLib open(String... filters) throws InterruptedException {
    // The filters are folder ids to leave out of the grid; they are passed as a modifiable
    // ArrayList, not the immutable List.of.
    PipOnlineLib lib = new PipOnlineLib(activity, new ArrayList<>(List.of(filters)));
    lib.setPipOnlineListener(new PipOnlineLib.PipOnlineListener() {
      @Override public void onDownloadFailed() { heard.add("download failed"); }
      @Override public void onIconListFailed() { heard.add("list failed"); }
      @Override public void onStyleReady(String url) { heard.add(url); }
    });
    activity.setContentView(lib);
    // Asserted so that a list that never loads fails here rather than in a later comparison.
    assertTrue(Host.idleUntil(() -> lib.loaded));
    return lib;
  }

  /**
   * Renders each section as title@position, where position is the index in lib.items of the
   * section's first item, not an adapter row.
   */
  private static List<String> sections(PipOnlineLib lib) {
    List<String> out = new ArrayList<>();
    for (Section s : lib.sections) out.add(s.title + "@" + s.position);
    return out;
  }

  private static List<String> folders(PipOnlineLib lib) {
    List<String> out = new ArrayList<>();
    for (pip.online.ui.PipItem item : lib.items) out.add(item.folderId);
    return out;
  }

  @Test
  public void iconListLoadsWithoutFilteredIdsOrEmptySections() throws Exception {
    PipOnlineLib lib = open("star1");
    // Leaving out star1 would leave the Stars section empty, so it is dropped and Circles starts
    // at index 2.
    assertEquals(List.of("heart1", "heart2", "circle1"), folders(lib));
    assertEquals(List.of("Hearts@0", "Circles@2"), sections(lib));
    // Three items plus two section headers give five adapter rows.
    assertEquals(5, lib.recyclerView.getAdapter().getItemCount());
  }

  @Test
  public void pickedStyleDownloadsAndLeavesTheGrid() throws Exception {
    PipOnlineLib lib = open();
    lib.recyclerView.measure(800, 1600);
    lib.recyclerView.layout(0, 0, 800, 1600);
    lib.recyclerView.getChildAt(2).performClick();
    assertTrue(Host.idleUntil(() -> !heard.isEmpty()));
    File folder = new File(activity.getFilesDir(), "pip_items/heart2");
    assertEquals(List.of(new File(folder, "conf.json").getAbsolutePath()), heard);
    for (String name : new String[] {"mask.png", "shade.png", "icon.png"})
      assertTrue(name, new File(folder, name).length() > 0);
    // The downloaded heart2 leaves the grid and the later sections shift down one index: Stars
    // from 2 to 1, Circles from 3 to 2.
    assertEquals(List.of("heart1", "star1", "circle1"), folders(lib));
    assertEquals(List.of("Hearts@0", "Stars@1", "Circles@2"), sections(lib));
  }

  /**
   * Reads the adapter's private listener field by reflection, so tests can pick an item by its
   * index in lib.items without laying out the grid; reflection failures become assertion errors.
   */
  private static pip.online.ui.PipItemAdapter.OnItemClickListener getClickListener(PipOnlineLib lib) {
    try {
      java.lang.reflect.Field f = pip.online.ui.PipItemAdapter.class.getDeclaredField("listener");
      f.setAccessible(true);
      return (pip.online.ui.PipItemAdapter.OnItemClickListener) f.get(lib.itemAdapter);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  @Test
  public void secondPickWhileDownloadingIsRefused() throws Exception {
    PipOnlineLib lib = open();
    pip.online.ui.PipItemAdapter.OnItemClickListener click = getClickListener(lib);
    // Index 0 is heart1 and index 1 is heart2; the second pick comes before the first download
    // ends, so it is refused with a toast and only heart1 is reported.
    click.onItemClick(0);
    click.onItemClick(1);
    assertEquals("Already downloading another file!", ShadowToast.getTextOfLatestToast());
    assertTrue(Host.idleUntil(() -> !heard.isEmpty()));
    assertTrue(heard.get(0).endsWith("pip_items/heart1/conf.json"));
  }

  @Test
  public void missingStyleOrSilentServerIsReported() throws Exception {
    PipOnlineLib lib = open();
    // Emptying the served circle1 folder (item index 3 in the unfiltered list) makes its download
    // fail.
    for (File f : new File(styles, "pip_style_circle1").listFiles()) f.delete();
    getClickListener(lib).onItemClick(3);
    assertTrue(Host.idleUntil(() -> !heard.isEmpty()));
    assertEquals(List.of("download failed"), heard);

    // A conf.json that does not parse fails that style alone; the next pick downloads.
    Files.writeString(new File(styles, "pip_style_heart1/conf.json").toPath(), "not json");
    getClickListener(lib).onItemClick(0);
    assertTrue(Host.idleUntil(() -> heard.size() == 2));
    assertEquals("download failed", heard.get(1));
    // The progress view is hidden again after a failed download.
    assertEquals(android.view.View.GONE, lib.progressView.getVisibility());
    getClickListener(lib).onItemClick(1);
    assertTrue(Host.idleUntil(() -> heard.size() == 3));
    assertTrue(heard.get(2).endsWith("pip_items/heart2/conf.json"));
    heard.clear();

    // The server is stopped and the field nulled so stop() skips it; clearing loaded lets
    // loadIfNeeded fetch the list again, and the unreachable server yields "list failed".
    server.stop(0);
    server = null;
    lib.loaded = false;
    lib.loadIfNeeded();
    assertTrue(Host.idleUntil(() -> heard.size() == 1));
    assertEquals("list failed", heard.get(0));
  }

  @Test
  public void sectionRules() throws Exception {
    // n counts from zero: in a_b_c the first underscore is at 1 and the second at 3, and a third
    // does not exist, giving -1.
    assertEquals(3, PipOnlineLib.indexOfNth("a_b_c", '_', 1));
    assertEquals(1, PipOnlineLib.indexOfNth("a_b_c", '_', 0));
    assertEquals(-1, PipOnlineLib.indexOfNth("a_b_c", '_', 2));

    PipOnlineLib lib = open();
    lib.sections.clear();
    lib.sections.addAll(List.of(new Section(0, "A"), new Section(3, "B"), new Section(5, "C")));
    // Only sections starting after index 3 shift down, so B at 3 stays and C goes from 5 to 4.
    lib.decrementSectionsAfter(3);
    assertEquals(List.of("A@0", "B@3", "C@4"), sections(lib));

    lib.sections.clear();
    lib.sections.addAll(List.of(new Section(0, "A"), new Section(2, "B"), new Section(2, "C"), new Section(4, "D")));
    // With 4 items, B is dropped because C starts at the same index and leaves it empty, and D is
    // dropped because index 4 holds no item.
    lib.pruneSections(4);
    assertEquals(List.of("A@0", "C@2"), sections(lib));
  }
}
