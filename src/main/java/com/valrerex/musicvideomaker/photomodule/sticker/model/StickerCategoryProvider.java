/*
 * Assembles the ordered list of sticker categories shown as pages. First come three bundled asset
 * packs, then three free downloadable packs whose state depends on files on disk, then the store
 * packs that pass the listing rule. While building the list, it works out which page should open
 * first from the picker mode and the store pack held by StoreSelectionManager. It stores that
 * index in EditorState as a side effect, so one call yields both the list and the starting page.
 */
package com.valrerex.musicvideomaker.photomodule.sticker.model;

import preferences.AppPreferences;
import util.ScreenUtils;

import editor.EditorState;
import picker.PickerSettings;

import files.FileUtils;

import membership.MembershipUtils;

import resource.StickerDirResolver;

import selection.StoreSelectionManager;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.materiallibrary.presenter.StoreCatalogue;
import com.valrerex.musicvideomaker.photomodule.sticker.bean.StickerCategory;
import com.sunfire.collagemaker.R;

import java.io.File;
import java.lang.reflect.Type;
import download.MaterialServer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StickerCategoryProvider {
    // 目录存在且非空时状态为2，否则为1
    private void resolveFreeCategoryState(StickerCategory category) {
        // The folder comes from StickerDirResolver by category name; the path set here is the one
        // StickerFileLoader later lists.
        String dirName = StickerDirResolver.resolve(category.getName());
        File stickerDir = new File(dirName);
        if (stickerDir.exists() && stickerDir.isDirectory()) {
            String[] list = stickerDir.list();
            if (list != null && list.length > 0) {
                category.setPath(dirName);
                category.setState(2);
            } else {
                category.setPath("");
                category.setState(1);
            }
        } else {
            category.setPath("");
            category.setState(1);
        }
    }

    /**
     * Same rule as resolveFreeCategoryState, but it looks in the store pack's folder given by
     * FileUtils.
     */
    private void resolveDownloadedState(StickerCategory category) {
        String dirName = FileUtils.getStickerDirectory(category.getName());
        File stickerDir = new File(dirName);
        if (stickerDir.exists() && stickerDir.isDirectory()) {
            String[] list = stickerDir.list();
            if (list != null && list.length > 0) {
                category.setPath(dirName);
                category.setState(2);
            } else {
                category.setPath("");
                category.setState(1);
            }
        } else {
            category.setPath("");
            category.setState(1);
        }
    }

    /**
     * 获取贴纸分类列表，包括本地贴纸和Store的贴纸
     *
     * @return List<StickerCategory>
     */
    public List<StickerCategory> getStickerCategories() {
        List<StickerCategory> categories = new ArrayList<>();
        // The bundled packs take ids 1 to 3 and the free packs ids 4 to 6; the format string
        // receives the id, so each name and folder follows it.
        int size = 3;
        for (int i = 1; i <= size; i++) {
            //获取Assets下分类名称
            String name = String.format(Locale.ENGLISH, MusicVideoMakerApplication.getInstance().getString(R.string.sticker_name), i);
            StickerCategory category = new StickerCategory();
            category.setId(i);
            category.setIconPath("file:///android_asset/Stickers/" + name + "/icon.png");
            category.setName(name);
            category.setSpanCount(3);
            category.setWidth(ScreenUtils.dpToPx(90.0F));
            category.setHeight(ScreenUtils.dpToPx(90.0F));
            // Bundled packs are always state 2 with a path relative to the assets root, which
            // StickerAssetLoader lists.
            category.setPath("Stickers/" + name);
            category.setFree(false);
            category.setState(2);
            categories.add(category);
        }
        for (int i = 4; i <= 6; i++) {
            String name = String.format(Locale.ENGLISH, MusicVideoMakerApplication.getInstance().getString(R.string.sticker_name), i);
            StickerCategory category = new StickerCategory();
            category.setId(i);
            category.setIconPath(MaterialServer.url(String.format("https://stickers.example/images/v8/common/stickers/%1$s/icon.png", name)));
            category.setName(name);
            category.setSpanCount(3);
            category.setWidth(ScreenUtils.dpToPx(90.0F));
            category.setHeight(ScreenUtils.dpToPx(90.0F));
            category.setFree(true);
            // These three packs are added whatever their state, so the first six pages are always
            // present.
            resolveFreeCategoryState(category);
            categories.add(category);
        }
        // The default page is 0, or 1 in picker mode 4, and it stays so unless the selected store
        // pack is listed below.
        int selectedIndex = 0;
        int pickerMode = PickerSettings.getInstance().getMode();
        if (pickerMode == 4) {
            ++selectedIndex;
        }
        //加载store的已下载的免费贴纸
        String freeStoreStickers = AppPreferences.getInstance().getFreeStickersJson();
        Log.i("myc", "getStickerList, freeStoreStickers: " + freeStoreStickers);
        Type type = new TypeToken<List<StoreSticker>>() {
        }.getType();
        // The list read from preferences is extended in place; indexes below freeCount are
        // free-list packs, and the rest came from the catalogue.
        List<StoreSticker> stickers = StoreCatalogue.readList(freeStoreStickers, type);
        // The free list's packs, then the catalogue's others, under TemplateListPresenter's rule
        int freeCount = stickers.size();
        for (StoreSticker sticker : StoreCatalogue.readStickers()) {
            // contains relies on StoreSticker.equals, so a catalogue pack equal to one already in
            // the free list is not added again.
            if (!stickers.contains(sticker)) {
                stickers.add(sticker);
            }
        }
        for (int i = 0; i < stickers.size(); i++) {
            StoreSticker sticker = stickers.get(i);
            StickerCategory category = sticker.toStickerCategory();
            // The state must be resolved before the check, because the catalogue branch tests it.
            resolveDownloadedState(category);
            // A free-list pack shows only for members or before its expiry time; any other once
            // downloaded, when the catalogue marks it unlocked (free for everyone) or for members.
            if (i < freeCount ? StoreCatalogue.isFree(sticker.getExpireTime())
                    : category.getState() == 2 && (sticker.isUnlocked() || MembershipUtils.isPro())) {
                //将当前选中索引进行计算
                StoreSticker selectedSticker = StoreSelectionManager.getInstance().getSelectedSticker();
                // A match sets the index to the page this pack is about to take; outside mode 4,
                // the first listed store pack gives 6 + 1 = 7. If several listed packs equal the
                // selection, the last one wins.
                if (selectedSticker != null && selectedSticker.equals(sticker)) {
                    if (pickerMode == 4) {
                        // The page index counts the pages before the pack: the sticker time page
                        // and the emoji page, then the categories listed so far. For example, the
                        // first listed pack gives 6 + 2 = 8.
                        selectedIndex = categories.size() + 2;
                    } else {
                        // Counted in listed packs: an expired entry before it takes no page
                        selectedIndex = categories.size() + 1;
                    }
                }
                categories.add(category);
            }
        }
        // Written to EditorState before returning, so it matches the list returned here.
        EditorState.getInstance().setStickerSelectedIndex(selectedIndex);
        return categories;
    }
}
