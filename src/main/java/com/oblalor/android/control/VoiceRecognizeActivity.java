/*
 * Runs a speech-input screen around a com.iflytek.cloud SpeechRecognizer. onCreate creates and
 * configures the recognizer and starts listening at once when the network is up, showing a hint
 * chosen from the intent's categoryId. The mic button either calls into the recognizer or starts a
 * new listening round, depending on a recognizer check, and the done button calls the recognizer
 * directly. RecognizerInitListener and RecognizerResultListener are given this activity and can
 * reach its package-visible fields such as statusText, hasResult and errorCode. The recognizer is
 * released in onDestroy.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.ui.RippleDiffuseView;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;

public class VoiceRecognizeActivity extends GJLifeActivity implements View.OnClickListener {

    /**
     * Created at the end of onCreate, so it stays null before then and whenever onCreate returns
     * early.
     */
    Handler handler;

    String pendingText;

    RippleDiffuseView rippleView;

    String resultText;

    SpeechRecognizer recognizer;

    TextView statusText;

    ImageView micButton;

    ImageView idleIcon;

    private TextView titleText;

    long startTime;
    long endTime;

    /**
     * Cleared when a new listening round starts from the mic button.
     */
    boolean hasResult = false;

    /**
     * Holds the return value of the last startListening call; zero means the start succeeded, and
     * any other value shows the failure text.
     */
    int errorCode = 0;

    private InitListener initListener = new RecognizerInitListener(this);

    private RecognizerListener recognizerListener = new RecognizerResultListener(this);

    private String hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On this early return no views or recognizer are created, so recognizer stays null, which
        // onDestroy checks for.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(R.layout.activity_voice_recognize);
        titleText = (TextView) findViewById(R.id.center_text);
        titleText.setText("语音输入");
        statusText = (TextView) findViewById(R.id.voice_status_text);
        micButton = (ImageView) findViewById(R.id.voice_mic_btn);
        micButton.setOnClickListener(this);
        idleIcon = (ImageView) findViewById(R.id.voice_idle_icon);
        rippleView = (RippleDiffuseView) findViewById(R.id.voice_ripple_view);
        // 初始化识别对象
        recognizer = SpeechRecognizer.createRecognizer(this, initListener);
        // 设置识别参数
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "mandarin");
        // 设置语音前端点
        recognizer.setParameter("vad_bos", "4000");
        // 设置语音后端点
        recognizer.setParameter("vad_eos", "1000");
        // 设置标点符号，0·为无标点，1·为有标点
        recognizer.setParameter("asr_ptt", "0");
        // 设置音频保存路径 null为不保存录音
        recognizer.setParameter("asr_audio_path", "/sdcard/iflytek/wavaudio.pcm");

        // Without a network the recognizer is configured but never started, and only the
        // connection message is shown.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            int categoryId = getIntent().getIntExtra("categoryId", -1);
            // The hint is computed before starting; on a failed start it is stored but not shown.
            setHintForCategory(categoryId);
            errorCode = recognizer.startListening(recognizerListener);
            if (errorCode != 0) {
                statusText.setText("听写失败");
            } else {
                statusText.setText(hintText);
                rippleView.setVisibility(View.VISIBLE);
            }
        } else {
            statusText.setText("当前网络连接不通\n请检查后重试");
        }
        handler = new Handler();
    }

    /**
     * Maps a category id to the spoken prompt. Ids -21 and 5 share one text and 2 and 3 share
     * another. Any other id, including the default -1 when the extra is absent, gets the generic
     * prompt.
     */
    private void setHintForCategory(int categoryId) {
        switch (categoryId) {
            case 2:
            case 3:
                hintText = "请说出职位和公司名称";
                break;
            case -21:
                hintText = "请说出您需要的服务";
                break;
            case 5:
                hintText = "请说出您需要的服务";
                break;
            case 1:
                hintText = "请说出您想搜索的宠物类型";
                break;
            case 14:
                hintText = "请说出您想搜索的物品";
                break;
            case 7:
                hintText = "请说出您想要搜索的房源";
                break;
            case 6:
                hintText = "请说出您想搜索的车型或车系";
                break;
            default:
                hintText = "请说出您要搜索的内容";
                break;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.voice_mic_btn) {
            if (recognizer.c()) {
                recognizer.b();
            } else {
                // Clearing hasResult before a new round keeps the last round's result from
                // counting for this one.
                if (hasResult) {
                    // Reset the previous result flag
                    hasResult = false;
                }
                // With no network a tap changes nothing on screen; the status text stays as it
                // was.
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    errorCode = recognizer.startListening(recognizerListener);
                    if (errorCode != 0) {
                        statusText.setText("听写失败");
                    } else {
                        // Unlike onCreate, the hint is recomputed after a successful start, and
                        // the idle icon is also hidden.
                        int categoryId = getIntent().getIntExtra("categoryId", -1);
                        setHintForCategory(categoryId);
                        statusText.setText(hintText);
                        rippleView.setVisibility(View.VISIBLE);
                        idleIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (id == R.id.voice_done_btn) {
            recognizer.b();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != recognizer) {
            recognizer.d();
            recognizer.e();
        }
    }

    @Override
    protected void onResume() {
        com.iflytek.cloud.l_2.a().c();
        super.onResume();
    }

    // Shows the given view with the icon animation and clears the mic button background
    void startIconAnimation(View view) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.voice_icon_anim);
        view.setVisibility(View.VISIBLE);
        // The mic button loses its background while the animation plays; the listener receives
        // both this activity and the animated view.
        micButton.setBackgroundDrawable(null);
        animation.setAnimationListener(new IconAnimationListener(this, view));
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }
}
