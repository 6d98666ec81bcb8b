/*
 * Acts as a page view that holds a vector of UIComponent objects, builds each one's view into a
 * root container from TemplateData, and passes validation, post-data collection and activity
 * results to those components by type. Photo Uris chosen on the page are kept in uriList, which
 * can be seeded from the data's recovered Uris. On a successful activity result, the editing
 * post's image URLs and these Uris are turned into GalleryEntity objects and attached as an extra.
 * Components of types 8, 44 and 45 then receive the result. Because loadView runs inside the
 * constructor, the component vector is built as soon as the page is created.
 */
package com.oblalor.android.template.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.MediaColumns;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.template.control.IUserAgent;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.template.data.GalleryEntity;
import com.oblalor.android.template.data.IDataLoader;
import com.oblalor.android.template.data.IPostDataChecker;
import com.oblalor.android.template.data.IUserPostDataHelper;
import com.oblalor.android.template.data.TemplateData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 一页视图,实现用户交互数据的基本逻辑的一系列接口
 */
public class Template extends AbsView implements IUserAgent, IDataLoader, IPostDataChecker,
        IUserPostDataHelper, IView {
    /**
     * Holds the components in display order, where index i pairs with element i of the data's
     * component-data vector; release sets it to null, and later methods test for that.
     */
    private Vector mUIComponents;

    private TemplateActivity templateActivity;

    /**
     * This list starts empty; recovered Uris or setPhotoUris can replace it, and setPhotoUris may
     * set it to null.
     */
    private ArrayList uriList = new ArrayList();

    public Template(TemplateActivity context, ViewGroup parent, Vector uiComponents,
            ReleasableItem data) {
        super(context, parent, data);
        this.templateActivity = context;
        mUIComponents = uiComponents;
        // The parent container becomes the root that component views are added to.
        loadView(parent, data);
    }

    @Override
    public void release() {
        // After the first release the vector is null, so a second call only repeats super.release.
        if (mUIComponents != null) {
            Iterator iterator = mUIComponents.iterator();
            while (iterator.hasNext()) {
                ((UIComponent) iterator.next()).release();
            }
            mUIComponents.clear();
            mUIComponents = null;
        }
        super.release();
    }

    /**
     * set mData to mUiComponent , and add mUiComponent's view to root view 向视图组装组件与用户交互数据
     * @param view 创建的视图
     * @param data 数据
     */
    @Override
    public void loadView(View view, ReleasableItem data) {
        if (mUIComponents != null && mUIComponents.size() > 0) {
            ViewGroup root = (ViewGroup) view;

            Vector mUIComponentData = null;
            int mUIComponentNum = 0;
            if (data instanceof TemplateData) {
                mUIComponentData = ((TemplateData) data).mUIComponentData;
                mUIComponentNum = ((TemplateData) data).mUIComponentNum;
                // Only a non-empty recovered list replaces the current one, so an empty recovery
                // keeps the Uris already collected.
                ArrayList uriList = ((TemplateData) data).mRecoveryPhotoUris;
                if (uriList != null && uriList.size() > 0) {
                    this.uriList = uriList;
                }
            }
            // 根据需要加载的模版个数设置模版和其上面的数据，并将得到的模版View加到其父容器上。
            if ((mUIComponents != null) && (mUIComponentNum > 0)
                    && (mUIComponents.size() == mUIComponentNum)) {
                // This loop runs only when the data's count equals the vector size; with 4
                // components and a count of 3, nothing is added. For each component the order is
                // createView, then setData, then getView, so a view exists before data is bound
                // and before it is attached.
                for (int i = 0; i < mUIComponentNum; i++) {
                    ((UIComponent) mUIComponents.get(i)).createView();
                    ((UIComponent) mUIComponents.get(i))
                            .setData((ReleasableItem) mUIComponentData.get(i));
                    root.addView(((UIComponent) mUIComponents.get(i)).getView());
                    // Only type 8 components are given this page as their user agent.
                    switch (((UIComponent) mUIComponents.get(i)).getType()) {
                        case 8:
                            ((UIComponent) mUIComponents.get(i)).setUserAgent(this);
                            break;
                        default:
                            break;
                    }

                }
            }
        }
    }

    /**
     * This swaps in a new component vector and builds it into the given parent from the given
     * data.
     */
    public void reLoad(ViewGroup parent, Vector uiComponents, ReleasableItem data) {
        mUIComponents = uiComponents;
        loadView(parent, data);
    }

    public void setUIComponent(Vector uiComponents) {
        mUIComponents = uiComponents;
        // The view and data kept by the base class are reused as the root and the source.
        loadView(mView, mData);
    }

    public Vector getUIComponents() {
        return mUIComponents;
    }

    @Override
    public boolean checkData() {
        boolean checked = true;
        if (mUIComponents != null && mUIComponents.size() > 0) {
            for (Object element : mUIComponents) {
                // Using &= instead of short-circuiting lets every component run its check after
                // one fails; the result is true only if all pass, and an empty vector gives true.
                checked &= ((UIComponent) element).checkData();
            }
        }
        return checked;
    }

    @Override
    public HashMap loadUserPostData(HashMap params) {
        // The map is chained, so each selected component gets the map returned by the previous one
        // and may return a different one.
        HashMap post = params;
        if (mUIComponents != null && mUIComponents.size() > 0) {
            Iterator iterator = mUIComponents.iterator();
            while (iterator.hasNext()) {
                UIComponent component = (UIComponent) iterator.next();
                // 检查模板类型只获取特定类型的模板
                // 将模板通过HashMap的形式传出
                switch (component.getType()) {
                    // Only these component types add post data; all other types, including 8, are
                    // skipped.
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 43:
                    case 44:
                    case 45:
                    case 47:
                    case 49:
                        post = component.loadUserPostData(post);
                        break;
                    default:
                        break;
                }
            }
        }
        return post;
    }

    @Override
    public void setUserAgent(IUserAgent userAgent) {
        mUserAgent = userAgent;
    }

    public void setPhotoUris(ArrayList photoUriList) {
        uriList = photoUriList;
    }

    public void putPhotoUri(Uri photoUri, boolean textIsPress) {
        // If setPhotoUris left the list null, a new list is created, so adding never meets a null
        // list.
        if (uriList == null) {
            uriList = new ArrayList();
        }
        if (uriList != null) {
            uriList.add(photoUri);
        }
    }

    public ArrayList getPhotoUriList() {
        return uriList;
    }

    public void removePhotoUri(Uri removeUri,int count) {
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no components or no page data, nothing happens, and no result is forwarded.
        if ((mUIComponents != null) && (mUIComponents.size() > 0) && (mData != null)) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (templateActivity.imageUrlsFromEditingPost.size() > 0 || uriList.size() > 0) {
                        // URLs from the post being edited go first in the vector, followed by any
                        // local photos.
                        Vector imageVector = new Vector();
                        if (TemplateManager.getActivity().imageUrlsFromEditingPost != null) {
                            for (String url : (List<String>) TemplateManager.getActivity().imageUrlsFromEditingPost) {
                                GalleryEntity entity = new GalleryEntity();
                                entity.imageUrl = url;
                                imageVector.add(entity);
                            }
                        }
                        switch (requestCode) {
                            case 1:
                                // 经过一次反转的UriList队列
                                ArrayList displayList = new ArrayList();
                                // Request code 1 adds photos newest first, so Uris [a, b, c]
                                // become entities c, b, a; code 99 keeps the order a, b, c.
                                for (int i = uriList.size() - 1; i >= 0; i--) {
                                    displayList.add(uriList.get(i));
                                }
                                for (int j = 0; j < displayList.size(); j++) {
                                    GalleryEntity entity = new GalleryEntity();
                                    entity.uri = (Uri) displayList.get(j);
                                    String path = uriToFilePath(entity.uri);
                                    // If the media store gives no file path, the Uri's own path is
                                    // used.
                                    entity.path = path == null ? entity.uri.getPath() : path;
                                    imageVector.add(entity);
                                }
                                break;
                            case 99:
                                for (int k = 0; k < uriList.size(); k++) {
                                    GalleryEntity entity = new GalleryEntity();
                                    entity.uri = (Uri) uriList.get(k);
                                    String path = uriToFilePath(entity.uri);
                                    entity.path = path == null ? entity.uri.getPath() : path;
                                    imageVector.add(entity);
                                }
                                break;
                            default:
                                break;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("gallery_entity_data", imageVector);
                        // A null result intent is replaced with a new one so the extra can be
                        // attached, and components receive that new intent.
                        if (data == null) {
                            data = new Intent();
                        }
                        data.putExtras(bundle);
                    }
                    break;
                default:
                    break;
            }
            UIComponent component;
            Iterator iterator = mUIComponents.iterator();
            while (iterator.hasNext()) {
                // 将结果传给特定类型的组件
                component = (UIComponent) iterator.next();
                switch (component.getType()) {
                    // Types 8, 44 and 45 receive every result, including results other than
                    // RESULT_OK, for which no gallery extra is added.
                    case 8:
                    case 44:
                    case 45:
                        component.onActivityResult(requestCode, resultCode, data);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 本方法用于获取本地图片转换Uri后的url
     * @param uri 输入的Uri
     * @return 返回uri对应的url
     */
    private String uriToFilePath(Uri uri) {
        // Looks up the media store's DATA column for the Uri. A null cursor returns null, which
        // callers replace with the Uri path, and any exception returns uri.getPath(). The finally
        // block closes the cursor on every path.
        Cursor cursor = null;
        try {
            String path = null;
            String[] dataItem = {
                MediaColumns.DATA
            };
            // data为数据库中的本地地址列
            // 通过uri为关键词，从数据库中查找相关信息。
            cursor = templateActivity.getContentResolver().query(uri, dataItem, null, null, null);
            if (cursor != null) {
                // If the cursor is empty, the column read below throws, and the catch returns the
                // Uri's path.
                cursor.moveToFirst();
                int colum_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
                path = cursor.getString(colum_index);
            }
            return path;
        } catch (Exception e) {
            return uri.getPath();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    public int getPhotoCount() {
        // 编辑中已有图片数加上uriList中的Uri数
        int count = templateActivity.imageUrlsFromEditingPost.size();
        if (uriList != null) {
            count += uriList.size();
        }
        return count;
    }
}
