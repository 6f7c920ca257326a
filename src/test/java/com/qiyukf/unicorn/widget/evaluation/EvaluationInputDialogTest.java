/*
 * Checks the evaluation input dialog: the prefilled text and hint, and the submit button, which
 * needs non-blank text and hands trimmed text to the listener. It also checks the close button,
 * which closes at once when nothing changed but asks first after an edit.
 */
package com.qiyukf.unicorn.widget.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lp.lpsdk.AppTestSupport;
import com.qiyukf.unicorn.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class EvaluationInputDialogTest extends AppTestSupport {
    private final List<String> submitted = new ArrayList<>();
    private EvaluationInputDialog dialog;
    private EditText edit;

    @Before
    public void showDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener appends each submitted text to the list, so the tests can see what was
        // passed.
        dialog = new EvaluationInputDialog(activity).setTextAndHint("好", "請輸入評價").setOnSubmitListener(submitted::add);
        dialog.show();
        edit = dialog.findViewById(R.id.ysf_dialog_input_edit);
    }

    @Test
    public void submitHandsOnTheTrimmedTextAndCloses() {
        assertEquals("好", edit.getText().toString());
        assertEquals("請輸入評價", edit.getHint().toString());
        edit.setText("   ");
        // Whitespace alone keeps submit disabled.
        assertFalse(dialog.findViewById(R.id.ysf_dialog_input_submit).isEnabled());
        edit.setText("  很好  ");
        assertTrue(dialog.findViewById(R.id.ysf_dialog_input_submit).isEnabled());
        dialog.findViewById(R.id.ysf_dialog_input_submit).performClick();
        assertEquals("很好", submitted.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeUnchangedJustCloses() {
        dialog.findViewById(R.id.ysf_dialog_input_close).performClick();
        assertFalse(dialog.isShowing());
        // Closing with unchanged text shows no confirmation dialog.
        assertNull(latestDialog());
    }

    @Test
    public void closeWithAChangeAsksAndKeepsEditingOnCancel() {
        edit.setText("好的");
        dialog.findViewById(R.id.ysf_dialog_input_close).performClick();
        // The input dialog is hidden while the discard confirmation is up.
        assertFalse(dialog.isShowing());
        assertEquals("确定放弃编辑吗？", message(latestDialog()));
        press(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the confirmation brings the input dialog back.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.ysf_dialog_input_close).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // Confirming the discard closes the dialog and submits nothing.
        assertTrue(submitted.isEmpty());
    }
}
