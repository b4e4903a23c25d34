package com.obbelix.bangbang.activity.setting;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请通讯录好友：lists the phone's contacts; tapping one opens an SMS invitation to that number.
 */
public class ContactInviteActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {

    final List<ContactInfo> contacts = new ArrayList<ContactInfo>();

    private void loadContacts() {
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ContactInfo contact = new ContactInfo();
                    contact.setId(cursor.getString(0));
                    contact.setName(cursor.getString(1));
                    contact.setPhone(cursor.getString(2));
                    contacts.add(contact);
                }
            } finally {
                cursor.close();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + contacts.get(position).getPhone()));
        intent.putExtra("sms_body", getString(R.string.contact_invite_sms));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_invite);
        loadContacts();
        ListView listView = (ListView) findViewById(R.id.contact_invite_list);
        listView.setEmptyView(findViewById(R.id.contact_invite_empty));
        listView.setAdapter(new ContactAdapter());
        listView.setOnItemClickListener(this);
    }

    class ContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_contact_invite_item, parent, false);
            }
            ContactInfo contact = contacts.get(position);
            ((TextView) convertView.findViewById(R.id.contact_invite_name)).setText(contact.getName());
            ((TextView) convertView.findViewById(R.id.contact_invite_phone)).setText(contact.getPhone());
            return convertView;
        }
    }
}
