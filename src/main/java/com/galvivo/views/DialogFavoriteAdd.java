/*
 * Dialog that saves a typed web address to the favourites store and, if a title was typed, sets
 * that title on the saved entry. Cancel and a successful save both dismiss the dialog; an empty
 * address shows a toast and keeps it open.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.views.widgets.CommonToast;

/**
 * Adds a website to the browser favourites: its address and, optionally, a title.
 */
public class DialogFavoriteAdd extends Dialog implements View.OnClickListener {

    private final EditText titleEdit;
    private final EditText urlEdit;

    public DialogFavoriteAdd(@NonNull Context context) {
        super(context, R.style.DialogDailySignStyle);
        setContentView(R.layout.dialog_favorite_add);
        titleEdit = findViewById(R.id.et_title);
        urlEdit = findViewById(R.id.et_content);
        findViewById(R.id.tv_negative).setOnClickListener(this);
        findViewById(R.id.tv_positive).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_positive) {
            String url = urlEdit.getText().toString().trim();
            if (TextUtils.isEmpty(url)) {
                CommonToast.showToast("请输入网址");
                return;
            }
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            WebFavoriteService.add(url);
            // The title is applied after add and is keyed by the same prefixed url, so both calls
            // must use the normalised form.
            String title = titleEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(title)) {
                WebFavoriteService.updateTitle(url, title);
            }
            CommonToast.showToast("已添加到收藏");
        }
        dismiss();
    }
}
