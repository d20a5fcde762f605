/*
 * Shows a sketch-effect editor over a photo, made of mode tiles, three sliders and a color
 * palette. On first use it uploads the source bitmap once to a server that returns an SVG, then
 * re-renders that SVG locally into a result bitmap, using CSS built from the current colors and
 * widths. The host must call setBitmap, setServerUrl, setOnSketchResponseListener and
 * setViewParams before the user interacts. requestSketch checks the first three, and the slider
 * and tile handlers translate the matrices that setViewParams creates. Network callbacks run on
 * OkHttp threads and post their listener calls through mainHandler. Offset sliders only recompute
 * the translation matrices and notify the listener, while strength and color changes go through
 * requestSketch.
 */
package com.elvalia.lyrebirdlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caverock.androidsvg.RenderOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.elvalia.securitylib.SecurityLib;

import reporting.ErrorReporter;
import common.sketch.ui.ColorPickerAdapter;
import common.sketch.ui.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Serves as the click listener for all seven mode tiles registered in initView, so onClick tells
 * them apart by view id.
 */
public class SketchLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Gets its calls on the main thread: onSketchUpdated after each render, offset change or
     * switch to NONE, and onError with a message, or an empty string when inputs are missing.
     */
    public interface SketchResponseListener {
        void onError(String message);

        void onSketchUpdated();
    }

    /**
     * GLITCH also cuts the CSS stroke width to a tenth in renderSketch, GLOW sends palette picks
     * and the strength slider to the glow fields, and NONE never contacts the server.
     */
    public enum SketchMode {
        NONE,
        SINGLE,
        BW,
        DOUBLE,
        GLOW,
        FLIP,
        GLITCH
    }

    public Activity activity;

    public Context context;

    // animation objects
    public Animation slideInAnimation;
    public Animation slideOutAnimation;

    //ui objects
    public SeekBar offsetXSeekBar;
    public SeekBar offsetYSeekBar;
    public SeekBar strengthSeekBar;
    public ColorPickerAdapter colorAdapter;

    public RecyclerView colorList;

    // receives sketch results and errors
    public SketchResponseListener responseListener;

    //ui colors
    public int selectedItemColor;
    public int bgColor;

    public Dialog progressDialog;

    // network related objects
    public OkHttpClient httpClient;
    public AlertDialog errorDialog;
    public Handler mainHandler;

    /**
     * Uploaded once as JPEG, and its size sets both the SVG document size and the result bitmap
     * size; requestSketch rejects it when null or recycled.
     */
    public Bitmap sourceBitmap;
    /**
     * Set only by setViewParams and used only for the matrix translations, so it may differ from
     * the source bitmap size.
     */
    public int bitmapWidth;
    public int bitmapHeight;

    public String serverUrl;

    public Canvas resultCanvas;
    public Paint paint;
    public SVG svg;

    public Bitmap resultBitmap;

    /**
     * Inserted verbatim into the CSS in renderSketch, so any value must be valid there as a color.
     */
    public String strokeColor = "#ffffff";
    public String glowColor = "transparent";

    /**
     * Kept in scaled units; renderSketch divides by scale, so the server's X-Scale cancels out of
     * the CSS value.
     */
    public float strokeWidth;
    public float baseStrokeWidth;

    public float glowWidth;
    public float glowBaseWidth;

    /**
     * Replaced by the X-Scale header of each SVG response; the width formulas multiply by it.
     */
    public float scale = 1f;
    /**
     * Slider percentages in which 50 means no shift, since every translation uses (offset - 50) /
     * 100 of the bitmap size.
     */
    public int horizontalOffset = 30;
    public int verticalOffset = 50;

    public int selectedIndex;

    /**
     * Strength progress is kept per kind, stroke and glow, so switching modes puts the strength
     * slider back at the value last used for that kind.
     */
    public int strokeProgress = 0;
    public int glowProgress = 25;
    public int selectedColumn;
    public int selectedRow;

    /**
     * 1.02 matches a strength slider position of 15 under the formula in the slider listener: 1 -
     * (15 - 25) / 500 = 1.02.
     */
    public float glitchScale = 1.02f;
    public SketchMode sketchMode = SketchMode.NONE;

    /**
     * Either "none" or a palette value containing a hyphen, passed through as the CSS
     * gradient-colors property.
     */
    public String gradientColors = "none";

    /**
     * This class only sets these translations and then notifies the listener; setViewParams
     * creates them, so they are null before it runs.
     */
    public Matrix leftMatrix;
    public Matrix rightMatrix;
    public Matrix glitchMatrix;

    /**
     * Unlike the attribute-taking constructors, this one does not call initView, so views,
     * dialogs, the HTTP client and the handler stay unset until initView runs.
     */
    public SketchLayout(Context context) {
        super(context);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public SketchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        initView(context, attrs);
    }

    public SketchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        initView(context, attrs);
    }

    /**
     * Only stores the reference; requestSketch reads it for the upload, and renderSketch reads it
     * for the output size.
     */
    public void setBitmap(final Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    /**
     * While a slider is dragged, hides the labels and the other two sliders and makes the panel
     * background transparent, so the photo shows through; fadeInControls reverses each step.
     */
    public final void fadeOutControls(SeekBar seekBar) {
        findViewById(R.id.detail_container_sketch).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.textView1_sketch).animate()
                .setDuration(150)
                .alpha(0).start();
        findViewById(R.id.textView2_sketch).animate()
                .setDuration(150)
                .alpha(0).start();
        findViewById(R.id.textView3_sketch).animate()
                .setDuration(150)
                .alpha(0).start();

        if (seekBar != findViewById(R.id.seekBar1_sketch)) {
            findViewById(R.id.seekBar1_sketch).animate()
                    .setDuration(150)
                    .alpha(0).start();
        }
        if (seekBar != findViewById(R.id.seekBar2_sketch)) {
            findViewById(R.id.seekBar2_sketch).animate()
                    .setDuration(150)
                    .alpha(0).start();
        }
        if (seekBar != findViewById(R.id.seekBar3_sketch)) {
            findViewById(R.id.seekBar3_sketch).animate()
                    .setDuration(150)
                    .alpha(0).start();
        }
    }

    /**
     * The numbering is not the enum order: none 0, single 1, glow 2, glitch 3, bw 4, double 5,
     * flip 6.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public SketchMode getSketchMode() {
        return sketchMode;
    }

    /**
     * The layout must be inflated first, because every findViewById below needs its children.
     */
    public final void initView(final Context context, AttributeSet attrs) {
        inflate(context, R.layout.sketch_layout, this);

        this.context = context;

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        progressDialog = createProgressDialog(context);

        // apply ui colors from attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SketchLayout);
        // Falls back to black for the panel background and blue for the selected-tile highlight
        // when the attributes are absent; the array is recycled once both are read.
        bgColor = a.getColor(R.styleable.SketchLayout_bgColor, Color.BLACK);
        findViewById(R.id.horizontalScrollView_sketch).setBackgroundColor(bgColor);
        findViewById(R.id.detail_container_sketch).setBackgroundColor(bgColor);
        selectedItemColor = a.getColor(R.styleable.SketchLayout_selectedItemColor, Color.BLUE);
        a.recycle();

        // set touch listeners
        findViewById(R.id.fl_item_none_sketch).setOnClickListener(this);
        findViewById(R.id.fl_item_single_sketch).setOnClickListener(this);
        findViewById(R.id.fl_item_bw_sketch).setOnClickListener(this);
        findViewById(R.id.fl_item_double_sketch).setOnClickListener(this);
        findViewById(R.id.fl_item_glow_sketch).setOnClickListener(this);
        findViewById(R.id.fl_item_glitch_sketch).setOnClickListener(this);
        findViewById(R.id.fl_item_flip_sketch).setOnClickListener(this);

        //get sliders from main layout
        offsetXSeekBar = findViewById(R.id.seekBar1_sketch);
        offsetYSeekBar = findViewById(R.id.seekBar2_sketch);
        strengthSeekBar = findViewById(R.id.seekBar3_sketch);

        // set default mode
        findViewById(R.id.fl_item_none_sketch).setBackgroundColor(selectedItemColor);
        findViewById(R.id.iv_item_none_sketch).setVisibility(VISIBLE);

        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);

        // One listener serves all three sliders and tells them apart by identity.
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // onClick moves sliders with setProgress, which reports fromUser as false;
                // returning here stops those calls from recomputing values that onClick already
                // sets itself.
                if (!fromUser) {
                    return;
                }

                if (seekBar == strengthSeekBar) {

                    if (sketchMode.equals(SketchMode.GLOW)) {
                        glowProgress = progress;
                        // Example: a stroke width of 2 gives glowBaseWidth 12, so progress 25 at
                        // scale 1 yields 12 + 25 × 1 × 6 = 162.
                        glowWidth = glowBaseWidth + glowProgress * scale * 6;
                    } else if (sketchMode.equals(SketchMode.GLITCH)) {
                        // Progress 25 gives 1.0, 75 gives 0.9 and 15 gives 1.02, so moving right
                        // shrinks the factor that shifts the glitch copy.
                        glitchScale = 1f - (progress - 25) / 500f;
                        // The glitch copy is shifted by (horizontalOffset - glitchScale × 50)
                        // percent of the width; with width 1000, offset 30 and scale 1.02 that is
                        // 1000 × (30 - 51) / 100 = -210.
                        glitchMatrix.setTranslate(bitmapWidth * ((horizontalOffset - glitchScale * 50f) / 100f), bitmapHeight * ((verticalOffset - 50f) / 100f));
                    } else {
                        strokeProgress = progress;
                        strokeWidth = baseStrokeWidth + strokeProgress * scale;
                    }

                    // Once an SVG is cached, this re-renders locally with the new width rather
                    // than uploading again.
                    requestSketch();

                } else if (seekBar == offsetXSeekBar) {
                    horizontalOffset = progress;

                    // With width 1000 and progress 30, the left copy moves 1000 × (30 - 50) / 100
                    // = -200 pixels.
                    leftMatrix.setTranslate(bitmapWidth * ((progress - 50f) / 100f), bitmapHeight * ((verticalOffset - 50f) / 100f));
                    glitchMatrix.setTranslate(bitmapWidth * ((horizontalOffset - glitchScale * 50f) / 100f), bitmapHeight * ((verticalOffset - 50f) / 100f));
                    // Mirrors the left shift on both axes: offset 30 gives (100 - 30 - 50) / 100 =
                    // +0.2, so +200 pixels for width 1000.
                    rightMatrix.setTranslate(bitmapWidth * ((100 - horizontalOffset - 50f) / 100f), bitmapHeight * ((100 - verticalOffset - 50f) / 100f));

                    // Offsets only change the matrices, so no render is needed; the listener is
                    // told to redraw with them.
                    responseListener.onSketchUpdated();

                } else if (seekBar == offsetYSeekBar) {
                    verticalOffset = progress;

                    leftMatrix.setTranslate(bitmapWidth * ((horizontalOffset - 50f) / 100f), bitmapHeight * ((progress - 50f) / 100f));
                    glitchMatrix.setTranslate(bitmapWidth * ((horizontalOffset - glitchScale * 50f) / 100f), bitmapHeight * ((verticalOffset - 50f) / 100f));
                    rightMatrix.setTranslate(bitmapWidth * ((100 - horizontalOffset - 50f) / 100f), bitmapHeight * ((100 - verticalOffset - 50f) / 100f));

                    responseListener.onSketchUpdated();
                }
            }

            // Passing the dragged slider keeps it visible while the rest of the panel fades.
            public void onStartTrackingTouch(SeekBar seekBar) {
                fadeOutControls(seekBar);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                fadeInControls(seekBar);
            }
        };

        offsetXSeekBar.setOnSeekBarChangeListener(seekBarListener);
        offsetYSeekBar.setOnSeekBarChangeListener(seekBarListener);
        strengthSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // prepare color pallete recycleview
        colorList = findViewById(R.id.colorRecyclerView_sketch);
        // Lays the palette out as a single horizontal row.
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(context);
        colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(colorLayoutManager);

        colorAdapter = new ColorPickerAdapter(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(String hex) {
                // A value containing a hyphen is kept as the gradient string, and any other pick
                // clears the gradient.
                if (hex.contains("-")) {
                    gradientColors = hex;
                } else {
                    gradientColors = "none";
                }

                // In GLOW mode the pick colors the glow and the stroke is forced back to white; in
                // every other mode it colors the stroke.
                if (sketchMode.equals(SketchMode.GLOW)) {
                    strokeColor = "#ffffff";
                    glowColor = hex;
                } else {
                    strokeColor = hex;
                }
                requestSketch();
            }

            @Override
            public void onColorPositionSelected(int row, int column) {
                // Only the position is stored here; the re-render uses the colors already set.
                selectedRow = row;
                selectedColumn = column;

                requestSketch();
            }

        }, selectedItemColor);
        colorList.setAdapter(colorAdapter);

        //connection parameters
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(5, 60, TimeUnit.SECONDS));
        // Runs on the builder before build(), so whatever it configures is part of the client used
        // for every request.
        SecurityLib.configureClient(context, builder);
        httpClient = builder.build();

        //connection aler dialog
        AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(context, R.style.alertDialogTheme);
        errorDialogBuilder.setMessage(R.string.pip_lib_connection_error);
        errorDialogBuilder.setCancelable(false);
        errorDialogBuilder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        errorDialog = errorDialogBuilder.create();

        // Bound to the main looper so OkHttp callbacks can post UI and listener work there.
        mainHandler = new Handler(context.getMainLooper());
    }

    public void setOnSketchResponseListener(SketchResponseListener sketchResponseListener) {
        responseListener = sketchResponseListener;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Flow: check connectivity, validate inputs, then upload once to fetch the SVG or, if it is
     * already cached, re-render it with current settings on the main thread.
     */
    public void requestSketch() {
        if (!isNetworkAvailable(context) && !errorDialog.isShowing()) {
            // Not connected.
            errorDialog.show();
            return;
        }
        // Any missing input ends the call with onError(""), posted so it reaches the listener on
        // the main thread, and closes the progress dialog if it is open.
        if (sourceBitmap == null
                || sourceBitmap.isRecycled()
                || serverUrl == null
                || serverUrl.isEmpty()
                || responseListener == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (responseListener != null) {
                        responseListener.onError("");
                    }
                }
            });
        } else {

            // Only the first successful request contacts the server; after svg is set, every call
            // takes the local re-render branch.
            if (svg == null) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }

                // The JPEG encoding runs on the calling thread before the request is queued.
                final RequestBody multipartBody = buildMultipartBody(sourceBitmap);
                // serverUrl goes into host(), so it must be a bare host name; the scheme is always
                // https, and the path ends with the token segment.
                final HttpUrl url = new HttpUrl.Builder()
                        .scheme("https")
                        .host(serverUrl)
                        .addPathSegment("sketch")
                        .addPathSegment(SecurityLib.generateToken(context))
                        .build();

                // These defaults are sent in the headers when the package lookup throws.
                String packageName = "com.example.unknown";
                String versionName = "unknown";
                try {
                    Context appContext = context.getApplicationContext();
                    packageName = appContext.getPackageName();
                    PackageManager packageManager = appContext.getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    versionName = packageInfo.versionName;
                } catch (Exception e) {
                    // fall back to the default app name and version
                }

                // X-Sketch-Token gets a fresh random UUID for each request.
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("X-Sketch-Token", UUID.randomUUID().toString())
                        .addHeader("X-app-name", packageName)
                        .addHeader("X-app-version", versionName)
                        .post(multipartBody)
                        .build();

                Call call = httpClient.newCall(request);
                // enqueue returns at once, and both callbacks run on an OkHttp worker thread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                responseListener.onError(e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // The status is checked before the body, so the clock-related rejection
                        // gets its own message instead of the generic one.
                        final int statusCode = response.code();

                        // the server rejects the request when the device clock is off
                        if (statusCode == 213) {
                            response.close();
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    responseListener.onError(context.getResources().getString(R.string.sketch_datetime_adjust));
                                }
                            });
                            return;
                        }
                        final ResponseBody body = response.body();

                        // The content type is matched case-insensitively on "svg"; for example
                        // "image/svg+xml" passes and "application/json" ends in the generic error.
                        if (body == null || body.contentType() == null || !body.contentType().toString().toLowerCase().contains("svg")) {
                            response.close();
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    responseListener.onError(context.getResources().getString(R.string.error));
                                }
                            });
                            return;
                        }
                        try {

                            // A missing header means a scale of 1.0.
                            // The scale is stored before the widths are recomputed, since both are
                            // derived from it. Glow adds 6 × scale per progress step, like the
                            // slider.
                            scale = Float.parseFloat(response.header("X-Scale", "1.0"));
                            glowWidth = glowBaseWidth + glowProgress * scale * 6;
                            strokeWidth = baseStrokeWidth + strokeProgress * scale;

                            // Sizing the document to the source bitmap makes the SVG fill a result
                            // bitmap of the same dimensions.
                            svg = SVG.getFromString(response.body().string());
                            svg.setDocumentWidth(sourceBitmap.getWidth());
                            svg.setDocumentHeight(sourceBitmap.getHeight());

                            // Rendering touches shared fields, so it is posted to the main thread
                            // together with the listener call.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    renderSketch();
                                    responseListener.onSketchUpdated();
                                }
                            });

                        } catch (SVGParseException e) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    responseListener.onError(context.getResources().getString(R.string.error));
                                }
                            });
                            return;
                        }
                    }
                });
            } else {
                // The cached path still posts, so the listener is always called asynchronously on
                // the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        renderSketch();
                        responseListener.onSketchUpdated();
                    }
                });
            }
        }
    }

    /**
     * Requires svg and sourceBitmap to be set; it reuses one result bitmap and canvas and redraws
     * them in place.
     */
    public final void renderSketch() {

        // Allocated only when missing or recycled, at the source bitmap's size and in ARGB_8888 so
        // that transparent areas survive.
        if (resultBitmap == null || resultBitmap.isRecycled()) {
            resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            resultCanvas = new Canvas(resultBitmap);
        }
        if (resultCanvas == null) {
            resultCanvas = new Canvas(resultBitmap);
        }
        // Clearing with CLEAR mode wipes the previous render, which would otherwise stay under the
        // new strokes.
        resultCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        RenderOptions cascadeStyle = new RenderOptions();
        // Example: strokeWidth 4 at scale 2 gives stroke-width 2, or 0.2 in GLITCH mode; the rule
        // targets every element, so stroke and fill share one color.
        cascadeStyle.css("*{stroke:" + strokeColor + ";fill:" + strokeColor + ";stroke-width:" + (strokeWidth / scale) * (sketchMode.equals(SketchMode.GLITCH) ? 0.1f : 1f) + ";glow-color:" + glowColor + ";glow-width:" + (glowWidth / scale) + ";gradient-colors:" + gradientColors + "}");

        // A render failure is reported and swallowed, leaving the cleared bitmap as the result.
        try {
            svg.renderToCanvas(resultCanvas, cascadeStyle);
        } catch (Exception e) {
            ErrorReporter.INSTANCE.report(e);
        }
    }

    @SuppressLint("WrongThread")
    public final RequestBody buildMultipartBody(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

        RequestBody imageBody =
                RequestBody.create(MediaType.parse("image/jpg"), byteArrayOutputStream.toByteArray());

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("image", "someValue.jpg", imageBody);

        return builder.build();
    }

    /**
     * Every tile click first clears all highlights and checkmarks, then marks the chosen tile.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        findViewById(R.id.fl_item_none_sketch).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.fl_item_single_sketch).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.fl_item_bw_sketch).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.fl_item_double_sketch).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.fl_item_glow_sketch).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.fl_item_glitch_sketch).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.fl_item_flip_sketch).setBackgroundColor(Color.TRANSPARENT);

        findViewById(R.id.iv_item_none_sketch).setVisibility(GONE);
        findViewById(R.id.iv_item_single_sketch).setVisibility(GONE);
        findViewById(R.id.iv_item_bw_sketch).setVisibility(GONE);
        findViewById(R.id.iv_item_double_sketch).setVisibility(GONE);
        findViewById(R.id.iv_item_glow_sketch).setVisibility(GONE);
        findViewById(R.id.iv_item_glitch_sketch).setVisibility(GONE);
        findViewById(R.id.iv_item_flip_sketch).setVisibility(GONE);

        // NONE resets offsets and colors and notifies the listener without any request, then hides
        // the detail panel.
        if (id == R.id.fl_item_none_sketch) {
            selectedIndex = 0;
            sketchMode = SketchMode.NONE;
            horizontalOffset = 30;
            verticalOffset = 50;

            gradientColors = "none";
            strokeColor = "#ffffff";
            glowColor = "transparent";

            if (colorAdapter != null) {
                colorAdapter.setColorState(0);
                if (colorList != null) {
                    colorList.scrollToPosition(0);
                }
            }
            // These setProgress calls report fromUser as false, so the slider listener ignores
            // them.
            offsetXSeekBar.setProgress(horizontalOffset);
            offsetYSeekBar.setProgress(verticalOffset);

            responseListener.onSketchUpdated();

            findViewById(R.id.fl_item_none_sketch).setBackgroundColor(selectedItemColor);
            findViewById(R.id.iv_item_none_sketch).setVisibility(VISIBLE);
            findViewById(R.id.detail_container_sketch).setVisibility(GONE);
        } else if (id == R.id.fl_item_single_sketch) {
            selectedIndex = 1;
            findViewById(R.id.fl_item_single_sketch).setBackgroundColor(selectedItemColor);
            findViewById(R.id.iv_item_single_sketch).setVisibility(VISIBLE);

            colorAdapter.setPaletteMode(false, false);

            // Tapping the active mode again only toggles the detail panel, sliding it in when
            // hidden and out when visible.
            if (sketchMode.equals(SketchMode.SINGLE)) {

                LinearLayout detailContainer = findViewById(R.id.detail_container_sketch);
                if (detailContainer.getVisibility() == GONE) {
                    detailContainer.setVisibility(VISIBLE);
                    detailContainer.startAnimation(slideInAnimation);
                } else if (detailContainer.getVisibility() == VISIBLE) {
                    detailContainer.setVisibility(GONE);
                    detailContainer.startAnimation(slideOutAnimation);
                }
            } else {
                // Choosing a new mode resets offsets, colors and the palette to that mode's
                // defaults before requesting a render.
                horizontalOffset = 30;
                verticalOffset = 50;

                // The strength slider shows the shared stroke progress, and strokeWidth is
                // recomputed here because the listener skips programmatic changes.
                strengthSeekBar.setProgress(strokeProgress);
                strokeWidth = baseStrokeWidth + strokeProgress * scale;

                // Only the x shift is set, which with width 1000 and offset 30 is -200; y stays 0,
                // matching verticalOffset 50.
                leftMatrix.setTranslate(bitmapWidth * ((horizontalOffset - 50f) / 100f), 0f);

                gradientColors = "none";

                strokeColor = "#ffffff";
                glowColor = "transparent";

                if (colorAdapter != null) {
                    colorAdapter.setColorState(0);
                    if (colorList != null) {
                        colorList.scrollToPosition(0);
                    }
                }
                offsetXSeekBar.setProgress(horizontalOffset);
                offsetYSeekBar.setProgress(verticalOffset);

                // The mode is assigned just before requestSketch so that the render, and the
                // GLITCH width factor in it, sees the new mode.
                sketchMode = SketchMode.SINGLE;
                requestSketch();
            }

        } else if (id == R.id.fl_item_bw_sketch) {
            selectedIndex = 4;
            findViewById(R.id.fl_item_bw_sketch).setBackgroundColor(selectedItemColor);
            findViewById(R.id.iv_item_bw_sketch).setVisibility(VISIBLE);

            colorAdapter.setPaletteMode(false, false);

            if (sketchMode.equals(SketchMode.BW)) {

                LinearLayout detailContainer = findViewById(R.id.detail_container_sketch);
                if (detailContainer.getVisibility() == GONE) {
                    detailContainer.setVisibility(VISIBLE);
                    detailContainer.startAnimation(slideInAnimation);
                } else if (detailContainer.getVisibility() == VISIBLE) {
                    detailContainer.setVisibility(GONE);
                    detailContainer.startAnimation(slideOutAnimation);
                }
            } else {
                // Offset 50 puts the copy in place: (50 - 50) / 100 gives a zero translation.
                horizontalOffset = 50;
                verticalOffset = 50;

                strengthSeekBar.setProgress(strokeProgress);
                strokeWidth = baseStrokeWidth + strokeProgress * scale;

                leftMatrix.setTranslate(bitmapWidth * ((horizontalOffset - 50f) / 100f), 0f);

                gradientColors = "none";

                // This mode switches the stroke to black instead of the white used by the other
                // modes.
                strokeColor = "#000000";
                glowColor = "transparent";

                if (colorAdapter != null) {
                    colorAdapter.setColorState(8);
                    if (colorList != null) {
                        colorList.scrollToPosition(0);
                    }
                }
                offsetXSeekBar.setProgress(horizontalOffset);
                offsetYSeekBar.setProgress(verticalOffset);

                sketchMode = SketchMode.BW;
                requestSketch();
            }
        } else if (id == R.id.fl_item_double_sketch) {
            selectedIndex = 5;
            findViewById(R.id.fl_item_double_sketch).setBackgroundColor(selectedItemColor);
            findViewById(R.id.iv_item_double_sketch).setVisibility(VISIBLE);

            colorAdapter.setPaletteMode(false, false);

            if (sketchMode.equals(SketchMode.DOUBLE)) {

                LinearLayout detailContainer = findViewById(R.id.detail_container_sketch);
                if (detailContainer.getVisibility() == GONE) {
                    detailContainer.setVisibility(VISIBLE);
                    detailContainer.startAnimation(slideInAnimation);
                } else if (detailContainer.getVisibility() == VISIBLE) {
                    detailContainer.setVisibility(GONE);
                    detailContainer.startAnimation(slideOutAnimation);
                }
            } else {
                // Offset 20 with width 1000 shifts the left copy by -300 and the right copy by
                // +300, so the two copies sit symmetrically apart.
                horizontalOffset = 20;
                verticalOffset = 50;

                strengthSeekBar.setProgress(strokeProgress);
                strokeWidth = baseStrokeWidth + strokeProgress * scale;

                leftMatrix.setTranslate(bitmapWidth * ((horizontalOffset - 50f) / 100f), 0);
                rightMatrix.setTranslate(bitmapWidth * ((100 - horizontalOffset - 50f) / 100f), 0);

                gradientColors = "none";

                strokeColor = "#ffffff";
                glowColor = "transparent";

                if (colorAdapter != null) {
                    colorAdapter.setColorState(0);
                    if (colorList != null) {
                        colorList.scrollToPosition(0);
                    }
                }
                offsetXSeekBar.setProgress(horizontalOffset);
                offsetYSeekBar.setProgress(verticalOffset);

                sketchMode = SketchMode.DOUBLE;
                requestSketch();
            }
        } else if (id == R.id.fl_item_glow_sketch) {
            selectedIndex = 2;
            findViewById(R.id.fl_item_glow_sketch).setBackgroundColor(selectedItemColor);
            findViewById(R.id.iv_item_glow_sketch).setVisibility(VISIBLE);

            colorAdapter.setPaletteMode(false, true);

            if (sketchMode.equals(SketchMode.GLOW)) {

                LinearLayout detailContainer = findViewById(R.id.detail_container_sketch);
                if (detailContainer.getVisibility() == GONE) {
                    detailContainer.setVisibility(VISIBLE);
                    detailContainer.startAnimation(slideInAnimation);
                } else if (detailContainer.getVisibility() == VISIBLE) {
                    detailContainer.setVisibility(GONE);
                    detailContainer.startAnimation(slideOutAnimation);
                }
            } else {
                horizontalOffset = 30;
                verticalOffset = 50;

                // GLOW restores its own slider value, glowProgress, and recomputes glowWidth
                // rather than the stroke width.
                strengthSeekBar.setProgress(glowProgress);
                glowWidth = glowBaseWidth + glowProgress * scale * 6;

                leftMatrix.setTranslate(bitmapWidth * ((horizontalOffset - 50f) / 100f), 0f);

                gradientColors = "none";

                strokeColor = "#ffffff";
                // The glow starts with this color while the stroke stays white.
                glowColor = "#f961b4";

                if (colorAdapter != null) {
                    colorAdapter.setColorState(5);
                    if (colorList != null) {
                        colorList.scrollToPosition(0);
                    }
                }
                offsetXSeekBar.setProgress(horizontalOffset);
                offsetYSeekBar.setProgress(verticalOffset);

                sketchMode = SketchMode.GLOW;
                requestSketch();
            }
        } else if (id == R.id.fl_item_glitch_sketch) {
            selectedIndex = 3;
            findViewById(R.id.fl_item_glitch_sketch).setBackgroundColor(selectedItemColor);
            findViewById(R.id.iv_item_glitch_sketch).setVisibility(VISIBLE);

            colorAdapter.setPaletteMode(true, false);

            if (sketchMode.equals(SketchMode.GLITCH)) {

                LinearLayout detailContainer = findViewById(R.id.detail_container_sketch);
                if (detailContainer.getVisibility() == GONE) {
                    detailContainer.setVisibility(VISIBLE);
                    detailContainer.startAnimation(slideInAnimation);
                } else if (detailContainer.getVisibility() == VISIBLE) {
                    detailContainer.setVisibility(GONE);
                    detailContainer.startAnimation(slideOutAnimation);
                }
            } else {
                horizontalOffset = 30;
                verticalOffset = 50;

                // Resets the glitch factor to match the slider position 15 set next, since 1 - (15
                // - 25) / 500 = 1.02.
                glitchScale = 1.02f;

                strengthSeekBar.setProgress(15);
                // The stroke width still comes from strokeProgress, not from the slider, which in
                // this mode stands for glitchScale.
                strokeWidth = baseStrokeWidth + strokeProgress * scale;

                leftMatrix.setTranslate(bitmapWidth * ((horizontalOffset - 50f) / 100f), 0f);
                // With width 1000 this shifts the glitch copy by 1000 × (30 - 1.02 × 50) / 100 =
                // -210.
                glitchMatrix.setTranslate(bitmapWidth * ((horizontalOffset - glitchScale * 50f) / 100f), 0f);

                gradientColors = "none";

                strokeColor = "#ffffff";
                glowColor = "transparent";

                if (colorAdapter != null) {
                    colorAdapter.setColorState(0);
                    if (colorList != null) {
                        colorList.scrollToPosition(0);
                    }
                }
                offsetXSeekBar.setProgress(horizontalOffset);
                offsetYSeekBar.setProgress(verticalOffset);

                sketchMode = SketchMode.GLITCH;
                requestSketch();
            }
        } else if (id == R.id.fl_item_flip_sketch) {
            selectedIndex = 6;
            findViewById(R.id.fl_item_flip_sketch).setBackgroundColor(selectedItemColor);
            findViewById(R.id.iv_item_flip_sketch).setVisibility(VISIBLE);

            colorAdapter.setPaletteMode(false, false);

            if (sketchMode.equals(SketchMode.FLIP)) {

                LinearLayout detailContainer = findViewById(R.id.detail_container_sketch);
                if (detailContainer.getVisibility() == GONE) {
                    detailContainer.setVisibility(VISIBLE);
                    detailContainer.startAnimation(slideInAnimation);
                } else if (detailContainer.getVisibility() == VISIBLE) {
                    detailContainer.setVisibility(GONE);
                    detailContainer.startAnimation(slideOutAnimation);
                }
            } else {
                horizontalOffset = 30;
                verticalOffset = 50;

                gradientColors = "none";

                strokeColor = "#ffffff";
                glowColor = "transparent";

                if (colorAdapter != null) {
                    colorAdapter.setColorState(0);
                    if (colorList != null) {
                        colorList.scrollToPosition(0);
                    }
                }

                strengthSeekBar.setProgress(strokeProgress);
                strokeWidth = baseStrokeWidth + strokeProgress * scale;

                leftMatrix.setTranslate(bitmapWidth * ((horizontalOffset - 50f) / 100f), 0f);

                offsetXSeekBar.setProgress(horizontalOffset);
                offsetYSeekBar.setProgress(verticalOffset);

                sketchMode = SketchMode.FLIP;
                requestSketch();
            }
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            return activeNetworkInfo != null &&
                    activeNetworkInfo.isConnected();
        }
        // without a connectivity service the network is assumed to be available
        return true;
    }

    /**
     * Builds a non-cancelable spinner dialog with a transparent window, so the user cannot dismiss
     * it while a request runs.
     */
    public final Dialog createProgressDialog(Context context) {
        Dialog progressDialog = new Dialog(context);
        progressDialog.setContentView(R.layout.dialog_circular_progressbar);
        Window window = progressDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Restores the panel background to bgColor and fades every control back in except the slider
     * that was dragged, which was never hidden.
     */
    public final void fadeInControls(SeekBar seekBar) {
        findViewById(R.id.detail_container_sketch).setBackgroundColor(bgColor);
        findViewById(R.id.textView1_sketch).animate()
                .setDuration(150)
                .alpha(1).start();
        findViewById(R.id.textView2_sketch).animate()
                .setDuration(150)
                .alpha(1).start();
        findViewById(R.id.textView3_sketch).animate()
                .setDuration(150)
                .alpha(1).start();

        if (seekBar != findViewById(R.id.seekBar1_sketch)) {
            findViewById(R.id.seekBar1_sketch).animate()
                    .setDuration(150)
                    .alpha(1).start();
        }
        if (seekBar != findViewById(R.id.seekBar2_sketch)) {
            findViewById(R.id.seekBar2_sketch).animate()
                    .setDuration(150)
                    .alpha(1).start();
        }
        if (seekBar != findViewById(R.id.seekBar3_sketch)) {
            findViewById(R.id.seekBar3_sketch).animate()
                    .setDuration(150)
                    .alpha(1).start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Must run before any slider or tile is used, because it creates the three matrices their
     * handlers translate and sets the base widths the width formulas start from.
     */
    public void setViewParams(final int resultWidth,
                              final int resultHeight,
                              final float photoStrokeWidth) {
        this.bitmapWidth = resultWidth;
        this.bitmapHeight = resultHeight;

        leftMatrix = new Matrix();
        // Starting offsets give vertical translations of 0 here; a vertical shift appears only
        // after the user moves the y slider.
        leftMatrix.setTranslate(bitmapWidth * ((horizontalOffset - 50f) / 100f), 0f);
        rightMatrix = new Matrix();
        rightMatrix.setTranslate(bitmapWidth * ((100 - horizontalOffset - 50f) / 100f), 0f);
        glitchMatrix = new Matrix();
        glitchMatrix.setTranslate(bitmapWidth * ((horizontalOffset - glitchScale * 50f) / 100f), 0f);

        baseStrokeWidth = photoStrokeWidth;
        // Glow widths are six times the stroke width; for example a stroke width of 3 gives a glow
        // base of 18, before any slider progress is added.
        glowBaseWidth = photoStrokeWidth * 6;
        strokeWidth = photoStrokeWidth;
        glowWidth = photoStrokeWidth * 6;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAdDuration(long duration) {
    }

}
