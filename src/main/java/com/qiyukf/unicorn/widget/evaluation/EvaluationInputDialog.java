/*
 * Shows a non-cancelable dialog for typing evaluation text, with a close button and a submit
 * button. The text watcher keeps submit enabled only while the trimmed input is non-empty. Submit
 * hands the trimmed text to the registered listener and then closes the dialog. Close hides the
 * dialog and, if the trimmed text differs from the text set through setTextAndHint, opens a
 * confirm dialog that can bring this same instance back.
 */
package com.qiyukf.unicorn.widget.evaluation;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qiyukf.basesdk.common.util.KeyboardUtils;
import com.qiyukf.unicorn.R;

public final class EvaluationInputDialog extends Dialog implements View.OnClickListener {

    private View closeButton;
    private EditText editText;
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            // Runs after every edit, including the setText call in setTextAndHint; for example,
            // input of three spaces trims to an empty string and disables submit.
            submitButton.setEnabled(getInputText().length() > 0);
        }

    };
    private Button submitButton;
    private String initialText;
    private OnSubmitListener submitListener;

    public interface OnSubmitListener {
        void onSubmit(String str);
    }

    public EvaluationInputDialog(Context context) {
        super(context, R.style.ysf_dialog_default_style);
        LinearLayout parent = new LinearLayout(context);
        // The throwaway LinearLayout lets the inflater resolve the root's layout params without
        // attaching the view to it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.ysf_dialog_input_evaluation, parent, false);
        setContentView(rootView);
        // Back presses and outside touches do not close the dialog, so only the close and submit
        // paths in onClick reach cancel.
        setCancelable(false);
        closeButton = rootView.findViewById(R.id.ysf_dialog_input_close);
        editText = rootView.findViewById(R.id.ysf_dialog_input_edit);
        submitButton = rootView.findViewById(R.id.ysf_dialog_input_submit);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);
    }

    private String getInputText() {
        return editText.getText().toString().trim();
    }

    public final EvaluationInputDialog setOnSubmitListener(OnSubmitListener onSubmitListener) {
        submitListener = onSubmitListener;
        return this;
    }

    public final EvaluationInputDialog setTextAndHint(String text, String hint) {
        if (text == null) {
            text = "";
        }
        // Kept so onClick can tell whether the user changed anything before closing.
        initialText = text;
        editText.setText(initialText);
        editText.setHint(hint);
        // Puts the cursor after the preset text.
        editText.setSelection(editText.length());
        return this;
    }

    @Override
    public final void cancel() {
        // Hides the soft keyboard before the dialog goes away.
        KeyboardUtils.hideKeyboard(editText);
        super.cancel();
    }

    @Override
    public final void onClick(View v) {
        if (v == closeButton) {
            cancel();
            // The trimmed input is compared with initialText as stored; if setTextAndHint was
            // never called, initialText is null, so equals returns false and the confirmation
            // always appears.
            if (!getInputText().equals(initialText)) {
                ConfirmDialog.show(getContext(), "确定放弃编辑吗？", false, new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public final void onConfirm(int which) {
                        // Only a which value of 1 reopens this dialog instance.
                        if (which == 1) {
                            EvaluationInputDialog.this.show();
                        }
                    }
                });
            }
        } else if (v == submitButton && submitListener != null) {
            submitListener.onSubmit(getInputText());
            cancel();
        }
    }
}
