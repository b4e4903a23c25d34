package com.obbelix.bangbang.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.common.SchoolAreaDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区：省、市、区三级，数据来自SchoolAreaDb。选好区后带回 province、city 和 area。
 * 省和市以名称作为id。
 */
public class CityActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {

	/**
	 * 1 province, 2 city, 3 district.
	 */
	int currentLevel = 1;
	String selectedProvinceId;
	String selectedCityId;

	private TextView provinceTab;
	private TextView cityTab;
	private TextView districtTab;
	private final List<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	private void showItems(List<String> names, View selectedTab) {
		items.clear();
		items.addAll(names);
		adapter.notifyDataSetChanged();
		provinceTab.setSelected(selectedTab == provinceTab);
		cityTab.setSelected(selectedTab == cityTab);
		districtTab.setSelected(selectedTab == districtTab);
		cityTab.setEnabled(selectedProvinceId != null);
		districtTab.setEnabled(selectedProvinceId != null);
	}

	void loadProvinces() {
		showItems(SchoolAreaDb.getProvinces(getApplicationContext()), provinceTab);
	}

	/**
	 * A province without cities (a municipality) goes straight to its districts, unless the city
	 * tab itself was tapped.
	 */
	void loadCities(String provinceId, boolean fromTab) {
		if (provinceId == null) {
			return;
		}
		List<String> cities = SchoolAreaDb.getCities(getApplicationContext(), provinceId);
		if (cities.isEmpty() && !fromTab) {
			selectedCityId = null;
			loadDistricts(provinceId, null);
			currentLevel = 3;
			return;
		}
		showItems(cities, cityTab);
	}

	void loadDistricts(String provinceId, String cityId) {
		if (provinceId == null) {
			return;
		}
		showItems(SchoolAreaDb.getDistricts(getApplicationContext(), provinceId, cityId), districtTab);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = items.get(position);
		switch (currentLevel) {
		case 1:
			selectedProvinceId = name;
			selectedCityId = null;
			provinceTab.setText(name);
			cityTab.setText(R.string.city_tab_city);
			currentLevel = 2;
			loadCities(name, false);
			break;
		case 2:
			selectedCityId = name;
			cityTab.setText(name);
			currentLevel = 3;
			loadDistricts(selectedProvinceId, name);
			break;
		case 3:
			Intent intent = new Intent();
			intent.putExtra("province", selectedProvinceId);
			// A municipality has no city level; its province name stands for the city.
			intent.putExtra("city", selectedCityId != null ? selectedCityId : selectedProvinceId);
			intent.putExtra("area", name);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);

		provinceTab = (TextView) findViewById(R.id.skin_btn_province);
		cityTab = (TextView) findViewById(R.id.skin_btn_city);
		districtTab = (TextView) findViewById(R.id.skin_btn_district);
		CityClickListener clickListener = new CityClickListener(this);
		provinceTab.setOnClickListener(clickListener);
		cityTab.setOnClickListener(clickListener);
		districtTab.setOnClickListener(clickListener);

		ListView listView = (ListView) findViewById(R.id.city_list);
		adapter = new ArrayAdapter<String>(this, R.layout.view_item_search_school, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// The current region, if any, lets the city and district tabs open directly.
		selectedProvinceId = getIntent().getStringExtra("province");
		selectedCityId = getIntent().getStringExtra("city");
		if (selectedCityId != null && selectedCityId.equals(selectedProvinceId)) {
			selectedCityId = null;
		}
		if (selectedProvinceId != null) {
			provinceTab.setText(selectedProvinceId);
		}
		if (selectedCityId != null) {
			cityTab.setText(selectedCityId);
		}
		loadProvinces();
	}
}
