/*
 * Opens a tapped album image in the full-screen viewer, or opens the image picker dialog when the
 * tapped item is the trailing "plus" tile.
 */
package com.jalsavik.ttyh.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.solterio.activity.ShowPicActivity;

import java.util.ArrayList;

class ImageItemClickListener implements AdapterView.OnItemClickListener {

    final AlbumBaseActivity activity;

    ImageItemClickListener(AlbumBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if (activity.imageUrls.get(position).equals("plus")) {
            activity.showPickImageDialog();
        } else {
            Intent intent = new Intent(activity.context,
                    ShowPicActivity.class);
            // The viewer gets a copy of imageUrls without its last entry, the "plus" tile, and
            // with "_small" removed from each URL, so "a_small.jpg" becomes "a.jpg". The tapped
            // position still indexes the same picture because only the tail is dropped.
            ArrayList<String> pictures = new ArrayList<>();
            pictures.addAll(activity.imageUrls);
            pictures.remove(activity.imageUrls.size() - 1);
            ArrayList<String> newPictures = new ArrayList<>();
            for (String url : pictures) {
                newPictures.add(url.replace("_small", ""));
            }
            intent.putStringArrayListExtra("pics", newPictures);
            intent.putExtra("position", position);
            activity.context.startActivity(intent);
        }
    }
}
