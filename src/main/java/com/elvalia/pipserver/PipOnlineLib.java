/*
 * Builds a three-column grid of remote style icons from a whitespace-separated index file, then
 * fetches a chosen style as a chain of downloads into its own folder under files/pip_items.
 * Construction inflates the layout and starts the index download; its success handler fills items
 * and sections, wraps the item adapter in a SectionedGridAdapter and sets loaded. A click queues
 * conf.json in pendingUrls, and downloadStyle fetches one URL at a time, calling itself from each
 * success until the queue is empty, while the downloading flag turns away a second click. When a
 * style completes, it is removed from the grid, section positions are repaired and the listener
 * receives the path of its conf.json.
 */
package com.elvalia.pipserver;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.elvalia.pipcameralib.PipEntity;

import pip.online.res.Ids;
import pip.online.res.Layouts;
import pip.online.ui.GridSpacingDecoration;
import pip.online.ui.PipHttpClient;
import pip.online.ui.PipItem;
import pip.online.ui.PipItemAdapter;
import pip.online.ui.SectionedGridAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;

import org.apache.http.Header;

/**
 * Shows the online pip styles in a sectioned grid and downloads the style the user picks
 * into the app's files directory.
 */
public class PipOnlineLib extends RelativeLayout {

    /**
     * Made visible when a request starts and hidden when a chain ends or a request fails.
     */
    public View progressView;
    public RecyclerView recyclerView;
    public SectionedGridAdapter adapter;
    public PipItemAdapter itemAdapter;
    public GridLayoutManager gridLayoutManager;
    public int spanCount;
    /**
     * Headings for the grid; each position is the index in items of the first item under that
     * heading, so a heading whose position equals the next heading's, or the item count, has no
     * items.
     */
    public List<SectionedGridAdapter.Section> sections = new ArrayList<>();
    public ArrayList<PipItem> items;
    public PipOnlineListener listener;
    public String baseUrl = "https://pip-styles.example/";
    /**
     * Queue of URLs still to fetch for the style being downloaded; entry 0 is always taken next.
     */
    public ArrayList<String> pendingUrls;
    public Context context;
    /**
     * Becomes true only after the grid adapter is installed, so loadIfNeeded can retry after a
     * failed or unreadable index.
     */
    public boolean loaded = false;
    /**
     * True from a click until the chain ends or fails; clicks while it is true only show a toast.
     */
    public boolean downloading = false;
    /**
     * Substrings; a folder id that contains any of them is left out of the grid.
     */
    public ArrayList<String> filters = new ArrayList<String>();

    /**
     * The filters are stored before initView because initView already starts the index download
     * whose parser reads them.
     */
    public PipOnlineLib(Context context, ArrayList<String> filters) {
        super(context);
        this.context = context;
        this.filters = filters;
        initView();
    }

