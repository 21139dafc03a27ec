package com.valrerex.musicvideomaker.phototemplate.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.StoreTemplateActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplate;
import com.valrerex.musicvideomaker.phototemplate.bean.Template;
import com.valrerex.musicvideomaker.phototemplate.bean.TemplateAll;
import com.valrerex.musicvideomaker.pickphotos.PickPhotosActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import bus.EventBusHelper;
import editor.EditorState;
import event.DownloadStoreTemplateSuccessEvent;
import files.FileUtils;
import membership.MembershipUtils;
import picker.PickerSettings;
import preferences.AppPreferences;
import templateevent.SelectTemplateEvent;
import templateview.TemplateListView;
import utils.LogUtils;

/**
 * The template list: the bundled templates (assets templates/templates.json) followed by the
 * downloaded store templates in force (free, within their free period, or for pro users). From
 * home (FROM 1) a tapped template becomes the editor's template and the picker opens for its
 * slots; from the template editor (FROM 2) it replaces the editor's template. The list reloads
 * after a store template is downloaded or taken into use.
 */
public class TemplateListPresenter {

    public static final int FROM_HOME = 1;
    public static final int FROM_EDITOR = 2;

    private final TemplateListView view;
    private int from;

    public TemplateListPresenter(TemplateListView view) {
        this.view = view;
    }

    public void start(Intent intent) {
        from = intent.getIntExtra("FROM", FROM_HOME);
        EventBusHelper.register(this);
        loadStoreTemplates();
        view.loadAd();
    }

    public void resume() {
        Log.i("myc", "TemplateListPresenter.resume, from: " + from);
    }

    public void release() {
        EventBusHelper.unregister(this);
    }

    /**
     * Reads the bundled catalogue and adds the store templates in force; the error entry shows
     * when no template can be read.
     */
    public void loadStoreTemplates() {
        List<TemplateAll> list = new ArrayList<>();
        try {
            List<Template> templates = readList("templates/templates.json", new TypeToken<List<Template>>() {
            }.getType());
            list.addAll(templates);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        try {
            list.addAll(readStoreTemplates());
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        if (list.isEmpty()) {
            view.showError();
        } else {
            view.showTemplates(list);
        }
    }

    private List<Template> readStoreTemplates() throws Exception {
        List<StoreTemplate> storeTemplates = readList("store/templates.json", new TypeToken<List<StoreTemplate>>() {
        }.getType());
        List<StoreTemplate> free = new ArrayList<>();
        String json = AppPreferences.getInstance().getFreeStoreTemplates();
        if (!TextUtils.isEmpty(json)) {
            free = new Gson().fromJson(json, new TypeToken<List<StoreTemplate>>() {
            }.getType());
        }
        List<Template> templates = new ArrayList<>();
        for (StoreTemplate storeTemplate : storeTemplates) {
            String path = FileUtils.getTemplateFilePath(storeTemplate.getId(), "template.png");
            // The same unlock rule as the store: a template in the free list is in force while its
            // free period runs; the others as the catalogue says.
            int index = free.indexOf(storeTemplate);
            boolean unlocked = index > -1 ? free.get(index).getUnlockExpireTime() > System.currentTimeMillis()
                    : storeTemplate.isUnlocked();
            if (new File(path).exists() && (unlocked || MembershipUtils.isPro())) {
                Template template = new Template();
                template.setId(storeTemplate.getId());
                template.setWidth(storeTemplate.getWidth());
                template.setHeight(storeTemplate.getHeight());
                template.setName(storeTemplate.getName());
                template.setCategory(storeTemplate.getCategory());
                template.setConfig(storeTemplate.getConfig());
                template.setOrigin(1);
                template.setLocalPath(path);
                template.setDownloadState(2);
                templates.add(template);
            }
        }
        return templates;
    }

    private static <T> List<T> readList(String asset, Type type) throws Exception {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                MusicVideoMakerApplication.getInstance().getAssets().open(asset)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        }
        return new Gson().fromJson(builder.toString(), type);
    }

    public void handleTemplateClick(Template template) {
        Activity activity = view.getActivity();
        EditorState.getInstance().setTemplate(template);
        if (from == FROM_EDITOR) {
            new SelectTemplateEvent().post();
            activity.finish();
        } else {
            PickerSettings.getInstance().setMode(3);
            PickerSettings.getInstance().setSlotCount(template.getConfig().split(";").length);
            PickPhotosActivity.start(activity);
        }
    }

    /**
     * The store entry: the template store, where more templates are downloaded.
     */
    public void handleStoreClick() {
        StoreTemplateActivity.start(view.getActivity());
    }

    /**
     * The retry entry shown after an error.
     */
    public void handleRetryClick() {
        loadStoreTemplates();
    }

    public void handleViewClick(int viewId) {
        if (viewId == R.id.back_view) {
            view.getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStoreTemplateSuccessEvent(DownloadStoreTemplateSuccessEvent event) {
        loadStoreTemplates();
    }
}
