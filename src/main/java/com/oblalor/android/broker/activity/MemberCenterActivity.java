package com.oblalor.android.broker.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.datamodel.VipUserInfo;
import com.oblalor.android.lib.util.ImageUrlUtils;

/**
 * Settings screen. It needs a broker_info cache key that is still cached and finishes otherwise.
 */
public class MemberCenterActivity extends GJLifeActivity {

    
    private TextView centerText;
    
    private ImageView iconImage;
    
    private TextView nameView;
    private VipUserInfo brokerInfo;
    
    private TextView logoutButton;
    
    private Bitmap loadingBitmap,noImageBitmap;
    
    private LinearLayout feedbackLayout,aboutLayout,checkVersionLayout,postSetLayout;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this flag is set, nothing is set up.
        if(mApplicationStopedUnexpectedly)
        {
            return;
        }
    
        // The layout is set before the key check. A missing or uncached key finishes the activity
        // before any view is bound.
        this.setContentView(R.layout.house_b_activity_member_center);
        
        String cacheKey = getIntent().getStringExtra("broker_info");
        if(cacheKey != null)
        {
            brokerInfo = (VipUserInfo)AppDataHelper.getCache(cacheKey, true);
            if(brokerInfo == null)
            {
                finish();
                return;
            }
        }
        else
        {
            finish();
            return;
        }
        loadingBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_thumb_loading);
        noImageBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_noimg);
        centerText = (TextView)findViewById(R.id.center_text);
        centerText.setText("设置");
        iconImage = (ImageView)findViewById(R.id.icon_image);
        ImageLoadTask task = new ImageLoadTask();
        if(brokerInfo.baseInfo != null && brokerInfo.baseInfo.avatar != null && brokerInfo.baseInfo.avatar.length()>0)
        {
            if(!brokerInfo.baseInfo.avatar.startsWith("http://") && !brokerInfo.baseInfo.avatar.startsWith("https://"))
            {
                if(GJApplication.testMode)
                {
                    brokerInfo.baseInfo.avatar = "http://img3.example/"+brokerInfo.baseInfo.avatar;
                }
                else
                {
                    brokerInfo.baseInfo.avatar = "http://img1.example/"+brokerInfo.baseInfo.avatar;
                }
                
            }
            task.url = ImageUrlUtils
                    .getThumbnailUrl(brokerInfo.baseInfo.avatar,90, 120, true);
            task.folderName = "postImage";
            ImageManager.getInstance().display(task,
                    iconImage, loadingBitmap, noImageBitmap);
        }
        else
        {
            iconImage.setImageBitmap(noImageBitmap);
        }
        nameView = (TextView)findViewById(R.id.username);
        // With no baseInfo, the name view keeps the text from the layout.
        if(brokerInfo.baseInfo != null)
        {
            nameView.setText(brokerInfo.baseInfo.name);
        } 
        
        logoutButton = (TextView)findViewById(R.id.logout_button);
        // Each row's listener receives this activity.
        logoutButton.setOnClickListener(new LogoutClickListener(MemberCenterActivity.this));
        
        aboutLayout = (LinearLayout)findViewById(R.id.about_layout);
        aboutLayout.setOnClickListener(new OpenAboutListener(MemberCenterActivity.this));
        
        checkVersionLayout = (LinearLayout)findViewById(R.id.check_version_layout);
        checkVersionLayout.setOnClickListener(new CheckVersionClickListener(MemberCenterActivity.this));
        
        feedbackLayout = (LinearLayout)findViewById(R.id.feedback_layout);
        feedbackLayout.setOnClickListener(new OpenFeedbackListener(MemberCenterActivity.this));
        
        postSetLayout = (LinearLayout) findViewById(R.id.post_set_layout);
        postSetLayout.setOnClickListener(new OpenNotifySetListener(this));
    }

}
