/*
 * Supplies a list widget with one row per scene, reusing the room_list_item layout. getView
 * recycles row views through a SceneViewHolder kept as the tag and fills them from the ApInfo at
 * that position. Preset scene names are swapped for lookup strings. The icon is resolved as a
 * bundled drawable, then the shared image cache, then a file loaded from scene_images, and
 * otherwise a default.
 */
package com.lorvotra.iot.makegood.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.R;
import com.lorvotra.iot.makegood.bitmap.BitmapHelper;
import com.lorvotra.iot.makegood.model.ApInfo;
import com.lorvotra.iot.makegood.strings.StringLookup;
import com.renrolin.UiLayoutHelper;

import java.util.List;

public class SceneListAdapter extends BaseAdapter {
    private Context context;
    private List<ApInfo> scenes;

    private int selectedPosition = -1;

    private LayoutInflater inflater;

    /**
     * The list is kept by reference, not copied; setScenes swaps it and calls notifyDataSetChanged
     * so the widget redraws.
     */
    public SceneListAdapter(Context context, List scenes) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.scenes = scenes;
    }

    public ApInfo getScene(int position) {
        return scenes.get(position);
    }

    public void setScenes(List scenes) {
        this.scenes = scenes;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public Object getItem(int position) {
        return getScene(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SceneViewHolder holder;
        // A new row is inflated only when none is recycled; a recycled view brings back its holder
        // through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.room_list_item, null);
            holder = new SceneViewHolder(this);
            holder.icon = convertView.findViewById(R.id.room_item_icon);
            holder.text = convertView.findViewById(R.id.room_item_text);
            holder.secondaryText = convertView.findViewById(R.id.room_item_text2);

            convertView.setTag(holder);
        }
        else {
            holder = (SceneViewHolder) convertView.getTag();
        }

        ApInfo scene = scenes.get(position);

        // name must be non-null because trim is called on it, and trimming lets padded names still
        // match the presets.
        String sceneName = scene.name.trim();

        // Each preset scene matches either of its two spellings and maps to the lookup string at
        // 91 through 94; any other name is shown as trimmed.
        if (sceneName.equals("回家模式") || sceneName.equals("Home mode")) {
            sceneName = StringLookup.getString(91);
        }
        else if (sceneName.equals("离家模式") || sceneName.equals("Leave mode")) {
            sceneName = StringLookup.getString(92);
        }
        else if (sceneName.equals("浪漫模式") || sceneName.equals("Romantic")) {
            sceneName = StringLookup.getString(93);
        }
        else if (sceneName.equals("娱乐模式") || sceneName.equals("Entertainment")) {
            sceneName = StringLookup.getString(94);
        }

        holder.text.setText(sceneName);
        holder.secondaryText.setText(sceneName);

        if (scene.imageName != null && !scene.imageName.equals("")) {
            // A positive id means a bundled drawable exists under imageName; otherwise a stored
            // file is tried.
            int resId = UiLayoutHelper.getDrawableId(context, scene.imageName);
            if (resId > 0) {
                holder.icon.setImageResource(resId);
            }
            else {
                //check cache.
                Bitmap bitmap = AppState.imageCache.get("scene_images_" + scene.imageName);
                // On a cache miss the file is loaded and, if found, cached under scene_images_
                // plus the name so later rows reuse it; a failed load falls back to the default
                // icon and is tried again on the next bind.
                if (bitmap == null) {
                    bitmap = BitmapHelper.loadImage("scene_images", scene.imageName);
                    if (bitmap != null) {
                        AppState.imageCache.put("scene_images_" + scene.imageName, bitmap);
                        holder.icon.setImageBitmap(bitmap);
                    }
                    else {
                        holder.icon.setImageResource(R.drawable.p0080014);
                    }
                }
                else {
                    holder.icon.setImageBitmap(bitmap);
                }
            }
        }
        else {
            holder.icon.setImageResource(R.drawable.p0080014);
        }

        return convertView;
    }
}
