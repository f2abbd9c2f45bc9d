/*
 * Connects WorldActivity's annotated fields and its onClick method to views from the layout, and
 * undoes that on unbind. The constructor looks up each required view by id and type and stores it
 * in the activity. The send button and the switch row get listeners that forward to onClick.
 * unbind clears the fields and both listeners, and it may run only once.
 */
package com.dorvomex.kiss.parent.ui.activity.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.share.ui.navbar.TitleView;

/**
 * WorldActivity的ButterKnife配置类
 */

public class WorldActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields. Setting it to null marks the binding as
     * cleared.
     */
    private WorldActivity target;

    /**
     * Holds the send button and the switch row below it. Both are kept only so unbind can remove
     * their listeners.
     */
    private View view2131230998;
    private View view2131231070;

    @UiThread
    public WorldActivity_ViewBinding(WorldActivity target) {
        // Without an explicit root, views are searched for in the activity's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorldActivity_ViewBinding(final WorldActivity target, View source) {
        this.target = target;

        View view;
        target.titleView = Utils.findRequiredViewAsType(source, R.id.world_titleView, "field 'titleView'", TitleView.class);
        target.userNameTV = Utils.findRequiredViewAsType(source, R.id.parent_world_username_tv, "field 'userNameTV'", TextView.class);
        target.titleET = Utils.findRequiredViewAsType(source, R.id.parent_world_title_et, "field 'titleET'", EditText.class);
        target.contentET = Utils.findRequiredViewAsType(source, R.id.parent_world_content_et, "field 'contentET'", EditText.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.parent_word_list_lv, "field 'mListView'", ListView.class);
        target.userHeadpicIV = Utils.findRequiredViewAsType(source, R.id.parent_world_headpic_iv, "field 'userHeadpicIV'", ImageView.class);
        // A single lookup serves both the field and the listener, with castView checking the type
        // afterwards.
        view = Utils.findRequiredView(source, R.id.parent_world_send_bt, "field 'sendBT' and method 'onClick'");
        target.sendBT = Utils.castView(view, R.id.parent_world_send_bt, "field 'sendBT'", Button.class);
        view2131230998 = view;
        // The debouncing wrapper filters clicks that arrive in quick succession before forwarding
        // them to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.world_people_switch_rl, "field 'mSwitchRL' and method 'onClick'");
        target.mSwitchRL = Utils.castView(view, R.id.world_people_switch_rl, "field 'mSwitchRL'", RelativeLayout.class);
        view2131231070 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        WorldActivity target = this.target;
        // A second unbind call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.userNameTV = null;
        target.titleET = null;
        target.contentET = null;
        target.mListView = null;
        target.userHeadpicIV = null;
        target.sendBT = null;
        target.mSwitchRL = null;

        // Removing the listeners means the views no longer reach the activity through these
        // anonymous classes.
        view2131230998.setOnClickListener(null);
        view2131230998 = null;
        view2131231070.setOnClickListener(null);
        view2131231070 = null;
    }
}
