package com.obbelix.bangbang.activity.setting;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactInviteActivityTest {

	/** The phone's address book. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {"1", "王小明", "13800000001"});
			cursor.addRow(new Object[] {"2", "李华", "13800000002"});
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Rule
	public Screens screens = new Screens();

	@Test
	public void aContactIsInvitedBySms() {
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		ContactInviteActivity activity = screens.open(ContactInviteActivity.class);
		ListView list = activity.findViewById(R.id.contact_invite_list);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("李华", ((TextView) row.findViewById(R.id.contact_invite_name)).getText().toString());

		list.performItemClick(row, 1, 1);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000002", sms.getDataString());
		assertEquals(activity.getString(R.string.contact_invite_sms), sms.getStringExtra("sms_body"));
	}
}
