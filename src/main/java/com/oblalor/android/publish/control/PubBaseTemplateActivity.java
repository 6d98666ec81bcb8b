/*
 * Base publish page: onCreate inflates pub_base_template and reads the category, subcategory,
 * entry type, any post being edited and the city index; initViews builds the buttons and form here
 * only when useLocalTemplate is set. Form fields are every IPubView found recursively in
 * serviceLayout. They are bound and refilled from the draft kept in the "pub_draft" preferences;
 * on publish they are validated and gathered into formParams, the draft is saved, and after a
 * login check the fields are POSTed together with postInfo and extraParams. The response is parsed
 * and handed to onPublishResult on the UI thread. Many methods are one-line steps that call the
 * next one (onSubmit, onPublishClick, submitForm, onSubmitClick, checkLoginAndPublish,
 * requestAuthCode, startUpload, publish), so overriding any of them redirects the rest of the
 * chain.
 */
package com.oblalor.android.publish.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.DealCaseModel;
import com.oblalor.android.data.datamodel.KeyValue;
import com.oblalor.android.data.source.DataSource;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.CityHelper;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.data.datamodel.PostTemplate;
import com.oblalor.android.jobs.data.FulltimeCategory2;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.publish.entity.CategoryItem;
import com.oblalor.android.publish.picker.PickerItem;
import com.oblalor.android.publish.ui.IPubView;
import com.oblalor.android.publish.ui.Pub1InputView1Spinner;
import com.oblalor.android.publish.ui.PubHorizontalScrollView;
import com.oblalor.android.publish.ui.PubJobAddPhotoView;
import com.oblalor.android.publish.ui.PubOnclickView;
import com.oblalor.android.publish.ui.ResumePositionDialog.OnResumePositionPickListener;
import com.oblalor.android.template.data.PostData;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布页的基类：标题栏、加载进度和放表单的contentLayout（R.layout.pub_base_template）。
 * 子类在addCategoryView中把本类目的表单(serviceLayout)加到contentLayout中，或用setContentView换成自己的页面。
 * 表单里的每个IPubView先经bindPubView绑定、用上次没发出去的内容(recoveryData)回填；
 * 点发布时逐个经collectPubView校验并收集，登录后POST到发帖接口，结果交给onPublishResult。
 */
