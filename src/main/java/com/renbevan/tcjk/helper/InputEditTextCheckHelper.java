/*
 * Validates a group of text fields for emptiness and a minimum trimmed length, showing toast tips
 * on submit. A caller gets the shared instance, registers fields with chained addView calls, and
 * then attaches listeners. setCheckChangeListener rechecks every field silently on each text
 * change, while setCheckSubmitListener rechecks them with tips when the given view is clicked.
 * Both report through CheckDataInterface whether all fields passed. Because one instance is
 * shared, the registered fields live in a single list that getInstance empties on later calls.
 */
package com.renbevan.tcjk.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renbevan.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class InputEditTextCheckHelper {
    private static InputEditTextCheckHelper instance;
    private List<CheckData> checkDataList = new ArrayList<>();

    public static InputEditTextCheckHelper getInstance() {
        // Creates the instance lazily with a double check under the class lock. The first call
        // returns the new, empty instance directly, and every later call clears the field list so
        // a new screen starts with no registered fields. Watchers already attached to earlier
        // views stay on those views.
        if (instance == null) {
            synchronized (InputEditTextCheckHelper.class) {
                if (instance == null) {
                    instance = new InputEditTextCheckHelper();
                    return instance;
                }
            }
        }
        instance.checkDataList.clear();
        return instance;
    }

    public InputEditTextCheckHelper addView(@NonNull TextView textView, @NonNull String nullTip) {
        // A minimum length of 1 can never fail once the text is non-empty, so only nullTip can
        // ever show for such a field.
        return addView(textView, nullTip, 1, null, null);
    }

    public InputEditTextCheckHelper addView(@NonNull TextView textView, @NonNull String nullTip, int minLength, String minLengthText) {
        return addView(textView, nullTip, minLength, minLengthText, null);
    }

    public InputEditTextCheckHelper addView(@NonNull TextView textView, @NonNull String nullTip, int minLength, String minLengthText, TextView button) {
        // Fields are checked in insertion order, so the first failing field's tip is the only one
        // shown.
        checkDataList.add(new CheckData(nullTip, textView, minLengthText, minLength, button));
        return instance;
    }

    public interface CheckDataInterface {
        void checkNull(boolean isSuccess);
    }

    public InputEditTextCheckHelper setCheckChangeListener(CheckDataInterface check) {
        // Fields must be added before this call, because views added later get no watcher.
        if (check != null && checkDataList.size() > 0) {
            for (CheckData checkData : checkDataList) {
                checkData.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Rechecks all fields without tips, so the listener sees false until every
                        // field passes; for example, with two fields and the second still empty,
                        // typing in the first reports false.
                        check.checkNull(checkData(false));
                        if (checkData.relationView != null) {
                            // The related view's selected state follows only this field's own
                            // result, not the result for the whole group.
                            checkData.relationView.setSelected(checkOne(false, checkData));
                        }
                    }
                });
            }
        }
        return instance;
    }

    public InputEditTextCheckHelper setCheckSubmitListener(View views, CheckDataInterface listener) {
        if (listener != null) {
            // Replaces any click listener already set on views; with a null listener the view is
            // left untouched.
            views.setOnClickListener(v -> {
                listener.checkNull(checkData(true));
            });
        }
        return instance;
    }

    private boolean checkData(boolean showTip) {
        for (CheckData data : checkDataList) {
            boolean result = checkOne(showTip, data);
            if (!result) {
                return false;
            }
        }
        return true;
    }

    private boolean checkOne(boolean showTip, CheckData data) {
        // Whitespace is trimmed first, so a field of only spaces counts as empty; for example, "
        // ab " with a minimum of 3 trims to "ab", length 2, and fails with lengthTip.
        String content = data.editText.getText().toString().trim();
        if (content.isEmpty()) {
            if (showTip) {
                ToastUtils.show(data.nullTip);
            }
            return false;
        } else if (content.length() < data.length) {
            if (showTip) {
                ToastUtils.show(data.lengthTip);
            }
            return false;
        }
        return true;
    }

    /**
     * One registered field: its two tips, its minimum length, and an optional view whose selected
     * state mirrors this field's validity.
     */
    class CheckData {
        private String nullTip;
        private TextView editText;
        private String lengthTip;
        private int length;
        private TextView relationView;

        public CheckData(String nullTip, TextView editText, String lengthTip, int minLength, TextView button) {
            this.nullTip = nullTip;
            this.editText = editText;
            this.lengthTip = lengthTip;
            this.length = minLength;
            this.relationView = button;
        }
    }
}
