package com.obbelix.bangbang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.model.BBLocation;
import com.obbelix.bangbang.testing.FakeServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchoolActivityTest {

	private static final String SCHOOLS = "{\"statusCode\":0,\"schools\":[{\"id\":\"j1\",\"name\":\"八一中学\",\"type\":\"1\"},"
			+ "{\"id\":\"j2\",\"name\":\"十一学校\",\"type\":\"1\"}]}";

	@Rule
	public FakeServer server = new FakeServer();

	@Before
	public void storedLocation() {
		BBLocation here = new BBLocation();
		here.setProvince("北京市");
		here.setCity("北京市");
		here.setDistrict("海淀区");
		AppSettings.saveLocation(RuntimeEnvironment.getApplication(), here);
	}

	private SchoolActivity open(String schools) {
		server.answerWhen("", "area", "海淀区", schools);
		SchoolActivity activity = Robolectric.buildActivity(SchoolActivity.class).setup().get();
		server.take("", "area", "海淀区");
		FakeServer.waitFor(() -> activity.findViewById(R.id.school_loading).getVisibility() != View.VISIBLE);
		return activity;
	}

	@Test
	public void searchSchoolByName() {
		SchoolActivity activity = open(SCHOOLS);
		activity.findViewById(R.id.skin_text_search_school).performClick();
		((EditText) activity.findViewById(R.id.school_search_edit)).setText("校");
		ViewGroup results = activity.findViewById(R.id.school_search_result);
		// the loaded schools that match, then a row that searches further
		assertEquals(2, results.getChildCount());
		assertEquals("十一学校", ((TextView) results.getChildAt(0)).getText().toString());
		results.getChildAt(1).performClick();
		ShadowActivity.IntentForResult toSearch = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SearchSchoolActivity.class.getName(), toSearch.intent.getComponent().getClassName());

		server.answerWhen("", "keyword", "校", "{\"statusCode\":0,\"schools\":[{\"id\":\"x9\",\"name\":\"育英学校\",\"type\":\"2\"}]}");
		Activity search = Robolectric.buildActivity(SearchSchoolActivity.class, toSearch.intent).setup().get();
		assertEquals("海淀区", FakeServer.form(server.take("", "keyword", "校")).get("area"));
		ListView list = search.findViewById(R.id.search_school_list);
		FakeServer.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("育英学校", ((TextView) row).getText().toString());
		list.performItemClick(row, 0, 0);
		ShadowActivity.IntentForResult toGrade = shadowOf(search).getNextStartedActivityForResult();
		assertEquals("x9", toGrade.intent.getStringExtra("school_id"));

		Intent chosen = new Intent().putExtra("grade_id", "10").putExtra("class_name", "2班");
		shadowOf(search).receiveResult(toGrade.intent, Activity.RESULT_OK, chosen);
		shadowOf(activity).receiveResult(toSearch.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		Intent result = shadowOf(activity).getResultIntent();
		assertTrue(activity.isFinishing());
		assertEquals("x9", result.getStringExtra("school_id"));
		assertEquals("育英学校", result.getStringExtra("school_name"));
		assertEquals("10", result.getStringExtra("grade_id"));
	}

	@Test
	public void repliesWithoutSchoolsShowNone() {
		SchoolActivity activity = open("{\"statusCode\":0}");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.school_empty).getVisibility());

		server.answerWhen("", "keyword", "校", "{\"statusCode\":0}");
		Activity search = Robolectric.buildActivity(SearchSchoolActivity.class,
				new Intent().putExtra("area", "海淀区").putExtra("search_key_word", "校")).setup().get();
		server.take("", "keyword", "校");
		FakeServer.waitFor(() -> search.findViewById(R.id.search_school_list).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void addSchoolWhenNoneIsListed() {
		SchoolActivity activity = open("{\"statusCode\":0,\"schools\":[]}");
		activity.findViewById(R.id.school_empty).performClick();
		ShadowActivity.IntentForResult toAdd = shadowOf(activity).getNextStartedActivityForResult();

		Activity add = Robolectric.buildActivity(AddSchoolActivity.class, toAdd.intent).setup().get();
		add.findViewById(R.id.add_school_submit).performClick();
		assertEquals(add.getString(R.string.tips_add_school_name_null), FakeServer.lastToast());
		assertEquals(1, server.find("").size());

		server.answerWhen("", "name", "育才学校", "{\"statusCode\":0}");
		((EditText) add.findViewById(R.id.add_school_name)).setText("育才学校");
		add.findViewById(R.id.add_school_junior).performClick();
		add.findViewById(R.id.add_school_submit).performClick();
		Map<String, String> form = FakeServer.form(server.take("", "name", "育才学校"));
		assertEquals("1", form.get("type"));
		assertEquals("海淀区", form.get("area"));
		FakeServer.waitFor(add::isFinishing);
		assertEquals(add.getString(R.string.tips_add_school_success), FakeServer.lastToast());

		// back on the school list, the schools load again
		server.answerWhen("", "area", "海淀区", SCHOOLS);
		shadowOf(activity).receiveResult(toAdd.intent, Activity.RESULT_OK, null);
		FakeServer.waitFor(() -> server.find("", "area", "海淀区").size() == 3);
		FakeServer.waitFor(() -> activity.findViewById(R.id.school_pager).getVisibility() == View.VISIBLE);
	}

	@Test
	public void anotherCityLoadsItsSchools() {
		SchoolActivity activity = open("{\"statusCode\":1,\"msg\":\"服务器繁忙\"}");
		FakeServer.waitFor(() -> "服务器繁忙".equals(FakeServer.lastToast()));
		activity.findViewById(R.id.skin_location_layout).performClick();
		ShadowActivity.IntentForResult toCity = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CityActivity.class.getName(), toCity.intent.getComponent().getClassName());
		assertEquals("海淀区", toCity.intent.getStringExtra("area"));

		// what CityActivity hands back once a district is picked
		Intent picked = new Intent().putExtra("province", "上海市").putExtra("city", "上海市").putExtra("area", "徐汇区");
		server.answerWhen("", "area", "徐汇区", SCHOOLS);
		shadowOf(activity).receiveResult(toCity.intent, Activity.RESULT_OK, picked);
		assertEquals("上海市", FakeServer.form(server.take("", "area", "徐汇区")).get("city"));
		assertEquals("上海市 徐汇区", ((TextView) activity.findViewById(R.id.school_location_text)).getText().toString());
	}
}
