package com.jalsario.premium.coloring.book.api;

import com.jalsario.premium.coloring.book.model.MusicShopItem;

import app.core.AppFiles;

import app.holders.MusicShopItemHolderA;
import app.holders.MusicShopItemHolderB;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Success is posted only when the track's music file exists after the download; any download error
 * posts the error wrapper for that track.
 */
class AmazonApi$8 implements OnDownloadListener {
    AmazonApi amazonApi;
    MusicShopItem track;

    @Override
    public void onDownloadComplete() {
        if (AppFiles.getMusicFile(track.getId()).exists()) {
            EventBus.getDefault().post(new MusicShopItemHolderA(track));
        }
    }

    @Override
    public void onError(Error error) {
        EventBus.getDefault().post(new MusicShopItemHolderB(track));
    }
}
