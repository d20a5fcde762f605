package com.elvalia.pipcameralib;

import android.content.Context;

import com.elvalia.pipserver.PipOnlineLib;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A PIP shape: its mask (where the photo shows), its shade (the frame drawn over it), its icon and
 * the offset of the photo inside it. Built-in shapes name resources; downloaded ones live in
 * pip_items/id/ and are described by that folder's conf.json, e.g.
 * {"mask": "mask.png", "shade": "shade.png", "icon": "icon.png", "dx": 0, "dy": 0}.
 */
public class PipEntity {

    public String id;
    public String maskUrl, shadeUrl, iconUrl;
    public boolean isFromSdCard;
    public int maskId, shadeId, iconId;
    public float dx, dy;

    /** A built-in shape from resources; 0 for the mask and shade means the photo alone. */
    public PipEntity(int iconId, int maskId, int shadeId) {
        this.iconId = iconId;
        this.maskId = maskId;
        this.shadeId = shadeId;
    }

    PipEntity() {
    }

    /** The style in conf.json at path, its id the folder's name; null when missing or not a style. */
    public static PipEntity loadFromJson(String path, boolean isFromSdCard) {
        File file = new File(path);
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            PipEntity entity = new PipEntity();
            entity.id = file.getParentFile().getName();
            entity.maskUrl = json.getString("mask");
            entity.shadeUrl = json.getString("shade");
            entity.iconUrl = json.getString("icon");
            entity.dx = (float) json.optDouble("dx", 0);
            entity.dy = (float) json.optDouble("dy", 0);
            entity.isFromSdCard = isFromSdCard;
            return entity;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public String getFullMaskPath(Context context) {
        return PipOnlineLib.getPipItemsPath(context, id) + "/" + maskUrl;
    }

    public String getFullShadePath(Context context) {
        return PipOnlineLib.getPipItemsPath(context, id) + "/" + shadeUrl;
    }

    public String getFullIconPath(Context context) {
        return PipOnlineLib.getPipItemsPath(context, id) + "/" + iconUrl;
    }
}
