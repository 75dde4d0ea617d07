/*
 * Binds the twenty-seven view fields of TrackClientActivity, among them a TextureMapView, text and
 * image views and several layout containers, to views in its layout, and nulls all of them on
 * unbind. The constructor looks each one up by id in a root view and throws IllegalStateException
 * at the first id that is absent or of the wrong type, so a layout that lacks any of these views
 * cannot be bound. unbind works once; any later call throws.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.dalmelor.knowledge.R;

public class TrackClientActivity_ViewBinding implements Unbinder {
    private TrackClientActivity target;

    public TrackClientActivity_ViewBinding(TrackClientActivity target) {
        // The default root is the decor view, so this constructor only works after the activity
        // has set its content.
        this(target, target.getWindow().getDecorView());
    }

    public TrackClientActivity_ViewBinding(TrackClientActivity target, View source) {
        this.target = target;

        target.tv_licheng = Utils.findRequiredViewAsType(source, R.id.tv_licheng, "field 'tv_licheng'", TextView.class);
        // Unlike the other fields, this one is found under an id that differs from its field name,
        // activity_track_search_map; renaming either side must keep this pairing.
        target.textureMapView = Utils.findRequiredViewAsType(source, R.id.activity_track_search_map, "field 'textureMapView'", TextureMapView.class);
        target.tv_local = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'tv_local'", TextView.class);
        target.tv_run_step = Utils.findRequiredViewAsType(source, R.id.tv_run_step, "field 'tv_run_step'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_newather = Utils.findRequiredViewAsType(source, R.id.tv_newather, "field 'tv_newather'", TextView.class);
        target.img_run = Utils.findRequiredViewAsType(source, R.id.img_run, "field 'img_run'", ImageView.class);
        target.ll_two = Utils.findRequiredViewAsType(source, R.id.ll_two, "field 'll_two'", LinearLayout.class);
        target.img_share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", ImageView.class);
        target.img_er = Utils.findRequiredViewAsType(source, R.id.img_er, "field 'img_er'", ImageView.class);
        target.img_tou = Utils.findRequiredViewAsType(source, R.id.img_tou, "field 'img_tou'", ImageView.class);
        target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
        target.tv_fen = Utils.findRequiredViewAsType(source, R.id.tv_fen, "field 'tv_fen'", TextView.class);
        // id_share is cast to RelativeLayout and image_map to ImageView; each lookup casts to
        // exactly the class given, so changing a view's type in the layout must be matched here.
        target.id_share = Utils.findRequiredViewAsType(source, R.id.id_share, "field 'id_share'", RelativeLayout.class);
        target.image_map = Utils.findRequiredViewAsType(source, R.id.image_map, "field 'image_map'", ImageView.class);
        target.ll_share_wx = Utils.findRequiredViewAsType(source, R.id.ll_share_wx, "field 'll_share_wx'", LinearLayout.class);
        target.ll_share_pyq = Utils.findRequiredViewAsType(source, R.id.ll_share_pyq, "field 'll_share_pyq'", LinearLayout.class);
        target.tv_user_step_bai = Utils.findRequiredViewAsType(source, R.id.tv_user_step_bai, "field 'tv_user_step_bai'", TextView.class);
        target.tv_share_config = Utils.findRequiredViewAsType(source, R.id.tv_share_config, "field 'tv_share_config'", TextView.class);
        target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
        target.tv_share_step = Utils.findRequiredViewAsType(source, R.id.tv_share_step, "field 'tv_share_step'", TextView.class);
        target.img_user_photo = Utils.findRequiredViewAsType(source, R.id.img_user_photo, "field 'img_user_photo'", ImageView.class);
        target.tv_name_share = Utils.findRequiredViewAsType(source, R.id.tv_name_share, "field 'tv_name_share'", TextView.class);
        target.tv_time_share = Utils.findRequiredViewAsType(source, R.id.tv_time_share, "field 'tv_time_share'", TextView.class);
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
        target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'img_delete'", ImageView.class);
    }

    @Override
    public void unbind() {
        TrackClientActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fields in the same order they were bound, leaving no view reference on the
        // activity.
        target.tv_licheng = null;
        // Nothing here calls the map view's own lifecycle methods; clearing the field is all that
        // unbind does to it.
        target.textureMapView = null;
        target.tv_local = null;
        target.tv_run_step = null;
        target.tv_name = null;
        target.tv_time = null;
        target.tv_newather = null;
        target.img_run = null;
        target.ll_two = null;
        target.img_share = null;
        target.img_er = null;
        target.img_tou = null;
        target.tv_day = null;
        target.tv_fen = null;
        target.id_share = null;
        target.image_map = null;
        target.ll_share_wx = null;
        target.ll_share_pyq = null;
        target.tv_user_step_bai = null;
        target.tv_share_config = null;
        target.ll_share = null;
        target.tv_share_step = null;
        target.img_user_photo = null;
        target.tv_name_share = null;
        target.tv_time_share = null;
        target.img_back = null;
        target.img_delete = null;
    }
}
