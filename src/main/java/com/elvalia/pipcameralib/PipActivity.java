/*
 * Edits one photo by placing it inside a chosen frame shape over a blurred, square-cropped copy of
 * itself, then lets the user add stickers and text, apply filters and save or share the result.
 * The photo path comes from the launching intent. Picking an entry in the entity list decodes that
 * entry's mask and shade, and PipPreviewView.recalculateLayout turns the bitmap sizes into the
 * matrices that onDraw uses. Drags and pinches change photoMatrix, which is clamped so the photo
 * always covers the mask, and sticker views are re-posed from the same composite matrix.
 * SaveImageTask renders the same drawing plus stickers and text into an off-screen bitmap, writes
 * a JPEG, and then finishes the activity or opens the share screen.
 */
package com.elvalia.pipcameralib;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalia.adlib.AdBanner;
import com.elvalia.adlib.AdInterstitial;
import com.elvalia.ads.NativeExitMainHelper;
import com.example.canvastext.BaseData;
import com.example.canvastext.CanvasTextView;
import com.example.canvastext.DecorateView;
import com.example.canvastext.MyMatrix;
import com.example.canvastext.TextData;
import com.elvalia.hdrlightlib.HdrLightHelper;
import com.elvalia.imagesharelib.ImageShareActivity;
import com.elvalia.imagesharelib.ShareFragmentConfig;
import com.elvalia.lyrebirdlibrary.EffectFragment;
import com.elvalia.opencvlib.OpenCVLib;
import com.elvalia.pipserver.PipOnlineLib;
import com.elvalia.sticker.StickerData;
import com.elvalia.sticker.StickerFrameLayout;
import com.elvalia.sticker.StickerView;

import common.lib.billing.PurchaseChecker;
import common.lib.filter.FilterAdapter;
import common.lib.filter.FilterData;
import common.lib.image.BitmapLoader;
import common.lib.image.ImageLoader;
import common.lib.pip.PipEntityAdapter;
import common.lib.pip.PipEntityData;
import common.lib.pip.R;
import common.lib.sticker.StickerHelper;
import common.lib.text.TextHelper;
import common.lib.util.ImageSizeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import net.elvalia.stickerkeyboardlib.StickerKeyboard;

/**
 * All state sits in public fields shared by the inner view, listeners and the save task. Each
 * bitmap field is recycled by this class when it is replaced and again in onDestroy, so other code
 * should not keep references to these bitmaps.
 */
public class PipActivity extends AppCompatActivity 
{
	public static final String TAG = PipActivity.class.getSimpleName();
	
	/**
	 * Index into entities. 0 is a mode with no shape, where the whole photo is fitted to the view.
	 * The default 1 is the first shape. selectEntity clamps the value before storing it.
	 */
	public int selectedIndex = 1;
	
	/**
	 * The activity itself serves as the context for dialogs, toasts, loaders and size lookups.
	 */
	public Context appContext = this;
    /**
     * Filled from the default display in onCreate before PipPreviewView is built, because its
     * constructor and layout size the preview square from screenWidth.
     */
    public int screenWidth=0;
    public int screenHeight=0;

	/**
	 * Background blurred image
	 */
	public Bitmap blurBitmap;
	/**
	 * Canvas matrix to draw background image:
	 * It centers it in the canvas and fits it
	 */
	public Matrix backgroundMatrix;

	/**
	 * Shape image drawn on top as the shadow of the frame
	 */
	public Bitmap shadeBitmap;

	/**
	 * Alpha mask that clips the photo to the selected shape
	 */
	public Bitmap maskBitmap;
	/**
	 * Canvas matrix drawing the mask to canvas
	 */
	public Matrix maskMatrix;

	/**
	 * Canvas matrix drawing the shade image to canvas
	 */
	public Matrix shadeMatrix;

	/**
	 * Photo shown inside the mask
	 */
	public Bitmap photoBitmap;
	/**
	 * Used only when selectedIndex is 0. It fits the whole photo inside viewSize × viewHeight and
	 * centres it. recalculateLayout rebuilds it from scratch.
	 */
	public Matrix photoBaseMatrix;


	/**
	 * Maps photo pixels to screen pixels in shape mode. Drags and pinches post-concatenate onto
	 * it, and recalculateLayout resets it, so changing the shape, photo or mirror state drops the
	 * user's pan and zoom.
	 */
	public Matrix photoMatrix;


    /**
     * Adds downloaded styles to the list. Each sub-folder of the store directory that has exactly
     * four entries is loaded from its conf.json. Every hit is inserted at index 1, so later
     * folders in sorted order come before earlier ones: sorted folders A, B give [item0, B, A,
     * built-ins…]. The ids go into savedEntityIds so the online library receives them.
     */
    public void loadSavedEntities(ArrayList<PipEntity> allEntities) {
        File dirStore = PipOnlineLib.getPipItemsDir(appContext, "");
        if (dirStore == null || !dirStore.getParentFile().isDirectory())
            return;
        File[] files = dirStore.listFiles();
        if (files == null || files.length <= 0)
            return;
        PipOnlineLib.sort(files);
        for (File file : files) {
            File[] items = file.listFiles();
            // A folder with any other number of entries is skipped without reading its conf.json.
            if (items != null && items.length == 4) {
                String confFile = file.getAbsolutePath() + "/conf.json";
                PipEntity entity = PipEntity.loadFromJson(confFile, true);
                if (entity != null) {
                    // add(1, …) needs at least one element already in the list, otherwise it
                    // throws IndexOutOfBoundsException. onCreate copies the built-in items in
                    // first.
                    allEntities.add(1, entity);
                    savedEntityIds.add(entity.id);
                }
            }
        }
    }


