/*
 * Builds a text-editing overlay: it inflates a layout holding an edit field and action buttons,
 * creates one CanvasTextView per incoming TextData, and tracks the selected view by index. Tapping
 * a text view loads its message into the edit field and raises the keyboard. Typing then writes
 * straight back into the selected view through a TextWatcher. The add and remove buttons keep the
 * layout, the view list and textDataList in step. Apply and cancel hand the outcome to the
 * ApplyTextInterface listener, which must be set before either is pressed. The context must be an
 * Activity, since it is cast to one whenever the keyboard is hidden.
 */
package com.example.canvastext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import de.ipcas.colorPicker.OnItemSelected;
import de.ipcas.colorPicker.RainbowPickerDialog;

import java.util.ArrayList;

public class CustomRelativeLayout extends RelativeLayout{
    /**
     * Views in creation order. The constructor and the add and remove buttons keep this in the
     * same order as textDataList.
     */
    ArrayList<CanvasTextView> canvasTextViewList;
    ArrayList<TextData> textDataList;
    /**
     * Snapshot built in the constructor and used by cancel to refill textDataList.
     */
    ArrayList<TextData> textDataListOriginal;
    ApplyTextInterface listener;
    EditText editText;
    RelativeLayout mainLayout;
    RelativeLayout.LayoutParams levelParams;
    Context context;


    /**
     * Index into canvasTextViewList of the selected view. It becomes -1 after the last view is
     * removed.
     */
    int currentCanvasTextIndex = 0;

