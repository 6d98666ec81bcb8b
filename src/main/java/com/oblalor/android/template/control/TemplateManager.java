/*
 * Builds a data-driven form page inside TemplateActivity and carries it through photo selection to
 * publishing. createTemplate reads a RequestData and asks the loader set by setLoader for
 * TemplateData. It then creates one UIComponent per component entry, hands them to a Template, and
 * reports success or failure to the OnPageLoadListener. Photo picker results arrive through
 * onActivityResult, go into the Template and start uploads in UploadImageHelper. publish later
 * gathers the form values, uploaded URLs and one-shot UUID and passes them to the UserPoster.
 * Context, activity, component list, UUID and the instance itself are static, so every getInstance
 * caller shares one state until release.
 */
package com.oblalor.android.template.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.config.AppState;
import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.lib.util.FeatureUtil;
import com.oblalor.android.template.data.GalleryEntity;
import com.oblalor.android.template.data.IXmlTemplateLoader;
import com.oblalor.android.template.data.PostData;
import com.oblalor.android.template.data.RequestData;
import com.oblalor.android.template.data.TemplateData;
import com.oblalor.android.template.data.UIComponentData;
import com.oblalor.android.template.ui.GalleryAgent;
import com.oblalor.android.template.ui.Template;
import com.oblalor.android.template.ui.UIComponent;
import com.oblalor.android.template.util.HttpHelper;
import com.oblalor.android.template.util.UploadImageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class TemplateManager implements IUserAgent {
    /**
     * Upper limit used to compute the "photoRemain" extra for picker intents.
     */
    public static final int PHOTO_MAX_COUNT = 8;
    /**
     * Set only by the constructor, so it holds the context passed to the first getInstance after
     * each release.
     */
    protected static Context mContext;
    public static TemplateManager instance = null;
    /**
     * Static, so a UUID set through one instance survives release and is used by the next publish
     * of any instance.
     */
    private static String mUUID = null;
    protected static TemplateActivity templateActivity = null;
    /**
     * Rebuilt by each initTemplate call and cleared by release and onDestroy.
     */
    public static Vector uiComponents = null;
    private Template currentTemplate;
    private int fromType;
    private GalleryAgent galleryAgent;
    private boolean isResume = false;
    private int mCategory;
    private View mErrorView;
    /**
     * Initial post data taken from RequestData; it is passed to the poster and read by
     * isUserLogined.
     */
    private ReleasableItem mInitPostData;
    private OnPageLoadListener mLoadListener;
    private int mMicroCategory;
    private UserPoster mPoster;
    private IXmlTemplateLoader mTemplateLoader;
    private ViewGroup mTemplateView;
    private IUserAgent mUserAgent;
    private UserDataSaver mUserDataSaver;
    /**
     * Created fresh by each publish, so onSaveUserData returns false before the first publish.
     */
    private ReleasableItem mUserPostData;
    private UploadImageHelper mUploadImageHelper;

    private TemplateManager(Context context) {
        mContext = context;
        this.mUploadImageHelper = new UploadImageHelper();
    }

    /**
     * The context matters only on the first call; later calls return the existing manager and
     * ignore their argument.
     */
    public static TemplateManager getInstance(Context context) {
        if (instance == null) {
            instance = new TemplateManager(context);
        }
        return instance;
    }

    /**
     * Created lazily with whatever activity is current at the first call, then kept.
     */
    public GalleryAgent getGalleryAgent() {
        if (this.galleryAgent == null) {
            this.galleryAgent = new GalleryAgent(templateActivity);
        }
        return this.galleryAgent;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Returns the shorter display side whatever the orientation: a 1920 by 1080 landscape display
     * gives 1080, while getScreenHeight gives 1920. Both need setActivity to have been called.
     */
    public static int getScreenWidth() {
        Display display = templateActivity.getWindowManager().getDefaultDisplay();
        if (display.getWidth() > display.getHeight()) {
            return display.getHeight();
        }
        return display.getWidth();
    }

    public static int getScreenHeight() {
        Display display = templateActivity.getWindowManager().getDefaultDisplay();
        if (display.getWidth() > display.getHeight()) {
            return display.getWidth();
        }
        return display.getHeight();
    }

    public static float getDisplayDensity() {
        return templateActivity.getResources().getDisplayMetrics().density;
    }

    public static TemplateActivity getActivity() {
        return templateActivity;
    }

    public static void setActivity(TemplateActivity activity) {
        // Null is ignored, so in this class only release clears the activity.
        if (activity != null) {
            templateActivity = activity;
        }
    }

    public static LayoutInflater getLayoutInflater() {
        LayoutInflater layoutInflater = null;
        if (templateActivity != null) {
            // Returns null before an activity is set; "layout_inflater" is the
            // LAYOUT_INFLATER_SERVICE name.
            layoutInflater = (LayoutInflater) templateActivity.getSystemService("layout_inflater");
        }
        return layoutInflater;
    }

    /**
     * Only a RequestData drives loading. Any other item ends with pageLoaded(false), and so does a
     * missing loader, after first showing the error view.
     */
    public void createTemplate(ReleasableItem template) {
        if (template instanceof RequestData) {
            RequestData data = (RequestData) template;
            this.mCategory = data.getCategory();
            this.mMicroCategory = data.getMicroCategory();
            // Categories 8 and 11 mark the post as a resume, a flag that publish passes on to the
            // poster.
            if (this.mCategory == 8 || this.mCategory == 11) {
                this.isResume = true;
            } else {
                this.isResume = false;
            }
            this.mTemplateView = data.getTemplateView();
            this.mErrorView = data.getErrorView();
            if (this.mTemplateLoader != null) {
                // Captured before the template is built, so isUserLogined and publish see this
                // request's data.
                this.mInitPostData = data.getInitData();
                initTemplate(this.mTemplateView, data.getPersetData());
                return;
            }
            this.mErrorView.setVisibility(View.VISIBLE);
        }
        pageLoaded(false);
    }

    public void initTemplate(ViewGroup view, ReleasableItem defaultData) {
        // Recovery data comes from the user data saver and is null when none is set; the loader
        // combines it with the preset data.
        PostData recoveryData = (PostData) onRecoveryUserData();
        TemplateData data = (TemplateData) this.mTemplateLoader.getTemplateData(mContext, defaultData, recoveryData);
        if (data != null) {
            uiComponents = new Vector();
            Vector contents = data.mUIComponentData;
            if (contents != null && contents.size() > 0) {
                Iterator it = contents.iterator();
                while (it.hasNext()) {
                    // Builds one component per entry, in list order, from the entry's type alone.
                    uiComponents.add(new UIComponent(mContext, ((UIComponentData) ((ReleasableItem) it.next())).mType, null, null));
                }
            }
            loadTemplate(uiComponents, view, data);
            return;
        }
        this.mErrorView.setVisibility(View.VISIBLE);
        pageLoaded(false);
    }

    /**
     * The view is emptied first, and an existing Template is reused through reLoad rather than
     * replaced.
     */
    public void loadTemplate(Vector componentList, ViewGroup view, ReleasableItem data) {
        view.removeAllViews();
        if (this.currentTemplate == null) {
            this.currentTemplate = new Template(templateActivity, view, componentList, data);
        } else {
            this.currentTemplate.reLoad(view, componentList, data);
        }
        // Routes the template's picker requests and photo removals back through this manager.
        this.currentTemplate.setUserAgent(this);
        pageLoaded(true);
        clear();
    }

    public void setPageLoadListener(OnPageLoadListener listener) {
        this.mLoadListener = listener;
    }

    public void setLoader(IXmlTemplateLoader loader) {
        this.mTemplateLoader = loader;
    }

    private void pageLoaded(boolean result) {
        if (this.mLoadListener != null) {
            this.mLoadListener.onPageLoaded(result);
        }
    }

    public void setUserDataSaver(UserDataSaver dataSaver) {
        this.mUserDataSaver = dataSaver;
    }

    public boolean onSaveUserData(boolean saveOnlyForNextStep) {
        if (this.mUserDataSaver == null || this.mUserPostData == null) {
            return false;
        }
        // Before the saver runs, photo URIs are stored in the post data by index: the i-th name
        // from createImageNames is paired with the i-th URI.
        if (!(this.currentTemplate == null || this.currentTemplate.getPhotoUriList().size() <= 0)) {
            ArrayList uris = this.currentTemplate.getPhotoUriList();
            ArrayList names = HttpHelper.createImageNames(uris.size());
            for (int i = 0; i < uris.size(); i++) {
                ((PostData) this.mUserPostData).put((CharSequence) names.get(i), ((Uri) uris.get(i)).toString());
            }
        }
        return this.mUserDataSaver.onSaveUserData(mContext, this.mUserPostData, saveOnlyForNextStep);
    }

    public boolean checkData(Template template) {
        if (template != null) {
            return template.checkData();
        }
        return false;
    }

    public void setPoster(UserPoster poster) {
        this.mPoster = poster;
    }

    public boolean isUserLogined() {
        String value = null;
        // Boolean.parseBoolean gives false for a null value and for anything but "true" in any
        // case, so missing init data means not logged in.
        if (this.mInitPostData != null) {
            value = (String) ((PostData) this.mInitPostData).getPostData().get("isLogin");
        }
        return Boolean.parseBoolean(value);
    }

    public void clear() {
    }

    @Override
    public void setUserAgent(IUserAgent agent) {
        this.mUserAgent = agent;
    }

    @Override
    public void onPhotoRemoved(Uri photoUri, int photoCount) {
        if (this.currentTemplate != null) {
            this.currentTemplate.removePhotoUri(photoUri, photoCount);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Does nothing without a user agent or a template. The photo extras are merged into any
        // existing extras; with 3 photos already chosen, photoRemain is 8 - 3 = 5.
        if (this.mUserAgent != null && this.currentTemplate != null) {
            int photoCount = this.currentTemplate.getPhotoCount();
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putInt("photoCount", photoCount);
            extras.putInt("photoRemain", PHOTO_MAX_COUNT - photoCount);
            extras.putBoolean("photoSingel", false);
            extras.putInt("photoType", 1);
            intent.putExtras(extras);
            this.mUserAgent.startActivityForResult(intent, requestCode);
        }
    }

    public void intoFullImageActivity(Intent intent, int requestCode) {
        // Unlike startActivityForResult, this passes the intent on with no photo extras.
        this.mUserAgent.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean needCallSelf = false;
        // Only successful results reach the template; cancelled results and any that arrive before
        // a template exists are dropped.
        if (resultCode == Activity.RESULT_OK && this.currentTemplate != null) {
            switch (requestCode) {
                case 1:
                    // Request 1 returns a list of picked URIs: each goes into the template, then
                    // the whole list is uploaded. Null extras end the method, and an empty list
                    // leaves needCallSelf false, so the template is not told.
                    Bundle result = data.getExtras();
                    if (result != null) {
                        boolean needScanMedia = true;
                        Iterator it = ((ArrayList) result.getSerializable("photoUrisList")).iterator();
                        while (it.hasNext()) {
                            Uri uri = (Uri) it.next();
                            needScanMedia = true;
                            // URIs outside a "/cache/" path get a media-scan broadcast, and
                            // needScanMedia is false for that URI only.
                            if (!uri.toString().toLowerCase().contains("/cache/")) {
                                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                intent.setData(uri);
                                mContext.sendBroadcast(intent);
                                needScanMedia = false;
                            }
                            this.currentTemplate.putPhotoUri(uri, needScanMedia);
                            needCallSelf = true;
                        }
                        if (needCallSelf) {
                            this.mUploadImageHelper.uploadPhoto((ArrayList) result.getSerializable("photoUrisList"));
                            break;
                        }
                    } else {
                        return;
                    }
                    break;
                case 2:
                    // Request 2 returns one URI in the intent data, which is added, uploaded alone
                    // and forwarded.
                    this.currentTemplate.putPhotoUri(data.getData(), false);
                    ArrayList<Uri> uirList = new ArrayList<>();
                    uirList.add(data.getData());
                    this.mUploadImageHelper.uploadPhoto(uirList);
                    needCallSelf = true;
                    break;
                case 99:
                    // Request 99 returns cache keys. Gallery entities with an imageUrl go to the
                    // activity's imageUrlsFromEditingPost, which is replaced each time. Those with
                    // only a URI replace the template's local photo list. Images listed under
                    // "local_image_deleted" are removed from the upload helper.
                    String extraData = data.getStringExtra("image_data");
                    if (extraData != null) {
                        Vector galleryData = (Vector) AppDataHelper.getCache(extraData, true);
                        ArrayList<Uri> uirsAddPost = new ArrayList<>();
                        templateActivity.imageUrlsFromEditingPost = new ArrayList();
                        Iterator it = galleryData.iterator();
                        while (it.hasNext()) {
                            GalleryEntity entity = (GalleryEntity) it.next();
                            if (entity.imageUrl != null) {
                                templateActivity.imageUrlsFromEditingPost.add(entity.imageUrl);
                            } else if (entity.uri != null) {
                                uirsAddPost.add(entity.uri);
                            }
                        }
                        this.currentTemplate.setPhotoUris(uirsAddPost);
                        extraData = data.getStringExtra("local_image_deleted");
                        if (extraData != null) {
                            this.mUploadImageHelper.removePhotoes((ArrayList) AppDataHelper.getCache(extraData, true));
                        }
                        needCallSelf = true;
                    } else {
                        return;
                    }
                    break;
                default:
                    // Any other request code is forwarded to the template unchanged.
                    needCallSelf = true;
                    break;
            }
            if (needCallSelf) {
                this.currentTemplate.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public boolean isPostReady() {
        return checkData(this.currentTemplate);
    }

    public UploadImageHelper getUploadImageHelper() {
        return this.mUploadImageHelper;
    }

    /**
     * Synchronized, so publish and cancelPublish never run at once on this manager. Nothing
     * happens unless the form passes checkData and a poster, template and listener are all set.
     */
    public synchronized void publish(boolean saveOnly, OnPostListener onPostListener) {
        if (checkData(this.currentTemplate) && this.mPoster != null && this.currentTemplate != null && onPostListener != null) {
            // With no network, the progress dialog is dismissed and a toast shown, and no post
            // data is built.
            if (FeatureUtil.getNetworkType().equals(AppState.NETWORK_NONE)) {
                templateActivity.dismissProgressDialog();
                DataCore.showToast(mContext, "网络异常，请稍后重试！");
            } else {
                this.mUserPostData = new PostData();
                this.currentTemplate.loadUserPostData(((PostData) this.mUserPostData).getPostData());
                String UUID = getUUID();
                // The UUID is sent as "SeqID" once and then cleared, so a later publish does not
                // reuse it unless setUUID is called again.
                if (!TextUtils.isEmpty(UUID)) {
                    ((PostData) this.mUserPostData).put("SeqID", UUID);
                    clearUUID();
                }
                ArrayList<String> remoteUrl = new ArrayList<>();
                HashMap allSuccessUrl = this.mUploadImageHelper.getAllSuccessUrl();
                ArrayList<Uri> photoUris = this.currentTemplate.getPhotoUriList();
                Iterator it = photoUris.iterator();
                // Only photos whose upload produced a URL are included, in the template's order;
                // any photo without one is left out. URLs kept from an edited post are appended
                // after them.
                while (it.hasNext()) {
                    Uri localUri = (Uri) it.next();
                    if (allSuccessUrl != null && allSuccessUrl.containsKey(localUri)) {
                        remoteUrl.add((String) allSuccessUrl.get(localUri));
                    }
                }
                remoteUrl.addAll(templateActivity.imageUrlsFromEditingPost);
                // keep only the path of absolute http urls
                for (int i = 0; i < remoteUrl.size(); i++) {
                    String url = remoteUrl.get(i);
                    if (url.toLowerCase().startsWith("http://")) {
                        int hostEnd = url.indexOf("/", "http://".length());
                        if (hostEnd >= 0) {
                            remoteUrl.set(i, url.substring(hostEnd + 1));
                        }
                    }
                }
                this.mPoster.onPublish(this.mInitPostData, this.mUserPostData, remoteUrl, saveOnly, onPostListener, this.isResume, this.fromType);
            }
        }
    }

    public synchronized void cancelPublish() {
        // Cancels only while the poster reports a post in progress.
        if (this.mPoster != null && this.mPoster.isPosting()) {
            this.mPoster.onCancel();
        }
    }

    public ReleasableItem onRecoveryUserData() {
        if (this.mUserDataSaver != null) {
            return this.mUserDataSaver.onRecoveryUserData(mContext);
        }
        return null;
    }

    public boolean isPhotoTemplate() {
        return this.currentTemplate != null && this.currentTemplate.getPhotoCount() > 0;
    }

    public int getCategory() {
        return this.mCategory;
    }

    public int getMicroCategory() {
        return this.mMicroCategory;
    }

    public Template getCurrentTemplate() {
        return this.currentTemplate;
    }

    public void release() {
        // Clears the shared static state so that the next getInstance builds a new manager; the
        // UUID is kept, and the context is replaced by that next constructor.
        templateActivity = null;
        instance = null;
        uiComponents = null;
    }

    public void onDestroy() {
        // Releases both post data items and drops the per-page references, while the singleton
        // itself stays until release.
        if (this.mInitPostData != null) {
            this.mInitPostData.release();
            this.mInitPostData = null;
        }
        if (this.mUserPostData != null) {
            this.mUserPostData.release();
            this.mUserPostData = null;
        }
        this.mPoster = null;
        this.mUserDataSaver = null;
        this.currentTemplate = null;
        uiComponents = null;
    }

    public void setUUID(String UUID) {
        mUUID = UUID;
    }

    String getUUID() {
        return mUUID;
    }

    void clearUUID() {
        mUUID = null;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
