/*
 * Supplies the activity_system_message layout through BaseActivity's setContentLayoutId hook and
 * has no other behaviour.
 */
package com.renbevan.tcjk.ui.circle.fragment;

import com.renbevan.mvplibrary.ui.activity.BaseActivity;
import com.renbevan.tcjk.R;

public class SystemMessageActivity extends BaseActivity {
    @Override
    public int setContentLayoutId() {
        return R.layout.activity_system_message;
    }
}