    SingleTap singleTapListener = new SingleTap() {
        @Override
        public void onSingleTap() {


            // setText below goes through the TextWatcher registered in the constructor, so the
            // current view's message is written back with the same value, or with "" in the
            // default-text case.
            editText.requestFocusFromTouch();
            InputMethodManager inputMethodManager = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(editText, 0);
            String message = canvasTextViewList.get(currentCanvasTextIndex).textData.message;
            if(message.compareToIgnoreCase("Enter text here") != 0)
            {
                editText.setText(message);
                editText.setSelection(message.length());
            }
            else
                editText.setText("");

            // After 200 ms, a synthetic down/up pair at (0,0) is sent to the edit field, as if the
            // user had tapped it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                }
            }, 200);
        }


    };

    ViewSelectedListener viewSelectedListener = new ViewSelectedListener() {
        @Override
        public void setSelectedView(CanvasTextView view) {
            // If view is not in the list, indexOf gives -1 and every view is deselected.
            currentCanvasTextIndex = canvasTextViewList.indexOf(view);
            // Only clears the other views' flags; the chosen view's textSelected is left as it is.
            for(int i= 0 ;i<canvasTextViewList.size();i++)
            {
                if(currentCanvasTextIndex!=i)
                    canvasTextViewList.get(i).textSelected = false;
            }

        }
    };

    public void setListener(ApplyTextInterface l)
    {
        listener = l;
    }
    /**
     * Any touch that reaches this layout itself hides the keyboard and is consumed by returning
     * true.
     */
    public boolean onTouchEvent(MotionEvent event) {
        hideSoftKeyboard((Activity) context);
        return true;
    }

    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (inputMethodManager != null && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }


    public View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v)
        {
            hideSoftKeyboard((Activity) context);

            int id = v.getId();
            if (id == R.id.button_text_color)
            {
                RainbowPickerDialog dialog = new RainbowPickerDialog(context);
                dialog.setListener(new OnItemSelected() {
                    @Override
                    public void itemSelected(int color)
                    {
                        // The picked color goes to the selected view, and the pick is ignored when
                        // there are no views.
                        if(!canvasTextViewList.isEmpty())
                            canvasTextViewList.get(currentCanvasTextIndex).setTextColor(color);
                    }
                });
                dialog.show();
            }
            else if (id == R.id.button_apply_action)
            {
                // Drops entries whose message is still exactly "Enter text here" before reporting.
                // For [A, default, default], i=1 removes one, i-- makes the next pass check index
                // 1 again, and the second default is removed too.
                for(int i=0;i<textDataList.size();i++)
                {
                    if(textDataList.get(i).message.compareTo("Enter text here") == 0)
                    {
                        textDataList.remove(i);
                        //Remove one entry so decrement by one
                        i--;

                    }
                }

                listener.onOk(textDataList);
            }
            else if (id == R.id.button_cancel_action)
            {
                // Cancel refills textDataList with the entries captured at construction, so its
                // contents match the constructor's snapshot, not the edited state.
                textDataList.clear();
                for(int i=0;i<textDataListOriginal.size();i++)
                {
                    textDataList.add(textDataListOriginal.get(i));
                }
                listener.onCancel();
            }
            else if (id == R.id.button_add_text_action)
            {
                for(int i =0;i<canvasTextViewList.size();i++)
                    canvasTextViewList.get(i).textSelected = false;
                // Set to the old size before appending, which is the index the new view gets; with
                // 2 views it becomes 2.
                currentCanvasTextIndex = canvasTextViewList.size();
                CanvasTextView canvasTextView;
                canvasTextView =new CanvasTextView(context,null);
                canvasTextView.setListener(singleTapListener);
                canvasTextView.setViewSelectedListener(viewSelectedListener);
                mainLayout.addView(canvasTextView,levelParams);
                canvasTextViewList.add(canvasTextView);
                // The new view's own textData is appended, so apply reports it along with the
                // rest.
                textDataList.add(canvasTextView.textData);
                canvasTextView.textSelected = true;
            }
            else if (id == R.id.button_remove_text_action)
            {
                if(!canvasTextViewList.isEmpty())
                {
                    // Removes the selected view from the layout and both lists, then selects the
                    // last remaining one. Removing index 0 of 3 leaves 2 and sets the index to 1.
                    CanvasTextView removedView = canvasTextViewList.get(currentCanvasTextIndex);
                    mainLayout.removeView(removedView);
                    canvasTextViewList.remove(removedView);
                    textDataList.remove(removedView.textData);
                    currentCanvasTextIndex = canvasTextViewList.size()-1;
                    if(!canvasTextViewList.isEmpty())
                        canvasTextViewList.get(currentCanvasTextIndex).textSelected = true;
                }
            }
        }
    };

    public CustomRelativeLayout(Context c, ArrayList<TextData> textDataListParam,Matrix canvasMatrix) {
        super(c);
        context = c;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_canvas, this);
        editText = findViewById(R.id.editText1);
        // ORs the no-suggestions and filter flags into the field's existing input type instead of
        // replacing it.
        editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_FILTER);
        mainLayout = findViewById(R.id.mainLayout);
        // One shared params object for every text view: full size, centered both ways.
        levelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        levelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        levelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);


        canvasTextViewList = new ArrayList<CanvasTextView>();
        textDataList = new ArrayList<TextData>();
        textDataListOriginal = new ArrayList<TextData>();
        for(int i=0;i<textDataListParam.size();i++)
        {
            // Two separate TextData objects are constructed per input entry, one for the snapshot
            // and one for editing.
            textDataListOriginal.add(new TextData(textDataListParam.get(i)));
            textDataList.add(new TextData(textDataListParam.get(i)));
        }
        CanvasTextView canvasTextView;
        for(int i=0;i<textDataList.size();i++)
        {
            canvasTextView =new CanvasTextView(context,textDataList.get(i));
            canvasTextView.setListener(singleTapListener);
            canvasTextView.setViewSelectedListener(viewSelectedListener);
            mainLayout.addView(canvasTextView,levelParams);

            canvasTextViewList.add(canvasTextView);
            // Each view's matrix is its saved matrix followed by canvasMatrix, since postConcat
            // applies canvasMatrix after it.
            MyMatrix textMatrix = new MyMatrix();
            textMatrix.set(textDataList.get(i).imageSaveMatrix);
            textMatrix.postConcat(canvasMatrix);
            canvasTextView.setMatrix(textMatrix);
        }
        // The last view starts selected, matching the index used by the tap and text handlers.
        if(!canvasTextViewList.isEmpty())
        {
            canvasTextViewList.get(canvasTextViewList.size()-1).textSelected = true;
            currentCanvasTextIndex = canvasTextViewList.size()-1;
        }

        TextWatcher mTextEditorWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Every edit replaces the selected view's message with the whole field contents.
                canvasTextViewList.get(currentCanvasTextIndex).setMessage(s);
            }
            public void afterTextChanged(Editable s) {
            }
        };


        editText.addTextChangedListener(mTextEditorWatcher);
        editText.setFocusableInTouchMode(true);


        View colorButton = findViewById(R.id.button_text_color);
        // bringToFront moves the view to the end of its parent's child order, so it draws above
        // its siblings and gets touches before them.
        colorButton.bringToFront();
        colorButton.setOnClickListener(onClickListener);






        findViewById(R.id.text_header).bringToFront();
        findViewById(R.id.text_footer).bringToFront();
        View applyButton = findViewById(R.id.button_apply_action);
        View cancelButton = findViewById(R.id.button_cancel_action);
        ImageButton addButton = findViewById(R.id.button_add_text_action);
        ImageButton removeButton = findViewById(R.id.button_remove_text_action);
        applyButton.setOnClickListener(onClickListener);
        cancelButton.setOnClickListener(onClickListener);
        addButton.setOnClickListener(onClickListener);
        removeButton.setOnClickListener(onClickListener);
    }
}
