package com.obbelix.bangbang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.views.ObbelixDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Test
	public void addAClassThatIsNotListed() {
		server.answerWhen("", "schoolId", "j1", "{\"statusCode\":0,\"classList\":[{\"name\":\"3班\",\"mateNum\":\"30\"}]}");
		Intent intent = new Intent().putExtra("school_id", "j1").putExtra("grade_id", "8");
		Activity activity = Robolectric.buildActivity(ClassActivity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.class_list);
		FakeServer.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(View.GONE, activity.findViewById(R.id.class_empty_view).getVisibility());

		// the last row adds a class; the dialog's left button (its label a hidden string) adds it
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		ObbelixDialog dialog = (ObbelixDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_class_name)).setText("  ");
		dialog.findViewById(R.id.obbelix_dialog_cancel).performClick();
		assertFalse("a blank name is refused", activity.isFinishing());

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		dialog = (ObbelixDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_class_name)).setText("实验班");
		dialog.findViewById(R.id.obbelix_dialog_cancel).performClick();
		assertTrue(activity.isFinishing());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("实验班", result.getStringExtra("class_name"));
		assertEquals("1", result.getStringExtra("class_mate_num"));
	}

	@Test
	public void gradeWithoutClassesShowsTheEmptyNote() {
		server.answerWhen("", "schoolId", "j2", "{\"statusCode\":0}");
		Intent intent = new Intent().putExtra("school_id", "j2").putExtra("grade_id", "8");
		Activity activity = Robolectric.buildActivity(ClassActivity.class, intent).setup().get();
		View empty = activity.findViewById(R.id.class_empty_view);
		FakeServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
	}
}