public class PubBaseTemplateActivity extends GJLifeActivity implements OnResumePositionPickListener,
		PubOnclickView.OnAreaPickListener, View.OnClickListener {

	/** 当前发布的是经纪人的房源帖 */
	public static boolean isBrokerPost;

	/** 发布中的进度框 */
	protected static final int DIALOG_POSTING = 1;
	/** 未登录时打开登录页用的请求码 */
	private static final int REQUEST_LOGIN = 1302;

	protected LayoutInflater inflater;
	/**
	 * categoryId comes from the "categoryid" extra; majorCategoryId is set to the same value in
	 * onCreate, and minorCategoryId comes from "subcategoryid" and defaults to 0.
	 */
	public int categoryId;
	public int majorCategoryId;
	public int minorCategoryId;

	/** 放表单的容器 */
	public LinearLayout contentLayout;
	/** 当前表单（由子类加到contentLayout中） */
	public LinearLayout pubFormLayout;
	/** 表单中放字段控件的部分 */
	public LinearLayout fieldsLayout;
	/** 页面加载中的进度 */
	protected View progressView;

	/** 本类目的表单，由addCategoryView放进contentLayout */
	protected LinearLayout serviceLayout;
	protected TextView titleText;
	protected Button publishButton;
	/** 发布并推广 */
	protected Button promoteButton;
	protected ScrollView scrollView;
	/** 帖子的基本参数：城市、类目与登录信息，由loadPostInfo准备 */
	protected PostData postInfo;
	/** 上次没有发出去的表单内容，按字段的key回填 */
	protected HashMap recoveryData = new HashMap();
	/** 子类换上的字段值表，bindData时作为recoveryData回填 */
	protected HashMap fieldValues = recoveryData;
	/** 子类放进contentContainer的表单，即serviceLayout */
	protected LinearLayout formLayout;
	/** 标题栏与容器的另一组名字：与titleText、contentLayout、publishButton是同一些控件 */
	protected TextView titleTextView;
	protected View titleLeftView;
	protected View titleRightView;
	protected View titleExtraView;
	protected LinearLayout contentContainer;
	protected Button submitButton;
	/** 发布者的用户id，由prepareData取自登录信息；手机验证码（没有验证时为null） */
	protected String userId;
	protected String verifyCode;
	/** 从哪里进入：2为发布入口，发布成功后转到个人中心 */
	protected int publishMode;
	/** 点的是“发布并推广” */
	protected boolean selfPromote;
	protected int userCityId;
	/** 发帖用的城市序号（分组序号*100+城市类型） */
	protected int cityScriptIndex;
	/** 本次发布收集到的表单内容 */
	protected HashMap formParams = new HashMap();
	/** collectPubView的结果：所有字段都通过了校验 */
	protected boolean allValid;
	/** 校验失败时滚回到第一个出错字段，只滚一次 */
	protected boolean needScroll;
	/** 第一个出错字段之前的高度 */
	protected int scrollOffset;
	/**
	 * True from the moment publish sends the request until its response is handled; while it is
	 * set, publish clicks are ignored and updateSubmitState disables both buttons.
	 */
	private boolean posting;
	/** 修改已发的帖子时为这个帖子，新发布时为null */
	protected PostData2 editPost;
	/** 表单模板在本地（不向服务端取）：onCreate就建好表单 */
	protected boolean useLocalTemplate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After an unexpected application stop nothing below runs, so every view field stays null.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.pub_base_template);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		progressView = findViewById(R.id.progressbar);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		titleText = (TextView) findViewById(R.id.center_text);
		publishButton = (Button) findViewById(R.id.submit_button);
		promoteButton = (Button) findViewById(R.id.publishpanelbutton);
		// The alias fields assigned below point at the same views as titleText, contentLayout,
		// publishButton and extraButton, so code may use either name.
		extraButton = findViewById(R.id.title_right_button);
		titleTextView = titleText;
		titleLeftView = findViewById(R.id.left_image_btn);
		titleRightView = extraButton;
		titleExtraView = promoteButton;
		contentContainer = contentLayout;
		submitButton = publishButton;
		Intent intent = getIntent();
		// If the intent has no "categoryid", categoryId keeps whatever value the field already
		// holds.
		categoryId = intent.getIntExtra("categoryid", categoryId);
		majorCategoryId = categoryId;
		minorCategoryId = intent.getIntExtra("subcategoryid", 0);
		publishMode = intent.getIntExtra("fromType", 0);
		String editKey = intent.getStringExtra("extra_editpost_key");
		// The post being edited is loaded only when the key exists in CacheStore; otherwise
		// editPost stays null, which marks a new post.
		if (editKey != null && CacheStore.contains(editKey)) {
			editPost = (PostData2) CacheStore.get(editKey, true);
		}
		CityNode city = CityHelper.getCurrentCity(this);
		if (city != null) {
			userCityId = city.id;
			// For example, groupIndex 3 and type 2 give 302; with no current city both values stay
			// 0.
			cityScriptIndex = city.groupIndex * 100 + city.type;
		}
		// The check happens inside onCreate, so a subclass must set this flag in its field
		// initializer or constructor for it to take effect.
		if (useLocalTemplate) {
			initViews();
		}
	}

	/** 发布按钮、标题栏，再由addCategoryView放入本类目的表单 */
	protected void initViews() {
		publishButton.setText("免费发布");
		// The free button clears selfPromote and goes through onSubmit; the promote button sets it
		// and calls onPublishClick directly, so it skips any onSubmit override.
		publishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selfPromote = false;
				onSubmit();
			}
		});
		promoteButton.setText("发布并推广");
		promoteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selfPromote = true;
				onPublishClick();
			}
		});
		setupTitle();
		setupViews();
		// This has to run after setupViews, because the base addCategoryView resets serviceLayout
		// to null; a form that a subclass left in formLayout then becomes serviceLayout.
		if (formLayout != null) {
			serviceLayout = formLayout;
		}
	}

	/** 标题栏：即initTitle */
	protected void setupTitle() {
		initTitle();
	}

	/** 放入本类目的表单：即addCategoryView；子类也可以把表单放在formLayout中 */
	protected void setupViews() {
		addCategoryView();
	}

	protected void initTitle() {
		titleText.setText("发布信息");
	}

	/** 子类把本类目的表单放进contentLayout */
	protected void addCategoryView() {
		// The base version leaves the page with no form at all, which disables publishing and
		// makes back press skip the abandon dialog.
		contentLayout.removeAllViews();
		serviceLayout = null;
	}

	/** 用fieldValues作回填的值表，再绑定表单 */
	protected void bindData() {
		// A copy is taken first because readDraft clears recoveryData, which is now the same map
		// as fieldValues. After binding, the copy is written back over the draft, so subclass
		// values win: fieldValues {a:1} with draft {a:0,b:2} ends as {a:1,b:2}.
		HashMap values = new HashMap(fieldValues);
		recoveryData = fieldValues;
		setupForm();
		recoveryData.putAll(values);
	}

	/** 读出上次存下的表单内容，再绑定表单 */
	protected void setupForm() {
		readDraft();
		loadViews();
	}

	private void readDraft() {
		// Replaces the contents of recoveryData with the JSON object saved under draftKey, keeping
		// every value as a string; unreadable JSON leaves recoveryData empty.
		recoveryData.clear();
		String saved = draftPrefs().getString(draftKey(), null);
		if (saved != null) {
			try {
				JSONObject json = new JSONObject(saved);
				for (Iterator it = json.keys(); it.hasNext();) {
					String key = (String) it.next();
					recoveryData.put(key, json.getString(key));
				}
			} catch (Exception e) {
				recoveryData.clear();
			}
		}
	}

	/** 逐个绑定表单中的字段 */
	protected void loadViews() {
		// The return value of bindPubView is ignored here, so a subclass's true only signals that
		// it handled the field.
		for (IPubView view : pubViews()) {
			bindPubView((View) view);
		}
	}

	/** 表单要重新绑定时（如登录回来后）调用 */
	protected void reloadContent() {
		loadViews();
	}

	/**
	 * 绑定一个字段（类目、选项、监听），处理了返回true；字段的视图在它自己创建时已建好，
	 * 基类只把类目和本页交给点选字段（如二手车的品牌车型），它的点选要用本页打开选项页
	 */
	protected boolean bindPubView(View view) {
		if (view instanceof PubOnclickView) {
			((PubOnclickView) view).setCategoryId(majorCategoryId, this);
		}
		// Returns false even after it has set up a PubOnclickView.
		return false;
	}

	/** 准备帖子的基本参数（即loadPostInfo）与发布者的用户id */
	protected void prepareData() {
		// prepareData runs again after a login so that the login fields in postInfo are current.
		loadPostInfo();
		userId = LoginManager.getUserId();
	}

	/** 准备帖子的基本参数 */
	protected void loadPostInfo() {
		// A fresh PostData is built on every call, so values added earlier, such as major_category
		// and tag from initCache, are dropped. Note that major_category_script_index receives
		// minorCategoryId.
		postInfo = new PostData();
		postInfo.put("city_composite_script_index", String.valueOf(cityScriptIndex));
		postInfo.put("category_id", String.valueOf(categoryId));
		postInfo.put("major_category_script_index", String.valueOf(minorCategoryId));
		postInfo.put("login_id", LoginManager.getLoginId());
		postInfo.put("LoginName", LoginManager.getLoginName(this));
		postInfo.put("Token", LoginManager.getToken(this));
		postInfo.put("SessionId", LoginManager.getSessionId(this));
	}

	/** 用上次存下的内容回填各字段 */
	protected void fillRecoveryData() {
		// Each field takes its own keys from the shared map; with no draft the fields are left
		// untouched.
		if (!recoveryData.isEmpty()) {
			for (IPubView view : pubViews()) {
				view.ininRecoveryData(recoveryData);
			}
		}
	}

	/** 有表单、不在发布中时才能点发布 */
	protected void updateSubmitState() {
		// Publishing is enabled only when a form exists and no request is in flight.
		applyFlag(serviceLayout != null && !posting);
	}

	/** 发布按钮能否点 */
	protected void applyFlag(boolean enable) {
		publishButton.setEnabled(enable);
		promoteButton.setEnabled(enable);
	}

	/** 修改中的帖子，新发布时为null */
	public PostData2 getEditData() {
		return editPost;
	}

	/** 本次发布收集到的表单内容 */
	protected HashMap getPostData() {
		return formParams;
	}

	/**
	 * 子类校验并收集自己特有的字段，处理了返回true；没有处理的字段由基类按IPubView校验收集
	 */
	protected boolean collectPubView(View view) {
		return false;
	}

	private void collectField(View view) {
		IPubView field = (IPubView) view;
		// loadUserPostData still runs for a field that fails its check, so formParams ends up
		// holding every field's value.
		boolean valid = field.checkData();
		allValid &= valid;
		field.loadUserPostData(formParams);
		// 第一个出错的字段之前的高度累加起来，出错时滚回去
		if (!allValid && needScroll) {
			scrollView.scrollTo(0, scrollOffset);
			needScroll = false;
		} else if (allValid) {
			scrollOffset += view.getHeight();
		}
	}

	/** 校验并收集表单（同时存下草稿），全部通过后提交 */
	private void onPublishClick() {
		// Clicks are ignored when there is no form or a request is in flight.
		if (serviceLayout == null || posting) {
			return;
		}
		boolean valid = checkInputValid();
		// The draft is saved before the validity check, so the input survives even when validation
		// fails; submission happens only when every field passed.
		saveDraft(true);
		if (valid) {
			submitForm();
		}
	}

	/** 逐个校验并收集表单字段，全部通过返回true */
	protected boolean checkInputValid() {
		// All collection state is reset on each call. A field for which a subclass's
		// collectPubView returns true is left out of base validation and of allValid.
		formParams = new HashMap();
		allValid = true;
		needScroll = true;
		scrollOffset = 0;
		for (IPubView view : pubViews()) {
			if (!collectPubView((View) view)) {
				collectField((View) view);
			}
		}
		return allValid;
	}

	/** 表单已通过校验，提交 */
	protected void submitForm() {
		onSubmitClick();
	}

	/** 提交：登录后发布 */
	protected void onSubmitClick() {
		checkLoginAndPublish();
	}

	/** 登录后发布：即requestAuthCode */
	protected void checkLoginAndSubmit() {
		requestAuthCode();
	}

	/** 需要登录才能发布：未登录时先登录，登录回来后接着发布 */
	protected void requestAuthCode() {
		// Logged in: upload now. Otherwise the login page opens with code 1302, and
		// onActivityResult resumes the upload after a successful login.
		if (LoginManager.isLoggedIn(this)) {
			startUpload();
		} else {
			startActivityForResult(new Intent(this, GJLifeLoginActivity.class), REQUEST_LOGIN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A pending resultListener takes any result whatever its request code, including the login
		// result. It is cleared before it is called, so it fires only once.
		if (resultListener != null) {
			ActivityResultListener listener = resultListener;
			resultListener = null;
			onIntentResult(data, requestCode, listener);
			listener.onActivityResult(requestCode, resultCode, data);
			return;
		}
		if (requestCode == REQUEST_LOGIN) {
			// If login is cancelled, or the user is still logged out, nothing is sent. Otherwise
			// the login data is refreshed and the form rebound before uploading.
			if (resultCode == Activity.RESULT_OK && LoginManager.isLoggedIn(this)) {
				prepareData();
				reloadContent();
				startUpload();
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// 有表单时先确认是否放弃；没有表单的子类（用自己的页面）照常返回
		if (serviceLayout != null) {
			showAbandonDialog(0);
		} else {
			super.onBackPressed();
		}
	}

	/** 放弃发布的确认 */
	protected void showAbandonDialog(int action) {
		showConfirmDialog(getResources().getString(R.string.dialog_title), "是否放弃发布？",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						// Runs onFinishConfirmed and then onBeforeFinish before finishing; the
						// dialog's second listener is null, so cancelling just closes it.
						onFinishConfirmed();
						onBeforeFinish();
						finish();
					}
				}, null);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_POSTING) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("正在发布...");
			// Cannot be cancelled, so it stays on screen until onPublishResult dismisses it.
			dialog.setCancelable(false);
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	/** 已登录，开始上传：发出发布请求 */
	protected void startUpload() {
		sendUploadRequest();
	}

	/** 发出请求：即publish */
	protected void sendUploadRequest() {
		publish();
	}

	/** POST帖子：基本参数加上收集到的表单内容 */
	protected void publish() {
		// postInfo is built lazily if it was never prepared.
		if (postInfo == null) {
			prepareData();
		}
		// Later maps overwrite earlier ones on the same key: form values replace postInfo values,
		// and extraParams replace both.
		Map<String, String> params = new HashMap<String, String>();
		flatten(postInfo.getPostData(), params);
		flatten(formParams, params);
		flatten(extraParams, params);
		// posting is set before sending, so repeat clicks are ignored until the response arrives.
		posting = true;
		updateSubmitState();
		showDialog(DIALOG_POSTING);
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// The body is form-urlencoded as UTF-8 key=value pairs joined by '&', in HashMap
				// order; URLEncoder turns a space into '+'.
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			HttpPost request = ApiRequestBuilder.buildPostWithSessionRequest(this, cityScriptIndex, categoryId, minorCategoryId,
					minorCategoryId, null, 1, 1);
			StringEntity entity = new StringEntity(body.toString(), "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
			request.setEntity(entity);
			HttpRequestEntry entry = new HttpRequestEntry(1, request);
			entry.setListener(new HttpCompleteListener() {
				@Override
				public void onHttpComplete(HttpRequestEntry done) {
					onPublishResponse(done);
				}
			});
			HttpService.getInstance().submit(entry);
		} catch (Exception e) {
			onPublishResponse(null);
		}
	}

	private void onPublishResponse(HttpRequestEntry entry) {
		// These defaults mean that a null entry, a result that is not an InputStream, or
		// unreadable JSON all end as a failure with the generic message.
		boolean ok = false;
		String message = "发布失败，请稍后重试";
		String shareUrl = null;
		String[] tags = null;
		String postId = null;
		String localId = null;
		String extendUrl = null;
		try {
			if (entry != null && entry.extra instanceof InputStream) {
				JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
				// Success means errCode is 0; if errCode is absent, status is used instead; if
				// both are missing the value is -1, which counts as failure.
				ok = json.optInt("errCode", json.optInt("status", -1)) == 0;
				// "msg" is used first, then "errMessage", then the default text.
				message = json.optString("msg", json.optString("errMessage", message));
				shareUrl = json.optString("detail_url", null);
				postId = json.optString("postId", null);
				localId = json.optString("puid", null);
				extendUrl = json.optString("extend_url", null);
				JSONArray array = json.optJSONArray("tags");
				if (array != null) {
					tags = new String[array.length()];
					for (int i = 0; i < tags.length; i++) {
						tags[i] = array.optString(i);
					}
				}
			}
		} catch (Exception e) {
			ok = false;
		}
		// posting is cleared on the calling thread before the result is posted to the UI thread.
		posting = false;
		final boolean success = ok;
		final String msg = message;
		final String url = shareUrl;
		final String[] cards = tags;
		final String id = postId;
		final String puid = localId;
		final String extend = extendUrl;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Nothing is reported when the page is already finishing; payJson is always null
				// and deliverDesireInfo always false on this path.
				if (!isFinishing()) {
					onPublishResult(success, msg, url, cards, id, puid, null, extend, false);
				}
			}
		});
	}

	/**
	 * 发布结果：成功时删掉存下的表单内容，失败时提示
	 */
	protected void onPublishResult(boolean isSuccess, String errorMessage, String shareUrl, String[] tradeCards,
			String postId, String localId, String payJson, String extendUrl, boolean deliverDesireInfo) {
		try {
			// dismissDialog throws if the progress dialog was never shown, for example when the
			// result arrives through onUploadResult, so the exception is swallowed.
			dismissDialog(DIALOG_POSTING);
		} catch (Exception e) {
		}
		// This re-enables the buttons and, on success only, deletes the draft.
		setPublishResult(isSuccess);
		onMessageShown(errorMessage, isSuccess);
		if (isSuccess) {
			toast("发布成功");
		} else {
			toast(errorMessage);
		}
	}

	/** serviceLayout中的全部表单字段，按显示顺序 */
	private ArrayList<IPubView> pubViews() {
		ArrayList<IPubView> list = new ArrayList<IPubView>();
		// With no serviceLayout the list is empty, so every loop over the fields does nothing.
		if (serviceLayout != null) {
			addPubViews(serviceLayout, list);
		}
		return list;
	}

	private static void addPubViews(ViewGroup group, ArrayList<IPubView> list) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// The search is depth-first in child order and does not look inside an IPubView, so a
			// field's own children are never listed as separate fields.
			if (child instanceof IPubView) {
				list.add((IPubView) child);
			} else if (child instanceof ViewGroup) {
				addPubViews((ViewGroup) child, list);
			}
		}
	}

	/** 字段放进来的值可能是一组键值（如小区的名称和id），展开成一层 */
	private static void flatten(Map from, Map<String, String> into) {
		for (Object o : from.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			// Entries of a nested map are merged at the top level and the outer key is dropped;
			// for example, {"xiaoqu": {"name":"A","id":"7"}} gives name=A and id=7. Entries with a
			// null key or value are skipped.
			if (e.getValue() instanceof Map) {
				flatten((Map) e.getValue(), into);
			} else if (e.getKey() != null && e.getValue() != null) {
				into.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
			}
		}
	}

	/** 存下表单内容，下次打开时回填 */
	protected void saveDraft(HashMap draft) {
		Map<String, String> values = new HashMap<String, String>();
		flatten(draft, values);
		// One draft per category pair is kept, and each save overwrites it; commit writes
		// synchronously.
		draftPrefs().edit().putString(draftKey(), new JSONObject(values).toString()).commit();
	}

	private SharedPreferences draftPrefs() {
		return getSharedPreferences("pub_draft", Context.MODE_PRIVATE);
	}

	private String draftKey() {
		// For example, category 14 with subcategory 3 gives "14_3".
		return categoryId + "_" + minorCategoryId;
	}

	/** 模板中各选项字段的选项（字段key -> 有序的 值:文字） */
	protected HashMap optionsMap = new HashMap();
	/** 选中的职位所属的二级类目id */
	protected String majorCategory;
	/** 表单字段之外要一起提交的参数（key -> 一组键值） */
	private HashMap extraParams = new HashMap();
	/** 表单字段打开的页面的结果由它接收 */
	private ActivityResultListener resultListener;

	/** 打开页面，结果交给listener（不再走本页的onActivityResult） */
	public void startActivityForResult(Intent intent, int requestCode, ActivityResultListener listener) {
		// Only one listener is held at a time; a second call before a result replaces the first.
		resultListener = listener;
		startActivityForResult(intent, requestCode);
	}

	protected HashMap getExtraParams() {
		return extraParams;
	}

	/** 选了职位类别：提交其二级类目(major_category)与职位(tag) */
	@Override
	public void onPickData(String key, CategoryItem item) {
		// A null pick leaves the previous selection in place.
		if (item == null) {
			return;
		}
		majorCategory = item.majorCategoryId;
		HashMap<String, String> values = new HashMap<String, String>();
		if (item.majorCategoryId != null) {
			values.put("major_category", item.majorCategoryId);
		}
		if (item.tagId != null) {
			values.put("tag", item.tagId);
		}
		// The value is stored under the field's key, so flatten sends major_category and tag as
		// top-level parameters and replaces any earlier pick for the same field.
		extraParams.put(key, values);
	}

	/** 选了区域；区和街道已由字段自己提交，子类需要时覆盖 */
	@Override
	public void onPickAreaData(int districtId, int streetId) {
	}

	/** 切换表单的标签栏（没有标签的页面不显示） */
	protected View tabBar;
	protected View tabSpareView;
	protected TextView leftTabText;
	protected TextView rightTabText;
	/** 两个标签各自的表单 */
	protected LinearLayout firstFormLayout;
	protected LinearLayout secondFormLayout;
	/** 选中的标签（类目）的名称 */
	protected String categoryName;
	/** 上次发布的类目，打开时回到它的标签 */
	protected int savedCategoryId;
	/** 表单中选的照片 */
	protected ArrayList photoUris;
	protected PubHorizontalScrollView photoScrollView;
	protected PubJobAddPhotoView jobPhotoView;

	/** 标题栏 */
	protected void initHeader() {
		initTitle();
	}

	/** 帖子的基本参数随类目（招聘时连同职位类别）重新准备 */
	protected void initCache() {
		// loadPostInfo rebuilds postInfo first, so the job values must be added afterwards; they
		// are added only when a tag was chosen.
		loadPostInfo();
		if (tag != null) {
			postInfo.put("major_category", majorCategory);
			postInfo.put("tag", tag);
		}
	}

	/** 加载表单：表单是本类目的布局，取到后即就绪 */
	protected void loadTemplate() {
		requestTemplate();
	}

	protected void requestTemplate() {
		// The progress view is shown and the form is then readied at once; it stays visible until
		// hideLoading is called.
		progressView.setVisibility(View.VISIBLE);
		onTemplateLoaded();
	}

	/** 表单就绪：绑定字段并回填，可以发布 */
	protected void onTemplateLoaded() {
		// The order matters: fields are bound, then refilled from the draft, then postInfo is
		// built only if it is missing, and only then is the button state set.
		onReadyState();
		loadViews();
		fillRecoveryData();
		if (postInfo == null) {
			loadPostInfo();
		}
		updateSubmitState();
	}

	/** 表单要按现在的内容重新绑定时调用 */
	protected void refreshTemplate() {
		onTemplateLoaded();
	}

	protected void hideLoading() {
		progressView.setVisibility(View.GONE);
	}

	/** 用上次没发出去的内容回填表单 */
	protected void restoreDraft() {
		// readDraft replaces recoveryData, so values merged in by bindData are lost.
		readDraft();
		fillRecoveryData();
	}

	protected void onUserLoggedIn() {
		loadPostInfo();
	}

	/** 未登录：先登录，回来后再发布 */
	protected void onUserNotLoggedIn() {
		// This uses startActivity without a request code, so unlike requestAuthCode, publishing
		// does not resume when the user comes back.
		startActivity(new Intent(this, GJLifeLoginActivity.class));
	}

	/** 登录后发布 */
	protected void checkLoginAndPublish() {
		checkLoginAndSubmit();
	}

	protected void selectTab(View tab) {
		// Only the selected state of the two tab labels changes; the forms themselves are not
		// switched here.
		leftTabText.setSelected(tab == leftTabText);
		rightTabText.setSelected(tab == rightTabText);
	}

	/** 发布结束：成功时删掉存下的表单内容 */
	protected void setPublishResult(boolean isSuccess) {
		updateSubmitState();
		if (isSuccess) {
			// Only a success removes the draft; after a failure the draft saved in onPublishClick
			// stays.
			draftPrefs().edit().remove(draftKey()).commit();
		}
	}

	/** 确认按钮：校验并发布 */
	@Override
	public void onClick(View v) {
		onViewClick(v);
	}

	protected void onViewClick(View view) {
		// This follows the same path as the free publish button.
		selfPromote = false;
		onSubmit();
	}

	public void addPhotoUri(android.net.Uri uri) {
		// The list is created on the first photo added.
		if (photoUris == null) {
			photoUris = new ArrayList();
		}
		photoUris.add(uri);
	}

	public void setPhotoUris(ArrayList uris) {
		photoUris = uris;
	}

	public ArrayList getPhotoUris() {
		return photoUris;
	}

	/** 招聘：选中的职位类别 */
	protected FulltimeCategory2 fulltimeCategory;
	/** 选中的职位(tag)与名称 */
	protected String tag;
	protected String tagName;
	/** 标题栏右边的按钮 */
	protected View extraButton;
	/** 创建公司时提交的表单内容 */
	protected HashMap companyParams;
	/**
	 * It writes to the separate "pub_step_draft" preferences, not to "pub_draft".
	 */
	protected PublishDraftStore draftStore = new PublishDraftStore(this);

	/** 点发布：校验并收集表单，通过后提交 */
	protected void onSubmit() {
		onPublishClick();
	}

	/** 存下（save为false时删掉）表单内容 */
	protected void saveDraft(boolean save) {
		// Called with false, it neither writes nor removes anything. With true, onSaveState runs
		// before the fields are read.
		if (save) {
			onSaveState();
			saveDraft(collectFormData());
		}
	}

	/** 表单现在的内容（字段的key -> 文字） */
	protected HashMap collectFormData() {
		HashMap draft = new HashMap();
		for (IPubView view : pubViews()) {
			// This uses each field's save form of its data, not the post form, and the result is
			// flattened to strings.
			view.loadUserSavePostData(draft);
		}
		HashMap<String, String> values = new HashMap<String, String>();
		flatten(draft, values);
		return values;
	}

	protected void showForm() {
		contentLayout.setVisibility(View.VISIBLE);
		updateSubmitState();
	}

	protected void showError(String message) {
		onErrorMessage(message);
		showAlertDialog(message);
	}

	/** 二级类目的序号（发帖模板按它取） */
	protected int getMajorCategoryIndex() {
		return StringUtils.parseInt(majorCategory, minorCategoryId);
	}

	/** 模板中各字段的选项放进optionsMap（保持顺序） */
	protected void applyTemplate(PostTemplate template) {
		JSONArray sections = template.getTemplates();
		// Each section's "n" maps to a LinkedHashMap of Value to Text in row order; a section
		// without "r" gets an empty map. A repeated Value keeps its first position but takes the
		// last Text.
		for (int i = 0; sections != null && i < sections.length(); i++) {
			JSONObject section = sections.optJSONObject(i);
			JSONArray rows = section.optJSONArray("r");
			LinkedHashMap<String, String> options = new LinkedHashMap<String, String>();
			for (int j = 0; rows != null && j < rows.length(); j++) {
				options.put(rows.optJSONObject(j).optString("Value"), rows.optJSONObject(j).optString("Text"));
			}
			optionsMap.put(section.optString("n"), options);
		}
	}

	/** 选了一项：职位类别按CategoryItem处理 */
	public void onPickData(String key, PickerItem item) {
		if (item instanceof CategoryItem) {
			onPickData(key, (CategoryItem) item);
		}
	}

	/** 本地的表单模板（不向服务端取）：绑定表单 */
	protected void parseCaseJson() {
		bindData();
	}

	/** 模板载入：各“金额+单位”字段的单位选项取自模板中该字段的选项（文字 -> 值） */
	protected void onCaseLoaded(DealCaseModel dealCase) {
		// Unlike applyTemplate, the options are keyed text to value.
		HashMap choices = new HashMap();
		for (DealCaseModel.Field field : dealCase.fields) {
			LinkedHashMap options = new LinkedHashMap();
			for (KeyValue option : field.options) {
				options.put(option.text, option.value);
			}
			choices.put(field.name, options);
		}
		// Only direct children of serviceLayout are checked, not the nested fields that pubViews
		// would find.
		for (int i = 0; serviceLayout != null && i < serviceLayout.getChildCount(); i++) {
			if (serviceLayout.getChildAt(i) instanceof Pub1InputView1Spinner) {
				((Pub1InputView1Spinner) serviceLayout.getChildAt(i)).initOwnData(choices, this);
			}
		}
	}

	/** 上传结果：即onPublishResult */
	public void onUploadResult(boolean ret, String responseText) {
		// responseText is shown as the message, and the other result fields are null.
		onPublishResult(ret, responseText, null, null, null, null, null, null, false);
	}

	/** 表单中的字段 */
	public ArrayList getItemList() {
		return pubViews();
	}

	/** 帖子的基本参数 */
	public HashMap getParamMap() {
		// With no postInfo yet, a new empty map is returned.
		return postInfo == null ? new HashMap() : postInfo.getPostData();
	}

	/** 表单没有页头、页脚的参数 */
	public HashMap getHeaderMap() {
		return new HashMap();
	}

	public HashMap getFooterMap() {
		return new HashMap();
	}

	/** 表单只有一页，含全部字段 */
	public int getPageIndex() {
		return 0;
	}

	public int getPageSize() {
		// Counted with a fresh recursive scan of the form.
		return pubViews().size();
	}

	/** 发布中为0，否则为1 */
	public float getProgressRatio() {
		// These values are 0 while a request is in flight and 1 otherwise.
		return posting ? 0f : 1f;
	}

	protected boolean isLoading() {
		return posting;
	}

	/** 表单不从列表取内容 */
	public DataSource getDataSource() {
		return null;
	}

	/** 有上次没发出去的内容待回填 */
	protected boolean hasPendingData() {
		// True when a draft or merged values are waiting in recoveryData.
		return !recoveryData.isEmpty();
	}

	/** 上次校验：0为全部通过 */
	protected int getErrorCode() {
		// allValid starts as false, so before any validation this returns 1.
		return allValid ? 0 : 1;
	}

	/** 回填上次没发出去的内容：即restoreDraft */
	protected void onResumeData() {
		restoreDraft();
	}

	/** 按现在的内容重新绑定：即refreshTemplate */
	protected void onRefreshData() {
		refreshTemplate();
	}

	/** 字段的触摸、长按、获得焦点：基类不处理 */
	protected boolean onViewTouched(View view) {
		return false;
	}

	protected boolean onViewLongClick(View view) {
		return false;
	}

	protected boolean onViewFocused(View view) {
		return false;
	}

	/** 页面各阶段的钩子，子类需要时覆盖 */
	protected void onStepChanged(int step) {
	}

	protected void onEmptyState() {
	}

	protected void onReadyState() {
	}

	protected void onSaveState() {
	}

	protected void onReset() {
	}

	protected void onAttachView() {
	}

	protected void onDetachView() {
	}

	protected void onPageReset() {
	}

	public void onImageCaptured(Uri imageUri) {
	}

	public void onImageSelected(Uri imageUri) {
	}

	public void onImageCropped(Uri imageUri) {
	}

	public void onTextChanged(String text) {
	}

	protected void onFormFilled(boolean ret, String name, String valueText, String[] values, String text, String cmd, String tab, String cn, boolean isValid) {
	}

	protected void onCleared() {
	}

	public void onListLoaded(ArrayList list) {
	}

	protected void onErrorMessage(String message) {
	}

	protected void onMessageShown(String message, boolean success) {
	}

	protected void onBeforeFinish() {
	}

	protected void onPrepareMenu() {
	}

	protected void onNetworkStateChanged(boolean connected) {
	}

	public void onFinishConfirmed() {
	}

	/** 表单字段打开的页面的结果交给target之前 */
	public void onIntentResult(Intent data, int requestCode, ActivityResultTarget target) {
	}
}
