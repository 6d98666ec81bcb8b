/*
 * Shows the payment details of one order and opens a web payment page. onCreate reads the order
 * id, a notice URL and some display strings from the intent. Then it requests the order details
 * through HttpService, or closes at once if either id is missing. A successful response is parsed
 * into OrderContentInfo and sent to mHandler, which reveals the content and calls prepareShowData
 * to fill the views. prepareShowData also stores a pay index and the first pay info as tags on the
 * pay button. onClick reads them back to launch PayWebActivity with request code 100, and any
 * return from that request closes this screen with RESULT_OK.
 */
package com.oblalor.android.template.control;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.PayWebActivity;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.template.data.OrderContentInfo;
import com.oblalor.android.template.data.OrderContentPayInfo;

import java.io.InputStream;
import java.util.Vector;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

public class OrderContentActivity extends GJLifeActivity implements View.OnClickListener{
	
	/**
	 * Intent extra keys read in initDate; order id and notice URL are required, while category,
	 * type, time and address are only displayed.
	 */
	public static final String EXTRA_SEND_OC_ORDER_ID = "order_id";
	public static final String EXTRA_SEND_OC_NOTICE_URL = "notice_url";
	public static final String EXTRA_SEND_OC_CATE = "tc_cate";
	public static final String EXTRA_SEND_OC_TYPE = "tc_type";

	public static final String EXTRA_SEND_OC_TIME = "tc_time";
	public static final String EXTRA_SEND_OC_ADD = "tc_address";
	
	
	/**
	 * Both stay null if the extras are absent, and onCreate then closes the screen without a
	 * request.
	 */
	private String order_id = null;
	private String notice_url = null;
	
	private String tc_cateName = null;
	private String tc_address =null;
	private String tc_type =null;
	private String tc_time=null;
	
	private TextView titleTextView;
	private LinearLayout order_content_panelbutton;
	private Button publishBtn;
	private LinearLayout mLoadingContainer;
	private ScrollView order_content_scroll;

	//通用业务 Object Info
	OrderContentInfo info ;
	
	private TextView tc_cateTV;
	private TextView tc_descriptionTV;
	private TextView tc_typeTV;
	private TextView tc_addressTV;
	private TextView tc_timeTV;
	private TextView order_idTV;
	private TextView order_priceTV;
	private TextView order_statusTV;
	private TextView remain_sumTV;
	private LinearLayout lv_tc_address;
	private ImageView divider_tc_address;
	