    /**
     * Saves url under files/pip_items/folderId, using the text after its last slash as the file
     * name, and makes no request when that folder can't be resolved or does not exist.
     */
    public void downloadStyle(String url, final String folderId) {

        String name = url.substring(url.lastIndexOf('/') + 1, url.length());
        File f = getPipFile(name, context, folderId);
        // File.mkdir in getPipItemsDir creates only the last folder level, so this check ends the
        // call when pip_items itself is missing.
        if (f == null || !f.getParentFile().isDirectory()) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        PipHttpClient.download(url, null, new FileAsyncHttpResponseHandler(f) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                downloading = false;
                progressView.setVisibility(View.GONE);
                listener.onDownloadFailed();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // Only a file whose name contains json adds work: parsing conf.json queues the
                // mask, shade and icon files it names, all under the same style folder, so a full
                // chain is four downloads in that order.
                if (file.getName().contains("json")) {

                    PipEntity entity = PipEntity.loadFromJson(file.getAbsolutePath(), false);
                    if (entity == null) {
                        downloading = false;
                        progressView.setVisibility(View.GONE);
                        listener.onDownloadFailed();
                        return;
                    } else {
                        pendingUrls.add(baseUrl + "pip_style_" + folderId + "/" + entity.maskUrl);
                        pendingUrls.add(baseUrl + "pip_style_" + folderId + "/" + entity.shadeUrl);
                        pendingUrls.add(baseUrl + "pip_style_" + folderId + "/" + entity.iconUrl);
                    }
                }
                // Recursing from the success handler keeps the chain sequential: the next request
                // starts only after this file has been written.
                if (pendingUrls.size() > 0) {
                    downloadStyle(pendingUrls.remove(0), folderId);
                } else {
                    downloading = false;
                    progressView.setVisibility(View.GONE);
                    Log.e("ServerSide", "file.getAbsolutePath:" + file.getAbsolutePath());
                    File[] files = file.getParentFile().listFiles();
                    // Counts every entry in the style folder, so success needs exactly four of
                    // them, conf.json plus the three assets; any other count sends the failure
                    // callback instead.
                    if (files != null && files.length == 4) {
                        String jsonFullPath = file.getParentFile().getAbsolutePath() + "/" + "conf.json";

                        // Stays -1 when no item has this folder id, which skips the grid update
                        // but still reports the style as ready.
                        int positionToRemove = -1;
                        //find the position of the downloaded style in the list
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).folderId.compareTo(folderId) == 0) {
                                positionToRemove = i;
                                break;
                            }
                        }
                        if (positionToRemove >= 0 && positionToRemove < items.size()) {
                            itemAdapter.removeItem(positionToRemove);
                            //shift the sections after the removed item, then drop the sections left empty
                            decrementSectionsAfter(positionToRemove);
                            pruneSections(items.size());

                        }
                        // Only this callback checks listener for null; the failure paths call it
                        // directly, so a listener has to be set before any response arrives.
                        if (listener != null) {
                            listener.onStyleReady(jsonFullPath);
                        }
                    } else {
                        //something went wrong
                        listener.onDownloadFailed();
                    }
                }
            }
        });
    }

    /**
     * Requests the same index file as initView unless a load has already succeeded; a call while
     * the first request is still running starts a second one.
     */
    public void loadIfNeeded() {
        if (loaded == false) {
            loadIconList(baseUrl + "icon_list_3.txt");
        }
    }

    // Index of the occurrence of charToFind that comes after nth earlier ones, or -1.
    public static int indexOfNth(String str, char charToFind, int nth) {
        // For example, indexOfNth of a_b_c with '_' and nth 1 finds 1, then searches from 2 and
        // returns 3; with fewer matches than needed it returns -1.
        int index = str.indexOf(charToFind, 0);
        while (nth-- > 0 && index != -1) {
            index = str.indexOf(charToFind, index + 1);
        }
        return index;
    }

    /**
     * The index is saved into pip_items itself (empty folder id), which also creates that folder
     * for later style downloads.
     */
    public void loadIconList(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1, url.length());
        File f = getPipFile(name, context, "");
        if (f == null || !f.getParentFile().isDirectory()) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        PipHttpClient.download(url, null, new FileAsyncHttpResponseHandler(f) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // Leaves loaded false so loadIfNeeded can try again.
                progressView.setVisibility(View.GONE);
                loaded = false;
                listener.onIconListFailed();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // lineIndex counts only the items kept, so a heading recorded now starts at the
                // index the next kept item will get.
                int lineIndex = 0;
                progressView.setVisibility(View.GONE);
                try {
                    Scanner scan = new Scanner(file);
                    items = new ArrayList<PipItem>();
                    // Scanner splits on whitespace, so each entry is one token whether lines or
                    // spaces separate them.
                    while (scan.hasNext()) {
                        Log.e("ServerSide", "lineIndex" + lineIndex);
                        String token = scan.next();
                        Log.e("ServerSide", "line " + token);

                        // A token containing section becomes a heading named by the text after its
                        // last underscore and takes no item slot.
                        if (token.contains("section")) {
                            Log.e("ServerSide", "section lineIndex" + lineIndex);
                            int sectionIndex = token.lastIndexOf('_');
                            String sectionName = token.substring(sectionIndex + 1);
                            sections.add(new SectionedGridAdapter.Section(lineIndex, sectionName));
                        } else {
                            Log.e("ServerSide", "gridItemList lineIndex" + lineIndex);
                            // The id runs from just after the second underscore to the fourth
                            // slash: with two slashes after the scheme and one after the host, a
                            // segment pip_style_12/ gives folderId 12, provided the host has no
                            // underscore.
                            int idIndex = indexOfNth(token, '_', 1) + 1;
                            int lastSlashIndex = indexOfNth(token, '/', 3);
                            // Tokens without a second underscore or a fourth slash, or with that
                            // slash before the id start, are skipped without a log.
                            if (idIndex < lastSlashIndex && idIndex >= 0 && lastSlashIndex >= 0) {
                                String folderId = token.substring(idIndex, lastSlashIndex);
                                boolean add = true;
                                for (int i = 0; i < filters.size(); i++) {
                                    if (folderId.contains(filters.get(i))) {
                                        add = false;
                                    }
                                }
                                if (add) {
                                    items.add(new PipItem(token, folderId));
                                    lineIndex++;
                                }
                            }
                        }
                    }
                    scan.close();
                    itemAdapter = new PipItemAdapter(getContext(), items);
                    itemAdapter.setOnItemClickListener(new PipItemAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (downloading == false) {
                                downloading = true;
                                String folderId = itemAdapter.getItem(position).folderId;
                                // Clearing drops URLs left from a chain that failed partway, so
                                // the new chain starts with this style's conf.json.
                                pendingUrls.clear();
                                pendingUrls.add(baseUrl + "pip_style_" + folderId + "/" + "conf.json");
                                Log.e("ServerSide", "folderId " + folderId);
                                downloadStyle(pendingUrls.remove(0), folderId);
                            } else {
                                Toast.makeText(context, "Already downloading another file!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    // The adapter has to exist before pruneSections, which hands it the surviving
                    // headings.
                    adapter = new SectionedGridAdapter(getContext(), Layouts.section, Ids.section_text, recyclerView, itemAdapter);
                    pruneSections(items.size());
                    recyclerView.setAdapter(adapter);
                    loaded = true;
                } catch (FileNotFoundException e) {
                    Log.e("ServerSide", e.toString());
                    loaded = false;
                }
            }
        });

    }

    @TargetApi(13)
    public final void initView() {
        inflate(getContext(), Layouts.layout_pip_online, this);
        progressView = findViewById(Ids.progress_download);
        recyclerView = findViewById(Ids.grid_recyclerview);
        recyclerView.setHasFixedSize(true);
        spanCount = 3;
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(21));
        // Starts the index download as part of construction.
        loadIconList(baseUrl + "icon_list_3.txt");
        pendingUrls = new ArrayList<String>();
    }

    /**
     * Builds the package data directory plus /files from the package info, or returns null if that
     * lookup throws.
     */
    public static String getDataDirPath(Context ctx) {
        String outputDir = null;
        try {
            outputDir = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).applicationInfo.dataDir + "/files";
        } catch (Exception e) {
            return null;
        }
        return outputDir;
    }

    /**
     * Prefers getFilesDir and falls back to getDataDirPath; mkdir's result is ignored, so the
     * returned folder may not exist and callers check isDirectory.
     */
    public static File getPipItemsDir(Context ctx, String folderId) {
        if (ctx == null) {
            return null;
        }
        File dir = ctx.getFilesDir();
        File outdir;
        if (dir == null) {
            String dataDir = getDataDirPath(ctx);
            if (dataDir != null) {
                outdir = new File(dataDir + "/pip_items/" + folderId);
                outdir.mkdir();
            } else {
                return null;
            }
        } else {
            outdir = new File(dir.getAbsolutePath() + "/" + "pip_items/" + folderId);
            outdir.mkdir();
        }
        return outdir;
    }

    /**
     * Same path as getPipItemsDir, without the null checks or the fallback.
     */
    public static String getPipItemsPath(Context ctx, String folderId) {
        File dir = ctx.getFilesDir();
        File outdir = new File(dir.getAbsolutePath() + "/" + "pip_items/" + folderId);
        outdir.mkdir();
        return outdir.getAbsolutePath();
    }

    /**
     * Returns null for a null context or an unresolved folder; otherwise the file is not created,
     * only named.
     */
    public static File getPipFile(String filename, Context ctx, String folderId) {

        if (ctx == null) {
            return null;
        }

        File dir = getPipItemsDir(ctx, folderId);
        if (dir != null) {
            return new File(dir, filename);
        }
        return null;
    }

    /**
     * Only headings after the deleted index move up; one at that index stays and now starts at the
     * following item. Headings at 0, 3 and 5 become 0, 3 and 4 after deleting item 3.
     */
    public final void decrementSectionsAfter(int positionDeleted) {
        int currentSize = sections.size();
        for (int i = 0; i < currentSize; i++) {
            //shift the sections that start after the deleted position
            if (positionDeleted < sections.get(i).position) {
                sections.get(i).position--;
            }
        }
    }


    /**
     * Each pass removes the first empty heading and then rescans, until a pass removes none. When
     * two headings share a position, the earlier one is removed, and the last heading is removed
     * if it starts at or past totalItemNumber. With positions 0, 2, 2 and two items, the passes
     * leave 0, 2 and then just 0.
     */
    public final void pruneSections(int totalItemNumber) {
        int indexOfBadSection = -1;
        boolean removedSomeSection = true;
        while (removedSomeSection) {
            removedSomeSection = false;
            for (int i = 0; i < sections.size(); i++) {
                SectionedGridAdapter.Section section = sections.get(i);
                if (i < sections.size() - 1) {
                    SectionedGridAdapter.Section nextSection = sections.get(i + 1);
                    if (section.position >= nextSection.position) {
                        removedSomeSection = true;
                        indexOfBadSection = i;
                    } else {
                        indexOfBadSection = -1;
                    }
                } else {
                    if (section.position >= totalItemNumber) {
                        removedSomeSection = true;
                        indexOfBadSection = i;
                    } else {
                        indexOfBadSection = -1;
                    }
                }
                if (indexOfBadSection >= 0) {
                    break;
                }
            }
            if (indexOfBadSection >= 0) {
                sections.remove(indexOfBadSection);
                indexOfBadSection = -1;
            }
        }
        SectionedGridAdapter.Section[] tmpSections = new SectionedGridAdapter.Section[sections.size()];
        adapter.setSections(sections.toArray(tmpSections));
    }


    public void setPipOnlineListener(PipOnlineListener listener) {
        this.listener = listener;
    }


    /**
     * Orders the files by modification time, oldest first; equal times keep no defined order
     * relative to each other.
     */
    public static void sort(File[] folders) {
        Arrays.sort(folders, new Comparator<File>() {
            @Override
            public int compare(File folder1, File folder2) {
                if (folder1.lastModified() > folder2.lastModified()) {
                    return 1;
                } else if (folder1.lastModified() < folder2.lastModified()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }


    /**
     * onIconListFailed reports a failed index request, onDownloadFailed reports any failed step of
     * a style or a wrong file count, and onStyleReady receives the absolute path of the style's
     * conf.json.
     */
    public interface PipOnlineListener {
        public void onDownloadFailed();

        public void onIconListFailed();

        public void onStyleReady(String confFile);
    }
}
