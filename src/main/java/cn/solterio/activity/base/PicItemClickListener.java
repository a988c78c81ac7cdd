/*
 * Handles taps on grid cells: the trailing "plus" cell opens the picture source dialog, and any
 * other cell opens ShowPicActivity on the full picture list.
 */
package cn.solterio.activity.base;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.solterio.activity.ShowPicActivity;

import java.util.ArrayList;

class PicItemClickListener implements AdapterView.OnItemClickListener {
    final BaseAddPicActivity activity;

    PicItemClickListener(BaseAddPicActivity a) {
        this.activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (this.activity.pics.get(position).equals("plus")) {
            this.activity.showPicSourceDialog();
        } else {
            Intent i = new Intent(this.activity.context, ShowPicActivity.class);
            ArrayList<String> cList = new ArrayList<String>();
            cList.addAll(this.activity.pics);
            // Drops the trailing "plus" entry; because it is last, the tapped position still
            // indexes the same picture in the new list.
            cList.remove(this.activity.pics.size() - 1);
            ArrayList<String> pList = new ArrayList<String>();
            for (String pic : cList) {
                // Strips "_small" from each entry, so "a_small.jpg" becomes "a.jpg".
                pList.add(pic.replace("_small", ""));
            }
            i.putStringArrayListExtra("pics", pList);
            i.putExtra("position", position);
            this.activity.context.startActivity(i);
        }
    }
}
