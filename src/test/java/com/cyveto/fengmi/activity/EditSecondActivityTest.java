/*
 * Opens EditSecondActivity with a type, a title, old content and a limit of 5, then checks the
 * hint, the live character counter and what saving returns. Saving trims the text. Text over the
 * limit is refused with a toast and the screen stays open. Trimmed text equal to the old content
 * finishes the screen as cancelled.
 */
package com.cyveto.fengmi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.fengmi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older line's second-level text editor (titles and descriptions of playlists and circles). */
@RunWith(RobolectricTestRunner.class)
public class EditSecondActivityTest {

    /**
     * Every test opens the same setup: type "片单", title "标题" and a limit of 5, so the expected
     * hint and counter strings below follow from these extras.
     */
    private static EditSecondActivity open(String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSecondActivity.class)
                .putExtra(EditSecondActivity.KEY_TYPE, "片单").putExtra(EditSecondActivity.KEY_TITLE, "标题")
                .putExtra(EditSecondActivity.KEY_CONTENT, content).putExtra(EditSecondActivity.KEY_MAXLENGTH, 5);
        return Robolectric.buildActivity(EditSecondActivity.class, intent).setup().get();
    }

    @Test
    public void savedTextComesBackAsTheResult() {
        EditSecondActivity edit = open("旧标题");
        assertEquals("填写片单标题…", ((EditText) edit.findViewById(R.id.edittext)).getHint().toString());

        ((EditText) edit.findViewById(R.id.edittext)).setText(" 新的标题 ");
        // The counter charges one unit for each Chinese character and half a unit for each other
        // character. So " 新的标题 " counts 4 + 0.5 + 0.5 = 5 and shows 5/5.
        assertEquals("5/5", ((TextView) edit.findViewById(R.id.text_count)).getText().toString());
        edit.findViewById(R.id.save).performClick();

        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The returned text is trimmed, without the surrounding spaces.
        assertEquals("新的标题", shadowOf(edit).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void overLongTextStaysAndUnchangedTextReturnsNothing() {
        EditSecondActivity edit = open("旧标题");
        ((EditText) edit.findViewById(R.id.edittext)).setText("一二三四五a");
        // Five Chinese characters plus one half-unit letter make 5.5, which is over 5. Saving
        // therefore toasts and the screen does not finish.
        assertEquals("5.5/5", ((TextView) edit.findViewById(R.id.text_count)).getText().toString());
        edit.findViewById(R.id.save).performClick();
        assertFalse(edit.isFinishing());
        assertEquals("标题字数超出限制", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.edittext)).setText("旧标题 ");
        edit.findViewById(R.id.save).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }
}