	/**
	 * Message codes for mHandler; MSG_POST_CANCEL is accepted but does nothing.
	 */
	private static final int MSG_GET_DATE_OVER = 1000;
	private static final int MSG_POST_CANCEL = MSG_GET_DATE_OVER + 1;
	
		
	/**
	 * Created with the no-argument constructor, so messages are handled on the looper of the
	 * thread that constructed the activity.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_DATE_OVER:
				// Keeps the parsed info in the field; the network callback only ever holds it in a
				// local of the same name.
				info = (OrderContentInfo ) msg.obj;
				closeProgressBar();
				prepareShowData(info);
				//开始显示
				break;
			case MSG_POST_CANCEL:
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly)
			return;
		setContentView(R.layout.activity_order_content);
		// initDate must run before initView, because initView reads tc_address to decide whether
		// the address row is hidden.
		initDate();
		initView();
		// 请求数据
		showProgressBar();
		if (order_id != null && notice_url!=null) {
			getOrderContentFromServer();
		}else {
			errCloseProgressBar();
			toast("获取订单详情有误");
			finish();
		}
	}
	
	private void initDate () {
		Intent intent = getIntent();
		// With no intent, every field stays null, so onCreate also takes its error branch right
		// after this returns.
		if (intent == null) {
			finish();
		}else {
			order_id = intent.getStringExtra(EXTRA_SEND_OC_ORDER_ID);
			notice_url = intent.getStringExtra(EXTRA_SEND_OC_NOTICE_URL);
			tc_cateName = intent.getStringExtra(EXTRA_SEND_OC_CATE);
			tc_type = intent.getStringExtra(EXTRA_SEND_OC_TYPE);
			tc_address =intent.getStringExtra(EXTRA_SEND_OC_ADD);
			tc_time = intent.getStringExtra(EXTRA_SEND_OC_TIME);
		}
	}
	
	private void initView () {
		titleTextView = (TextView) findViewById(R.id.center_text);
		order_content_panelbutton = (LinearLayout) findViewById(R.id.order_content_panelbutton);
		publishBtn = (Button) findViewById(R.id.ui_component_one_button);
		mLoadingContainer = (LinearLayout) findViewById(R.id.item_progress_large);
		order_content_scroll = (ScrollView) findViewById(R.id.order_content_scroll);
		
		tc_cateTV=(TextView) order_content_scroll
				.findViewById(R.id.tc_cate);
		tc_descriptionTV=(TextView) order_content_scroll
		.findViewById(R.id.tc_description);
		tc_typeTV=(TextView) order_content_scroll
		.findViewById(R.id.tc_type);
		tc_addressTV=(TextView) order_content_scroll
		.findViewById(R.id.tc_address);
		tc_timeTV=(TextView) order_content_scroll
		.findViewById(R.id.tc_time);
		order_idTV=(TextView) order_content_scroll
		.findViewById(R.id.order_id);
		order_priceTV=(TextView) order_content_scroll
		.findViewById(R.id.order_price);
		order_statusTV=(TextView) order_content_scroll
		.findViewById(R.id.order_status);
		remain_sumTV=(TextView) order_content_scroll
		.findViewById(R.id.remain_sum);
		lv_tc_address=(LinearLayout) order_content_scroll.findViewById(R.id.lv_tc_address);
		divider_tc_address = (ImageView) order_content_scroll.findViewById(R.id.divider_tc_address);
		// A null or empty address hides the address row and its divider; prepareShowData still
		// sets the text when it is non-null.
		if (TextUtils.isEmpty(tc_address)) {
			lv_tc_address.setVisibility(View.GONE);
			divider_tc_address.setVisibility(View.GONE);
		}
		
		titleTextView.setText("确认金额");
		
		publishBtn.setOnClickListener(this);
	}
	
	/**
	 * Fills every detail view from the parsed info and the intent strings. It then decides the pay
	 * index: 1 when the amount is at most the balance, otherwise 0.
	 */
	final void prepareShowData(OrderContentInfo aInfo) {
		int id = aInfo.getId();
		// An id of -1 means absent and leaves the id view unchanged.
		if (id != -1) {
			order_idTV.setText("" + id);
		}
		int pay_status = aInfo.getPay_status();
		String pay_amount = aInfo.getPay_amount();
		String post_title = aInfo.getPost_title();
		// The amount is orange and the "元" unit is grey; a null amount leaves the view unchanged.
		if (pay_amount != null) {
			order_priceTV.setText(Html.fromHtml("<font color=#ff8000>"
					+ pay_amount + "</font>"
					+ "<font color=#FF404040"+ ">元</font>"));
		}
		float balance = aInfo.getBalance();
		// A negative balance is shown as 0; for example a balance of 12.5 shows "12.5元", while
		// -3.0 shows "0元".
		if (balance >= 0) {
			Spanned tmpSpan1 = Html.fromHtml("<font color=#ff8000>"
					+ String.valueOf(balance) + "</font>"
					+ "<font color=#FF404040"+ ">元</font>");
			remain_sumTV.setText(tmpSpan1);
		}else {
			remain_sumTV.setText(Html.fromHtml("<font color=#ff8000>"
					+ String.valueOf(0) + "</font>"
					+ "<font color=#FF404040"+ ">元</font>"));
		}
		// Codes 0, 1 and 2 map to status labels; -1 or any other code leaves the status view
		// unchanged.
		if (pay_status != -1) {
			String payStatusStr = null;
			switch (pay_status) {
			case 0:
				payStatusStr = "待支付";
				break;
			case 1:
				payStatusStr = "支付";
				break;
			case 2:
				payStatusStr = "退款";
				break;
			default:
				break;
			}
			if (payStatusStr != null) {
				order_statusTV.setText(payStatusStr);
			}
		}
		if(tc_cateName!=null){
			tc_cateTV.setText(tc_cateName);
		}
		if (tc_type!=null) {
			tc_typeTV.setText(tc_type);
		}
		if (tc_address!=null) {
			tc_addressTV.setText(tc_address);
		}
		if (tc_time!=null) {
			tc_timeTV.setText(tc_time);
		}
		if(post_title!=null){
			tc_descriptionTV.setText(post_title);
		}
		
		Vector<OrderContentPayInfo> payInfos = aInfo.getPayinfos();
		OrderContentPayInfo payInfo =null;
		// Only the first pay entry is used; with none, the button tag holds null and onClick does
		// nothing.
		if (payInfos!=null&&payInfos.size()>0) {
			payInfo = payInfos.get(0);
			String weburl = payInfo.getUrl();
			String name = payInfo.getName();
			
		}else {
			payInfo =null;
		}
		try {
			publishBtn.setText("支付");
			// String.valueOf turns a null amount into "null", which fails to parse. For example,
			// an amount of "30" with a balance of 50.0 gives index 1, and "80" gives index 0.
			if(Float.parseFloat(String.valueOf(pay_amount))<=balance) {
				publishBtn.setTag(R.id.tc_first, 1);
				publishBtn.setTag(R.id.tc_second, payInfo);
			}else {
				publishBtn.setTag(R.id.tc_first, 0);
				publishBtn.setTag(R.id.tc_second, payInfo);
			}
		} catch (NumberFormatException e) {
			// This fallback runs only after the float parse threw. If it throws as well, neither
			// tag is set, and onClick reads the index as -1.
			try {
				publishBtn.setText("支付");
				Integer tmpI_pay = Integer.parseInt(pay_amount);
				Integer tmpI_balance = Integer.parseInt(""+balance);
				if(tmpI_pay<=tmpI_balance) {
					publishBtn.setTag(R.id.tc_first, 1);
					publishBtn.setTag(R.id.tc_second, payInfo);
				}else {
					publishBtn.setTag(R.id.tc_first, 0);
					publishBtn.setTag(R.id.tc_second, payInfo);
				}
			} catch (NumberFormatException e2) {
				e2.printStackTrace();
			}
		}
	}
	final void getOrderContentFromServer(){
		
		HttpResponseHandler l = new HttpResponseHandler() {

			@Override
			public void onComplete(HttpRequestEntry entry) {
				// If the screen is already finishing, every panel is hidden and no dialog is
				// shown.
				if (isFinishing()) {
					errCloseProgressBar();
					return;
				}
				if (entry != null
						&& entry.state == 0) {
					InputStream iStream = (InputStream) entry.extra;
					// A missing body is treated like a bad response: everything is hidden and an
					// error dialog closes the screen on confirm.
					if (iStream == null) {
						errCloseProgressBar();
						showGetOrderConditonMessError();
						return;
					}
					String str = StreamUtils.streamToString(iStream);
					JSONObject OrderContentObject;
					try {
						OrderContentObject = new JSONObject(str);
						// org.json's getJSONObject throws when "data" is missing or not an object,
						// so that case ends in the catch below.
						JSONObject dataObject = OrderContentObject.getJSONObject("data");
						if (dataObject == null) {
							errCloseProgressBar();
							showGetOrderConditonMessError();
						}else {
							// The body has already been consumed into str, so the parser needs it
							// from the start; if reset throws, the catch shows the error dialog.
							iStream.reset();
							OrderContentInfo info = ResponseParser
									.readOrderContentInfo(iStream);
							Message msg = new Message();
							msg.what = MSG_GET_DATE_OVER;
							msg.obj = info;
							// The parsed info is handed to mHandler rather than used here; the
							// handler reveals the content and fills the views.
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						errCloseProgressBar();
						showGetOrderConditonMessError();
					}
				} else if (entry.state == 3
						|| entry.state == 1) {
					errCloseProgressBar();
					showGetOrderConditonMessNetTimeOut();
				} else {
					errCloseProgressBar();
					showGetOrderConditonMessNetError();
				}

			}
		};
		ApiRequests api = ApiRequests.getInstance();
        // The request carries both the order id and the notice URL that onCreate checked for null.
        HttpUriRequest httpRequest = ApiRequestBuilder.buildTradingStickyInfoRequest(mContext, order_id, notice_url);
        HttpRequestEntry entry = new HttpRequestEntry(0, httpRequest);
        entry.setListener(l);
        HttpService.getInstance().submit(entry);
	}
	
	/**
	 * Each of the three dialogs finishes the activity when confirmed; they differ only in the
	 * message.
	 */
	final  void showGetOrderConditonMessError () {
		String message = "获取支付信息不成功！";
		showConfirmDialog(
				getResources().getString(R.string.dialog_title_prompt),message,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, null);
	}
	
	final  void showGetOrderConditonMessNetError () {
		String message = getResources().getString(R.string.networkerror);
		showConfirmDialog(
				getResources().getString(R.string.dialog_title_prompt),message,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, null);
	}
	
	final  void showGetOrderConditonMessNetTimeOut () {
		String message = getResources().getString(R.string.networknoresponse);
		showConfirmDialog(
				getResources().getString(R.string.dialog_title_prompt),message,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, null);
	}		
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	/** 显示进度条 */
	final void showProgressBar() {
		// Loading state: the button panel and the scroll content are hidden until data is shown.
		mLoadingContainer.setVisibility(View.VISIBLE);
		order_content_panelbutton.setVisibility(View.GONE);
		order_content_scroll.setVisibility(View.GONE);
	}
	/**
	 * 关闭正常进度条
	 */
	final void closeProgressBar() {
		// Content state, entered only from mHandler after a successful parse.
		mLoadingContainer.setVisibility(View.GONE);
		order_content_panelbutton.setVisibility(View.VISIBLE);
		order_content_scroll.setVisibility(View.VISIBLE);
	}
	/**
	 * 关闭错误进度条
	 */
	final void errCloseProgressBar() {

		// Error state: all three panels are hidden, so only a dialog or toast reaches the user.
		mLoadingContainer.setVisibility(View.GONE);
		order_content_panelbutton.setVisibility(View.GONE);
		order_content_scroll.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// 确定 支付
		String paWebUrl  = null;
		OrderContentPayInfo payInfo = null;
		int index = 0;
		if (v instanceof Button) {
			// Both tags are set in prepareShowData when the amount parses; a missing index counts
			// as -1. Index 0 and 1 open the same pay page and differ only in the tracked event,
			// 734 or 733.
			Object firstTag = ((Button) v).getTag(R.id.tc_first);
			index = firstTag != null ? (Integer) firstTag : -1;
			payInfo = (OrderContentPayInfo) ((Button) v).getTag(R.id.tc_second);
			
		}
		// Without pay info, such as when no pay entry came back, the click does nothing at all.
		if (payInfo != null) {
			paWebUrl = payInfo.getUrl();
			// A null or empty URL, or an index of -1, falls through to the toast. Any index other
			// than 0, 1 or -1 returns silently.
			if (paWebUrl != null && !TextUtils.isEmpty(paWebUrl)) {
				if (index == 0) {
					ClientApplication.getInstance().trackEvent(734);
					Intent intent = new Intent(OrderContentActivity.this, PayWebActivity.class);
					intent.putExtra("pay_rul_key", paWebUrl);
					// Request code 100 is the one onActivityResult reacts to.
					startActivityForResult(intent, 100);
					return;
				}else if (index == 1) {
					ClientApplication.getInstance().trackEvent(733);
					Intent intent = new Intent(OrderContentActivity.this, PayWebActivity.class);
					intent.putExtra("pay_rul_key", paWebUrl);
					startActivityForResult(intent, 100);
					return;
				}else if (index != -1) {
					return;
				}
			}
			toast("支付链接有误！");
			return;
		}
		return;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code and data are ignored, so any return from the pay page reports RESULT_OK
		// to this screen's caller.
		if (requestCode == 100) {
			//成功或者用户取消支付跳转都finish
			setResult(Activity.RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
