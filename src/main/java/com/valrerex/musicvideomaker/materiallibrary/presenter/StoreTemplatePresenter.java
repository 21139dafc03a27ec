package com.valrerex.musicvideomaker.materiallibrary.presenter;

import com.google.gson.reflect.TypeToken;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplate;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreTemplateAll;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import contract.StoreTemplateView;
import files.FileUtils;
import preferences.AppPreferences;

/**
 * Feeds the template tab from the catalogue asset store/templates.json, each template with its
 * download state and unlock read from the device.
 */
public class StoreTemplatePresenter {

    private StoreTemplateView view;

    public StoreTemplatePresenter(StoreTemplateView view) {
        this.view = view;
    }

    /**
     * Downloaded (2) when its template.png exists, otherwise 1. A template in the stored free list
     * is unlocked while its free period runs or for pro users; one not in that list keeps what the
     * catalogue says.
     */
    public void loadData() {
        List<StoreTemplate> templates = StoreCatalogue.readList(StoreCatalogue.readAsset("store/templates.json"),
                new TypeToken<List<StoreTemplate>>() {
                }.getType());
        List<StoreTemplate> free = StoreCatalogue.readList(AppPreferences.getInstance().getFreeStoreTemplates(),
                new TypeToken<List<StoreTemplate>>() {
                }.getType());
        for (StoreTemplate template : templates) {
            boolean downloaded = new File(FileUtils.getTemplateFilePath(template.getId(), "template.png")).exists();
            template.setDownloadState(downloaded ? 2 : 1);
            int index = free.indexOf(template);
            if (index > -1) {
                template.setUnlocked(StoreCatalogue.isFree(free.get(index).getUnlockExpireTime()));
            }
        }
        view.showList(new ArrayList<StoreTemplateAll>(templates));
    }
}
