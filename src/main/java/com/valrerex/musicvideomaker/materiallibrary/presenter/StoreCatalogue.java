package com.valrerex.musicvideomaker.materiallibrary.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.valrerex.musicvideomaker.MusicVideoMakerApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import membership.MembershipUtils;
import utils.LogUtils;

/**
 * Reads the store's JSON: the catalogues shipped under assets and the free lists kept in
 * AppPreferences.
 */
class StoreCatalogue {

    /**
     * The asset's text; empty when it cannot be read.
     */
    static String readAsset(String path) {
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
    static <T> List<T> readList(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, type);
    }

    /**
     * The rule of every tab's stored free list: an entry found there is free for pro users and
     * while its free period, ending at endTime (epoch ms), runs.
     */
    static boolean isFree(long endTime) {
        return MembershipUtils.isPro() || endTime > System.currentTimeMillis();
    }
}
