/*
 * Brand picker that lists the names received under "brands", grouped and sorted by pinyin initial.
 * Each name becomes a BrandItem whose letter is the upper-cased first pinyin character, or "#"
 * when that is not A-Z, and the items are sorted with PinyinComparator before being shown.
 * Touching a side-bar letter jumps the list to that letter's section. Tapping an item returns its
 * name under "result" with RESULT_OK to the caller's request code 2 branch.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.BrandItem;
import com.welleren.app.ui.adapter.BrandListAdapter;
import com.welleren.app.ui.view.SideBarView;
import com.welleren.app.ui.view.SideBarView.OnTouchingLetterChangedListener;
import com.welleren.app.utils.CharacterParser;
import com.welleren.app.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MyPersonalIcarAddCarsSelectBrandListview extends Activity implements OnClickListener{
	
	private String[] brands;
	private List<BrandItem> brandItems;
	/**
	 * 显示字母
	 */
	private SideBarView sideBar;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	ListView listView;
	BrandListAdapter brandAdapter;
	private Button backButton;
	private String title;
		
	/**
	 * Uses characterParser, which initViews sets before calling here. Example: a name whose pinyin
	 * starts with "b" gets letter "B", and one whose pinyin starts with a digit gets "#".
	 */
	private List<BrandItem> buildBrandItems(String[] brands) {
		List<BrandItem> items = new ArrayList<BrandItem>();
		for (int i = 0; i < brands.length; i++) {
			BrandItem item = new BrandItem();
			item.setName(brands[i]);
			String pinyin = characterParser.getSelling(brands[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
			if (sortString.matches("[A-Z]")) {
				item.setLetter(sortString.toUpperCase(Locale.getDefault()));
			} else {
				item.setLetter("#");
			}
			items.add(item);
		}
		return items;
	}
	
	private void initViews() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		backButton=(Button)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setText(title);
		sideBar = (SideBarView) findViewById(R.id.sidrbar);
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// getPositionForSection gives -1 when no item has that letter, and the
						// list then stays where it is.
						int position = brandAdapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							listView.setSelection(position);
						}
					}
				});
		listView = (ListView) findViewById(R.id.country_lvcountry);
		listView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The launching intent is reused as the result, so the returned data also
						// carries the original "brands" and "title" extras alongside "result".
						BrandListAdapter adapter = (BrandListAdapter) parent.getAdapter();
						BrandItem item = adapter.getItem(position);
						Intent intent = getIntent();
						intent.putExtra("result",item.getName());
						setResult(Activity.RESULT_OK,intent);
						finish();
					}
				});
		brandItems = buildBrandItems(brands);
		// Sorting happens before the adapter is built, so its section positions follow the sorted
		// order the side bar relies on.
		Collections.sort(brandItems, pinyinComparator);
		brandAdapter = new BrandListAdapter(MyPersonalIcarAddCarsSelectBrandListview.this, brandItems);
		listView.setAdapter(brandAdapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_personal_icar_add_cars_select_brand_listview);
		// The caller must supply a "brands" array, since buildBrandItems reads its length.
		Bundle bundle = this.getIntent().getExtras();  
		title = this.getIntent().getStringExtra("title");
		brands = bundle.getStringArray("brands");
		initViews();
	}
}
