/*
 * Lets the user pick a xiaoqu from a list with several levels. searchMode selects the data: 0
 * shows the city's AreaNode children, 1 shows the ChildItem children of the chosen area, and 2 or
 * -1000 show searchResults. refreshAdapter rebuilds the list from that mode, and navigateBack
 * steps one level up. The title bar switches between a title and a search field, and the left slot
 * shows either a back image or a cancel text. Server lookups go through loadXiaoqu, and
 * readCachedXiaoqu reads a saved index from cacheFile.
 */
package com.oblalor.android.lifeservice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.city.AreaNode;
import com.oblalor.android.data.city.ChildItem;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.Xiaoqu;
import com.oblalor.android.data.datamodel.XiaoquIndex;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

public class XiaoQuListActivity extends GJLifeActivity {
	CityNode cityInfo;
	GJCustomListView xiaoquListView;
	View searchInputView;
	Vector xiaoquList;
	Vector selectedList;
	Vector searchResults;
	int cityId;
	ImageView rightImageButton;
	ImageView leftImageButton;
	private ImageView clearButton;
	LinearLayout noDataLayout;
	EditText centerEditText;
	TextView centerTitle;
	int xiaoquId;
	int areaId;
	AreaNode selectedXiaoqu;
	ChildItem selectedArea;
	Xiaoqu selectedCategory;
	int searchMode;
	boolean isSearching;
	boolean noSelectedXiaoqu;
	File cacheFile;
	InputMethodManager inputMethodManager;
	TextView leftTextButton;
	View centerTitleContainer;
	View centerInputContainer;

	/**
	 * The three vectors are non-null before onCreate. onCreate then replaces xiaoquList with the
	 * city's children.
	 */
	public XiaoQuListActivity() {
        super();
		xiaoquList = new Vector();
		selectedList = new Vector();
		searchResults = new Vector();
		noSelectedXiaoqu = false;
		isSearching = false;
	}

	/**
	 * Hides the no-data view and shows progress before the request. The city, xiaoqu and area ids
	 * come from the current fields, and the callback receives resultOption.
	 */
	static void loadXiaoqu(XiaoQuListActivity activity, boolean firstOption, boolean secondOption, String keyword,
			boolean thirdOption, boolean resultOption) {
		activity.noDataLayout.setVisibility(View.GONE);
		activity.showProgressDialog("加载中...");
		ApiRequests.requestBiotope(activity.cityId, activity.xiaoquId, firstOption, activity.areaId,
				secondOption, -1, keyword, thirdOption, new XiaoquLoadCallback(activity, resultOption));
	}

	/**
	 * Which step back happens depends on the entry mode, on whether the search field is open, and
	 * on searchMode.
	 */
	static void navigateBack(XiaoQuListActivity activity) {
		// Entered from an already chosen area, mode 1 is the top level, so only the search field
		// or mode 2 can be stepped back from.
		if (activity.noSelectedXiaoqu) {
			if (activity.centerInputContainer.getVisibility() == View.VISIBLE) {
				// In mode 1 the cancel text returns, because there is no higher level to go back
				// to.
				if (activity.searchMode == 1) {
					activity.restoreTitleBar(false);
				} else {
					activity.restoreTitleBar(true);
				}
				activity.refreshAdapter(true);
			} else if (activity.searchMode == 2) {
				activity.searchMode = 1;
				activity.restoreTitleBar(false);
				activity.refreshAdapter(true);
			}
		} else if (activity.centerInputContainer.getVisibility() == View.VISIBLE) {
			// In the normal flow mode 0 is the top level. Closing search there shows the cancel
			// text, and any deeper mode keeps the back image.
			if (activity.searchMode == 0) {
				activity.restoreTitleBar(false);
			} else {
				activity.restoreTitleBar(true);
			}
			activity.refreshAdapter(true);
		} else if (activity.searchMode == 2) {
			activity.searchMode = 1;
			activity.refreshAdapter(true);
		} else if (activity.searchMode == 1) {
			activity.searchMode = 0;
			activity.refreshAdapter(true);
			activity.restoreTitleBar(false);
		}
	}