    /**
     * A resource flag decides which exit prompt appears: the exit helper's dialog, or a
     * three-button alert. In the alert, yes saves and then finishes through SaveImageTask, cancel
     * only closes the alert, and the neutral button leaves without saving.
     */
    public final void showSaveDialog() {
        if (getResources().getBoolean(common.lib.collage.R.bool.show_collage_exit_menu)) {
            resumeExitHelper.showExitDialog();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
            builder.setMessage(getString(R.string.save_image_lib_save_image_message));
            builder.setCancelable(true);

            builder.setPositiveButton(getString(android.R.string.yes),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // actionSave makes onPostExecute show the saved toast, scan the file
                            // and call finish().
                            new SaveImageTask().execute(actionSave);
                        }
                    });
            builder.setNegativeButton(getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                        }
                    });
            builder.setNeutralButton(getString(R.string.save_image_lib_save_no),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            finish();
                        }
                    });

            AlertDialog alert = builder.create();
            activeDialog = alert;
            alert.show();
        }
    }


    /**
     * Each child of the sticker container is cast to DecorateView, so only decorate views may be
     * added there. A child is moved only once its data has a save matrix, which the touch-up
     * listener in onCreate sets. The new pose is the child's canvas matrix followed by
     * compositeMatrix. Callers pass computeCompositeMatrix(), which returns that same field
     * object.
     */
    public void applyMatrixToStickers(Matrix m) {
        if (m == null)
            return;
        if (stickerContainer == null || stickerContainer.getChildCount() <= 0)
            return;
        int count = stickerContainer.getChildCount();
        for (int i = 0; i < count; ++i) {

            DecorateView holder = ((DecorateView) stickerContainer
                    .getChildAt(i));

            BaseData data = holder.getData();
            MyMatrix saveMatrix = data.getImageSaveMatrix();
            if (saveMatrix != null) {
                // The view is first set to its saved matrix, and then to the canvas matrix
                // combined with the photo's current transform, so the sticker follows the photo's
                // pan and zoom.
                holder.setMatrix(saveMatrix);
                MyMatrix newMatrix = new MyMatrix(data.getCanvasMatrix());
                newMatrix.postConcat(compositeMatrix);
                holder.setMatrix(newMatrix);
                holder.postInvalidate();
            }

        }
    }

    /**
     * Drawing into an ALPHA_8 bitmap keeps only the alpha of each pixel. The preview's SRC_IN
     * paint then clips the photo to that alpha. The input is recycled, so callers must not use it
     * afterwards. A null input, for example from a failed decode, throws NullPointerException
     * here.
     */
    public final Bitmap toAlphaMask(Bitmap mask) {
        Bitmap alpha = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ALPHA_8);
        Canvas c = new Canvas(alpha);
        c.drawBitmap(mask, 0.0f, 0.0f, null);

        // the source bitmap is no longer needed
        mask.recycle();
        return alpha;
    }

    /**
     * The blur radius is the width in thousands of pixels times 9, rounded and at least 2. A 1500
     * px width gives sqrt(2.25) × 9 = 13.5, rounded to 14. A 200 px width gives 1.8, which is
     * raised to 2. The centred square crop is also shrunk to 40%: 1500×1000 crops from x = 250 to
     * a 1000×1000 square, and the result is 400×400. The blur runs in place on that copy, so b
     * itself is not changed.
     */
    public void prepareBlurredBackground(Bitmap b) {
        int radius = Math.round((float)Math.sqrt(b.getWidth() * b.getWidth() / 1000000f) * 9);
        if (radius < 2)
            radius = 2;
        Bitmap tempBitmap;
        if (b.getWidth() > b.getHeight())
            tempBitmap = scaledCropBitmap(b, b.getWidth() / 2 - b.getHeight() / 2, 0, b.getHeight(), b.getHeight(), false);
        else
            tempBitmap = scaledCropBitmap(b, 0, b.getHeight() / 2 - b.getWidth() / 2, b.getWidth(), b.getWidth(), false);

        OpenCVLib.functionToBlur(tempBitmap, radius);
        blurBitmap = tempBitmap;
    }

    /**
     * onCreate replaces this default with the MAX_SIZE intent extra. Bundle.getInt returns 0 when
     * that extra is missing.
     */
    public int maxSize = 1500;
    public PipOnlineLib onlineLib;

    /**
     * All three callbacks hide the online panel first. A ready style is inserted at index 1, just
     * as loadSavedEntities does, and is then selected. The two failure paths show a dialog
     * fragment with a different message for each.
     */
    public final PipOnlineLib.PipOnlineListener createOnlineListener() {
        return new PipOnlineLib.PipOnlineListener() {
            @Override
            public void onStyleReady(String confFile) {
                onlineLib.setVisibility(View.GONE);
                PipEntity entity = PipEntity.loadFromJson(confFile, true);
                if (entity != null) {
                    entities.add(1, entity);
                    entityAdapter.notifyDataSetChanged();
                    // Index 1 now holds a different entity. If the adapter passes animated=true to
                    // the listener set in onCreate, selectEntity runs even though selectedIndex
                    // may already be 1.
                    entityAdapter.selectItem(1, true);
                }
            }

            @Override
            public void onDownloadFailed() {
                onlineLib.setVisibility(View.GONE);
                MyAlertDialogFragment newFragment = MyAlertDialogFragment
                        .newInstance(R.string.no_network_dialog_title, getString(R.string.pip_lib_file_download_error));
                newFragment.show(getSupportFragmentManager(), "dialog");
            }

            @Override
            public void onIconListFailed() {
                onlineLib.setVisibility(View.GONE);
                MyAlertDialogFragment newFragment = MyAlertDialogFragment
                        .newInstance(R.string.no_network_dialog_title, getString(R.string.pip_lib_download_error));
                newFragment.show(getSupportFragmentManager(), "dialog");
            }
        };
    }

    /**
     * Lets anonymous listeners pass the activity where an AppCompatActivity is needed.
     */
    public AppCompatActivity selfActivity = this;

    public NativeExitMainHelper resumeExitHelper;
    public AlertDialog activeDialog;

    /**
     * The title resource and message travel in the arguments Bundle, so the dialog can be rebuilt
     * from them. A null message falls back to the generic no-network text. show commits with
     * commitAllowingStateLoss and ignores IllegalStateException, so a failure arriving after the
     * state is saved does not crash. In that case the dialog may not appear.
     */
    static public class MyAlertDialogFragment extends DialogFragment {

        public static MyAlertDialogFragment newInstance(int title, String msg) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            args.putString("msg", msg);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int title = getArguments().getInt("title");
            String msg = getArguments().getString("msg");

            if (msg == null)
                msg = getString(R.string.pip_lib_no_network);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(msg);
            builder.setTitle(title);

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            return builder.create();
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * Returns false when the connectivity service is missing or no network is active. Otherwise it
     * returns whether the active network reports itself as connected.
     */
    @SuppressLint("MissingPermission")
    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = (cm != null) ? cm.getActiveNetworkInfo() : null;
        return ni != null && ni.isConnected();
    }

    /**
     * Built in onCreate from PipEntityData.items plus saved downloads, and online styles are later
     * inserted at index 1. selectEntity and recalculateLayout index into it with selectedIndex.
     */
    public ArrayList<PipEntity> entities;
    /**
     * Loaded in onCreate before the first showPage call. showPage picks a pair of these by the
     * direction of the page change.
     */
    public Animation slideInLeft, slideOutLeft, slideInRight, slideOutRight;
    public ViewFlipper footerFlipper;
      
    /**
     * A resource that fails to decode gives null, and toAlphaMask then throws.
     */
    public Bitmap decodeMaskResource(int resId) {
        return toAlphaMask(BitmapFactory.decodeResource(getResources(), resId));
    }
    
    /**
     * Used for downloaded entities. An unreadable path decodes to null and toAlphaMask then
     * throws.
     */
    public Bitmap decodeMaskFile(String file) {
        return toAlphaMask(BitmapFactory.decodeFile(file));
    }

    public FilterAdapter filterAdapter;
    public int selectedAdjustment;
    /**
     * Working copies that hold the current filter. null means the next filter selection makes a
     * fresh copy from photoBitmap or blurBitmap. Until then onDraw draws the plain bitmaps. The
     * image-load paths recycle and null these when their source changes.
     */
    public Bitmap filteredPhoto, filteredBlur;

    public HdrLightHelper hdrHelper;

    /**
     * Makes the filtered copies if they are missing and builds a new FilterAdapter with the
     * listener. onCreate and the adjust button both call it, and each call replaces filterAdapter.
     */
    public void setupFilters() {

        if (filteredPhoto == null)
            filteredPhoto = photoBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (filteredBlur == null)
            filteredBlur = blurBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (EffectFragment.sepiaPaint == null)
            EffectFragment.initPaints();
        
        FilterAdapter.FilterListener listener = new FilterAdapter.FilterListener() {

            @Override
            public void onFilterSelected(int selected) {
            
                // Each selection first copies the untouched pixels back into the working copy and
                // only then applies the filter. Filters therefore never stack: choosing filter 5
                // and then filter 7 leaves only filter 7 applied.
                if (filteredPhoto == null) {
                    filteredPhoto = photoBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                else {
                    Canvas c = new Canvas(filteredPhoto);
                    c.drawBitmap(photoBitmap, 0, 0, new Paint());
                }
                
                if (filteredBlur == null) {
                    filteredBlur = blurBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                else {
                    Canvas blurCanvas = new Canvas(filteredBlur);
                    if (blurBitmap != null && !blurBitmap.isRecycled()) {
                        blurCanvas.drawBitmap(blurBitmap, 0, 0, new Paint());
                    }
                }
                // Indices up to 35 go to EffectFragment, and higher ones go to the HDR helper with
                // the offset removed. Index 36 becomes HDR filter 0 and index 40 becomes 4. The
                // photo and the blur always get the same filter. fxMode only chooses which of the
                // two copies onDraw uses.
                if (selected <= 35) {
                    EffectFragment.setFilter(selected, filteredPhoto);
                    EffectFragment.setFilter(selected, filteredBlur);
                }
                else {
                    // filters above 35 are HDR light effects
                    if (hdrHelper == null) hdrHelper = new HdrLightHelper(appContext);
                    hdrHelper.applyFilter(filteredPhoto, selected - 36);
                    hdrHelper.applyFilter(filteredBlur, selected - 36);
                }

                previewView.invalidate();
            }
        };
        filterAdapter = new FilterAdapter(FilterData.filters, listener, R.color.lib_footer_second_bg, R.color.pip_footer_button_color_pressed, 100, false);
        filterAdapter.setItemSelectionListener(new FilterAdapter.ItemSelectionListener() {

            @Override
            public void onItemSelected(int itemId) {
                // Stores the id reported by the adapter's item-selection callback.
                selectedAdjustment = itemId;
            }
        });
    }

    /**
     * Crops a region of the bitmap without scaling it.
     */
    public static Bitmap cropBitmap(Bitmap b, int left, int top, int width, int height, boolean filter) {
        // Drawing at (-left, -top) moves the chosen region to the origin. A left of 250 with width
        // 1000 copies source x 250…1250 to 0…1000. Any part of the region outside the source stays
        // transparent.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        Paint paint = new Paint();
        paint.setFilterBitmap(filter);
        c.drawBitmap(b, -left, -top, paint);
        return result;
    }

    /**
     * Crops a region of the bitmap and scales it down to 40%.
     */
    public static Bitmap scaledCropBitmap(Bitmap b, int left, int top, int width, int height, boolean filter) {
        // The translation is applied after the 0.4 scale, so it is in scaled units: left 250
        // becomes -100. The output size is truncated and kept at least 1 px, so a width of 2 gives
        // 0.8, then 0, and finally 1.
        Matrix m = new Matrix();
        m.setScale(0.4f, 0.4f);
        m.postTranslate(-left * 0.4f, -top * 0.4f);
        int w = (int)(width * 0.4f);
        int h = (int)(height * 0.4f);
        Bitmap result = Bitmap.createBitmap(w > 0 ? w : 1, h > 0 ? h : 1, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        Paint paint = new Paint();
        paint.setFilterBitmap(filter);
        c.drawBitmap(b, m, paint);
        return result;
    }

    /**
     * Replaces the background with another image. It decodes at half maxSize, crops the centre
     * square at full scale and blurs it in place. The radius is round(width / 400 × 9): a 750 px
     * square gives 1.875 × 9 = 16.875, rounded to 17, and the minimum is 2. An already square
     * image skips the crop and is blurred directly.
     */
    public final void reloadBackground(String path, int maxSize) {
        if (blurBitmap != null) blurBitmap.recycle();
        final int halfSize = maxSize / 2;
        final Bitmap orig = BitmapLoader.decodeBitmap(path, halfSize);
        if (orig == null) return;
        blurBitmap = orig;
        Bitmap tempBitmap = null;
        if (blurBitmap.getWidth() > blurBitmap.getHeight()) {
            tempBitmap = cropBitmap(blurBitmap, blurBitmap.getWidth() / 2 - blurBitmap.getHeight() / 2, 0, blurBitmap.getHeight(), blurBitmap.getHeight(), false);
        }
        else if (blurBitmap.getWidth() < blurBitmap.getHeight()) {
            tempBitmap = cropBitmap(blurBitmap, 0, blurBitmap.getHeight() / 2 - blurBitmap.getWidth() / 2, blurBitmap.getWidth(), blurBitmap.getWidth(), false);
        }

        // The full decoded bitmap is recycled once its square crop exists, leaving only the crop
        // in memory.
        if (tempBitmap != null && blurBitmap != tempBitmap) {
            if (blurBitmap != null) blurBitmap.recycle();
            blurBitmap = tempBitmap;
        }

        // The filtered blur no longer matches the new background. Nulling it makes onDraw draw the
        // plain blur until another filter is chosen, which copies the new blur.
        if (filteredBlur != null) filteredBlur.recycle();
        filteredBlur = null;
        int radius = Math.round((float)Math.sqrt(blurBitmap.getWidth() * blurBitmap.getWidth() / 160000f) * 9);
        if (radius < 2)
            radius = 2;
        OpenCVLib.functionToBlur(blurBitmap, radius);
        
    }

    /**
     * Makes a new loader on each call and connects it to imageLoadListener. onActivityResult also
     * calls this when imageLoader is null, so a result can still be handled without an earlier
     * call.
     */
    public void initImageLoader() {
        imageLoader = new ImageLoader(this);
        imageLoader.setImageLoadListener(imageLoadListener);
    }

    /**
     * Action codes passed to SaveImageTask.execute. onPostExecute compares its stored action
     * against these fields to choose finish, share, or sending to a fixed app package.
     */
    public int actionShare = 3;
    public int actionSave = 4;
    public int actionInstagram = 5;

    public FragmentActivity fragmentActivity = this;

    /**
     * Says which layer the current filter shows on. 0 is the photo only, 1 the background only, 2
     * both. onDraw reads it on each frame and the three fx buttons set it.
     */
    public int fxMode = 2;

    public StickerFrameLayout stickerContainer;
    public TextHelper textHelper;

    public StickerHelper stickerHelper;
    public FrameLayout stickerKeyboardContainer;

    /**
     * The flipper has three pages. Pages 0 and 1 highlight their footer button, and page 2 clears
     * both highlights. Moving to a higher page slides in from the right, and moving to a lower one
     * slides in from the left: going from 2 to 1 uses the left-hand pair. Asking for the page
     * already shown only refreshes the highlight, and any other index does nothing.
     */
    public void showPage(int pageIndex) {
        if (footerFlipper == null) {
            return;
        }
        int previous = footerFlipper.getDisplayedChild();
        if (pageIndex == 0) {
            updateFooterButtons(0);
            if (previous == 0)
                return;
            footerFlipper.setInAnimation(slideInLeft);
            footerFlipper.setOutAnimation(slideOutRight);
            footerFlipper.setDisplayedChild(0);
        }
        if (pageIndex == 1) {
            updateFooterButtons(1);
            if (previous == 1)
                return;
            if (previous == 0) {
                footerFlipper.setInAnimation(slideInRight);
                footerFlipper.setOutAnimation(slideOutLeft);
            }
            else {
                footerFlipper.setInAnimation(slideInLeft);
                footerFlipper.setOutAnimation(slideOutRight);
            }
            footerFlipper.setDisplayedChild(1);
        }

        if (pageIndex == 2) {
            updateFooterButtons(-1);
            if (previous == 2)
                return;

            footerFlipper.setInAnimation(slideInRight);
            footerFlipper.setOutAnimation(slideOutLeft);
            footerFlipper.setDisplayedChild(2);
        }
    }

    public View[] footerButtons;
    public float topPadding;
    public float bottomPadding;
    /**
     * The buttons are looked up on first use. Each call resets both backgrounds and then colours
     * index i. -1 leaves none highlighted, and only 0 and 1 are valid otherwise.
     */
    public final void updateFooterButtons(int i) {
        if (footerButtons == null) {
            footerButtons = new View[2];
            footerButtons[0] = findViewById(R.id.button_pip);
            footerButtons[1] = findViewById(R.id.button_pip_adj);
        }
        for (int j = 0; j < footerButtons.length; ++j) {
            View button = footerButtons[j];
            button.setBackgroundResource(R.drawable.collage_footer_button);
        }
        if (i >= 0) {
            footerButtons[i].setBackgroundResource(R.color.pip_footer_button_color_pressed);
        }
    }

    /**
     * Tells imageLoadListener what the picked image is for. It is set in onActivityResult to the
     * request code that myClickHandler used: 443 replaces the framed photo and 221 the background.
     * It goes back to -1 after each load.
     */
    public int pendingRequestCode = -1;

    /**
     * Runs when the loader has the picked file. For a foreground pick it decodes within the size
     * limit from ImageSizeUtil, swaps photoBitmap and drops the stale filtered copy. A failed
     * decode keeps the old photo and returns early. For a background pick it hands off to
     * reloadBackground. Either way the layout is rebuilt, which also resets photoMatrix.
     */
    public ImageLoader.ImageLoadListener imageLoadListener = new ImageLoader.ImageLoadListener() {

        @Override
        public void onImageLoaded() {
            final int maxSize = ImageSizeUtil.getMaxSize(appContext, 1, 1500f, false, ImageSizeUtil.SIZE_KEY);
            final String photoPath = imageLoader.imagePath;
            if (pendingRequestCode == 443) {
                Bitmap b = BitmapLoader.decodeBitmap(photoPath, maxSize);
                if (b == null) {
                    pendingRequestCode = -1;
                    return;
                }

                if (photoBitmap != null) photoBitmap.recycle();
                photoBitmap = b;
                if (filteredPhoto != null) filteredPhoto.recycle();
                filteredPhoto = null;
                if (previewView != null) {
                    previewView.recalculateLayout();
                    previewView.invalidate();
                }
                pendingRequestCode = -1;
            }
            if (pendingRequestCode == 221) {
                reloadBackground(photoPath, maxSize);
            }
            if (previewView != null) {
                previewView.recalculateLayout();
                previewView.invalidate();
            }
            pendingRequestCode = -1;
        }
    };

    public View[] fxButtons;
    public RelativeLayout rootLayout;
    public PipPreviewView previewView;
    public PipEntityAdapter entityAdapter;
    /**
     * A single object reused on every compose call. Anyone holding the returned reference sees it
     * change on the next call.
     */
    public Matrix compositeMatrix = new Matrix();


    public Matrix extraMatrix = new Matrix();

    /**
     * Flipped by the flip button. While it is true, recalculateLayout mirrors backgroundMatrix and
     * photoBaseMatrix.
     */
    public boolean mirrored = false;
    /**
     * Flips horizontally about x = dx + w/2, the centre of the given rectangle. With dx 0 and w
     * 1080, the pivot is 540 and a point at x 100 moves to 980. The vertical scale is 1, so the
     * pivot's y has no effect. Each call also toggles mirrored. recalculateLayout calls it twice
     * in a row, so the flag ends up where it started.
     */
    public void mirrorMatrix(Matrix mat, float w, float h, float dx, float dy) {
        mirrored = !mirrored;
        if (mat != null) {
            mat.postScale(-1, 1, dx + w / 2, dy + w);
        }
    }

    public void toggleMirror() {
        mirrored = !mirrored;
    }

    /**
     * extraMatrix is reset just before being concatenated, so the result is a copy of photoMatrix,
     * the photo's current screen transform. Sticker views are posed from it.
     */
    public Matrix computeCompositeMatrix() {
        compositeMatrix.reset();
        extraMatrix.reset();

        compositeMatrix.set(photoMatrix);
        compositeMatrix.postConcat(extraMatrix);
        return compositeMatrix;
    }

    /**
     * Filled by loadSavedEntities and handed to PipOnlineLib when the panel is first created.
     */
    public ArrayList<String> savedEntityIds = new ArrayList<>();

    public ImageLoader imageLoader;

    /**
     * Each step handles the press and stops when it returns true. The order is: hide the online
     * panel, the text helper's back handling, dismiss the text fragment, the sticker helper, clear
     * a text selection, then hide the sticker keyboard. If none applies, the first press switches
     * the footer to page 2 and the next one asks whether to save.
     */
    @Override
    public void onBackPressed() {
        if (stickerHelper == null)
            stickerHelper = new StickerHelper();
        if (textHelper == null)
            textHelper = new TextHelper();

        if (onlineLib != null && onlineLib.getVisibility() == View.VISIBLE) {
            onlineLib.setVisibility(View.GONE);
        }
        else if (textHelper == null || !textHelper.handleBackPress(fragmentActivity)) {
            if (textHelper == null || !textHelper.dismissFragment(fragmentActivity)) {
                if ((stickerHelper == null || !stickerHelper.handleBackPress())) {
                    if (!(textHelper != null && stickerContainer != null && TextHelper.clearSelection(stickerContainer))) {
                        if (!StickerKeyboard.hide(this)) {
                            if (footerFlipper.getDisplayedChild() != 2) {
                                showPage(2);
                            }
                            else {
                                showSaveDialog();
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Code 357 is the share screen opened by shareImage. Its interstitial is shown before the
     * result-code check, so it appears even when the user backs out. The two image-pick codes need
     * RESULT_OK. Each records which slot the picture is for and lets the loader finish
     * asynchronously in imageLoadListener.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 357 && !PurchaseChecker.isAdFree(appContext)) {
            AdInterstitial.show(this);

        }
        if (resultCode != RESULT_OK)
            return;

        if (imageLoader == null) {
            initImageLoader();
        }

        if (requestCode == 443) {
            pendingRequestCode = requestCode;
            imageLoader.loadFromResult(data);
        }

        if (requestCode == 221) {
            pendingRequestCode = requestCode;
            imageLoader.loadFromResult(data);
        }
    }

    @SuppressLint("MissingPermission")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{    
		 
		// Window features must be requested before content is set, which is why this comes ahead
		// of super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // Top and bottom bands, in dp converted to pixels, for the header and footer. At density 3
        // they are 276 px and 420 px. Layout and save use them to place the preview.
        topPadding = 92 * density;
        bottomPadding = 140 * density;

        Bundle extras = getIntent().getExtras();
        String photoPath = extras.getString("selectedImagePath");
        maxSize = extras.getInt("MAX_SIZE");
        // The photo is decoded within the size limit from the intent. If decoding fails, the
        // activity shows a toast and closes before any view depends on the bitmap.
        final Bitmap sourceBitmap = BitmapLoader.decodeBitmap(photoPath, maxSize);
        this.photoBitmap = sourceBitmap;
        if (sourceBitmap == null) {
            Toast toast = Toast.makeText(appContext, getString(R.string.save_image_lib_loading_error_message),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
            finish();
            return;
        }

        // Must run before PipPreviewView is created, because recalculateLayout returns early while
        // blurBitmap is null.
        prepareBlurredBackground(sourceBitmap);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;




        RecyclerView recyclerView = findViewById(R.id.pip_recyler);
        recyclerView.setHasFixedSize(true);


        //Config RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);


        // The built-in items go in first so that loadSavedEntities has an index 1 to insert at.
        entities = new ArrayList<>();

		for (PipEntity entity : PipEntityData.items) {
			entities.add(entity);
		}
		loadSavedEntities(entities);
        entityAdapter = new PipEntityAdapter(entities);
		
		entityAdapter.setSelectionListener(new PipEntityAdapter.SelectionListener() {
			
			@Override
			public void onItemSelected(int position, boolean animated) {
				if (selectedIndex != position || animated) { 
					selectEntity(position);
				}
			}
		});

        // Decodes the first shape's mask and shade while previewView is still null, so only the
        // bitmaps are prepared. The next selectItem(1, false) then finds selectedIndex already 1
        // with animated false, and the listener does not decode them a second time.
        selectEntity(selectedIndex);
        recyclerView.setAdapter(entityAdapter);
		entityAdapter.selectItem(1,false );/* select the first shape by default, but don't animate */

        rootLayout = findViewById(R.id.layout_pip_main);

        // Created only after the screen size, photo, blur, mask and shade exist, because its
        // constructor lays itself out from all of them at once.
        previewView = new PipPreviewView(this);
        //Params
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        rootLayout.addView(previewView, params);
        // Copies photoBitmap and blurBitmap, which the earlier early return and
        // prepareBlurredBackground guarantee are non-null here.
        setupFilters();
        RecyclerView adjustRecycler = findViewById(R.id.pip_filter_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(appContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);


        adjustRecycler.setLayoutManager(manager);
        adjustRecycler.setAdapter(filterAdapter);
        adjustRecycler.setItemAnimator(new DefaultItemAnimator());

        footerFlipper = findViewById(R.id.pip_view_flipper);
        slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        slideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        // The flipper starts on child 0, so this call only highlights the shape button and does
        // not animate.
        showPage(0);

        if (!PurchaseChecker.isAdFree(appContext)) {
            new AdBanner(this, R.id.pip_editor_id);
        }




        stickerContainer = findViewById(R.id.sticker_view_container);
        // Any touch on the sticker layer closes the sticker keyboard. Returning false leaves the
        // touch to be handled normally.
        stickerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                StickerKeyboard.hide(selfActivity);
                return false;
            }
        });

        // Each bringToFront call puts its view above those raised before it. The sticker layer
        // goes over the preview first, and then the footer, header and text container are raised
        // over the stickers.
        stickerContainer.bringToFront();

        stickerContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewRemoved(View arg0, View arg1) {


            }

            @Override
            public void onChildViewAdded(View parent, View child) {
                DecorateView holder = (DecorateView) child;

                if (child instanceof StickerView) {
                    StickerView stickerHolder = ((StickerView) child);
                    if (stickerHolder.bitmap != null) {

                        // place new stickers at a random horizontal offset
                        Random rnd = new Random();
                        int widthOfSticker = stickerHolder.bitmap.getWidth();

                        int src = (widthOfSticker - screenWidth) / 2;
                        int dst = (screenWidth - widthOfSticker) / 2;
                        int pos = src + rnd.nextInt(Math.abs(dst - src) + 1);
                        holder.getData().getCanvasMatrix().postTranslate(pos, 0);
                    }
                }

                // When the user lets go of a sticker or text, the photo transform at that moment
                // is stored with it. applyMatrixToStickers only moves children that have this save
                // matrix.
                holder.setOnDecorateViewTouchUp(new DecorateView.OnDecorateViewTouchUpListener() {
                    @Override
                    public void onTouchUp(BaseData data) {
                        data.setImageSaveMatrix( computeCompositeMatrix());
                    }
                });

            }
        });

        footerFlipper.bringToFront();
        findViewById(R.id.pip_footer).bringToFront();
        findViewById(R.id.pip_header).bringToFront();
        findViewById(R.id.pip_text_view_fragment_container).bringToFront();

        textHelper = new TextHelper();

        stickerKeyboardContainer = findViewById(R.id.sticker_keyboard_container);
        stickerHelper = new StickerHelper();

        // On recreation, fragments restored by the framework are reconnected to the new sticker
        // container and text host.
        if (savedInstanceState != null) {
            if (textHelper != null) {
                textHelper.reattachFragments(fragmentActivity, stickerContainer, R.id.pip_text_view_fragment_container);
            }

            if (stickerHelper != null) {
                stickerHelper.reattachFragments(fragmentActivity, stickerContainer);
            }
        }



        //initialize NativeExitMainHelper
        resumeExitHelper=new NativeExitMainHelper(selfActivity,new NativeExitMainHelper.ExitListener() {
            @Override
            public void onSaveSelected() {
                Log.e(TAG, "NativeExitMainHelper ");

                new SaveImageTask().execute(actionSave);
                resumeExitHelper.dismiss();
            }
        });

    }

    /**
     * Recycles the bitmaps and nulls the fields so that a later draw skips them through its null
     * checks.
     */
    @Override
    public void onDestroy() {
        if (blurBitmap != null) blurBitmap.recycle();
        blurBitmap = null;

        if (maskBitmap != null) maskBitmap.recycle();
        maskBitmap = null;
        if (shadeBitmap != null) shadeBitmap.recycle();
        shadeBitmap = null;

        if (photoBitmap != null) photoBitmap.recycle();
        photoBitmap = null;

        super.onDestroy();
    }

    /**
     * Creates any missing helper or container before restoring text, so the text views have a
     * container to return to.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (textHelper == null)
            textHelper = new TextHelper();
        if (stickerHelper == null)
            stickerHelper = new StickerHelper();

        if (stickerContainer == null) {
            stickerContainer = findViewById(R.id.sticker_view_container);
            stickerContainer.bringToFront();
        }

        if (textHelper != null) {
            textHelper.restoreInstanceState(fragmentActivity, savedInstanceState, stickerContainer, R.id.pip_text_view_fragment_container, null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Text state is written before super.onSaveInstanceState so it is part of the Bundle the
        // framework saves.
        if (textHelper != null) {
            textHelper.saveInstanceState(outState, stickerContainer, null);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Click handler for the editor's buttons, dispatched by view id. The replace dialog's items
     * are foreground, background and cancel. The first two open an image picker with the request
     * code that imageLoadListener later checks, and cancel does nothing.
     */
    public void myClickHandler(final View v) {
        int id = v.getId();
        if (id == R.id.button_pip_replace) {
            final CharSequence[] items = { getString(R.string.pip_lib_foreground), getString(R.string.pip_lib_background),
                    getString(android.R.string.cancel) };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.pip_lib_select_image));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int choice) {
                    if (choice == 0) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        initImageLoader();
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 443);
                    }
                    if (choice == 1) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        initImageLoader();
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 221);
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        else if (id == R.id.button_pip_sticker) {
            // Switching to page 2 first clears the footer highlight and shows the page the sticker
            // keyboard opens over.
            showPage(2);
            StickerKeyboard.show(this, stickerContainer, R.id.sticker_keyboard_container);
            stickerKeyboardContainer.bringToFront();
        }
        else if (id == R.id.button_pip_text) {
            showPage(2);
            if (textHelper != null)
                textHelper.addTextFragment(fragmentActivity, stickerContainer, R.id.pip_text_view_fragment_container);
        }
        else if (id == R.id.button_pip_adj) {

            showPage(1);
            setupFilters();

        }
        else if (id == R.id.button_pip) {
            showPage(0);
        }
        else if (id == R.id.button_pip_fx_fg) {
            // The three fx buttons only change which layers show the current filter. No filter is
            // run again, so a redraw is enough.
            fxMode = 0;
            updateFxButtons(0);
            previewView.invalidate();
        }
        else if (id == R.id.button_pip_fx_bg) {
            fxMode = 1;
            updateFxButtons(1);
            previewView.invalidate();

        }
        else if (id == R.id.button_pip_fx_both) {
            fxMode = 2;
            updateFxButtons(2);
            previewView.invalidate();
        }
        else if (id == R.id.button_pip_flip) {
            // The mirror is applied inside recalculateLayout, so the layout must be rebuilt for
            // the flip to show.
            toggleMirror();
            previewView.recalculateLayout();
            previewView.invalidate();
        }
        else if (id == R.id.button_save_pip_image) {
            // Saves and then opens the share screen rather than finishing. Its return comes back
            // through the share request code.
            new SaveImageTask().execute(actionShare);

        }
        else if (id == R.id.button_cancel_pip_image) {
            showSaveDialog();
        }
        else if (id == R.id.pip_online_open_lib) {

            // Without a network only the error dialog appears. Otherwise the panel is created
            // once, kept in the root layout, and made visible, and loadIfNeeded starts its
            // loading. The listener is set again on each open.
            if (isNetworkConnected()) {
                if (onlineLib == null) {
                    onlineLib = new PipOnlineLib(appContext, savedEntityIds);
                    rootLayout.addView(onlineLib);
                }

                if (v.getParent() == null) {
                    rootLayout.addView(onlineLib);
                }

                onlineLib.setVisibility(View.VISIBLE);
                onlineLib.setPipOnlineListener(createOnlineListener());
                onlineLib.loadIfNeeded();
            }
            else {
                MyAlertDialogFragment newFragment = MyAlertDialogFragment.newInstance(R.string.no_network_dialog_title, getString(R.string.pip_lib_connection_error));
                newFragment.show(getSupportFragmentManager(), "dialog");
            }

        }
        else if (id == R.id.pip_online_nav_back) {
            // Only hides the panel. It stays in the layout, and the next open reuses it.
            onlineLib.setVisibility(View.GONE);
        }
    }

    /**
     * Works like updateFooterButtons but for the three fx buttons. i must be 0 to 2, or negative
     * to highlight none.
     */
    public final void updateFxButtons(int i) {
        if (fxButtons == null) {
            fxButtons = new View[3];
            fxButtons[0] = findViewById(R.id.button_pip_fx_fg);
            fxButtons[1] = findViewById(R.id.button_pip_fx_bg);
            fxButtons[2] = findViewById(R.id.button_pip_fx_both);
        }
        for (int j = 0; j < fxButtons.length; ++j) {
            View button = fxButtons[j];
            button.setBackgroundResource(R.drawable.collage_footer_button);
        }
        if (i >= 0) {
            fxButtons[i].setBackgroundResource(R.color.pip_footer_button_color_pressed);
        }
    }

    /**
     * Negative positions become 0. Position 0 only redraws, so the previous mask and shade stay
     * loaded and recalculateLayout still reads their sizes. Larger positions are clamped to the
     * last entry: with 10 entries, 12 becomes 9. Each old bitmap is recycled before its
     * replacement is decoded, from a file for downloaded entities or from resources otherwise.
     */
    public final void selectEntity(int position) {
        if (position < 0) position = 0;
        if (position == 0) {
            selectedIndex = position;
            if (previewView != null) {
                previewView.recalculateLayout();
                previewView.invalidate();
            }
            return;
        }

        if (position > entities.size() - 1)
            position = entities.size() - 1;

        selectedIndex = position;

        if (shadeBitmap != null) shadeBitmap.recycle();
        if (entities.get(selectedIndex).isFromSdCard)
            shadeBitmap = BitmapFactory.decodeFile(entities.get(selectedIndex).getFullShadePath(appContext));
        else
            shadeBitmap = BitmapFactory.decodeResource(getResources(), entities.get(selectedIndex).shadeId);

        if (maskBitmap != null) maskBitmap.recycle();
        if (entities.get(selectedIndex).isFromSdCard)
            maskBitmap = decodeMaskFile(entities.get(selectedIndex).getFullMaskPath(appContext));
        else
            maskBitmap = decodeMaskResource(entities.get(selectedIndex).maskId);

        if (previewView != null) {
            previewView.recalculateLayout();
            previewView.invalidate();
        }

        ImageSizeUtil.registerAction(appContext);
    }

    /**
     * Draws the composition and handles drag and pinch on the framed photo. Its layout fields are
     * computed by recalculateLayout and read again by onDraw and saveImageToDisk, so all three
     * must agree on the same geometry.
     */
    public class PipPreviewView extends View {

        /**
         * Lowest zoom a pinch may reach. recalculateLayout sets it to the mask-covering scale
         * times shadeScale.
         */
        public float scaleFactor = 1.0f;
        /**
         * These bounds apply to the factor of a single scale event, not to the total zoom.
         */
        private static final float SCALE_MAX = 5.0f;

        private static final float SCALE_MIN = 0.1f;

        public Paint bitmapPaint, maskPaint;
        public RectF clipRect;
        public RectF photoRect;
        public ScaleGestureDetector scaleDetector;

        /**
         * maskPaint uses SRC_IN, so the photo drawn with it keeps only the pixels where the mask
         * layer already has alpha.
         */
        public PipPreviewView(Context context) {
            super(context);
            
            bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
            maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            clipRect = new RectF();
            photoRect = new RectF();
            squareSize = screenWidth;

            updatePreviewSize();

            recalculateLayout();

            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        }

        /**
         * The ‘active pointer’ is the one currently moving our object.
         */
        public int activePointerId = MotionEvent.INVALID_POINTER_ID;
        public float lastTouchX, lastTouchY;
        /**
         * true when the last ACTION_DOWN fell outside the mask's screen rectangle. Moves from that
         * touch are then ignored.
         */
        public boolean ignoreTouch = true;

        /**
         * Pinches are passed to the scale detector before the mode check. In mode 0 the method
         * then returns false, so drags do nothing there.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {

            /**
             * Handle pinch and zoom
             */
            scaleDetector.onTouchEvent(ev);

            // Returning false from ACTION_DOWN tells the framework this view does not want the
            // rest of that gesture.
            if (selectedIndex == 0)
                return false;

            final int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    final float x = ev.getX();
                    final float y = ev.getY();
                    lastTouchX = x;
                    lastTouchY = y;
                    activePointerId = ev.getPointerId(0);
                    // photoRect is the mask's bounds on screen, so drags have to start on the
                    // shape.
                    ignoreTouch = x < photoRect.left || x > photoRect.right || y < photoRect.top || y > photoRect.bottom;
                    
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (ignoreTouch)
                        return false;
                    // Find the index of the active pointer and fetch its
                    // position
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = ev.getX(pointerIndex);
                    final float y = ev.getY(pointerIndex);


                    // Calculate the distance moved
                    final float dx = x - lastTouchX;
                    final float dy = y - lastTouchY;
                    // The finger's movement is in screen pixels, so it is added after the existing
                    // transform. The photo then follows the finger one to one at any zoom.
                    photoMatrix.postTranslate(dx, dy);
                    clampToBounds();

                    // Remember this touch position for the next move event
                    lastTouchX = x;
                    lastTouchY = y;
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {

                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        lastTouchX = ev.getX(newPointerIndex);
                        lastTouchY = ev.getY(newPointerIndex);
                        activePointerId = ev.getPointerId(newPointerIndex);
                    }
                    break;
                }
            }
            return true;
        }

        public float pivotPoint[] = new float[2];

        /**
         * Gives the shape's centre in screen coordinates, so pinches zoom around the frame rather
         * than the fingers. The same array is returned each time, and its values change on the
         * next call.
         */
        public float[] getPivotPoint() {

            pivotPoint[0] = maskBitmap.getWidth() / 2.0f;
            pivotPoint[1] = maskBitmap.getHeight() / 2.0f;
            maskMatrix.mapPoints(pivotPoint);
            return pivotPoint;
        }

        /**
         * Maps the photo's bounds to the screen and shifts it back wherever an edge has moved
         * inside the mask. If the mapped left is 130 and photoRect.left is 100, the shift is -30.
         * The right and bottom checks run last and replace the left and top values, so when both
         * opposite edges are inside, the right or bottom edge is the one aligned. Stickers are
         * then moved to match.
         */
        public final void clampToBounds() {

            mappedRect.set(0, 0, photoBitmap.getWidth(), photoBitmap.getHeight());
            photoMatrix.mapRect(mappedRect);

            float translateX = 0.0f;
            if (mappedRect.left > photoRect.left)
                translateX = photoRect.left - mappedRect.left;
            float translateY = 0.0f;
            if (mappedRect.top > photoRect.top)
                translateY = photoRect.top - mappedRect.top;

            if (mappedRect.right < photoRect.right) {
                translateX = photoRect.right - mappedRect.right;
            }
            if (mappedRect.bottom < photoRect.bottom) {
                translateY = photoRect.bottom - mappedRect.bottom;
            }

            photoMatrix.postTranslate(translateX, translateY);
            applyMatrixToStickers(computeCompositeMatrix());
        }

        public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();

                float[] pivot = getPivotPoint();

                factor=Math.max(SCALE_MIN, Math.min(factor,SCALE_MAX));
                photoMatrix.postScale(factor, factor, pivot[0], pivot[1]);
                photoMatrix.getValues(matrixValues);


                // never zoom out below the scale that fills the mask
                if(matrixValues[Matrix.MSCALE_X]<scaleFactor) {

                    photoMatrix.postScale(scaleFactor/matrixValues[Matrix.MSCALE_X], scaleFactor/matrixValues[Matrix.MSCALE_X], pivot[0], pivot[1]);
                }


                clampToBounds();
                invalidate();
                return true;
            }

        }

        public RectF mappedRect = new RectF();

        public float matrixValues[] = new float[9];
        public int maxPreviewSize = 1280;
        public float squareSize;
        public float viewSize;
        public float viewHeight;
        public float photoWidth, photoHeight;
        public float photoLeft, photoTop;
        public float offsetX;
        public float offsetY;

        /**
         * Returns early until the mask, photo and blur exist. The shade is read without a check,
         * so it must be loaded by then. Example: a 1080×1920 screen with paddings of 276 and 420
         * gives viewSize 1080, viewHeight 1500, offsetX 0 and offsetY 276 + (1500 − 1080) / 2 =
         * 486.
         */
        public void recalculateLayout() {
            if (maskBitmap == null || photoBitmap == null || blurBitmap == null)
                return;
            updatePreviewSize();
            // viewSize equals screenWidth, so this is always 0.
            offsetX = (int)((screenWidth - viewSize) / 2);
            offsetY = (int)(topPadding + ((screenHeight - bottomPadding) - screenWidth) / 2);
            squareSize = screenWidth;
            
            float maskWidth = maskBitmap.getWidth();
            float maskHeight = maskBitmap.getHeight();
            // These locals hide the fields of the same name. The fields are assigned only in mode
            // 0, through this.photoWidth and this.photoHeight.
            float photoWidth = photoBitmap.getWidth();
            float photoHeight = photoBitmap.getHeight();
            // This is the scale that makes the photo cover the whole mask. Example: a 500×500 mask
            // and a 1000×800 photo give max(0.5, 0.625) = 0.625, so the photo becomes 625×500 in
            // mask pixels.
            float scaleFactor = Math.max(maskWidth / photoWidth, maskHeight / photoHeight);
            if (selectedIndex == 0) {

                // Mode 0 fits the whole photo instead. For the same photo, min(1080/1000,
                // 1500/800) = 1.08 gives 1080×864, photoLeft 0 and photoTop 276 + (1500 − 864) / 2
                // = 594.
                float minScaleFactor = Math.min(viewSize / photoWidth, viewHeight / photoHeight);

                if (photoBaseMatrix == null) photoBaseMatrix = new Matrix();
                photoBaseMatrix.reset();
                photoBaseMatrix.postScale(minScaleFactor, minScaleFactor );
                this.photoWidth = photoWidth * minScaleFactor;
                photoLeft = ((viewSize - this.photoWidth) / 2);
                this.photoHeight = photoHeight * minScaleFactor;
                photoTop = topPadding + ((viewHeight - this.photoHeight) / 2);
                photoBaseMatrix.postTranslate(photoLeft, photoTop);
            }
            else {
                this.scaleFactor = scaleFactor;
                if (photoMatrix == null) {
                    photoMatrix = new Matrix();
                }
                photoMatrix.reset();
                // This scale is in mask pixels. The shade scale and the screen position are
                // applied after it further down.
                photoMatrix.postScale(scaleFactor,  scaleFactor);
            }
            
            // Centring offsets in mask pixels, scaled to the screen with the photo below. In the
            // example above, translateX = -(625 - 500) / 2 = -62.5 and translateY = 0.
            float translateX = -(photoWidth * scaleFactor - maskWidth) / 2;
            float translateY = -(photoHeight * scaleFactor - maskHeight) / 2;

            // scale the shade to the square and position it
            float shadeWidth = shadeBitmap.getWidth();
            // One scale maps the shade's width onto the screen-wide square. The mask and the
            // framed photo use the same factor, so mask and shade pixels line up on screen. A 1000
            // px shade on a 1080 px screen gives 1.08.
            float shadeScale = squareSize / shadeWidth;
            shadeMatrix = new Matrix();
            shadeMatrix.reset();
            shadeMatrix.postScale(shadeScale, shadeScale);
            shadeMatrix.postTranslate(offsetX, offsetY);

            // scale the background blurred image to the square and position it
            float backgroundWidth = blurBitmap.getWidth();
            // Both background builders produce a square blur, so one factor from its width fills
            // the square in both directions.
            float backgroundScale = squareSize / backgroundWidth;
            backgroundMatrix = new Matrix();
            backgroundMatrix.reset();
            backgroundMatrix.postScale(backgroundScale, backgroundScale );
            backgroundMatrix.postTranslate(offsetX, offsetY);

            
            // position the mask and shade
            maskMatrix = new Matrix();
            maskMatrix.reset();
            // Turns the minimum zoom into screen units: 0.625 × 1.08 = 0.675 in the example.
            this.scaleFactor *= shadeScale;

            maskMatrix.postScale(shadeScale, shadeScale);
            if (selectedIndex != 0) {
                photoMatrix.postScale(shadeScale, shadeScale);
            }
            // The entity's dx/dy, given in shade-bitmap pixels, land on the same scaled square as the
            // shade.
            float shiftX = offsetX+ entities.get(selectedIndex).dx * shadeScale;
            float shiftY = offsetY+ entities.get(selectedIndex).dy * shadeScale;

            maskMatrix.postTranslate(shiftX, shiftY);
            if (selectedIndex != 0) {
                // The photo ends at the mask's corner plus the centring offset, both in screen
                // pixels. In the example a photo point x maps to x × 0.675 + shiftX − 67.5.
                photoMatrix.postTranslate(shiftX + translateX * shadeScale, shiftY + translateY * shadeScale);
            }

            // The mask's on-screen rectangle, used for drag hit-tests and by clampToBounds.
            photoRect.set(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            maskMatrix.mapRect(photoRect);
            

            // Only the background and the mode-0 photo are flipped. The mask, the shade and the
            // framed photo's matrix keep their orientation.
            if (mirrored) {
                mirrorMatrix(backgroundMatrix, previewView.viewSize, previewView.viewSize, previewView.offsetX, previewView.offsetY);
                mirrorMatrix(photoBaseMatrix, previewView.photoWidth, previewView.photoHeight, previewView.photoLeft, previewView.photoTop);
            }

            // Re-poses stickers against the new photo transform.
            applyMatrixToStickers(computeCompositeMatrix());
        }

        /**
         * The preview is the full screen width and the screen height less the bottom band.
         */
        public void updatePreviewSize() {
            viewSize = screenWidth;
          
            viewHeight = screenHeight- bottomPadding;

        }

        
        /**
         * Also used by saveImageToDisk on an off-screen canvas, so the saved image matches what
         * the screen shows. Each bitmap is null- and recycle-checked, so a missing layer is
         * skipped rather than failing.
         */
        @Override
        public void onDraw(Canvas canvas) {
            // • Scale and center the blurred photo to fit the canvas
            // • Draw the mask and clip the photo to it
            // • Draw the shade image on top

            if (selectedIndex == 0) {
                if(photoBitmap!=null && !photoBitmap.isRecycled()) {
                    if(filteredPhoto!=null && !filteredPhoto.isRecycled() && (fxMode==0 || fxMode==2)) {
                        canvas.drawBitmap(filteredPhoto, photoBaseMatrix, bitmapPaint);
                    }
                    else {
                        canvas.drawBitmap(photoBitmap, photoBaseMatrix, bitmapPaint);
                    }
                }
            }
            else {

                // draw background - filterable
                if (blurBitmap != null && !blurBitmap.isRecycled()) {
                    if (filteredBlur != null && !filteredBlur.isRecycled() && (fxMode == 1 || fxMode == 2)) {
                        canvas.drawBitmap(filteredBlur, backgroundMatrix, bitmapPaint);
                    }
                    else {
                        canvas.drawBitmap(blurBitmap, backgroundMatrix, bitmapPaint);
                    }
                }

                // draw image shape mask
                clipRect.set(0,0,screenWidth,screenHeight);
                if(maskBitmap!=null && !maskBitmap.isRecycled()) {
                    // The mask and the photo are drawn into a separate layer so that SRC_IN clips
                    // against the mask alone, not the background underneath. Restoring the layer
                    // composites the clipped photo over the background.
                    int layerId = canvas.saveLayer(clipRect, null, Canvas.ALL_SAVE_FLAG);
                    canvas.drawBitmap(maskBitmap, maskMatrix,bitmapPaint);
                    
                    if(photoBitmap!=null && !photoBitmap.isRecycled()) {
                        if(filteredPhoto!=null && !filteredPhoto.isRecycled() && (fxMode==0 || fxMode==2)) {
                            canvas.drawBitmap(filteredPhoto, photoMatrix, maskPaint);
                        }
                        else {
                            canvas.drawBitmap(photoBitmap, photoMatrix, maskPaint);
                        }
                    }
    
                    canvas.restoreToCount(layerId);
                   }

                // draw foreground shade image - above the mask
                if(shadeBitmap!=null && !shadeBitmap.isRecycled()) {
                    canvas.drawBitmap(shadeBitmap, shadeMatrix, bitmapPaint);
                }
            }
        }

        /**
         * Renders the visible area into a new bitmap whose longer side is saveSize. The canvas
         * matrix moves the area's top-left corner to the origin and then scales it. Example in
         * shape mode: a 1080 square at offsetY 486 with saveSize 1280 gives compositeScale ≈
         * 1.185, a 1280×1280 bitmap and a translation of (0, -486). It returns the JPEG path, or
         * null if writing failed.
         */
        public final String saveImageToDisk() {
            boolean write = false;

            int saveSize = ImageSizeUtil.getSaveSize(appContext, maxPreviewSize, write, ImageSizeUtil.SIZE_KEY);

            int sourceWidth;
            int sourceHeight;
            float compositeScale;
            float dx;
            float dy;
            Bitmap croppedBitmap;
            Canvas canvas;
            if (selectedIndex == 0) {

                sourceWidth = photoBitmap.getWidth();
                sourceHeight = photoBitmap.getHeight();
                // Recomputes the mode-0 fit from recalculateLayout. For 1000×800 on 1080×1500,
                // factor 1.08 gives dx 0 and dy 594. With saveSize 1280 the scale is 1280/1080, so
                // the output is 1280×1024.
                float factor = Math.min(viewSize/ sourceWidth, viewHeight/ sourceHeight);
                dx = (viewSize - sourceWidth * factor) / 2;
                dy = topPadding + (viewHeight-  sourceHeight * factor) / 2;
                // Compound assignment to an int truncates, so fractional sizes are rounded down.
                sourceWidth *=  factor;
                sourceHeight *= factor;


                compositeScale = (float) saveSize / Math.max(sourceHeight, sourceWidth);

                int saveWidth = (int)(sourceWidth * compositeScale);
                int saveHeight = (int)(sourceHeight * compositeScale);
                // If scaling would give a zero dimension, the unscaled size is used instead so
                // createBitmap does not get a 0.
                croppedBitmap = Bitmap.createBitmap((saveWidth>0) ? saveWidth : sourceWidth
                        ,(saveHeight>0) ? saveHeight: sourceHeight

                        , Bitmap.Config.ARGB_8888);

                canvas = new Canvas(croppedBitmap);
                Matrix imageCompositeMatrix = new Matrix();
                imageCompositeMatrix.reset();
                imageCompositeMatrix.postTranslate(-dx, -dy);
                imageCompositeMatrix.postScale(compositeScale, compositeScale);
                canvas.setMatrix(imageCompositeMatrix);
            }
            else {
                dx = offsetX;
                dy =  offsetY;

                sourceWidth =(int)  squareSize;
                sourceHeight =(int)  squareSize;
                compositeScale = (float) saveSize / Math.max(sourceHeight, sourceWidth);
                
                int saveWidth = (int)(sourceWidth * compositeScale);
                int saveHeight = (int)(sourceHeight * compositeScale);
                croppedBitmap = Bitmap.createBitmap((saveWidth>0) ? saveWidth : sourceWidth
                        ,(saveHeight>0) ? saveHeight : sourceHeight
                        , Bitmap.Config.ARGB_8888);

                canvas = new Canvas(croppedBitmap);
                Matrix imageCompositeMatrix = new Matrix();
                imageCompositeMatrix.reset();
                imageCompositeMatrix.postTranslate(-dx, -dy);
                imageCompositeMatrix.postScale(compositeScale, compositeScale);
                canvas.setMatrix(imageCompositeMatrix);
            }
            

            onDraw(canvas);
            StickerData sp;
            View view = null;

            // draw stickers and texts at their positions
            int count = stickerContainer.getChildCount();

            // Each child gets a fresh matrix: its own canvas matrix, followed by the same
            // translate and scale as the background. It lands where it appears on screen.
            for (int i = 0; i < count; i++) {

                Matrix imageCompositeMatrix = new Matrix();
                view = stickerContainer.getChildAt(i);
                if (view instanceof StickerView) {
                    StickerView stickerHolder = ((StickerView) view);

                    sp = stickerHolder.getStickerData();

                    imageCompositeMatrix.set(sp.getCanvasMatrix());

                    imageCompositeMatrix.postTranslate(-dx, -dy);
                    imageCompositeMatrix.postScale(compositeScale, compositeScale);
                    canvas.setMatrix(imageCompositeMatrix);
                    if (stickerHolder.bitmap != null && !stickerHolder.bitmap.isRecycled()) {
                        canvas.drawBitmap(stickerHolder.bitmap, sp.xPos, sp.yPos,stickerHolder.paint);
                    }
                }
                else if (view instanceof CanvasTextView) {
                    CanvasTextView c = (CanvasTextView) view;
                    TextData textData = c.getTextData();
                    // In snap mode the text is drawn with an identity matrix, so only the save
                    // translate and scale apply to it.
                    if (!textData.getSnapMode())
                        imageCompositeMatrix.set(textData.getCanvasMatrix());

                    imageCompositeMatrix.postTranslate(-dx, -dy);
                    imageCompositeMatrix.postScale(compositeScale, compositeScale);
                    canvas.setMatrix(imageCompositeMatrix);
                    TextHelper.drawText(canvas, textData, screenWidth);

                }
            }
          
            String imgLocation;


            // The name is the current time in milliseconds, which separates saves made at
            // different times. The folder comes from the directory string resource.
            String timeStamp = String.valueOf(System.currentTimeMillis());




            imgLocation = Environment.getExternalStorageDirectory().toString() + (getString(R.string.directory)) + timeStamp + ".jpg";
            File photo = new File(imgLocation);

            // If the folders cannot be made, opening the stream throws and the catch returns a
            // null path.
            photo.getParentFile().mkdirs();


            try (FileOutputStream outputStream = new FileOutputStream(imgLocation)) {
                // On a write error the path is null, so nothing is reported as saved.
                if (!croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                    throw new IOException("JPEG not written");
                }
                outputStream.flush();

            } catch (IOException e) {
                e.printStackTrace();
                imgLocation = null;
            }



            // The bitmap is recycled whether or not the write succeeded, since only the path is
            // returned.
            croppedBitmap.recycle();


            return imgLocation;
        }

    }

    /**
     * Opens the share screen for the file with request code 357. onActivityResult answers that
     * code by showing an interstitial ad to users who have not paid to remove ads.
     */
    public void shareImage(String imgLocation) {
        ShareFragmentConfig config=new ShareFragmentConfig(null, true);
        startActivityForResult(ImageShareActivity.Companion.newIntent(appContext, imgLocation, config), 357);
    }

    /**
     * Scanning is asynchronous. The constructor connects, the connected callback scans the path,
     * and the completed callback disconnects. Creating the object is enough to start this.
     */
    public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

        public MediaScannerConnection ms;
        public String file;
        public String mime;

        public MediaScanClient(Context context, File file, String mime) {

            this.file = file.getAbsolutePath();

            this.ms = new MediaScannerConnection(context, this);
            this.ms.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            this.ms.scanFile(this.file, this.mime);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            this.ms.disconnect();
        }
    }

    /**
     * onPreExecute blocks input with a dialog on the UI thread, doInBackground renders and writes
     * the file, and onPostExecute decides what follows from the action code.
     */
    public class SaveImageTask extends AsyncTask<Object, Object, Object> {

        public ProgressDialog progressDialog;
        public int action = 0;
        public String imgLocation=null;

        @Override
        public Object doInBackground(Object... params) {
            if (params != null) {
                // The first parameter must be an Integer action code. Passing an int to execute
                // autoboxes it.
                action = (Integer) params[0];
            }


            imgLocation=previewView.saveImageToDisk();


            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // Any exception from closing the progress dialog is ignored, so the result is still
            // handled.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            } catch (Exception ex) {

            }
            // A null path means the write failed. Only the error toast appears, and the activity
            // stays open.
            if (imgLocation == null) {
                Toast.makeText(appContext, getString(R.string.save_image_lib_saving_error_message), Toast.LENGTH_LONG).show();
                return;
            }

            if (action == actionSave) {
                super.onPostExecute(result);


                Toast toast = Toast.makeText(appContext, String.format(getString(R.string.save_image_lib_image_saved_message), getString(R.string.directory)),
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
                // The saved file is scanned so it appears in the media store, and then the
                // activity closes.
                new MediaScanClient(getApplicationContext(), new File(imgLocation), null);


                finish();

     		} else if (action == actionInstagram) {

                    // Sends the file to one fixed app package. If starting it throws, a toast
                    // explains the problem and the general share screen opens instead.
                    try {

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgLocation)));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.hashtag_twitter) + " ");
                        shareIntent.setPackage("com.instagram.android");
                        startActivity(shareIntent);
                    } catch (Exception e) {

                        Toast toast = Toast.makeText(appContext, getString(R.string.no_instagram_app),
                                Toast.LENGTH_LONG);

                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();

                        shareImage(imgLocation);

                    }
                }
            else if (action == actionShare) {
                shareImage(imgLocation);
            }
            // Runs after every branch above, so the file is passed to the media scanner in each
            // case.
            new MediaScanClient(getApplicationContext(), new File(imgLocation), null);
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(appContext);
            progressDialog.setMessage("Saving image ...");
            // The save draws the views and bitmaps that the screen would change meanwhile.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    
    }

}
