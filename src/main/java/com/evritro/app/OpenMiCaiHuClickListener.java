/*
 * On click, closes the shared dialog and then opens MiCaiHu content through the downloader
 * instance. It passes the url, id and type of the MiCaiHuData given at construction, with null for
 * the remaining argument.
 */
package com.evritro.app;

import android.view.View;

import com.evritro.app.bean.MiCaiHuData;
import com.evritro.app.util.DialogManager;
import com.evritro.app.util.MiCaiHuLauncher;

class OpenMiCaiHuClickListener implements View.OnClickListener {

    OpenMiCaiHuClickListener(MainActivitying activity, MiCaiHuData miCaiHuData) {
        this.activity = activity;
        this.miCaiHuData = miCaiHuData;
    }

    public void onClick(View view) {
        DialogManager.getInstance().dismissDialog();
        MiCaiHuLauncher.getDownloadMiCaiHu().openMiCaiHu(activity, miCaiHuData.getUrl(), null, miCaiHuData.getId(), miCaiHuData.getType());
    }

    private final MainActivitying activity;
    private final MiCaiHuData miCaiHuData;
}