	@Override
    public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		} else {
	        setContentView(R.layout.activity_xiaoqu_list);
			inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        cityInfo = AppDataHelper.getCityInfo(GJApplication.getInstance());
	        // Combines two city fields into one id. For example, groupIndex 3 and type 5 give 305.
	        cityId =  cityInfo.groupIndex * 100 + cityInfo.type;
	        xiaoquList = cityInfo.children;
	        leftTextButton = (TextView)findViewById(R.id.left_text_btn);
	        leftTextButton.setVisibility(View.VISIBLE);
	        leftTextButton.setText("取消");
	        leftTextButton.setOnClickListener(new CancelClickListener(this));
	        leftImageButton = (ImageView)findViewById(R.id.left_image_btn);
	        leftImageButton.setBackgroundResource(R.drawable.g_green_btn);
	        leftImageButton.setImageResource(R.drawable.ic_back);
	        leftImageButton.setVisibility(View.GONE);
	        centerTitleContainer = findViewById(R.id.center_text_container);
	        centerTitle = (TextView) findViewById(R.id.center_text);
	        centerTitle.setText("选择小区");
	        searchInputView = (LinearLayout) findViewById(R.id.xiaoquSearchInput);
	        searchInputView.setOnClickListener(new SearchInputClickListener(this));
	        centerInputContainer = findViewById(R.id.center_input_container);
	        centerEditText = (EditText)findViewById(R.id.center_edit);
	        centerEditText.setHint("输入小区搜索");
	        centerEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
	        clearButton = (ImageView)findViewById(R.id.clear_btn);
	        clearButton.setOnClickListener(new ClearClickListener(this));
	        rightImageButton = (ImageView)findViewById(R.id.right_image_btn);
	        rightImageButton.setImageResource(R.drawable.item_title_search);
	        rightImageButton.setVisibility(View.GONE);
	        rightImageButton.setOnClickListener(new SearchButtonClickListener(this));
	        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
	        xiaoquListView = (GJCustomListView) findViewById(R.id.customListView);
	        noSelectedXiaoqu = getIntent().getBooleanExtra("isNoSelectedXiaoqu", false);
	        // With the search extra set, searchMode stays at its default 0, and onResume opens the
	        // search field.
	        if(noSelectedXiaoqu) {
	        	isSearching = getIntent().getBooleanExtra("isSearchXiaoqu", false);
	        	if(!isSearching) {
		        	int i = getIntent().getIntExtra("postion", 0);
		        	// The index extra must lie within the city's children, otherwise Vector.get
		        	// throws.
		        	selectedXiaoqu = (AreaNode)xiaoquList.get(i);
		            centerTitle.setText(selectedXiaoqu.name);
		            xiaoquId = selectedXiaoqu.id;
		            selectedList = selectedXiaoqu.children;
		            searchMode = 1;
	        	}
	        } else {
		        searchMode = 0;
	        }
	        refreshAdapter(true);
	        xiaoquListView.setOnItemClickListener(new XiaoquItemClickListener(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        // The back listener is attached on every resume.
        leftImageButton.setOnClickListener(new BackClickListener(this));
        if(isSearching) {
        	// Reopens the search field each time the activity resumes in search mode.
        	searchInputView.performClick();
        }
	}

	/**
	 * Hides the keyboard and the search field and shows the title again. show picks the back image
	 * (true) or the cancel text (false) for the left slot.
	 */
	final void restoreTitleBar(boolean show) {
        inputMethodManager.hideSoftInputFromWindow(centerEditText.getWindowToken(), 0);
        centerInputContainer.setVisibility(View.GONE);
        rightImageButton.setVisibility(View.GONE);
        searchInputView.setVisibility(View.VISIBLE);
        centerTitleContainer.setVisibility(View.VISIBLE);
        if(show) {
            leftImageButton.setVisibility(View.VISIBLE);
            leftTextButton.setVisibility(View.GONE);
        } else {
            leftImageButton.setVisibility(View.GONE);
            leftTextButton.setVisibility(View.VISIBLE);
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyDown = true;
        // The hardware back key acts like the visible back image. Otherwise the key gets default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && leftImageButton.getVisibility() == View.VISIBLE) {
            leftImageButton.performClick();
            return true;
        }
		keyDown = super.onKeyDown(keyCode, event);
		return keyDown;
	}

	/**
	 * Each call installs a new adapter, so the list reflects the current vectors.
	 */
	final  void refreshAdapter(boolean isNewResult) {
        if(isNewResult) {
        	// searchMode values 0, 1 and 2 map to list types 0, 1 and 2. Any other value with
        	// isNewResult true changes nothing.
        	switch(searchMode) {
    		case 0:
                centerTitle.setText(cityInfo.name);
                xiaoquListView.setAdapter(new CityListAdapter(this, xiaoquList, 0, true));
                return;
    		case 1:
                xiaoquListView.setAdapter(new CityListAdapter(this, selectedList, 1, true));
                return;
    		case 2:
                xiaoquListView.setAdapter(new CityListAdapter(this, searchResults, 2, true));
                return;
        	}
        } else {
            // An untyped adapter makes every row read as a Xiaoqu, whatever type the list is set
            // to.
            searchMode = -1000;
            xiaoquListView.setAdapter(new CityListAdapter(this, searchResults, -1000, false));
            return;
        }
	}

	/**
	 * Returns null when the file is missing or empty, or when reading or parsing throws. A null
	 * cacheFile is also caught and ends in null.
	 */
	final XiaoquIndex readCachedXiaoqu() {
		XiaoquIndex xiaoquIndex = null;
		try {
			if(cacheFile.exists()) {
				String content = StreamUtils.readString(new FileInputStream(cacheFile));
				if(!TextUtils.isEmpty(content)) {
					return new XiaoquIndex(content);
				}
			}
		} catch (Exception e) {

		}
		return xiaoquIndex;
	}
}
