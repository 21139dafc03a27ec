package com.valrerex.musicvideomaker.materiallibrary.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreSticker;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreStickers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import membership.MembershipUtils;
import utils.LogUtils;

/**
 * Reads the store's JSON: the catalogues shipped under assets and the free lists kept in
 * AppPreferences. The editor's sticker and frame panels read them too.
 */
public class StoreCatalogue {

    /**
     * The asset's text; empty when it cannot be read.
     */
    public static String readAsset(String path) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                MusicVideoMakerApplication.getInstance().getAssets().open(path)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return builder.toString();
    }

    /**
     * The JSON list read as the given type; an empty list when there is no JSON.
     */
    public static <T> List<T> readList(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, type);
    }

    /**
     * The packs of the sticker catalogue M/S/X.json; none when it cannot be read.
     */
    public static List<StoreSticker> readStickers() {
        String json = readAsset("M/S/X.json");
        return json.isEmpty() ? new ArrayList<StoreSticker>()
                : new Gson().fromJson(json, StoreStickers.class).getStickers();
    }

    /**
     * The rule of every tab's stored free list: an entry found there is free for pro users and
     * while its free period, ending at endTime (epoch ms), runs.
     */
    public static boolean isFree(long endTime) {
        return MembershipUtils.isPro() || endTime > System.currentTimeMillis();
    }
}
